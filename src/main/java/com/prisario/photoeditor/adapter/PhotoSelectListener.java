package com.prisario.photoeditor.adapter;

import java.util.List;

/**
 * The host of PhotoSelectAdapter: the chosen photos, and a tap on one's button.
 */
public interface PhotoSelectListener {

    List getPhotos();

    void onPhotoClick(int position);
}

package v4;

import com.prisario.photoeditor.entity.Photo;

/**
 * A screen told through BusManager of a photo taken with the camera and of a change in the
 * device's photos.
 */
public interface OnActivityBusListener {

    void onCameraResult(Photo photo);

    void onDataChange();
}

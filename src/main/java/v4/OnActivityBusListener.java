package v4;

import com.prisario.photoeditor.entity.Photo;

/**
 * A screen told through BusManager of a change in the device's photos; onCameraResult takes a
 * photo taken with the camera.
 */
public interface OnActivityBusListener {

    void onCameraResult(Photo photo);

    void onDataChange();
}

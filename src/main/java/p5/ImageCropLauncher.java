package p5;

import android.app.Activity;
import android.content.Intent;

import com.lfj.crop.CropActivity;

/**
 * Opens the crop screen on a picture for a result: mode 0 crops a photo (key_crop_path and
 * key_crop_config come back), mode 1 cuts out a custom sticker (CUTOUT_PATH comes back).
 */
public class ImageCropLauncher {

    public static void startCrop(Activity activity, String path, int mode, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class)
                .putExtra(CropActivity.EXTRA_PATH, path)
                .putExtra(CropActivity.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }
}

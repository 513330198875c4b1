package com.lfj.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseActivity;

import java.io.File;

import sticker.StickerUtils;
import tools.ConfigUtils;
import z6.BitmapFileUtils;

/**
 * The crop screen (ImageCropLauncher): the picture with a frame to move and size; done writes the
 * part inside the frame to the cache folder and hands it back, a JPEG for a photo crop, a PNG for
 * a sticker cutout.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_PATH = "key_crop_source";
    public static final String EXTRA_MODE = "key_crop_mode";

    private CropView cropView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        cropView = findViewById(R.id.crop_view);
        cropView.setBitmap(BitmapFileUtils.decodeFile(getIntent().getStringExtra(EXTRA_PATH), ConfigUtils.getInstance().getExportWidth()));
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done && cropView.getBitmap() != null) {
            boolean cutout = getIntent().getIntExtra(EXTRA_MODE, 0) == 1;
            RectF rect = cropView.getCropRect();
            Bitmap source = cropView.getBitmap();
            Bitmap bitmap = Bitmap.createBitmap(source, Math.round(rect.left * source.getWidth()), Math.round(rect.top * source.getHeight()),
                    Math.max(1, Math.round(rect.width() * source.getWidth())), Math.max(1, Math.round(rect.height() * source.getHeight())));
            // a cut-out is kept among the custom stickers, which the sticker panel lists
            String path = new File(cutout ? StickerUtils.getCustomStickerFolder(this) : getCacheDir(), "crop_" + System.currentTimeMillis() + (cutout ? ".png" : ".jpg")).getPath();
            BitmapFileUtils.saveBitmap(bitmap, path, cutout ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, false);
            Intent data = new Intent();
            if (cutout) {
                data.putExtra("CUTOUT_PATH", path);
            } else {
                data.putExtra("key_crop_path", path).putExtra("key_crop_config", new CropConfig(rect));
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}

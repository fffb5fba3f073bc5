// Stand-in for PictureSelector 2.x (not served at that API): picks the newest images of the device's
// media store (what a run or a test placed there), crops and compresses them for real, and hands them
// back through onActivityResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Takes the newest images of the media store, crops and compresses them, and returns them. */
public class PictureSelectorActivity extends Activity {
    static final String COUNT = "count";
    static final String CROP_WIDTH = "crop_width";
    static final String CROP_HEIGHT = "crop_height";
    static final String ASPECT = "aspect";
    static final String FORMAT = "format";
    static final String QUALITY = "quality";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int count = in.getIntExtra(COUNT, 1);
        ArrayList<LocalMedia> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Takes the newest images with no screen for the user to choose. Images that fail to
            // decode or save are skipped, so fewer than count can come back, and none gives
            // RESULT_CANCELED.
            while (cursor != null && cursor.moveToNext() && result.size() < count) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                LocalMedia media = process(uri, in);
                if (media != null) {
                    result.add(media);
                }
            }
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        }
        finish();
    }

    private LocalMedia process(Uri uri, Intent in) {
        Bitmap bitmap;
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        float aspect = in.getFloatExtra(ASPECT, 0f);
        if (aspect > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cw = Math.min(w, Math.round(h * aspect));
            int ch = Math.min(h, Math.round(cw / aspect));
            // Centre crop with no crop screen. For example, 4000x3000 at aspect 1.0 gives cw =
            // 3000 and ch = 3000, taken from x 500, y 0.
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        int width = in.getIntExtra(CROP_WIDTH, 0);
        int height = in.getIntExtra(CROP_HEIGHT, 0);
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        String format = in.getStringExtra(FORMAT);
        boolean png = ".png".equalsIgnoreCase(format);
        File file = new File(getCacheDir(), "picture_" + System.nanoTime() + (png ? ".png" : ".jpeg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, in.getIntExtra(QUALITY, 100), out);
        } catch (Exception e) {
            return null;
        }
        // path is the content URI string, and one cache file serves as both the cut and the
        // compress path.
        return new LocalMedia(uri.toString(), file.getAbsolutePath(), file.getAbsolutePath());
    }
}

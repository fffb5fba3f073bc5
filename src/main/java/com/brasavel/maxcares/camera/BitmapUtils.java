/*
 * Helpers for a photo just taken. One makes an upright copy of the camera's bitmap and mirrors
 * front-camera shots; the other compresses a bitmap to a JPEG file at a given path.
 */
package com.brasavel.maxcares.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a camera's picture upright, and writes a picture to a JPEG file.
 */
public class BitmapUtils {

    /** The back camera's picture turned 90°, the front camera's turned 270° and mirrored. */
    public static Bitmap setTakePicktrueOrientation(int cameraFacing, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postRotate(270);
            matrix.postScale(-1, 1);
        } else {
            matrix.postRotate(90);
        }
        // The quarter turn swaps the sides, so a 4000 by 3000 picture comes back as 3000 by 4000,
        // filtered while it is turned.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        // The stream is closed even if compress throws; if the path can't be opened, for instance
        // because a folder is missing, the IOException goes to the caller.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

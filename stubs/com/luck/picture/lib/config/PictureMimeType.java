// Stand-in for PictureSelector 2.x (not served at that API): picks the newest images of the device's
// media store (what a run or a test placed there), crops and compresses them for real, and hands them
// back through onActivityResult.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

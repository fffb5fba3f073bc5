// Stand-in for PictureSelector 2.x (not served at that API): picks the newest images of the device's
// media store (what a run or a test placed there), crops and compresses them for real, and hands them
// back through onActivityResult.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}

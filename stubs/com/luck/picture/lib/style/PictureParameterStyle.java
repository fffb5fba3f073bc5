// Stand-in for PictureSelector 2.x (not served at that API): picks the newest images of the device's
// media store (what a run or a test placed there), crops and compresses them for real, and hands them
// back through onActivityResult.
package com.luck.picture.lib.style;

/** The picker screen's colours and icons. */
public class PictureParameterStyle {
    public int pictureStatusBarColor;
    public int pictureTitleBarBackgroundColor;
    public int pictureContainerBackgroundColor;
    public int pictureBottomBgColor;
    public int picturePreviewTextColor;
    public int picturePreviewBottomBgColor;
    public int pictureCompleteTextColor;
    public int pictureOriginalFontColor;
    public int pictureUnCompleteTextColor;
    public int pictureUnPreviewTextColor;
    public int pictureLeftBackIcon;
    public int pictureCheckNumBgStyle;
    public boolean isCompleteReplaceNum;
}

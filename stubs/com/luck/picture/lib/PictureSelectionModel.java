// Stand-in for PictureSelector 2.x (not served at that API): picks the newest images of the device's
// media store (what a run or a test placed there), crops and compresses them for real, and hands them
// back through onActivityResult.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

/** The options of one pick; forResult starts it. Options the stand-in has no use for are kept only. */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = 2;
    private int cropWidth;
    private int cropHeight;
    private int aspectX;
    private int aspectY;
    private boolean enableCrop;
    private boolean compress;
    private String imageFormat = ".jpeg";
    private int compressQuality = 80;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    /**
     * These setters keep nothing, unlike PictureSelector, which applies styles, the image engine,
     * crop options and language to its own screens.
     */
    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) { return this; }
    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle style) { return this; }
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel maxSelectNum(int num) { maxSelectNum = num; return this; }
    public PictureSelectionModel cropImageWideHigh(int width, int height) { cropWidth = width; cropHeight = height; return this; }
    public PictureSelectionModel cutOutQuality(int quality) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) { return this; }
    public PictureSelectionModel isEnableCrop(boolean enabled) { enableCrop = enabled; return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { aspectX = x; aspectY = y; return this; }
    public PictureSelectionModel circleDimmedLayer(boolean circle) { return this; }
    public PictureSelectionModel showCropFrame(boolean show) { return this; }
    public PictureSelectionModel showCropGrid(boolean show) { return this; }
    public PictureSelectionModel rotateEnabled(boolean enabled) { return this; }
    public PictureSelectionModel scaleEnabled(boolean enabled) { return this; }
    public PictureSelectionModel isCompress(boolean enabled) { compress = enabled; return this; }
    public PictureSelectionModel imageFormat(String format) { imageFormat = format; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel compressQuality(int quality) { compressQuality = quality; return this; }
    public PictureSelectionModel synOrAsy(boolean async) { return this; }
    public PictureSelectionModel setLanguage(int language) { return this; }

    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class);
        // No camera or picker screen opens, unlike PictureSelector; camera or SINGLE mode takes
        // one image, otherwise up to maxSelectNum (9 by default) of the newest ones.
        intent.putExtra(PictureSelectorActivity.COUNT, camera || selectionMode == 1 ? 1 : maxSelectNum);
        intent.putExtra(PictureSelectorActivity.CROP_WIDTH, enableCrop ? cropWidth : 0);
        intent.putExtra(PictureSelectorActivity.CROP_HEIGHT, enableCrop ? cropHeight : 0);
        intent.putExtra(PictureSelectorActivity.ASPECT, enableCrop && aspectY > 0 ? (float) aspectX / aspectY : 0f);
        intent.putExtra(PictureSelectorActivity.FORMAT, imageFormat);
        // Without isCompress(true), quality 100 is sent; for example, compressQuality(60) alone
        // still gives 100.
        intent.putExtra(PictureSelectorActivity.QUALITY, compress ? compressQuality : 100);
        selector.activity.startActivityForResult(intent, requestCode);
    }
}

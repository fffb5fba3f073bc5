// Stand-in for PictureSelector 2.x (not served at that API): picks the newest images of the device's
// media store (what a run or a test placed there), crops and compresses them for real, and hands them
// back through onActivityResult.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** A picked image: its source path and the cropped, compressed copy. */
public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String compressPath;

    /**
     * Serializable here, unlike the library's Parcelable LocalMedia.
     */
    public LocalMedia(String path, String cutPath, String compressPath) {
        this.path = path;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}

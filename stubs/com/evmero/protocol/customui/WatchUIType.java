// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.customui;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;

/** The screen of a custom photo face: its size, a plain default background and element images. */
public abstract class WatchUIType {
    private final int width;
    private final int height;

    protected WatchUIType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getDefaultImg() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    /** The face as the watch takes it: the picture as PNG bytes. */
    public java.io.InputStream getSendInputStream(android.content.Context context, Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    /** Every screen takes the time at the top, middle or bottom. */
    public boolean isSupportPosition(EWatchUIElementPosition position) {
        return position != null;
    }

    /** A plain block the size of the element's slot, tinted by the element type. */
    public Bitmap getElementImg(EWatchUIElementType type, EWatchUIElementPosition position) {
        Bitmap bitmap = Bitmap.createBitmap(width / 2, height / 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(type == EWatchUIElementType.NONE ? Color.TRANSPARENT : Color.WHITE);
        return bitmap;
    }
}

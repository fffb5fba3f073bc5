/*
 * Turns a tap on the preview into a focus request. setTouchFoucusRect maps a square around the tap
 * from view pixels into the camera's -1000 to 1000 area coordinates, sets that square as the focus
 * and metering area, switches to auto focus and starts autoFocus with the caller's callback. The
 * same square, in view pixels, is kept and drawn in green by onDraw until disDrawTouchFocusRect
 * clears it.
 */
package com.brasavel.maxcares.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;

/**
 * Drawn over the preview: the square where a touch asked the camera to focus, until focus is done.
 */
public class OverCameraView extends View {
    /**
     * Half the side of the focus square in view pixels, so the square is 200 pixels across.
     */
    private static final int HALF = 100;
    private final Paint paint = new Paint();
    private Rect touchFocusRect;
    private boolean isFoucuing;

    public OverCameraView(Context context) {
        super(context);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    /** Focuses and meters on the area around (x, y) of this view. */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback autoFocusCallback, float x, float y) {
        // This rectangle stays in view pixels for drawing, so near an edge it can reach past the
        // view.
        touchFocusRect = new Rect((int) x - HALF, (int) y - HALF, (int) x + HALF, (int) y + HALF);
        // Before layout the size is 0; using at least 1 keeps the division below from failing.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        // Each edge is scaled to -1000..1000 and then clamped. In a 1080-wide view, a tap at x 540
        // gives edges 440 and 640, and 440*2000/1080 - 1000 = -186 and 185. A tap at x 50 gives a
        // left edge of -1092, which is clamped to -1000.
        Rect area = new Rect(
                clamp(touchFocusRect.left * 2000 / width - 1000), clamp(touchFocusRect.top * 2000 / height - 1000),
                clamp(touchFocusRect.right * 2000 / width - 1000), clamp(touchFocusRect.bottom * 2000 / height - 1000));
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                // Weight 1000 is the highest a Camera.Area takes. Areas are set only when the
                // camera accepts at least one.
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            // This replaces the continuous mode that CameraPreview.initCamera may have set, so
            // autoFocus runs one focus pass on the new area.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            isFoucuing = true;
            // The view redraws before autoFocus starts, so the square shows while focusing runs.
            invalidate();
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException e) {
            // If the camera rejects the parameters or the call, focusing is marked off, but the
            // square stays set and appears at the next redraw.
            isFoucuing = false;
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    public void setFoucuing(boolean foucuing) {
        isFoucuing = foucuing;
    }

    public void disDrawTouchFocusRect() {
        touchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchFocusRect != null) {
            canvas.drawRect(touchFocusRect, paint);
        }
    }
}

/*
 * Shows a camera's live picture on a SurfaceView. The constructor registers the view as its own
 * holder callback, so the surface's lifecycle drives the camera. When the surface appears, the
 * camera is bound to it, set up by initCamera and started. A change of size stops the camera,
 * rebinds it, restarts it and then tells the listener. When the surface goes, the camera is
 * stopped and released. Camera errors are logged, not thrown, so a failed step leaves the preview
 * blank and does not crash the screen.
 */
package com.brasavel.maxcares.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.apkfuns.logutils.LogUtils;

import java.io.IOException;

/**
 * The live picture of a camera: starts the preview when the surface exists, restarts it when the
 * surface changes (and tells the listener), and stops it and releases the camera when the surface goes.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Called after every surface change, whether or not the preview restarted.
     */
    public interface CameraPreviewListener {
        void surfaceChanged();
    }

    private final Camera camera;
    private final int cameraId;
    /**
     * May stay null; surface changes are then simply not reported.
     */
    private CameraPreviewListener listener;

    public CameraPreview(Context context, Camera camera, int cameraId) {
        super(context);
        this.camera = camera;
        this.cameraId = cameraId;
        getHolder().addCallback(this);
    }

    public void setCameraPreviewListener(CameraPreviewListener listener) {
        this.listener = listener;
    }

    /** Continuous autofocus where the camera has it, and the picture upright for the phone. */
    public void initCamera() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // Otherwise the camera keeps its current focus mode. OverCameraView later switches
                // the camera to auto focus when the user taps.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // A front camera's angle is taken the other way round: an orientation of 270 gives 90,
            // and 0 stays 0 because of % 360 instead of becoming 360.
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - info.orientation) % 360 : info.orientation);
        } catch (RuntimeException e) {
            LogUtils.e("CameraPreview initCamera", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display is bound before startPreview, so the preview has a surface to draw on
            // from the start.
            camera.setPreviewDisplay(holder);
            initCamera();
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("CameraPreview surfaceCreated", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            // With no surface there is nothing to draw on, so the camera and the listener are both
            // left alone.
            return;
        }
        try {
            // The preview is stopped before it is rebound and started again afterwards, so the
            // camera draws on the surface as it is now.
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("CameraPreview surfaceChanged", e);
        }
        if (listener != null) {
            listener.surfaceChanged();
        }
    }

    /** The camera is released with its surface, so the screen can open it or the other one again. */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
            // The camera field is final, so after this call this view can't show a picture again;
            // a new CameraPreview with a freshly opened camera is needed.
            camera.release();
        } catch (RuntimeException e) {
            LogUtils.e("CameraPreview surfaceDestroyed", e);
        }
    }
}

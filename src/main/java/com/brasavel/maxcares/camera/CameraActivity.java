/*
 * Runs a capture screen on the android.hardware.Camera API: onResume opens the back or front
 * camera and stacks a CameraPreview under an OverCameraView in the preview layout, and onPause
 * releases that camera. Touch, the preview's surfaceChanged callback and a repeating delayed
 * runnable all focus through the overlay, and isFoucing lets only one touch focus run at a time.
 * Button clicks or a CameraEvent take a photo, toggle the torch or swap cameras. Capture stores
 * the JPEG bytes in imageData, and a background thread writes them to DCIM/Camera, rotates them by
 * camera facing and registers the file with the media store. Every mCamera call assumes onResume
 * has opened a camera.
 */
package com.brasavel.maxcares.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.activity.event.CameraEvent;
import com.brasavel.maxcares.base.BaseActivity;
import com.werb.eventbus.Subscriber;
import com.werb.eventbus.ThreadMode;
import com.valrono.commonlib.base.BasePresenter;
import com.valrono.commonlib.util.FileUtil;
import com.valrono.commonlib.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends BaseActivity implements CameraPreview.CameraPreviewListener {

    public static final String KEY_IMAGE_PATH = "imagePath";
    /**
     * JPEG bytes of the latest capture, handed from the picture callback to the save thread
     * through this field.
     */
    private byte imageData[];
    private Camera mCamera;
    private ImageView mFlashButton;
    private FrameLayout mPreviewLayout;
    private CameraPreview preview;
    private OverCameraView mOverCameraView;
    private boolean isFlashing;
    /**
     * True while a touch focus runs, so further ACTION_DOWN events are ignored; cleared by
     * autoFocusCallback or by the 3-second runnable, whichever runs first.
     */
    private boolean isFoucing;
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    /**
     * Selects camera id 0 when true and 1 when false, and tells savePhoto which facing to rotate
     * the saved image for.
     */
    private boolean isBackCamera = true;
    /**
     * True from onPause until the next onResume; receiveCameraEvent skips capture while it is set.
     */
    private boolean isPause = false;

    /**
     * Runs after each focus attempt, whether it succeeded or not: it re-initialises the preview
     * camera and clears the focus flag and the rectangle the overlay draws.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            preview.initCamera();
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
        }
    };
    Camera.ShutterCallback shutterCallback = () -> {
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_camre_layout;
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    public void initParmas(Bundle params) {

    }

    @Override
    public void initView() {
        // onResume fills mPreviewLayout, so this view lookup has to happen before the first
        // resume.
        mPreviewLayout = findViewById(R.id.camera_preview_layout);
        mFlashButton = findViewById(R.id.flash_button);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Opens the camera that isBackCamera selects. The preview and overlay are replaced on
        // every resume.
        int cameraId = isBackCamera ? 0 : 1;
        mCamera = Camera.open(cameraId);
        preview = new CameraPreview(this, mCamera, cameraId);
        preview.setCameraPreviewListener(this);
        mOverCameraView = new OverCameraView(this);

        // Clearing first keeps only one preview and one overlay in the layout; the overlay is
        // added last so it draws above the preview.
        mPreviewLayout.removeAllViews();
        mPreviewLayout.addView(preview);
        mPreviewLayout.addView(mOverCameraView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets a CameraEvent that arrives while paused skip takePhoto, since the camera is
        // released just below.
        isPause = true;
        // The camera is released here, as onResume opens it again.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending delayed autofocus so it cannot reach the camera or views after
            // destruction.
            mHandler.removeCallbacks(autoFocusRunnable);
            mHandler = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isFoucing) {
            float x = event.getX();
            float y = event.getY();
            isFoucing = true;

            if (mCamera != null) {
                mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, x, y);
            }

            // Fallback reset after 3000 ms in case the focus callback never arrives; if the
            // callback already reset the state, this only repeats it.
            mRunnable = () -> {
                isFoucing = false;
                mOverCameraView.setFoucuing(false);
                mOverCameraView.disDrawTouchFocusRect();
            };
            mHandler.postDelayed(mRunnable, 3000);
        }
        // Returns the superclass result, so the touch is not treated as consumed here.
        return super.onTouchEvent(event);
    }

    @OnClick({R.id.take_photo_button, R.id.flash_button, R.id.transform_button,R.id.album_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo_button:
                takePhoto();
                break;
            case R.id.flash_button:
                switchFlash();
                break;
            case R.id.transform_button:
                changeCamera();
                break;
            // Opens the device's gallery app rather than a picker, so no result returns to this
            // activity.
            case R.id.album_btn:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_GALLERY);
                startActivity(intent);
                break;
        }
    }

    private void takePhoto() {
        mCamera.enableShutterSound(true);
        // Only the JPEG callback is supplied, so data holds compressed JPEG bytes.
        mCamera.takePicture(shutterCallback, null, null, (data, camera) -> {
            imageData = data;
            // Writing and rotating the file happens off the main thread so the UI does not block
            // while it runs.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    savePhoto();
                }
            }.start();

            // The platform stops the preview after a capture, so it is restarted here while the
            // save thread runs.
            mCamera.startPreview();
        });
    }

    private void switchFlash() {
        isFlashing = !isFlashing;
        mFlashButton.setImageResource(isFlashing ? R.mipmap.flash_open : R.mipmap.flash_close);
        AnimSpring.getInstance(mFlashButton).startRotateAnim(120, 360);
        // If the device rejects the flash mode, setParameters throws and a short toast is shown
        // instead.
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(isFlashing ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
        } catch (Exception e) {
            Toast.makeText(this, "该设备不支持闪光灯", Toast.LENGTH_SHORT).show();
        }
    }

    private void changeCamera() {
        mCamera.stopPreview();
        mPreviewLayout.removeAllViews();
        // Swaps facing: from the back camera (id 0) it opens id 1 and sets isBackCamera to false,
        // and the reverse on the next call; the preview and overlay are then rebuilt for the new
        // camera.
        if (isBackCamera) {
            isBackCamera = false;
            mCamera = Camera.open(1);
            preview = new CameraPreview(this, mCamera, 1);
            preview.setCameraPreviewListener(this);
        } else {
            isBackCamera = true;
            mCamera = Camera.open(0);
            preview = new CameraPreview(this, mCamera, 0);
            preview.setCameraPreviewListener(this);
        }

        mOverCameraView = new OverCameraView(this);
        mPreviewLayout.addView(preview);
        mPreviewLayout.addView(mOverCameraView);
    }

    final void savePhoto() {
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() +
                File.separator + "Camera" + File.separator;
        FileUtil.INSTANCE.checkExistAndCreate(savePath);
        File saveImage = new File(savePath);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name has one-second resolution, so two captures within the same second get the same
        // path and the second overwrites the first.
        String saveImageName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
        String path = saveImage.getAbsolutePath() + File.separator + saveImageName;
        LogUtils.i("savePhoto 目录: " + savePath + " 图片路径：" + path);
        File imagePath = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            fos.write(imageData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs only if the stream opened: decodes the written JPEG, rotates it for the current
            // facing, overwrites the same path, then registers the file.
            if (fos != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    Bitmap bitmap1;
                    if (isBackCamera) {
                        LogUtils.i("照片 CAMERA_FACING_BACK");
                        bitmap1 = BitmapUtils.setTakePicktrueOrientation(Camera.CameraInfo.CAMERA_FACING_BACK, bitmap);
                    } else {
                        LogUtils.i("照片 CAMERA_FACING_FRONT");
                        bitmap1 = BitmapUtils.setTakePicktrueOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT, bitmap);
                    }
                    BitmapUtils.saveBitmap(bitmap1, path);
                    bitmap1.recycle();
                    fos.flush();
                    fos.close();
                    scanFile(imagePath, saveImageName);
                } catch (IOException e) {
                    // Result code 1 reports that closing or rewriting the image failed.
                    setResult(1);
                    e.printStackTrace();
                }
            }
        }
    }

    public void scanFile(File imagePath, String saveImageName) {
        String mimeType = getMimeType(imagePath);
        // From Android Q, a new MediaStore image row under DCIM receives a copy of the bytes, and
        // the file in DCIM/Camera is then deleted, so only the MediaStore copy remains.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.i("scanFile Build.VERSION_CODES.Q path: " + imagePath.getPath() + ", name: " + saveImageName);
            String photoName = imagePath.getName();
            //进行copy操作(保存到公共目录并进行扫描)
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, photoName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver contentResolver = getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null Uri means the row was not created; a toast is shown and the original file
            // stays where it is.
            if (uri == null) {
                ToastUtil.showShortToast("图片保存失败");
                return;
            }
            try {
                OutputStream outputStream = contentResolver.openOutputStream(uri);
                FileInputStream inputStream = new FileInputStream(imagePath);
                FileUtils.copy(inputStream, outputStream);
                inputStream.close();
                outputStream.close();
                imagePath.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.i("scanFile path: " + imagePath.getPath() + ", name: " + saveImageName);
            try {
                // Before Q, insertImage adds a copy to the image store and the scan indexes the
                // original file path.
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        imagePath.getPath(), saveImageName, "");
                MediaScannerConnection.scanFile(this, new String[]{imagePath.getPath()}, null, null);
            } catch (FileNotFoundException e) {
                LogUtils.i("scanFile FileNotFoundException");
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the type from the file name's extension, so "x.jpg" gives "image/jpeg", and an
     * unknown extension can give null.
     */
    public static String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(file.getName());
        return contentTypeFor;
    }

    /**
     * Focuses at the centre of the preview layout and re-posts itself through setAutoFoucu, so it
     * repeats every 2000 ms while a camera is open.
     */
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.i("CameraActivity autoFocusRunnable");
            if (mCamera != null) {
                // The division is done on int before widening, so a width of 1081 gives 540, not
                // 540.5.
                float x = mPreviewLayout.getWidth() / 2;
                float y = mPreviewLayout.getHeight() / 2;
                mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, x, y);
                setAutoFoucu();
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN)
    public void receiveCameraEvent(CameraEvent event) {
        // Status 0 captures unless the screen is paused, status 1 closes the screen, and any other
        // value is ignored.
        switch (event.getECameraStatus()) {
            case 0:
                if (!isPause) {
                    takePhoto();
                }
                break;
            case 1:
                finish();
                break;
        }
    }

    /**
     * Called by CameraPreview when its surface changes; this is what starts the repeating
     * autofocus.
     */
    @Override
    public void surfaceChanged() {
        LogUtils.i("CameraActivity surfaceChanged");
        //自动对焦
        setAutoFoucu();
    }

    /**
     * 延迟触发自动对焦
     */
    private void setAutoFoucu() {
        LogUtils.i("CameraActivity 自动对焦 setAutoFoucu");
        mHandler.postDelayed(autoFocusRunnable, 2000);
    }
}

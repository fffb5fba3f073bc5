// Stand-in for the watch SDK's firmware-update library (a device, not rebuilt): the update is sent to
// the SimulatedWatch, in parts read from the file it is given, with progress, then done.
package vpno.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evmero.protocol.VPOperateManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Runs one update per start: connects, sends the file in parts with progress, then completes. */
public abstract class DfuBaseService extends Service {
    private static final int PART = 4096;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Never called in this stub, whereas the library uses the returned activity as the target of
     * its progress notification.
     */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String address = intent.getStringExtra(DfuServiceInitiator.EXTRA_ADDRESS);
        String file = intent.getStringExtra(DfuServiceInitiator.EXTRA_FILE);
        new Thread(() -> {
            run(address, file);
            main.post(() -> stopSelf(startId));
        }).start();
        return START_NOT_STICKY;
    }

    private void run(String address, String file) {
        // Each event is posted in a fixed order with no Bluetooth link. The library raises these
        // events only as it actually connects to the device over BLE and switches it into
        // bootloader mode.
        each(l -> l.onDeviceConnecting(address));
        each(l -> l.onDeviceConnected(address));
        each(l -> l.onDfuProcessStarting(address));
        each(l -> l.onEnablingDfuMode(address));
        each(l -> l.onDfuProcessStarted(address));
        java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            long total = new java.io.File(file).length();
            long sent = 0;
            byte[] buffer = new byte[PART];
            int n;
            long start = System.currentTimeMillis();
            while ((n = in.read(buffer)) > 0) {
                image.write(buffer, 0, n);
                sent += n;
                int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                float speed = sent / Math.max(1f, System.currentTimeMillis() - start);
                each(l -> l.onProgressChanged(address, percent, speed, speed, 1, 1));
            }
        } catch (IOException | RuntimeException e) {
            String message = String.valueOf(e.getMessage());
            each(l -> l.onError(address, 4097, 0, message));
            return;
        }
        each(l -> l.onFirmwareValidating(address));
        each(l -> l.onDeviceDisconnecting(address));
        VPOperateManager.getWatch().flash(image.toByteArray());
        each(l -> l.onDeviceDisconnected(address));
        each(l -> l.onDfuCompleted(address));
    }

    private interface Call {
        void on(DfuProgressListener listener);
    }

    private void each(Call call) {
        main.post(() -> {
            for (DfuProgressListener l : DfuServiceListenerHelper.PROGRESS) {
                call.on(l);
            }
        });
    }
}

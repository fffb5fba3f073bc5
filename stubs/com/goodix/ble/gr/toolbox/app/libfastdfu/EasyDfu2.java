// Stand-in for the Goodix fast-DFU library (the watch SDK's update path for Goodix chips; a device, not
// rebuilt): sends the stream to the SimulatedWatch in parts, with progress, then done.
package com.goodix.ble.gr.toolbox.app.libfastdfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmero.protocol.VPOperateManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EasyDfu2 {
    private static final int PART = 4096;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DfuProgressCallback listener;

    public void setListener(DfuProgressCallback listener) {
        this.listener = listener;
    }

    public void setLogger(Object logger) {
    }

    /**
     * The context and device arguments are ignored, so the stream always goes to the simulated
     * watch from VPOperateManager, whereas the Goodix library transfers it over Bluetooth to the
     * given device.
     */
    public void startDfu(Context context, BluetoothDevice device, InputStream input) {
        new Thread(() -> {
            main.post(() -> listener.onDfuStart());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = input) {
                byte[] buffer = new byte[PART];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                int total = out.size();
                for (int sent = PART; sent < total + PART; sent += PART) {
                    int progress = total == 0 ? 100 : (int) (Math.min(sent, total) * 100L / total);
                    main.post(() -> listener.onDfuProgress(progress));
                }
            } catch (IOException e) {
                main.post(() -> listener.onDfuError(String.valueOf(e.getMessage()), new Error(e)));
                return;
            }
            VPOperateManager.getWatch().flash(out.toByteArray());
            main.post(() -> listener.onDfuComplete());
        }).start();
    }
}

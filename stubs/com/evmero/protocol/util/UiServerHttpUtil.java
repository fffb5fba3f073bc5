// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): downloads a watch-face file
// over HTTP to the given path, reporting progress.
package com.evmero.protocol.util;

import com.evmero.protocol.listener.oad.OnDownLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UiServerHttpUtil {

    /** Runs on the calling thread; on failure the partial file is removed and onFinish is not called. */
    public void downloadFile(String url, String filePath, OnDownLoadListener listener) {
        File file = new File(filePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onProgress(done * 1f / total);
                    }
                }
            }
            listener.onFinish();
        } catch (Exception e) {
            file.delete();
        }
    }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.oad;

public interface OnDownLoadListener {
    void onProgress(float progress);
    void onFinish();
}

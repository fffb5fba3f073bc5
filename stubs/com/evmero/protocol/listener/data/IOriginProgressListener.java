// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface IOriginProgressListener {
    void onReadOriginProgress(float progress);
    void onReadOriginProgressDetail(int date, String dates, int all, int num);
    void onReadOriginComplete();
}

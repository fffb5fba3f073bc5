// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface IUiUpdateListener {
    void onUiUpdateStart();
    void onUiUpdateProgress(int currentBlock, int sumBlock, int progress);
    void onUiUpdateSuccess();
    void onUiUpdateFail(com.evmero.protocol.model.enums.EUiUpdateError error);
    void onStartClearCache(int sumCount);
    void onClearCacheProgress(int currentCount, int sumCount, int progress);
    void onFinishClearCache();
}

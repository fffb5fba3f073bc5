// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface ISportModelOriginListener {
    void onReadOriginProgress(float progress);
    void onReadOriginComplete();
    void onHeadChangeListListener(com.evmero.protocol.model.datas.SportModelOriginHeadData head);
    void onItemChangeListListener(java.util.List<com.evmero.protocol.model.datas.SportModelOriginItemData> items);
}

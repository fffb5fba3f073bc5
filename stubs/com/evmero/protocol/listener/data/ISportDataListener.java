// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface ISportDataListener {
    void onSportDataChange(com.evmero.protocol.model.datas.SportData sportData);
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface ILongSeatDataListener {
    void onLongSeatDataChange(com.evmero.protocol.model.datas.LongSeatData longSeatData);
}

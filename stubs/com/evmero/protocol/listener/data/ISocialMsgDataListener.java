// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface ISocialMsgDataListener {
    void onSocialMsgSupportDataChange(com.evmero.protocol.model.datas.FunctionSocailMsgData data);
    void onSocialMsgSupportDataChange2(com.evmero.protocol.model.datas.FunctionSocailMsgData data);
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface ILanguageDataListener {
    void onLanguageDataChange(com.evmero.protocol.model.enums.ELanguage language);
}

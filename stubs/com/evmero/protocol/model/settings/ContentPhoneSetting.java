// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/** An incoming call: the contact's name (may be empty) and the number. */
public class ContentPhoneSetting extends ContentSetting {
    public ContentPhoneSetting(ESocailMsg type, String name, String phoneNumber) {
        super(type, phoneNumber, name);
    }
}

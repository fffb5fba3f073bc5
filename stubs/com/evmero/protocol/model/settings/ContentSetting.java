// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/** A message, call or SMS shown on the watch. */
public class ContentSetting {
    private final ESocailMsg type;
    private final String title;
    private final String content;

    public ContentSetting(ESocailMsg type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public ESocailMsg getType() { return type; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}

// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.model.datas;

/** What the phone plays, shown on the watch: status 1 playing, 2 paused. */
public class MusicData {
    public String singerName;
    public String musicName;
    public String musicAlbum;
    public int musicVoiceLevel;
    public int status;

    public MusicData(String singerName, String musicName, String musicAlbum, int musicVoiceLevel, int status) {
        this.singerName = singerName;
        this.musicName = musicName;
        this.musicAlbum = musicAlbum;
        this.musicVoiceLevel = musicVoiceLevel;
        this.status = status;
    }
}

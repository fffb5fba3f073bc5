// Stand-in for the watch vendor's Bluetooth SDK (a device, not rebuilt): see VPOperateManager.
package com.evmero.protocol.listener.data;

public interface IMusicControlListener {
    void nextMusic();
    void previousMusic();
    void pauseAndPlayMusic();
    void pauseMusic();
    void playMusic();
    void voiceUp();
    void voiceDown();
    void oprateMusicSuccess();
    void oprateMusicFail();
}

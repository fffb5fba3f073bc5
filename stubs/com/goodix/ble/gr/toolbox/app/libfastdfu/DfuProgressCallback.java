// Stand-in for the Goodix fast-DFU library (the watch SDK's update path for Goodix chips; a device, not
// rebuilt): sends the stream to the SimulatedWatch in parts, with progress, then done.
package com.goodix.ble.gr.toolbox.app.libfastdfu;

public interface DfuProgressCallback {
    void onDfuStart();

    void onDfuProgress(int progress);

    void onDfuComplete();

    void onDfuError(String msg, Error error);
}

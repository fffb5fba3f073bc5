// Stand-in for the watch SDK's firmware-update library (a device, not rebuilt): the update is sent to
// the SimulatedWatch, in parts read from the file it is given, with progress, then done.
package vpno.nordicsemi.android.dfu;

public interface DfuLogListener {
    void onLogEvent(String deviceAddress, int level, String message);
}

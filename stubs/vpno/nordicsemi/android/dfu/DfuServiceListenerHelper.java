// Stand-in for the watch SDK's firmware-update library (a device, not rebuilt): the update is sent to
// the SimulatedWatch, in parts read from the file it is given, with progress, then done.
package vpno.nordicsemi.android.dfu;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DfuServiceListenerHelper {
    /**
     * Listeners go in static lists here, with context ignored; the real library registers
     * broadcast receivers instead.
     */
    static final List<DfuProgressListener> PROGRESS = new CopyOnWriteArrayList<>();
    static final List<DfuLogListener> LOG = new CopyOnWriteArrayList<>();

    private DfuServiceListenerHelper() {
    }

    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        PROGRESS.add(listener);
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        PROGRESS.remove(listener);
    }

    public static void registerLogListener(Context context, DfuLogListener listener) {
        LOG.add(listener);
    }

    public static void unregisterLogListener(Context context, DfuLogListener listener) {
        LOG.remove(listener);
    }
}

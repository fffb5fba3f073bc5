// Stand-in for the watch SDK's firmware-update library (a device, not rebuilt): the update is sent to
// the SimulatedWatch, in parts read from the file it is given, with progress, then done.
package vpno.nordicsemi.android.dfu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The options of one update; start() starts the given DfuBaseService. */
public final class DfuServiceInitiator {
    static final String EXTRA_ADDRESS = "dfu_address";
    static final String EXTRA_NAME = "dfu_name";
    static final String EXTRA_FILE = "dfu_file";

    private final String address;
    private String name;
    private String filePath;

    public DfuServiceInitiator(String address) {
        this.address = address;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        this.name = name;
        return this;
    }

    /**
     * keepBond is ignored here; the real library passes it to the service.
     */
    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        return this;
    }

    /**
     * The uri is ignored; only the path is kept.
     */
    public DfuServiceInitiator setZip(Uri uri, String path) {
        filePath = path;
        return this;
    }

    public void start(Context context, Class<? extends DfuBaseService> service) {
        Intent intent = new Intent(context, service);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_FILE, filePath);
        context.startService(intent);
    }
}

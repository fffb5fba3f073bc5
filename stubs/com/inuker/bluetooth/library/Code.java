// Stand-in for the inuker Bluetooth library (not served): the scan types the watch SDK stand-in reports with.
package com.inuker.bluetooth.library;

public final class Code {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    private Code() {
    }
}

// Stand-in for the inuker Bluetooth library (not served): the scan types the watch SDK stand-in reports with.
package com.inuker.bluetooth.library.model;

/** The services of a connected device; the app reads nothing of it. */
public class BleGattProfile {
}

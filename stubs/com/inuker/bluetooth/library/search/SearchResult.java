// Stand-in for the inuker Bluetooth library (not served): the scan types the watch SDK stand-in reports with.
package com.inuker.bluetooth.library.search;

/** A device seen by a scan. */
public class SearchResult {
    public final String name;
    public final String address;
    public final int rssi;

    public SearchResult(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}

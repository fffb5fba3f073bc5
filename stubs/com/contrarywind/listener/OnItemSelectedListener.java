// Stand-in for the contrarywind WheelView library (not served): a working wheel picker.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

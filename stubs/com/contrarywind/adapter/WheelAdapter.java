// Stand-in for the contrarywind WheelView library (not served): a working wheel picker.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}

// Stand-in for BaseRecyclerViewAdapterHelper (not served): the adapter members the app calls, on the real RecyclerView.
package com.chad.library.adapter.base.delegate;

import android.util.SparseIntArray;

import java.util.List;

/** Picks each item's view type, and the layout of each type. */
public abstract class BaseMultiTypeDelegate<T> {
    private final SparseIntArray layouts;

    public BaseMultiTypeDelegate(SparseIntArray layouts) {
        this.layouts = layouts;
    }

    public abstract int getItemType(List<T> data, int position);

    /**
     * A view type with no layout gives 0 here, where the library throws instead.
     */
    public int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}

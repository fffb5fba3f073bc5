// Stand-in for BaseRecyclerViewAdapterHelper (not served): the adapter members the app calls, on the real RecyclerView.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** An adapter of several item layouts, chosen per item by its BaseMultiTypeDelegate. */
public abstract class BaseDelegateMultiAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    private BaseMultiTypeDelegate<T> multiTypeDelegate;

    public BaseDelegateMultiAdapter(List<T> data) {
        super(0, data);
    }

    public void setMultiTypeDelegate(BaseMultiTypeDelegate<T> delegate) {
        multiTypeDelegate = delegate;
    }

    public BaseMultiTypeDelegate<T> getMultiTypeDelegate() {
        return multiTypeDelegate;
    }

    @Override
    public int getItemViewType(int position) {
        return multiTypeDelegate.getItemType(getData(), position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return multiTypeDelegate.getLayoutId(viewType);
    }
}

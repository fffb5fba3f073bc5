// Stand-in for BaseRecyclerViewAdapterHelper (not served): the adapter members the app calls, on the real RecyclerView.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}

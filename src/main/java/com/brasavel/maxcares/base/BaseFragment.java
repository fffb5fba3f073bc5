/*
 * Gives every fragment the same view lifecycle. The layout is inflated without attaching, and the
 * bindings and EventBus registration are made in onViewCreated and undone in onDestroyView. They
 * therefore follow the view rather than the fragment, and are made again if the view is rebuilt.
 * The loading dialog is built on the hosting activity at first use and reused.
 */
package com.brasavel.maxcares.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brasavel.maxcares.widget.LoadingDialog;
import com.valrono.commonlib.base.BasePresenter;
import com.werb.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every tab and chart page: inflates the layout, binds the ButterKnife clicks and the
 * event subscribers once the view exists, then calls initView(view) and initData().
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    protected abstract int getContentViewResId();

    protected abstract BasePresenter getPresenter();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        EventBus.register(this);
        // initView receives the inflated view, and initData runs after it so it can rely on the
        // views that initView set up.
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        if (loadingDialog != null) {
            loadingDialog.closeLoading();
        }
        EventBus.unRegister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public String getResourcesString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public int getResourcesColor(@ColorRes int resId) {
        // requireContext throws when the fragment is not attached, so colors can only be read
        // while it is attached.
        return ContextCompat.getColor(requireContext(), resId);
    }

    /** Shows the loading dialog with the text resId (0 keeps the last text), or closes it. */
    public void showLoading(int resId, boolean isShow) {
        if (isShow) {
            // A detached fragment has no activity to build the dialog on, so the request is
            // dropped.
            if (getActivity() == null) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(requireActivity());
            }
            if (resId != 0) {
                loadingDialog.showLoading(resId);
            } else {
                loadingDialog.showLoading();
            }
        } else if (loadingDialog != null) {
            loadingDialog.closeLoading();
        }
    }
}

/*
 * Gives every screen the same lifecycle. onCreate prepares the layout, the ImmersionBar helper,
 * the ButterKnife bindings and the EventBus registration before the subclass's three init hooks
 * run. onDestroy closes any loading dialog, unregisters and unbinds. Subclasses supply the layout,
 * the presenter and the hooks; the loading dialog is built on first use and reused.
 */
package com.brasavel.maxcares.base;

import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brasavel.maxcares.widget.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.valrono.commonlib.base.BasePresenter;
import com.werb.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the ButterKnife clicks, registers the screen's
 * event subscribers, then hands the Intent extras to initParmas and calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract BasePresenter getPresenter();

    protected abstract void initParmas(Bundle bundle);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mImmersionBar = ImmersionBar.with(this);
        // Binding follows setContentView, since the views to bind only exist after it.
        unbinder = ButterKnife.bind(this);
        // Registration comes before the init hooks so that events posted while they run reach this
        // screen; onDestroy undoes it.
        EventBus.register(this);
        // getExtras() is null when the Intent carries no extras, so initParmas must accept null.
        initParmas(getIntent().getExtras());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.closeLoading();
        }
        EventBus.unRegister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public String getResourcesString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public int getResourcesColor(@ColorRes int resId) {
        return ContextCompat.getColor(this, resId);
    }

    /** Shows the loading dialog with the text resId (0 keeps the last text), or closes it. */
    public void showLoading(int resId, boolean isShow) {
        if (isShow) {
            // A screen that is finishing gets no dialog shown.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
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

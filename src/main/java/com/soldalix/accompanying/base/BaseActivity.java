/*
 * Subclasses supply a layout id and a presenter, which may be null, and override the empty hooks.
 * The base class calls these hooks in a fixed order, so init runs before views are bound and
 * initView only after the presenter is attached. onDestroy undoes the setup in reverse: it hides
 * the progress dialog, unregisters from the bus, detaches the presenter and unbinds views before
 * the superclass call. The remaining methods are helpers the screens call directly: a centered
 * progress dialog, a short toast, and four navigation methods that all go through one intent
 * builder.
 */
package com.soldalix.accompanying.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;

/**
 * Base of the screens: sets the layout, binds the views, attaches the presenter and registers
 * on the event bus, then runs init, initView and initData in that order.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    protected P mPresenter;
    private Unbinder mUnbinder;
    /**
     * Null until the first request to show it, then kept and reused for the life of the activity.
     */
    private Dialog mProgressDialog;

    protected abstract int setLayoutId();

    protected abstract P setPresenter();

    protected void init() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // init runs before ButterKnife binds, so any bound view field is still null inside it.
        init();
        mUnbinder = ButterKnife.bind(this);
        mPresenter = setPresenter();
        if (mPresenter != null) {
            // The cast to V is unchecked, so nothing fails here if the subclass does not implement
            // V; a mismatch shows up later as a ClassCastException where the presenter uses its
            // view.
            mPresenter.attachView((V) this);
        }
        GlobalEventBus.register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Hides a dialog that may still be showing before the activity's window goes away.
        showCenterProgressDialog(false);
        GlobalEventBus.unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mUnbinder.unbind();
        super.onDestroy();
    }

    /**
     * 显示或隐藏居中的进度框
     */
    public void showCenterProgressDialog(boolean isShow) {
        // A show request on a finishing activity falls into the else branch, so it hides any
        // visible dialog instead of showing one.
        if (isShow && !isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = new Dialog(this);
                mProgressDialog.setContentView(new ProgressBar(this));
            }
            mProgressDialog.show();
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startActivity(getOpenIntent(cls, bundle));
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, null, requestCode);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(getOpenIntent(cls, bundle), requestCode);
    }

    private Intent getOpenIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}

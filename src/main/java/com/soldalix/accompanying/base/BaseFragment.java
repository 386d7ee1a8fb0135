/*
 * Follows the same setup order as the activity base, but tied to the fragment's view. onCreateView
 * does the setup and onDestroyView the teardown, so a fragment whose view is recreated attaches
 * its presenter and rebinds its views again each time. The fragment owns no dialog:
 * showCenterProgressDialog forwards to the host only when the host is a BaseActivity and does
 * nothing otherwise. Toasts are skipped while the fragment has no context.
 */
package com.soldalix.accompanying.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;

/**
 * Base of the fragments, like BaseActivity: layout, view binding, presenter and event bus, then
 * init, initView and initData. Results of openActivityForResult come back to the fragment.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {

    protected P mPresenter;
    /**
     * Set by the subclasses once their list has loaded.
     */
    protected boolean mHasLoadedOnce;
    private Unbinder mUnbinder;

    public abstract int setLayoutId();

    public abstract P setPresenter();

    public void init() {
    }

    public void initView(View v) {
    }

    public void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(setLayoutId(), container, false);
        init();
        // Binds against rootView because the fragment's own getView is not set until onCreateView
        // returns.
        mUnbinder = ButterKnife.bind(this, rootView);
        mPresenter = setPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        GlobalEventBus.register(this);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        GlobalEventBus.unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    public void showCenterProgressDialog(boolean isShow) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).showCenterProgressDialog(isShow);
        }
    }

    public void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startActivity(getOpenIntent(cls, bundle));
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        // There is no form that takes a bundle, so a screen opened for a result gets no extras
        // from here.
        startActivityForResult(getOpenIntent(cls, null), requestCode);
    }

    private Intent getOpenIntent(Class<?> cls, Bundle bundle) {
        // Must be called while the fragment is attached, because getContext returns null once it
        // is detached.
        Intent intent = new Intent(getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}

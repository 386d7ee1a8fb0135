/*
 * Binds WxLoginActivity's two login views and routes clicks on both to wxLoginHandler, and unbind
 * undoes all of it. Each view is required to exist in the searched view tree, so the constructor
 * has to run after the layout is set.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class WxLoginActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this, and a null target marks the bindings as already released.
     */
    private WxLoginActivity target;

    private View loginBtnBgClickView;
    private View loginBtnClickView;

    public WxLoginActivity_ViewBinding(WxLoginActivity target) {
        // Uses the window's decor view as the root for the view search.
        this(target, target.getWindow().getDecorView());
    }

    public WxLoginActivity_ViewBinding(WxLoginActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the quoted field and method, if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.view_wx_login_loginBtnBg, "field 'loginBtnBgView' and method 'wxLoginHandler'");
        target.loginBtnBgView = view;
        loginBtnBgClickView = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap does not send two auth requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wxLoginHandler();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wx_login_loginBtn, "field 'loginBtnTv' and method 'wxLoginHandler'");
        // The cast is checked against TextView and fails, naming the field, if the view has
        // another type.
        target.loginBtnTv = Utils.castView(view, R.id.tv_wx_login_loginBtn, "field 'loginBtnTv'", TextView.class);
        // Kept so that unbind can detach the listener.
        loginBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wxLoginHandler();
            }
        });
    }

    @Override
    public void unbind() {
        WxLoginActivity target = this.target;
        // A second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.loginBtnBgView = null;
        target.loginBtnTv = null;
        // The listeners are removed so that later clicks cannot reach the released activity.
        loginBtnBgClickView.setOnClickListener(null);
        loginBtnBgClickView = null;
        loginBtnClickView.setOnClickListener(null);
        loginBtnClickView = null;
    }
}

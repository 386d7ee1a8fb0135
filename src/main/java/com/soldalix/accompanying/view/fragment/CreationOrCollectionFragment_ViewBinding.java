/*
 * Binds the fragment's two view fields: the constructor looks each id up in the source view and
 * assigns the fragment's field, and ButterKnife's findRequiredViewAsType throws when a view is
 * missing or of the wrong type. unbind later sets those fields back to null.
 */
package com.soldalix.accompanying.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class CreationOrCollectionFragment_ViewBinding implements Unbinder {
    private CreationOrCollectionFragment target;

    @UiThread
    public CreationOrCollectionFragment_ViewBinding(CreationOrCollectionFragment target, View source) {
        this.target = target;

        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.srl_find_content_layout, "field 'contentLayout'", SwipeRefreshLayout.class);
        target.contentRv = Utils.findRequiredViewAsType(source, R.id.rv_find_content_list, "field 'contentRv'", RecyclerView.class);
    }

    /**
     * Clears the target first, so a second unbind finds it null and throws instead of clearing
     * twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        CreationOrCollectionFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
        target.contentRv = null;
    }
}

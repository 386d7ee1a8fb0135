/*
 * Assigns BottomSelectDialogActivity's list and cancel-button fields from the layout by id and
 * releases them in unbind. Each lookup fails when its view is absent or not of the stated type.
 * After the first unbind the binding holds no target, so another call throws.
 */
package com.soldalix.accompanying.view.custom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class BottomSelectDialogActivity_ViewBinding implements Unbinder {
    private BottomSelectDialogActivity target;

    public BottomSelectDialogActivity_ViewBinding(BottomSelectDialogActivity target, View source) {
        this.target = target;

        target.itemsRv = Utils.findRequiredViewAsType(source, R.id.rv_bottom_select_dialog_items, "field 'itemsRv'", RecyclerView.class);
        target.cancelBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_bottom_select_dialog_cancel, "field 'cancelBtnTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BottomSelectDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemsRv = null;
        target.cancelBtnTv = null;
    }
}

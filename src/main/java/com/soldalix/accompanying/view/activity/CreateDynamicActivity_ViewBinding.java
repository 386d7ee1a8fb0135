/*
 * Binds the six views of CreateDynamicActivity by their ids from a root view and clears the same
 * fields on unbind. The one-argument constructor takes the window's decor view as that root.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class CreateDynamicActivity_ViewBinding implements Unbinder {
    private CreateDynamicActivity target;

    public CreateDynamicActivity_ViewBinding(CreateDynamicActivity target) {
        // Uses the whole window, so every id must exist in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public CreateDynamicActivity_ViewBinding(CreateDynamicActivity target, View source) {
        this.target = target;

        // Throws if a view is missing or of another type; the quoted text names the field in that
        // error.
        target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
        target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
        target.rightBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_right_btn, "field 'rightBtnLayout'", RelativeLayout.class);
        target.inputTitleEt = Utils.findRequiredViewAsType(source, R.id.et_create_dynamic_inputTitle, "field 'inputTitleEt'", EditText.class);
        target.inputContentEt = Utils.findRequiredViewAsType(source, R.id.et_create_dynamic_inputContent, "field 'inputContentEt'", EditText.class);
        target.photoContentRv = Utils.findRequiredViewAsType(source, R.id.rv_create_dynamic_photoContent, "field 'photoContentRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CreateDynamicActivity target = this.target;
        // A second unbind throws, since the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtnIV = null;
        target.titleACTV = null;
        target.rightBtnLayout = null;
        target.inputTitleEt = null;
        target.inputContentEt = null;
        target.photoContentRv = null;
    }
}

/*
 * Renders the option strings of a bottom dialog, one per row. An option whose text equals the
 * delete, cancel-collection or report string is drawn in the Examine_Status_NoPass color, and
 * every other option uses black_text_404040. The match is on displayed text, so these options must
 * be built from the same string resources.
 */
package com.soldalix.accompanying.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.utils.UiUtils;

import java.util.List;

public class DialogItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DialogItemAdapter(List<String> data) {
        super(R.layout.item_takepicture_album_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // TextUtils.equals also accepts a null item, which then matches none of the three strings.
        boolean isRed = TextUtils.equals(item, UiUtils.getString(R.string.Common_Label_Delete)) ||
                TextUtils.equals(item, UiUtils.getString(R.string.MapView_Label_CancelCollection)) ||
                TextUtils.equals(item, UiUtils.getString(R.string.FindItem_Label_Report));
        if (isRed) {
            helper.setTextColor(R.id.tv_bottom_dialog_item, UiUtils.getColor(R.color.Examine_Status_NoPass));
        } else {
            helper.setTextColor(R.id.tv_bottom_dialog_item, UiUtils.getColor(R.color.black_text_404040));
        }
        helper.setText(R.id.tv_bottom_dialog_item, item);
    }
}

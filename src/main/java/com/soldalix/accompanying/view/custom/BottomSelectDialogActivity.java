/*
 * Lists the entries of CommonUtils.SELECTITEMS vertically. A tap returns the chosen entry to the
 * caller under "clickItemName" with RESULT_OK and closes the screen, while cancel closes it
 * without a result.
 */
package com.soldalix.accompanying.view.custom;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.base.BasePresenter;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.view.adapter.DialogItemAdapter;

import java.util.ArrayList;

/**
 * 底部选择框：列出 CommonUtils.SELECTITEMS，选中项以 "clickItemName" 和 RESULT_OK 返回，取消不返回数据
 */
public class BottomSelectDialogActivity extends BaseActivity<Object, BasePresenter<Object>> {

    @BindView(R.id.rv_bottom_select_dialog_items)
    RecyclerView itemsRv;
    @BindView(R.id.tv_bottom_select_dialog_cancel)
    TextView cancelBtnTv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bottom_select_dialog;
    }

    @Override
    protected BasePresenter<Object> setPresenter() {
        // No presenter is needed.
        return null;
    }

    @Override
    protected void initView() {
        // The copy keeps the adapter's data list separate from the shared SELECTITEMS list.
        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(new ArrayList<>(CommonUtils.SELECTITEMS));
        itemsRv.setLayoutManager(new LinearLayoutManager(this));
        itemsRv.setAdapter(dialogItemAdapter);
        dialogItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("clickItemName", dialogItemAdapter.getData().get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        // No setResult here, so the caller gets RESULT_CANCELED and a null Intent.
        cancelBtnTv.setOnClickListener(v -> finish());
    }
}

/*
 * A dialog of four report reasons that share one click listener, plus a cancel entry. The caller
 * learns which reason was chosen from the view id passed to okBtnClickListener.
 */
package com.soldalix.accompanying.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soldalix.accompanying.R;

/**
 * 举报原因选择框：选中原因回调 okBtnClickListener(原因的view id) 并关闭，取消回调 cancelBtnClickListener
 */
public class ReportDialog extends Dialog {

    private final IBtnClickListenerRecall mClickListener;

    public ReportDialog(Context context, IBtnClickListenerRecall clickListener) {
        super(context);
        mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        // Dismissing first means the dialog is already closing when the callback runs.
        View.OnClickListener reasonClickListener = v -> {
            dismiss();
            mClickListener.okBtnClickListener(v.getId());
        };
        findViewById(R.id.tv_report_Spam).setOnClickListener(reasonClickListener);
        findViewById(R.id.tv_report_ObsceneContent).setOnClickListener(reasonClickListener);
        findViewById(R.id.tv_report_HarmfulInformation).setOnClickListener(reasonClickListener);
        findViewById(R.id.tv_report_ContentError).setOnClickListener(reasonClickListener);
        // Unlike the reasons, cancel does not dismiss the dialog here; it only calls the listener.
        findViewById(R.id.tv_report_cancel).setOnClickListener(v -> mClickListener.cancelBtnClickListener());
    }
}

package com.soldalix.accompanying.view.custom;

/**
 * Button callbacks of a dialog: ok gets the clicked view's id.
 */
public interface IBtnClickListenerRecall {

    void cancelBtnClickListener();

    void okBtnClickListener(int id);
}

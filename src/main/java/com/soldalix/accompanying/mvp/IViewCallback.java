/*
 * Callbacks a view provides: error display, status updates and liveness.
 */
package com.soldalix.accompanying.mvp;

public interface IViewCallback {

    void showNetworkError(String msg);

    void statusChange(int status, String message, Object data);

    boolean isActive();
}

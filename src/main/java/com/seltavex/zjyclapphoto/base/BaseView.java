/*
 * Contract a presenter uses to drive a screen: loading, error, empty and timeout states, toasts,
 * closing a waiting dialog and sending the user to login.
 */
package com.seltavex.zjyclapphoto.base;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void showToast(String msg);

    void showToast(String msg, int gravity, int yOffset);

    void hideWaitingDialog();

    void showTimeout();

    void toLogin();
}

/*
 * Contract that presenters call on their view to show toasts, loading, empty, error and timeout
 * states, to send the user to login, and to hide a waiting dialog.
 */
package com.seltavex.topeducation.base;

/**
 * V层接口
 */
public interface BaseView {

    void showToast(String msg);

    void showToast(String msg, int count, int repeatCount);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();

    void showTimeout();

    void showListError();

    void toLogin();

    void hideWaitingDialog();
}

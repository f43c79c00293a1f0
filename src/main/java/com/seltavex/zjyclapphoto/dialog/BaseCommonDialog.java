/*
 * A confirm/cancel dialog set up through its Builder. The Builder holds the context, theme,
 * layout, title, content and confirm listener, and build() hands all of it to the dialog. onCreate
 * then inflates the layout, widens the window, wires both buttons and fills in the texts. The
 * layout must contain the four views found by id, or the lookups return null and onCreate fails.
 */
package com.seltavex.zjyclapphoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavex.zjyclapphoto.R;

public class BaseCommonDialog extends Dialog {

    /**
     * Read only in onCreate, which runs once. Replacing it with setBuilder changes the texts and
     * listener only if done before the dialog is first shown.
     */
    Builder builder;

    public BaseCommonDialog(Builder builder) {
        // The theme is fixed here, so calling setThemeResId after build() does not affect this
        // dialog.
        super(builder.context, builder.themeResId);
        this.builder = builder;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(builder.layoutRes);
        // Set after setContentView so the window spans the full width, wraps its content height
        // and is centered.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        findViewById(R.id.tv_common_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. The listener is called without a
                // null check, so it must be given to the Builder.
                dismiss();
                builder.onSureClickListener.btnSure();
            }
        });
        findViewById(R.id.tv_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no callback is made.
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_common_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_common_content)).setText(builder.content);
    }

    public static class Builder {
        private Context context;
        //弹框主题
        private int themeResId = R.style.DialogBottomStyle;
        //布局
        private int layoutRes = R.layout.pp_dialog_base_common;
        //确定点击回调
        private OnSureClickListener onSureClickListener;

        //标题
        private String title;
        //内容
        private String content;

        /**
         * Theme and layout start at their defaults. Title and content stay null unless set, and a
         * null text shows as empty.
         */
        public Builder(Context context, OnSureClickListener onSureClickListener) {
            this.context = context;
            this.onSureClickListener = onSureClickListener;
        }

        /**
         * Returns nothing, so it can't be chained. It must be called before build(), since the
         * dialog reads the context in its constructor.
         */
        public void setContext(Context context) {
            this.context = context;
        }


        public Builder setDialogTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDialogContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public BaseCommonDialog build() {
            return new BaseCommonDialog(this);
        }
    }

    public interface OnSureClickListener {
        void btnSure();
    }
}

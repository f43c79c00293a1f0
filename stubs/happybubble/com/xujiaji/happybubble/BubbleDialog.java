// Small stand-in for the HappyBubble library (not served here), written from the app's callers:
// a dialog in a rounded bubble, placed just under (or, without room, over) the view that was clicked.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The bubble is a plain white box with rounded corners and no arrow, unlike the library, whose
 * bubble layout points an arrow at the clicked view.
 */
public class BubbleDialog extends Dialog {
    private final FrameLayout bubble;
    private View clickedView;
    private boolean calBar;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubble = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        bubble.setBackground(background);
        setCanceledOnTouchOutside(true);
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T addContentView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bubble.removeAllViews();
        bubble.addView(view);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setClickedView(View view) {
        clickedView = view;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return (T) this;
    }

    /** Whether the status bar height is taken off the clicked view's screen position. */
    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T calBar(boolean cal) {
        calBar = cal;
        return (T) this;
    }

    @Override
    public void show() {
        setContentView(bubble);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            // Placement is fixed in this stub: under the clicked view, or above it when the bubble
            // would run past the bottom of the screen. The library lets the caller choose the side
            // through setPosition.
            if (clickedView != null) {
                int[] location = new int[2];
                clickedView.getLocationOnScreen(location);
                int statusBar = 0;
                if (calBar) {
                    int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                    statusBar = id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
                }
                bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                int below = location[1] + clickedView.getHeight() - statusBar;
                lp.x = location[0];
                lp.y = below + bubble.getMeasuredHeight() > screenHeight
                        ? Math.max(0, location[1] - statusBar - bubble.getMeasuredHeight()) : below;
            }
            window.setAttributes(lp);
        }
        super.show();
    }
}

// Small stand-in for the Android-PickerView 3.x library (not served here), written from the app's callers:
// wheel pickers (options in up to three linked columns, or a date) shown over the bottom of the
// current Activity, answering through the listener given to their Builder.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}

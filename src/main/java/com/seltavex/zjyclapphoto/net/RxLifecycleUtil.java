/*
 * Gives a converter for as(...) that makes AutoDispose dispose an Rx subscription at the lifecycle
 * event that mirrors where it was subscribed. For example, a subscription made in onStart is
 * disposed at onStop.
 */
package com.seltavex.zjyclapphoto.net;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class RxLifecycleUtil {
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}

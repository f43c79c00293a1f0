/*
 * Single-layout list adapter that starts from a new empty ArrayList, implements LoadMoreModule to
 * enable the library's load-more support, and has an empty convert for subclasses to override.
 */
package com.seltavex.topeducation.base.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class QuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {
    public QuickAdapter(int layoutResId) {
        // A fresh mutable list, so data can be added to it later.
        super(layoutResId, new ArrayList<T>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {

    }
}

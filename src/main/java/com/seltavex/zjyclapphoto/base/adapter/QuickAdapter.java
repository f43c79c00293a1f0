/*
 * Adapter for lists with a single row layout that also supports loading more rows. It starts from
 * an empty list, and convert binds nothing until a subclass overrides it.
 */
package com.seltavex.zjyclapphoto.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class QuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements LoadMoreModule  {

    public QuickAdapter(int layoutResId) {
        // A new ArrayList gives the adapter an empty, growable list to add rows to later.
        super(layoutResId, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

    }


}

/*
 * Adapter for lists with more than one row type. convert binds nothing here, so every row stays
 * unbound unless a subclass overrides convert.
 */
package com.seltavex.zjyclapphoto.base.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MultiQuickAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public MultiQuickAdapter() {
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }
}

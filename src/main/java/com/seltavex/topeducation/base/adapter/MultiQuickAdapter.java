/*
 * Multi-type list adapter on BaseMultiItemQuickAdapter whose convert is empty, so it binds no data
 * itself; subclasses override convert to fill each row for its item type.
 */
package com.seltavex.topeducation.base.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MultiQuickAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public MultiQuickAdapter() {
        super();
    }

    /**
     * Empty, so rows keep their layout's default content.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {

    }
}

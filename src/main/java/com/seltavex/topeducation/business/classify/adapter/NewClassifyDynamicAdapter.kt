/*
 * Binds the circle-category page, where each outer row is one CategoryEntity. Binding a row builds
 * a new NewCircleClassifyDynamicAdapter for that section's nested list, fills it with the
 * category's items and routes its item clicks to ClassifyDynamicItemClickListener. The see-more
 * link is only registered as a child click, so whoever sets this adapter's child-click listener
 * handles it.
 */
package com.seltavex.topeducation.business.classify.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.CategoryEntity
import kotlin.jvm.internal.Ref

/**
 * Circle-category page: one section per category with its name, its first items and a
 * "查看更多" (tv_seeMore, child click) link.
 */
class NewClassifyDynamicAdapter : QuickAdapter<CategoryEntity>(R.layout.item_new_classify_dynamic_recycler) {

    init {
        addChildClickViewIds(R.id.tv_seeMore)
    }

    override fun convert(holder: BaseViewHolder, item: CategoryEntity?) {
        super.convert(holder, item)
        item ?: return
        holder.setText(R.id.tv_title, item.categoryName)
        // The Ref box gives the click listener the same inner adapter that is attached to the list
        // below.
        val adapterRef = Ref.ObjectRef<NewCircleClassifyDynamicAdapter>()
        adapterRef.element = NewCircleClassifyDynamicAdapter()
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapterRef.element
        // A null item list becomes an empty one, so the section shows no rows.
        adapterRef.element.setNewInstance((item.categoryDataVOS ?: listOf()).toMutableList())
        adapterRef.element.setOnItemClickListener(ClassifyDynamicItemClickListener(adapterRef, this, holder, item))
    }
}

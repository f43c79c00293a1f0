/*
 * Binds a CategoryEntity as a titled section that holds a three-column grid of its subCategories,
 * each label drawn by a nested ClassifyTwoLevelItemAdapter. A tap on a grid label is forwarded to
 * the callback registered with setListening, together with the section's own entity. Each bind
 * builds a new nested adapter and layout manager, so the grid always reflects the item currently
 * bound.
 */
package com.seltavex.topeducation.business.home.adapter

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class ClassifyOneLevelItemAdapter : QuickAdapter<CategoryEntity>(R.layout.item_recycler_classify_item){

    /**
     * Set through setListening and null until then, in which case label taps do nothing.
     */
    private var listener:((secondEntity:CategoryEntity,threeEntity:CategoryEntity) -> Unit)? = null

    init{
        addChildClickViewIds(R.id.rl_classify)
    }

    override fun convert(holder: BaseViewHolder, item: CategoryEntity?) {
        super.convert(holder, item)
        if(null != item){

            var itemRlParams = holder.getView<RelativeLayout>(R.id.rl_classify).layoutParams as LinearLayout.LayoutParams

            // The first section gets a smaller top gap: 31dp at position 0 and 40dp at every later
            // position.
            if(holder.layoutPosition == 0){
                itemRlParams.topMargin = DensityUtil.dip2px(31f)
            }else{
                itemRlParams.topMargin = DensityUtil.dip2px(40f)
            }

            val rvItem = holder.getView<RecyclerView>(R.id.rv_list)
            rvItem.layoutManager = GridLayoutManager(context,3)
            var itemTitleTvName = holder.getView<TextView>(R.id.tv_classify_name)
            itemTitleTvName.paint.run { isFakeBoldText = true }
            var itemLevelThreeAdapter = ClassifyTwoLevelItemAdapter()
            rvItem.adapter = itemLevelThreeAdapter
            //适配item下的各个标签
            item.subCategories?.let { itemLevelThreeAdapter.setNewInstance(it as ArrayList<CategoryEntity>) }
            holder.setText(
                R.id.tv_classify_name,
                item.categoryName.toString(),
            )
            //item里面的子item点击
            itemLevelThreeAdapter.setOnItemClickListener { _, _, position ->
                val data = itemLevelThreeAdapter.getItem(position)
                listener?.invoke(data,item)
            }

            // An empty or null icon hides the view with setGone, and the visible branch is needed
            // because a recycled holder may have been hidden before.
            if(!TextUtils.isEmpty(item.categoryIcon)){
                holder.setVisible(R.id.iv_icon,true)
                item.categoryIcon?.let { GlideManager.loadImageByUrl(context, it, holder.getView(R.id.iv_icon)) }
            }else{
                holder.setGone(R.id.iv_icon,true)
            }


        }
    }

    fun setListening(listening:(secondEntity:CategoryEntity,threeEntity:CategoryEntity) -> Unit){
        listener = listening
    }

}

/*
 * Binds each SelectMoneyEntity to a grid cell, styling the cell by its isSelect flag and sizing it
 * to one third of the usable screen width.
 */
package com.seltavex.topeducation.business.me.wallet

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class SelectRechargeAdapter : QuickAdapter<SelectMoneyEntity>(R.layout.item_circle_wallet_money) {
    override fun convert(holder: BaseViewHolder, item: SelectMoneyEntity?) {
        super.convert(holder, item)
        //可以区分选中与未选中的样式
        item?.let {
            // Both branches set the selected state and the text colour, so a recycled view never
            // keeps another item's look.
            if (item.isSelect) {
                holder.getView<RelativeLayout>(R.id.rl_item).isSelected = true
                holder.getView<TextView>(R.id.tv_money).compoundDrawablePadding = DensityUtil.dip2px(5F)
                holder.setTextColor(R.id.tv_money, CommonUtil.getColor(R.color.red_f8))
            } else {
                holder.getView<TextView>(R.id.tv_money).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                holder.getView<RelativeLayout>(R.id.rl_item).isSelected = false
                holder.setTextColor(R.id.tv_money, CommonUtil.getColor(R.color.black_33))
            }

            // Shows whole yuan only; e.g. 50.0 appears as "￥50".
            holder.setText(R.id.tv_money, "￥" + it.money.toInt())
        }

        val layoutParams = holder.getView<RelativeLayout>(R.id.rl_item).layoutParams
        // Screen width minus 20dp twice and 35dp, split into three columns. For example, 1080px at
        // 3px per dp gives (1080 - 120 - 105) / 3 = 285px.
        layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(35f)) / 3
    }
}

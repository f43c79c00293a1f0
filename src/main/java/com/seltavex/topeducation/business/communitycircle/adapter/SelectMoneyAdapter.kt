/*
 * Draws the selectable amount chips. Each bind sets the ll container's selected state, the text
 * colour (white when selected, black_33 otherwise) and the amount as a whole number. Outside
 * wallet mode a selected chip also gets a gold flag drawable before the text. The chip width is
 * recalculated from the screen width on every bind so that three chips share a row.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

/**
 * isWallet picks which of the two binding branches runs; it is mutable and applies from the next
 * bind.
 */
class SelectMoneyAdapter(var isWallet: Boolean = false) : QuickAdapter<SelectMoneyEntity>(R.layout.item_circle_select_money) {

    override fun convert(holder: BaseViewHolder, item: SelectMoneyEntity?) {
        super.convert(holder, item)
        item?.apply {
            // Wallet mode never sets an icon here.
            if (isWallet) {
                // When selected in wallet mode, the container is marked selected and the text
                // turns white, but no drawable is set.
                if (isSelect) {
                    holder.getView<RelativeLayout>(R.id.ll).isSelected = true
                    holder.getView<TextView>(R.id.tv_money).compoundDrawablePadding = DensityUtil.dip2px(5f)
                    holder.setTextColor(R.id.tv_money, CommonUtil.getColor(R.color.white))
                } else {
                    // Clearing the drawables matters on recycled holders that last showed a
                    // selected non-wallet chip with the flag.
                    holder.getView<TextView>(R.id.tv_money).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    holder.getView<RelativeLayout>(R.id.ll).isSelected = false
                    holder.setTextColor(R.id.tv_money, CommonUtil.getColor(R.color.black_33))
                }
                // toInt drops any fractional part, so an amount of 9.9 shows as 9.
                holder.setText(R.id.tv_money, money.toInt().toString())
            } else {
                if (isSelect) {
                    holder.getView<RelativeLayout>(R.id.ll).isSelected = true
                    // The flag is set as a relative start drawable, so it sits left of the text in
                    // left-to-right layouts.
                    holder.getView<TextView>(R.id.tv_money).setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_select_money_gold_flag), null, null, null)
                    holder.getView<TextView>(R.id.tv_money).compoundDrawablePadding = DensityUtil.dip2px(5f)
                    holder.setTextColor(R.id.tv_money, CommonUtil.getColor(R.color.white))
                } else {
                    holder.getView<TextView>(R.id.tv_money).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    holder.getView<RelativeLayout>(R.id.ll).isSelected = false
                    holder.setTextColor(R.id.tv_money, CommonUtil.getColor(R.color.black_33))
                }

                holder.setText(R.id.tv_money, money.toInt().toString())
            }
        }

        // 每行三项，平分剩余宽度
        val view = holder.getView<RelativeLayout>(R.id.ll)
        val params = view.layoutParams
        // Integer division, for example a 1080 px screen at density 3: 20dp is 60, twice is 120,
        // 35dp is 105, so (1080 - 120 - 105) / 3 = 285 px per chip. This runs even when item is
        // null.
        params.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20F) * 2 - DensityUtil.dip2px(35f)) / 3
    }
}

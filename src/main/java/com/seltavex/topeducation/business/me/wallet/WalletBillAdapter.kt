/*
 * Binds each RechargeEntity into an item_recharge_recycler row, and the type string given at
 * construction decides how the row looks. For type "3", the avatar and name come from the
 * signed-in user's stored values and the amount reads as a withdrawal. Any other type shows the
 * entry's own avatar and nickname with a signed amount.
 */
package com.seltavex.topeducation.business.me.wallet

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil

class WalletBillAdapter(var type:String?="") :
    QuickAdapter<RechargeEntity>(R.layout.item_recharge_recycler) {
    override fun convert(holder: BaseViewHolder, item: RechargeEntity?) {
        super.convert(holder, item)
        // type "3" lists the current user's own withdrawals
        if ("3"==type){
            GlideManager.loadCircleImage(context, SpUtil.getString("userImg", ""), holder.getView(R.id.iv_photo))
            holder.setText(R.id.tv_name, SpUtil.getString("userName", ""))
            holder.setText(R.id.tv_time, item?.createTime.toString())
            holder.setText(R.id.tv_recharge_amount, "提现${item?.amount}元")
        }else{
        GlideManager.loadCircleImage(context, item?.avatarUrl, holder.getView(R.id.iv_photo))
        holder.setText(R.id.tv_name, item?.nickName.toString())
        holder.setText(R.id.tv_time, item?.createTime.toString())
        // plusCut 1 marks income, so an amount of 50 shows "+￥50"; any other value, null included,
        // shows "-￥50".
        if (item?.plusCut==1) holder.setText(R.id.tv_recharge_amount, "+￥${item?.amount}")
        else holder.setText(R.id.tv_recharge_amount, "-￥${item?.amount}") }
    }

}

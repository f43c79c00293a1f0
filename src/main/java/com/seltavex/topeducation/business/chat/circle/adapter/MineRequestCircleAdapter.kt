/*
 * Binds each CircleRequestEntity to a row with a rounded avatar, loaded with a radius argument of
 * 5, and the group name. The iv_request_look marker is shown only while reqStatus is 0.
 */
package com.seltavex.topeducation.business.chat.circle.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity
import com.seltavex.topeducation.utils.GlideManager

class MineRequestCircleAdapter : QuickAdapter<CircleRequestEntity>(R.layout.item_mine_request_circle_list) {
    
    init {
        // Registers iv_request for the adapter's child-click callbacks.
        addChildClickViewIds(R.id.iv_request)
    }
    
    override fun convert(holder: BaseViewHolder, item: CircleRequestEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadRadiusImage(context, it.roseUrl, holder.getView(R.id.iv_photo), 5)
            holder.setText(R.id.tv_title, it.groupName)
            // Any reqStatus other than 0 hides the marker. Setting it in both branches clears
            // state left by a recycled row.
            if (it.reqStatus == 0) {
                holder.getView<ImageView>(R.id.iv_request_look).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_request_look).visibility = View.GONE
            }

        }
    }
}

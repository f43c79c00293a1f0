/*
 * Binds each CircleRequestEntity to a request row with avatar, nickname and verification message,
 * and switches between the iv_request button and the tv_pass label by reqStatus. The payload
 * overload runs when a row is refreshed with a payload. It only re-applies that switch, so the
 * avatar and text are not reloaded after a status change.
 */
package com.seltavex.topeducation.business.chat.circle.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleRequestAdapter : QuickAdapter<CircleRequestEntity>(R.layout.item_friend_request_recylercer_list) {
    init {
        // Taps on iv_request reach whatever child-click listener the owner of this adapter sets.
        addChildClickViewIds(R.id.iv_request)
    }


    override fun convert(holder: BaseViewHolder, item: CircleRequestEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(context, it.roseUrl, holder.getView(R.id.iv_photo))
            holder.setText(R.id.tv_nickname, it.roseName)
            // A reqStatus of 0 shows iv_request and hides tv_pass, and any other value, such as 1,
            // does the reverse. Each branch sets both views so that a recycled row never shows
            // both.
            if (it.reqStatus == 0 ) {
                holder.getView<ImageView>(R.id.iv_request).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_pass).visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.iv_request).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_pass).visibility = View.VISIBLE
            }
            holder.getView<TextView>(R.id.tv_verify).text = it.verifyMsg

        }
    }

    override fun convert(holder: BaseViewHolder, item: CircleRequestEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let {

            // This is the same switch as the full bind. Keep the two copies in step if the status
            // values change.
            if (it.reqStatus == 0 ) {
                holder.getView<ImageView>(R.id.iv_request).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_pass).visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.iv_request).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_pass).visibility = View.VISIBLE
            }
        }
    }
}

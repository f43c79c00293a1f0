/*
 * Binds each user in a like list to one row. The avatar loads as a circle image into iv_photo
 * through GlideManager, and the nickname and createTime fill two text views.
 */
package com.seltavex.topeducation.business.communitycircle.saysomething

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleSayGoodListAdapter :
    QuickAdapter<UserInfoEntity>(R.layout.item_circle_recylercer_good_list) {
    override fun convert(holder: BaseViewHolder, item: UserInfoEntity?) {
        super.convert(holder, item)
        // A null item leaves the recycled row's views as they were.
        item?.let {
            GlideManager.loadCircleImage(
                context,
                item.avatarUrl,
                holder.getView<ImageView>(R.id.iv_photo)
            )
            holder.setText(R.id.tv_user_name, item.nickName.toString())
            holder.setText(R.id.tv_goods_time, item.createTime.toString())
        }
    }
}

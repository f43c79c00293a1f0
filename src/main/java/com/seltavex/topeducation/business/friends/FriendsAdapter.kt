/*
 * Binds FriendsEntity rows for several friend-list screens and switches on two optional modes set
 * in the constructor. In add mode, each row shows either an added label or an add button, chosen
 * by relationStatus. In choose mode, a selection icon reflects isLocalChoose. Every row shows the
 * remark name, falling back to the nickname. Rows with a pinyin value show a divider only when the
 * next row is in the same section. The child-click views registered in init are the ones whose
 * taps reach the hosting screen's OnItemChildClickListener.
 */
package com.seltavex.topeducation.business.friends

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class FriendsAdapter constructor(var isAddFriend:Boolean = false, var isChoose:Boolean = false) : QuickAdapter<FriendsEntity>(R.layout.item_friend_recylercer_list) {

    /**
     * Subtracted from the layout position to turn it into a data index when the next row is looked
     * up.
     */
    var headViewCount: Int = 1
    var width = 0
    init {
        addChildClickViewIds(R.id.tv_state_add)
        addChildClickViewIds(R.id.iv_group_choose)
        addChildClickViewIds(R.id.iv_photo)
        // Divides the screen width, minus 20dp on each side, into six parts: if the screen is 1080
        // wide and dip2px(20f) gives 60, then width = (1080 - 120) / 6 = 160.
        width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2) / 6
    }

    override fun convert(holder: BaseViewHolder, item: FriendsEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(context,it.avatarUrl,holder.getView(R.id.iv_photo),R.mipmap.icon_mine_user_default)
            if(TextUtils.isEmpty(it.remarkName)){
                holder.setText(R.id.tv_name,it.nickName)
            }else{
                holder.setText(R.id.tv_name,it.remarkName)
            }
            if(isAddFriend){
                // Hides the divider first; the pinyin check further down can show it again.
                holder.setGone(R.id.view_line,true)
                when(it.relationStatus){
                    // Status 0 shows the added label; any other value shows the add button.
                    0->{
                        holder.getView<TextView>(R.id.tv_state_added).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.tv_state_add).visibility = View.GONE
                    }else ->{

                        holder.getView<TextView>(R.id.tv_state_added).visibility = View.GONE
                        holder.getView<ImageView>(R.id.tv_state_add).visibility = View.VISIBLE
                    }
                }

            }
            if(isChoose){
                holder.setGone(R.id.view_line,true)
                holder.getView<ImageView>(R.id.iv_group_choose).visibility = View.VISIBLE
                if(it.isLocalChoose){
                    holder.getView<ImageView>(R.id.iv_group_choose).setImageResource(R.mipmap.icon_friend_select_sel)
                }else{
                    holder.getView<ImageView>(R.id.iv_group_choose).setImageResource(R.mipmap.icon_friend_select_no_sel)
                }
            }
            // show the divider only between items of the same section
            if (!TextUtils.isEmpty(it.pinyin)) {
                if (holder.layoutPosition == itemCount - 1) {
                    holder.setGone(R.id.view_line, true)
                } else {
                    if (holder.layoutPosition < (itemCount - 1)) {
                        // With headViewCount 1 and layoutPosition 3, this reads getItem(3), the
                        // entry after this row, and compares the two sections.
                        val nextPeople: FriendsEntity = getItem(holder.layoutPosition + 1 - headViewCount)
                        if (nextPeople.getSection() == it.getSection()) {
                            holder.setVisible(R.id.view_line, true)
                        } else {
                            holder.setGone(R.id.view_line, true)
                        }
                    } else {
                        holder.setGone(R.id.view_line, true)
                    }
                }
            }

        }

    }
}

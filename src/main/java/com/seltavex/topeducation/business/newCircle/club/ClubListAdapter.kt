/*
 * Binds club activity items to the item layout: title, participant count, cover image, city with
 * date, and an interest heart whose selected state, text colour and end icon follow hasInterest.
 * The three-argument convert handles full binds, and the payload convert handles partial rebinds
 * after notifyItemChanged with a payload, redrawing only the heart area and count. rl_love is
 * registered in init so taps on it go to the fragment's child click listener.
 */
package com.seltavex.topeducation.business.newCircle.club

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.ClubActivityEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager

class ClubListAdapter : QuickAdapter<ClubActivityEntity>(R.layout.item_circle_club_recycler) {
    init {
        // Without this registration, taps on the heart would not reach
        // setOnItemChildClickListener.
        addChildClickViewIds(R.id.rl_love)
    }

    override fun convert(holder: BaseViewHolder, item: ClubActivityEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.getView<RelativeLayout>(R.id.rl_love).isSelected = it.hasInterest
            holder.setTextColor(R.id.tv_interest, CommonUtil.getColor(getColor(it.hasInterest)))
            // Only the end-side drawable is set; the other three sides are cleared.
            holder.getView<TextView>(R.id.tv_interest).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, CommonUtil.getDrawable(getDrawable(item.hasInterest)), null)
            holder.setText(R.id.tv_title, it.activityName.toString())
            holder.setText(R.id.tv_num, "${it.activityCnt}人参与")
            GlideManager.loadRadiusImage(context, it.coverImage.toString(), holder.getView<ImageView>(R.id.iv_image), 4)
            // Joins the city and the formatted date with a middle dot, with the date's dashes
            // turned into slashes.
            holder.setText(R.id.tv_club_info, "${it.city}·${DateUtil.formatYearMonthDay(it.activityTime).replace("-", "/")}")
        }
    }

    private fun getColor(isSelect: Boolean): Int {
        // Returns a color resource id, which CommonUtil.getColor resolves to a color.
        return if (isSelect) R.color.white else R.color.black_33
    }

    private fun getDrawable(isSelect: Boolean): Int {
        return if (isSelect) R.mipmap.icon_activity_heart_sel else R.mipmap.icon_activity_heart_unsel
    }

    /**
     * Skips title, image and city/date, so toggling interest does not reload the cover image.
     */
    override fun convert(holder: BaseViewHolder, item: ClubActivityEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let {
            holder.getView<RelativeLayout>(R.id.rl_love).isSelected = it.hasInterest
            holder.setTextColor(R.id.tv_interest, CommonUtil.getColor(getColor(it.hasInterest)))
            holder.getView<TextView>(R.id.tv_interest).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, CommonUtil.getDrawable(getDrawable(item.hasInterest)), null)
            holder.setText(R.id.tv_num, "${it.activityCnt}人参与")
        }
    }
}

/*
 * Binds a hot-news card with a title and agree/oppose buttons whose backgrounds, labels and icons
 * all follow the item's hasLike value. With hasLike 1 the agree side is selected and shows the
 * icon with a plus-one label; with 0 the oppose side does the same. Any other value selects both
 * backgrounds while both labels show their plain text. The three-argument convert redraws only the
 * buttons, so a vote update refreshes the card without touching the title or the animation.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.HotSpotNews
import com.seltavex.topeducation.utils.CommonUtil

class HotSpotTopicCardAdapter : QuickAdapter<HotSpotNews>(R.layout.hotspot_item_hotcard_recycler) {


    init {
        // Taps on either button go to the adapter's child-click listener rather than the item
        // click.
        addChildClickViewIds(R.id.rl_agree)
        addChildClickViewIds(R.id.rl_oppose)
    }

    override fun convert(holder: BaseViewHolder, item: HotSpotNews?) {
        super.convert(holder, item)
        if (item != null) {

            var lottieView: LottieAnimationView = holder.getView(R.id.lottieAnimationView)
            // Any animation left on a recycled view is stopped and the view is hidden before the
            // new item is shown.
            lottieView.cancelAnimation()
            lottieView.clearAnimation()
            lottieView.visibility = View.GONE

            holder.setText(R.id.tv_title, item.title)
            holder.setBackgroundResource(R.id.rl_oppose,getOpposeDrawable(item.hasLike))
            holder.setBackgroundResource(R.id.rl_agree,getAgreeDrawable(item.hasLike))

            setAgreeText(item.hasLike,  holder.getView(R.id.tv_agree))
            setOpposeText(item.hasLike,  holder.getView(R.id.tv_oppose))

        }
    }
    private fun setOpposeText(hasLike:Int, tv:TextView){
        // The icon and plus-one label appear only when hasLike is exactly 0. Each branch sets both
        // the icon and the text, so a recycled view never keeps the other state.
        if (hasLike == 0){
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                CommonUtil.getDrawable(R.mipmap.hotspot_icon_ding),
                null,
                null,
                null
            )
            tv.text="踩+\t1"
        }else{
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds( null,
                null,
                null,
                null)
            tv.text="踩一下"
        }
    }
    private fun setAgreeText(hasLike:Int, tv:TextView){
        if (hasLike == 1){
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                CommonUtil.getDrawable(R.mipmap.hotspot_icon_ding),
                null,
                null,
                null
            )
            tv.text="顶+\t1"
        }else{
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds( null,
                null,
                null,
                null)
            tv.text="顶一下"
        }
    }

    override fun convert(holder: BaseViewHolder, item: HotSpotNews?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item != null) {

            holder.setBackgroundResource(R.id.rl_oppose,getOpposeDrawable(item.hasLike))
            holder.setBackgroundResource(R.id.rl_agree,getAgreeDrawable(item.hasLike))

            setAgreeText(item.hasLike,  holder.getView(R.id.tv_agree))
            setOpposeText(item.hasLike,  holder.getView(R.id.tv_oppose))

        }
    }
    /**
     * For hasLike 0 this returns the unselected agree background; 1 or any other value gives the
     * selected one.
     */
    private fun getAgreeDrawable(hasLike:Int):Int{
            //hasLike  1 赞同 0 反对
            return  if (hasLike == 0) R.mipmap.hotspot_card_right_unsel else R.mipmap.hotspot_card_right_sel
    }

    private fun getOpposeDrawable(hasLike:Int):Int{
        //hasLike  1 赞同 0 反对
        return if(hasLike == 1) R.mipmap.hotspot_card_left_unsel else R.mipmap.hotspot_card_left_sel
    }

}

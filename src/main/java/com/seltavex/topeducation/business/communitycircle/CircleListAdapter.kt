/*
 * Binds circle groups into cards whose cover heights differ by position, giving a staggered
 * layout. Each card shows the group name, member count and cover image, plus a round avatar and a
 * name loaded from roseUrl and roseName.
 */
package com.seltavex.topeducation.business.communitycircle

import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class CircleListAdapter : QuickAdapter<CircleGroupEntity>(R.layout.list_circle_item) {
    override fun convert(helper: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(helper, item)

        item?.let {
            // The height is chosen on first bind and saved on the item, so rebinding after
            // scrolling keeps the same size even if the layout position has changed.
            if (it.height <=0){
                // Heights cycle through 140dp, 200dp and 260dp by position modulo 3. At density 3,
                // position 4 gives 420 + 1*180 = 600px.
                it.height = DensityUtil.dip2px(140f) + (helper.layoutPosition %3) * DensityUtil.dip2px(60f)
            }
            helper.getView<RelativeLayout>(R.id.rl_cover).layoutParams.height =it.height
            helper.setText(io.rong.imkit.R.id.tv_title,it.groupName )
            helper.setText(R.id.tv_group_num,it.groupPeopleTotal.toString())
            GlideManager.loadImageByUrl(context,it.groupImg,helper.getView<ImageView>(R.id.iv_live_cover))

            GlideManager.loadCircleImage(context,it.roseUrl,helper.getView<ImageView>(R.id.iv_live_photo))
            helper.setText(com.seltavex.zjyclapphoto.R.id.tv_user_name,it.roseName.toString())


            }



    }
}

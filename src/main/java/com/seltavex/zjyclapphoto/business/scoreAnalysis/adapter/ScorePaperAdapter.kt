/*
 * Shows each ImageEntity of the score paper list as a picture, loading its cdnUrl into the
 * iv_score_cover view through GlideManager.
 */
package com.seltavex.zjyclapphoto.business.scoreAnalysis.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.ImageEntity
import com.seltavex.zjyclapphoto.utils.GlideManager

class ScorePaperAdapter : QuickAdapter<ImageEntity>(R.layout.pp_item_score_paper_recyclerview) {
    override fun convert(holder: BaseViewHolder, item: ImageEntity?) {
        super.convert(holder, item)
        // A null item skips the load, so that row's image view is left as it was.
        item?.let {
            GlideManager.loadImageByUrl(context, it.cdnUrl, holder.getView<ImageView>(R.id.iv_score_cover))
        }
    }
}

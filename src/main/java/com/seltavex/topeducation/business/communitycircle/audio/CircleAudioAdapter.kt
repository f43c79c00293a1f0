/*
 * Binds each ResInfosBean into a file row, showing the name joined with its extension, the
 * creation time followed by "上传", a fixed audio icon, and the size formatted by
 * CommonUtil.bytes2kb; a null item leaves the row's views unchanged.
 */
package com.seltavex.topeducation.business.communitycircle.audio

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.utils.CommonUtil

class CircleAudioAdapter : QuickAdapter<ResInfosBean>(R.layout.item_circle_detail_file_recycler) {
    override fun convert(holder: BaseViewHolder, item: ResInfosBean?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_file_name,"${it.resName}.${it.extName}")
            holder.setText(R.id.tv_upload_time,"${it.createTime}上传")
            holder.setImageResource(R.id.iv_file_type,R.mipmap.icon_style_file_audio)
            holder.setText(R.id.tv_file_size,CommonUtil.bytes2kb(it.fileSize.toLong()))
        }
    }
}

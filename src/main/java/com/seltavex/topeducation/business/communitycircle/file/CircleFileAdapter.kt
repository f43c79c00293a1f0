/*
 * Shows each ResInfosBean as a file row with its upload time, its name joined to its extension, an
 * icon picked from the extension and a size formatted by CommonUtil.bytes2kb. Taps on the row's
 * menu view go to the adapter's child-click listener.
 */
package com.seltavex.topeducation.business.communitycircle.file

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.utils.CommonUtil

class CircleFileAdapter : QuickAdapter<ResInfosBean>(R.layout.item_circle_detail_file_recycler) {

    init {
        // Registering item_menu here is what lets an item child-click listener receive taps on
        // that view.
        this. addChildClickViewIds(R.id.item_menu)
    }

    override fun convert(holder: BaseViewHolder, item: ResInfosBean?) {
        super.convert(holder, item)
        // For a null item nothing is set, so a recycled holder keeps the texts and icon from its
        // previous binding.
        if (item != null) {
            holder.setText(R.id.tv_upload_time, item.createTime + "上传")
            // For example, resName "notes" and extName "pdf" show as "notes.pdf".
            holder.setText(R.id.tv_file_name, item.resName+"."+item.extName)
            // Matching is exact and case-sensitive, so "DOCX", "xls" or any other extension not
            // listed falls to the last branch and shows the PDF icon.
            if (item.extName == "docx" || item.extName == "doc") {
                holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_word)
            } else if (item.extName == "pdf") {
                holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_file_style_pdf)
            } else if (item.extName == "ppt" || item.extName == "pptx") {
                holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_ppt)
            } else if (item.extName == "txt") {
                holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_txt)
            } else if (item.extName == "xlsx") {
                holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_excel)
            } else {
                holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_file_style_pdf)
            }
            holder.setText(R.id.tv_file_size, CommonUtil.bytes2kb(item.fileSize))
        }
    }
}

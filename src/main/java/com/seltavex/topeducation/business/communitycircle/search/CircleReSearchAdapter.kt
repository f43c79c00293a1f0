/*
 * Binds one search result row, choosing its type icon and text by resType. Type 1 loads the
 * fileImg thumbnail with a corner radius of 3, type 2 picks a document icon from extName, type 3
 * shows the audio icon, and any other value shows the audio icon alone. Every branch hides the
 * iv_search_flag view.
 */
package com.seltavex.topeducation.business.communitycircle.search

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleSearchEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleReSearchAdapter: QuickAdapter<CircleSearchEntity>(R.layout.item_circle_search_res_recycler) {
    override fun convert(holder: BaseViewHolder, item: CircleSearchEntity?) {
        super.convert(holder, item)
        item?.let{
            // The name line joins resName and extName with a dot, so a resName of notes with an
            // extName of pdf shows notes.pdf. The source line puts a fixed label in front of
            // groupName.
            when (item.resType) {
                1 -> { //视频相关
                    holder.setVisible(R.id.iv_search_flag, false)
                    GlideManager.loadRadiusImage(context, item.fileImg, holder.getView<ImageView>(R.id.iv_search_type), 3)
                    holder.setText(R.id.tv_res_source, "来源：" + item.groupName)
                    holder.setText(R.id.tv_res_name, item.resName + "." + item.extName)
                }
                2 -> { //文件相关
                    holder.setVisible(R.id.iv_search_flag, false)
                    // extName is matched exactly and case-sensitively, so DOCX, xls and any
                    // unlisted extension all fall through to the pdf icon.
                    if (item.extName == "docx" || item.extName == "doc") {
                        holder.setImageResource(R.id.iv_search_type, R.mipmap.circle_icon_style_word)
                    } else if (item.extName == "pdf") {
                        holder.setImageResource(R.id.iv_search_type, R.mipmap.circle_file_style_pdf)
                    } else if ((item.extName == "ppt" || item.extName == "pptx")) {
                        holder.setImageResource(R.id.iv_search_type, R.mipmap.circle_icon_style_ppt)
                    } else if (item.extName == "txt") {
                        holder.setImageResource(R.id.iv_search_type, R.mipmap.circle_icon_style_txt)
                    } else if (item.extName == "xlsx") {
                        holder.setImageResource(R.id.iv_search_type, R.mipmap.circle_icon_style_excel)
                    } else {
                        holder.setImageResource(R.id.iv_search_type, R.mipmap.circle_file_style_pdf)
                    }
                    holder.setText(R.id.tv_res_name, item.resName + "." + item.extName)
                    holder.setText(R.id.tv_res_source, "来源：" + item.groupName)
                }
                3 -> { //音频相关
                    holder.setVisible(R.id.iv_search_flag, false)
                    holder.setImageResource(R.id.iv_search_type, R.mipmap.icon_style_file_audio)
                    holder.setText(R.id.tv_res_name, item.resName + "." + item.extName)
                    holder.setText(R.id.tv_res_source, "来源：" + item.groupName)
                }
                else -> {
                    holder.setVisible(R.id.iv_search_flag, false)
                    holder.setImageResource(R.id.iv_search_type, R.mipmap.icon_style_file_audio)
                }
            }
        }
    }
}

package com.seltavex.zjyclapphoto.business.record.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.userPage.adapter.ImageListAdapter

/**
 * The scores of the picked calendar day: subject, score, date, text, pictures and counts.
 */
class TestPaperAdapter : QuickAdapter<ExamEntity>(R.layout.pp_item_exam_record) {

    override fun convert(holder: BaseViewHolder, item: ExamEntity?) {
        super.convert(holder, item)
        item ?: return
        holder.setText(R.id.tv_subject, item.subjectName)
        holder.setText(R.id.tv_score, item.score)
        holder.setText(R.id.tv_time, item.examTime)
        holder.setText(R.id.tv_content, item.content)
        holder.setGone(R.id.tv_content, item.content.isEmpty())
        setCounts(holder, item)
        val imageAdapter = ImageListAdapter()
        imageAdapter.setNewInstance(item.cdnUrls?.toMutableList())
        imageAdapter.setOnItemClickListener(TestPaperConvertClickListener(item, this, holder))
        val rv = holder.getView<RecyclerView>(R.id.rv_img)
        rv.layoutManager = GridLayoutManager(context, 3)
        rv.adapter = imageAdapter
    }

    /** A payload rebind only refreshes the like and comment counts. */
    override fun convert(holder: BaseViewHolder, item: ExamEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let { setCounts(holder, it) }
    }

    private fun setCounts(holder: BaseViewHolder, item: ExamEntity) {
        holder.setText(R.id.tv_goods_num, item.goodCnt.toString())
        holder.setText(R.id.tv_comment_num, item.commentCnt.toString())
    }
}

/*
 * Handles item clicks on an inner list that belongs to one ExamEntity. Each click opens
 * TestPaperDetailActivity with the exam id as a string and the clicked index.
 */
package com.seltavex.zjyclapphoto.business.record.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity

internal class TestPaperConvertClickListener (
    private val entity: ExamEntity,
    private val adapter: TestPaperAdapter,
    private val holder: BaseViewHolder
) : OnItemClickListener {

    /**
     * position is the index within the clicked inner adapter, not within the outer
     * TestPaperAdapter.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // the context comes from the outer TestPaperAdapter, not the clicked inner adapter
        TestPaperDetailActivity.start(this.adapter.context, "${entity.examId}",position)
    }
}

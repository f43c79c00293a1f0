/*
 * Opens the test paper detail screen for one exam when a list item is clicked, passing the exam id
 * as a string and the clicked position.
 */
package com.seltavex.zjyclapphoto.business.userPage.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity

internal class ClapPhotoAdapterItemClickListener(private val entity: ExamEntity,
                                                 private val adapter: ClapPhotoAdapter,
                                                 private val holder: BaseViewHolder) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The context comes from the adapter given to the constructor, not from the callback's
        // adapter parameter, and i goes through unchanged as the position.
        TestPaperDetailActivity.start(this.adapter.context, entity.examId.toString(), i)
    }
}

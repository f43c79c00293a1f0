/*
 * Lists RoseClassifyEntity items in a vertical RecyclerView inside a full-width dialog anchored to
 * the bottom, and passes the tapped item to the callback from setListening. The constructor's list
 * is copied into a new mutable list, which initView gives to RosterCategoryAdapter once, during
 * onCreate. Changing the list property after the dialog is created does not refresh the rows.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.adapter.RosterCategoryAdapter
import com.seltavex.topeducation.business.communitycircle.bean.RoseClassifyEntity

class RosterCategoryDialog(context: Context, list: List<RoseClassifyEntity>?) : Dialog(context, R.style.DialogBottomStyle) {

    private var listener: ((RoseClassifyEntity) -> Unit)? = null

    /**
     * A null or empty argument leaves this list empty, and the dialog then shows no rows.
     */
    var list = mutableListOf<RoseClassifyEntity>().apply {
        if (!list.isNullOrEmpty()) addAll(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_roster_category)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        // Clearing the decor view's padding lets the content reach the window edges. Without it,
        // any padding on the decor view would inset the sheet despite MATCH_PARENT.
        window!!.decorView.setPadding(0, 0, 0, 0)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val rosterAdapter = RosterCategoryAdapter()
        rosterAdapter.setOnItemClickListener { _, _, _ ->
            listener?.let {
                dismiss()

            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = rosterAdapter

        // 关闭弹窗
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()

        }
        // The adapter receives this dialog's own copy of the list, not the list passed to the
        // constructor.
        rosterAdapter.setNewInstance(list)
        // This listener replaces the one set above. With no callback set, a tap does nothing.
        // Otherwise the item at position i is read before dismiss, and then it is passed to the
        // callback.
        rosterAdapter.setOnItemClickListener { _, _, i ->
            listener?.let {
                val item = rosterAdapter.getItem(i)
                dismiss()
                it.invoke(item)
            }
        }
    }
    /**
     * Must be set before a tap to have any effect, because the click handler checks it at tap
     * time.
     */
    fun setListening(e: ((RoseClassifyEntity) -> Unit)){
        this.listener = e
    }
}

/*
 * Shows a bottom share sheet whose options come from a caller-supplied list of strings, laid out
 * in a horizontal RecyclerView through ShareItemAdapter. Tapping an option hands that option's
 * string back to the registered callback. Unlike the fixed two-row sheets, the tap does not
 * dismiss the dialog, so the callback decides when to close it.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.dialog.adapter.ShareItemAdapter

class ShareNewItemDialog(context: Context, list: List<String>?) : Dialog(context, R.style.DialogBottomStyle) {

    private var listener: ((String) -> Unit)? = null
    /**
     * This is the dialog's own list, filled once in init, so later changes to the caller's list do
     * not change the options shown.
     */
    var list: MutableList<String> = ArrayList()

    init {
        this.list.addAll(list as List<String>)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_share_list)
        val attr = window!!.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr.gravity = Gravity.BOTTOM
        window!!.attributes = attr
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        val  shareItemAdapter=ShareItemAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter=shareItemAdapter
        shareItemAdapter.setNewInstance(list)
        // With a single option the header text is replaced by a fixed title; otherwise the
        // layout's own title stays.
        if (list.size==1){
            findViewById<TextView>(R.id.tv_share_title).text="分享"
        }
        shareItemAdapter.setOnItemClickListener { adapter, view, position ->
            val item = shareItemAdapter.getItem(position)
            if (listener != null) {
                listener!!.invoke(item)
            }
        }



    }

    fun setListening(listener: (String) -> Unit) {
        this.listener = listener
    }


}

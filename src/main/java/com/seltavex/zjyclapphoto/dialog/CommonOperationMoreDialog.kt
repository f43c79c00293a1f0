/*
 * Shows a full-width sheet anchored to the bottom of the screen that lists the option strings the
 * caller passes in and reports which one is tapped. The constructor copies the list into mList.
 * onCreate sizes the window and builds the views. setListening supplies the callback, and a tap on
 * a row calls it with that row's string before the dialog closes, while the cancel button closes
 * it with no callback.
 */
package com.seltavex.zjyclapphoto.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.noober.background.view.BLTextView
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.dialog.adapter.CommonOperationAdapter

/**
 *      desc   :弹窗列表
 */
class CommonOperationMoreDialog(context: Context, list: MutableList<String>?) : Dialog(context, R.style.DialogBottomStyle) {

    /**
     * A null or empty constructor list leaves this empty, so the adapter gets no rows.
     */
    private var mList: MutableList<String> = ArrayList()

    private lateinit var listener: (String) -> Unit

    init {
        if (list != null && list.isNotEmpty()) {
            mList.addAll(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pp_dialog_common_operation_more)
        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Changes are made to the window's attributes after setContentView and then written back.
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        initView()
    }

    private fun initView() {
        findViewById<BLTextView>(R.id.tv_cancel)!!.apply {
            setOnClickListener {
                dismiss()
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(this@CommonOperationMoreDialog.context, RecyclerView.VERTICAL, false)
        }
        val mAdapter = CommonOperationAdapter()
        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            adapter = mAdapter
        }
        // listener is lateinit, so setListening has to run before the first tap reaches it. The
        // string is read back from the adapter by the tapped position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (listener != null) {
                val name = adapter.getItem(position) as String
                listener.invoke(name)
                // Dismiss follows the callback, so the callback runs while the dialog is still
                // showing.
                dismiss()
            }
        }
        // Rows appear in mList order, one per string.
        mAdapter.setNewInstance(mList)
    }

    fun setListening(e: (String) -> Unit) {
        listener = e
    }
}

/*
 * Bottom sheet that lists caller-supplied operation labels in a vertical RecyclerView and reports
 * the tapped label. The constructor copies the given list into mList. On first show, onCreate
 * sizes the window and initView hands mList to CircleMoreOperationAdapter, whose item clicks look
 * up the label by position and pass it to the callback from setListening.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.noober.background.view.BLTextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.adapter.CircleMoreOperationAdapter

/**
 * description 圈子更多操作弹框
 */
class CircleOperationMoreDialog(context: Context, list: List<String>?, type: String?) :
    Dialog(context, R.style.DialogBottomStyle) {
    /**
     * Filled only by init, so a null or empty constructor list leaves it empty. Because it is
     * public and mutable, changes made before the first show are in place when initView passes it
     * to the adapter.
     */
    var mList: MutableList<String> = ArrayList()
    private var listener: ((String) -> Unit)? = null

    init {
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_operation_more)
        val window = window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT//设置对话框的宽度为屏幕的宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT//设置对话框的高度为包裹内容
        params.gravity = Gravity.BOTTOM//设置对话框显示在屏幕正下方

        //设置对话框的属性
        window!!.attributes = params
        initView()

    }

    private fun initView() {
        findViewById<BLTextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val mAdapter = CircleMoreOperationAdapter()
        recyclerView.adapter = mAdapter
        // With no callback registered, a tap does nothing and the sheet stays open; otherwise the
        // callback runs before dismiss(). Items come from mList, so the String cast holds.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.let {
                val item: String = adapter.getItem(position) as String
                it.invoke(item)
                dismiss()
            }
        }
        mAdapter.setNewInstance(mList)
    }

    fun setListening(e: (String) -> Unit) {
        listener = e
    }
}

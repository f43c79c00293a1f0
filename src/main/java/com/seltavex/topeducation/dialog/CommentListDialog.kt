/*
 * Shows a full-width bottom sheet holding a vertical list backed by `CommentDetailAdapter`, plus a
 * row for writing a comment. Tapping that row opens a `CommentOperationDialog`. The string it
 * reports is forwarded to the callback set with `setListening`, and that child dialog is then
 * closed. Tapping a list item closes this sheet, but only when a callback has been registered.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.article.adapter.CommentDetailAdapter
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity

class CommentListDialog(context: Context, private var entity: ArticleCommentEntity?): Dialog(context,R.style.DialogBottomStyle2) {
    /**
     * Lateinit callback that receives comment text; each access first checks `isInitialized`, so
     * leaving it unset is tolerated.
     */
    private lateinit var listener:((String)->Unit)
    private var list: List<String> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取dialog自带的属性
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        // Removing the decor view's padding lets the content touch both screen edges instead of
        // showing the default inset.
        window!!.decorView.setPadding(0, 0, 0, 0)

        setContentView(R.layout.dialog_comment_list)
        initView()
    }

    private fun initView() {
        //recycleview
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        val itemAdapter = CommentDetailAdapter()
        // The tap only closes the sheet when a listener exists; the listener itself is not called
        // with the item.
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            if (this::listener.isInitialized) {
                dismiss()
            }
        }
        LayoutInflater.from(context)
            .inflate(R.layout.list_comment_item, findViewById<RecyclerView>(R.id.recyclerView), false)

        recyclerView.adapter = itemAdapter

        //写评论
        findViewById<RelativeLayout>(R.id.rl_edit).setOnClickListener {
            showCommentDialog()
        }
    }

    fun setListening(listener: ((String) -> Unit)) {
        this.listener = listener
    }

    private fun showCommentDialog() {
        // A new child dialog is created on every tap of the edit row.
        val dialog = CommentOperationDialog(context)
        dialog.setListening {
            // Guards the lateinit read, which would otherwise throw
            // `UninitializedPropertyAccessException` when no listener was set.
            if (this@CommentListDialog::listener.isInitialized) {
                listener(it)
            }
            // Only the child dialog closes, so this comment list stays open after submission.
            dialog.dismiss()
        }
        dialog.show()
    }
}

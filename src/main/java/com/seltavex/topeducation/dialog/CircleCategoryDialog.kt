/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists circle categories in a
 * vertical RecyclerView and passes the tapped category to a callback. The constructor copies the
 * given list, onCreate sizes the window and then wires the adapter, and a tap closes the dialog
 * before the callback runs. setListening must be called before the user taps, since taps are
 * ignored while the callback is unset.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.CircleCategoryAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import kotlinx.android.synthetic.main.dialog_circle_category.*

/**
 * <li> 圈子分类选择dialog
 */

class CircleCategoryDialog(context: Context, list: List<CircleCategoryEntity>?) : Dialog(context, R.style.DialogBottomStyle) {

    // Set only through setListening; until then item taps do nothing, because each tap handler
    // first checks isInitialized.
    private lateinit var listener : (CircleCategoryEntity) -> Unit
    var list: MutableList<CircleCategoryEntity> = ArrayList()

    // A null list leaves the dialog empty; otherwise the items are copied into this dialog's own
    // list.
    init {
        if (list != null) {
            this.list.addAll(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_category)
        val window = window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        // Clearing the decor view padding, together with the MATCH_PARENT width, lets the content
        // reach both screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        initView()


    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        var mAdapter = CircleCategoryAdapter()


        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (this::listener.isInitialized) {
                this.dismiss()
            }
        }
        recyclerView.adapter = mAdapter

        iv_cancel.setOnClickListener {
            this@CircleCategoryDialog.dismiss()
        }

        mAdapter.setNewInstance(list)
        // replaces the listener set above
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (this::listener.isInitialized) {
                // The item is read by tap position from the adapter before dismiss, so the
                // callback gets the tapped category.
                val item = mAdapter.getItem(position)
                this.dismiss()

                listener.invoke(item)
            }
        }
    }

    fun setListening(e : (CircleCategoryEntity) -> Unit) {
        listener = e
    }

}

/*
 * Shows a centered, full-width dialog with a vertical list of circle groups and a cancel icon that
 * closes it and then runs a callback. The constructor copies the groups into mList. onCreate sizes
 * the window and builds the list with CircleInterestRecommendAdapter, created here with true. The
 * cancel click dismisses before it invokes the callback that setListening supplies.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleInterestRecommendAdapter
import kotlinx.android.synthetic.main.dialog_circle_create_limit.*

// 禁止创建圈子dialog

class CircleCreateLimitDialog(
        context: Context,
        list: List<CircleGroupEntity>,
) : Dialog(context, R.style.DialogBottomStyle) {

    private lateinit var listener : () -> Unit
    var mList: MutableList<CircleGroupEntity> = ArrayList()

    init {
        // The groups are copied once, at construction, so later changes to the caller's list do
        // not reach the dialog.
        mList.addAll(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_create_limit)
        val window = window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window.attributes = params
        initView()


    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        val adapter = CircleInterestRecommendAdapter(true)

        recyclerView.adapter = adapter

        // The adapter is filled from the copied list, not from the constructor argument.
        adapter.setNewInstance(mList)

        iv_cancel.setOnClickListener {
            if (listener != null) {
                this@CircleCreateLimitDialog.dismiss()

                listener.invoke()
            }
        }
    }

    fun setListening(e : () -> Unit) {
        listener = e
    }

}

/*
 * Shows a centered dialog listing recommended interest circles in a vertical RecyclerView, with an
 * OK text that closes it and then runs a callback. Unlike the other circle dialogs, it keeps the
 * caller's list as passed instead of copying it. onCreate sizes the window, and initView then
 * fills the adapter and wires the OK click.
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
import kotlinx.android.synthetic.main.dialog_circle_interest_recommend_join.*

// 符合兴趣圈子推荐人数dialog

class CircleInterestRecommendDialog(context: Context, list: List<CircleGroupEntity>?) : Dialog(context, R.style.DialogBottomStyle) {

    private lateinit var listener : () -> Unit

    // Holds the caller's list reference itself rather than a copy, and it may be null.
    var list = list



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_interest_recommend_join)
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
        val adapter = CircleInterestRecommendAdapter()

        recyclerView.adapter = adapter

        // The list must be a non-null ArrayList when the dialog is created, or this cast throws.
        adapter.setNewInstance(list as ArrayList<CircleGroupEntity>)

        tv_ok.setOnClickListener {
            if (listener != null) {
                // Dismiss is requested before the callback runs.
                this@CircleInterestRecommendDialog.dismiss()
                listener.invoke()
            }
        }
    }

    fun setListening(e : () -> Unit) {
        listener = e
    }

}

/*
 * Shows a bottom sheet dialog whose content is inflated from a layout holding one RecyclerView
 * laid out horizontally. onCreateDialog lets the superclass build the dialog, sets the inflated
 * view as its content, then calls initView, so the list is set up only after its view exists.
 */
package com.seltavex.zjyclapphoto.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.widget.bottomsheet.CommentAdapter

class ZjyBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.pp_dialog_my_bottom_sheet, null)
        dialog.setContentView(inflate)
        initView(inflate)
        return dialog
    }

    private fun initView(rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.rv_sheet)
            .layoutManager = LinearLayoutManager(activity ?: throw NullPointerException(), LinearLayoutManager.HORIZONTAL, false)
        activity?.let {
            val commentAdapter = CommentAdapter()
            val rvSheet = rootView.findViewById<RecyclerView>(R.id.rv_sheet)
            rvSheet.adapter = commentAdapter
        }
    }
}

/*
 * Collects the text typed into et_package and passes it to a callback when tv_ok is tapped, in a
 * full-width, centered dialog. setListening has to run before the tap, because the lateinit
 * listener is read in the click handler.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_add_file_collection.*

class AddFileCollectionDialog constructor(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    private lateinit var listener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_file_collection)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        initView()
    }

    private fun initView() {
        tv_ok.setOnClickListener {
            if (listener != null) {
                // Every tap on tv_ok closes the dialog. The callback fires only for non-empty
                // text, so an empty field closes the dialog without telling the caller.
                dismiss()
                if (!TextUtils.isEmpty(et_package.text)) {
                    listener.invoke(et_package.text.toString())
                }
            }
        }
    }

    fun setListening(e: (String) -> Unit) {
        listener = e
    }

}

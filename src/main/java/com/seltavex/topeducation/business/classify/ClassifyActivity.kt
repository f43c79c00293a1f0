/*
 * Opens a classification screen with a fixed title that hosts a `ClassifyFragment` and shows a
 * guide dialog once. `initData` puts the fragment in the container and then calls `showDialog`.
 * That call checks a stored boolean flag and sets it after showing the dialog, so later launches
 * skip the guide.
 */
package com.seltavex.topeducation.business.classify

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.home.ClassifyFragment
import com.seltavex.topeducation.dialog.InfoTipDialog
import com.seltavex.topeducation.utils.SpUpdateUtil

class ClassifyActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    ClassifyActivity::class.java
                )
            )
        }
    }

    override fun provideContentViewId() = R.layout.activity_classify

    override fun initView() {
        hideLoading()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The title is fixed here rather than taken from the intent.
        findViewById<TextView>(R.id.tv_title).text = "教育分类"

    }

    override fun initData() {
        val classifyFragment = ClassifyFragment()
        val id = R.id.fl_container
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(id, classifyFragment)
        transaction.commit()

        // The dialog check runs right after the fragment transaction is committed.
        showDialog()
    }

    private fun showDialog() {
        val isHomeClassifyDialogGuide =
            SpUpdateUtil.getBoolean("is_guide_home_classify_dialog", false)
        if (!isHomeClassifyDialogGuide) {
            showHomeTipDialog("清晰的分类让您更方便地查找各类教育信息，快来试试吧", R.mipmap.guide_home_classify_dialog_bg)
            // The flag is stored as soon as `show()` returns, before the user closes the dialog.
            SpUpdateUtil.putBoolean("is_guide_home_classify_dialog", true)
        }
    }


    private fun showHomeTipDialog(title: String, drawId: Int) {
        // The dialog gets the text and a drawable resource id to display.
        val dialog = InfoTipDialog(this, title, drawId)
        dialog.show()
    }

}

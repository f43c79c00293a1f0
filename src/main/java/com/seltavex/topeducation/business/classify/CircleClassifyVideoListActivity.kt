/*
 * Shows a screen that lists videos for one id inside a fragment, under a back button and a title.
 * `start` packs the id and title into the intent as extras. `initView` reads the title back and
 * wires the back button, and `initData` reads the id and puts the fragment into the container.
 */
package com.seltavex.topeducation.business.classify

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity

class CircleClassifyVideoListActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, title: String?) {
            context.startActivity(
                Intent(context, CircleClassifyVideoListActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("title", title)
            )
        }
    }

    override fun provideContentViewId() = R.layout.activity_classify

    override fun initView() {
        hideLoading()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val title = intent.getStringExtra("title")
        // A missing title is shown as an empty title.
        findViewById<TextView>(R.id.tv_title).text = title.orEmpty()

    }

    override fun initData() {
        val id = intent.getStringExtra("id")
        // A missing id is passed on as null.
        val classifyFragment = VideoClassifyCircleFragment.newInstance(id)
        val id2 = R.id.fl_container
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // `replace` removes any fragment already in the container before adding this one.
        transaction.replace(id2, classifyFragment)
        transaction.commit()

    }

}

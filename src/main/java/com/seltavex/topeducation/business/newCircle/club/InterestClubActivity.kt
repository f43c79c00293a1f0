/*
 * Screen that hosts ClubFragment in the shared container layout, with a back button and a fixed
 * title. initData wires the back button, sets the title, and puts a new fragment into
 * fl_container. start launches the screen from any Context.
 */
package com.seltavex.topeducation.business.newCircle.club

import android.content.Context
import android.content.Intent
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import kotlinx.android.synthetic.main.activity_base_common_container.*

class InterestClubActivity : BaseEmptyActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common_container
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "趣味CLUB"
        val fragment = ClubFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Replace swaps out whatever fragment is already in the container.
        fragmentTransaction.replace(R.id.fl_container, fragment)
        fragmentTransaction.commit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, InterestClubActivity::class.java)
            context.startActivity(intent)
        }
    }
}

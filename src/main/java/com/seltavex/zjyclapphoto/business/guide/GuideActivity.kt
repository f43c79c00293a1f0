/*
 * Shows a three-page swipeable introduction and then sends the user onward. initData fills a
 * GuideAdapter with fixed image, title and caption entries and ties the BannerIndicator to the
 * same ViewPager. A page listener swaps the indicator for the entry button on the last page. The
 * button checks for a stored user id to choose between the main screen and
 * VerificationGetActivity, then closes this screen.
 */
package com.seltavex.zjyclapphoto.business.guide

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import com.seltavex.zjyclapphoto.MainActivity
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseEmptyActivity
import com.seltavex.zjyclapphoto.business.login.VerificationGetActivity
import com.seltavex.zjyclapphoto.utils.SpUpdateUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.widget.BannerIndicator

class GuideActivity : BaseEmptyActivity() {
    override fun provideContentViewId(): Int = R.layout.pp_activity_guide

    /**
     * Only clears the base class's loading state, because all setup happens in initData.
     */
    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        val indicator = findViewById<BannerIndicator>(R.id.indicator_container)
        val adapter = GuideAdapter(this)
        val vpExperience = findViewById<ViewPager>(R.id.vp_experience)
        vpExperience.adapter = adapter
        // The list order is the page order, and its size decides which page onPageSelected treats
        // as the last one.
        val datas = mutableListOf(
            GuideBean(R.mipmap.pp_guide_img1, "试卷收录新方式", "拍照上传，避免试卷落成山"),
            GuideBean(R.mipmap.pp_guide_img2, "海量试卷随身带", "随身携带，随时随地能温习"),
            GuideBean(R.mipmap.pp_guide_img3, "成绩分析时掌握", "曲线分析，阶段成果早知道")
        )
        adapter.setDate(datas)
        indicator.setUpWidthViewPager(findViewById<ViewPager>(R.id.vp_experience))
        findViewById<ViewPager>(R.id.vp_experience).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // With three entries, position 2 is the last page, so the indicator is hidden and
                // the button shown. Swiping back to 0 or 1 reverses both.
                if (position == datas.size - 1) {
                    indicator.visibility = View.GONE
                    findViewById<Button>(R.id.bt_experience).visibility = View.VISIBLE
                } else {
                    indicator.visibility = View.VISIBLE
                    findViewById<Button>(R.id.bt_experience).visibility = View.GONE
                }
            }

        })
        findViewById<Button>(R.id.bt_experience).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The first-guide flag is saved and the main screen opened only when a user id is
                // stored. Without one, the phone login opens.
                if (!TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                    SpUpdateUtil.putBoolean("is_first_guide_app", true)
                    MainActivity.start(this@GuideActivity)
                } else {
                    startActivity(Intent(this@GuideActivity, VerificationGetActivity::class.java))
                }
                // Runs on both branches, so pressing back on the next screen does not return to
                // this guide.
                finish()
            }

        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Builds a plain explicit intent with no extras, and the caller's context starts it.
            val intent = Intent(context, GuideActivity::class.java)
            context.startActivity(intent)
        }
    }
}

/*
 * Shows a three-page introduction in a ViewPager with a page indicator. The page list is built
 * here and handed to GuideAdapter, then the indicator is attached to the same pager. A page
 * listener swaps the indicator for the enter button on the last page and back on any other page.
 * Tapping the button stores a flag, opens the main screen and closes this one.
 */
package com.seltavex.topeducation.business.guide

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.utils.SpUpdateUtil
import com.seltavex.topeducation.widget.BannerIndicator

class GuideActivity : BaseEmptyActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        // This screen loads nothing remote, so the loading view is hidden at once.
        hideLoading()
    }

    override fun initData() {
        val indicator = findViewById<BannerIndicator>(R.id.indicator_container)
        val adapter = GuideAdapter(this)
        findViewById<ViewPager>(R.id.vp_experience).adapter = adapter
        // Each entry gives an image resource, a title and a subtitle, and the list order is the
        // page order.
        val list = mutableListOf(GuideBean(R.mipmap.guide_img1, "教育时事早知晓", "快捷获取教育行业权威新闻"),
                GuideBean(R.mipmap.guide_img2, "教育信息全覆盖", "轻松查找教育行业全面信息"),
                GuideBean(R.mipmap.guide_img3, "教育看点共分享", "随心分享教育圈内热议话题"))
        adapter.setDate(list)
        indicator.setUpWidthViewPager(findViewById<ViewPager>(R.id.vp_experience))
        findViewById<ViewPager>(R.id.vp_experience).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With three pages only position 2 hides the indicator and shows the button, and
                // moving back to position 0 or 1 reverses that.
                if (position == list.size - 1) {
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
                // The flag is saved before the main screen is opened, under the key
                // "is_guide_enter_app".
                SpUpdateUtil.putBoolean("is_guide_enter_app", true)
                MainActivity.start(this@GuideActivity)
                // Finishing removes this screen, so going back from the main screen does not
                // return to the guide.
                finish()
            }

        })
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, GuideActivity::class.java)
            context.startActivity(intent)
        }
    }
}

/*
 * Shows a full-screen, swipeable gallery of images given as URL strings, starting at a chosen
 * index. Callers use start, which puts the list under "data" and the index under "pos". initData
 * reads them back, fills images, sets the pager adapter, jumps to the index and keeps the
 * "n/total" counter in step through a page listener. SimpleFragmentAdapter builds one zoomable
 * PhotoView per page when the pager asks for it, and removes it when the pager drops the page.
 */
package com.seltavex.topeducation.business.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.luck.picture.lib.photoview.PhotoView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.widget.ZJYPreviewViewPager

import java.io.Serializable

class PicturePreViewActivity : BaseEmptyActivity() {


    /**
     * Filled once in initData; the adapter gets this same list, so the page count and the counter
     * both read its size.
     */
    private var images: MutableList<String> = arrayListOf()
    /**
     * Starting page taken from "pos"; the position parameter of onPageSelected shadows it, so this
     * field keeps the initial index.
     */
    var position: Int = 0

    override fun provideContentViewId(): Int {
        return R.layout.activity_picture_preview
    }

    override fun initView() {
    }

    override fun initData() {
        hideLoading()
        StatusBarUtil.setDarkMode(this)
        findViewById<ImageButton>(R.id.left_back).setOnClickListener { finish() }
        // start stores the list as a Serializable ArrayList under "data", which is why it is read
        // back with getSerializableExtra and cast.
        val list: ArrayList<String> = intent.getSerializableExtra("data") as ArrayList<String>
        this.position = intent.getIntExtra("pos", 0)
        images.addAll(list)
        // The screen only previews images, so the delete button stays hidden.
        findViewById<ImageButton>(R.id.ib_delete).visibility = View.GONE
        findViewById<ZJYPreviewViewPager>(R.id.preview_pager).adapter = SimpleFragmentAdapter(images)
        // The counter is 1-based: pos 0 with 5 images shows "1/5".
        findViewById<TextView>(R.id.tv_pos).text = "${position + 1}/${images.size}"
        // Set after the adapter, because ViewPager ignores setCurrentItem while it has no adapter.
        findViewById<ZJYPreviewViewPager>(R.id.preview_pager).currentItem = position

        findViewById<ZJYPreviewViewPager>(R.id.preview_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs when a swipe settles on a new page; landing on index 2 of 5 shows "3/5".
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.tv_pos).text = "${position + 1}/${images.size}"
            }

        })
    }

    class SimpleFragmentAdapter(var list: List<String>) : PagerAdapter() {

        override fun getCount(): Int {
            return list.size
        }


        /**
         * instantiateItem returns the page view itself as the key, so an identity check matches a
         * view to its page.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Undoes instantiateItem by removing the PhotoView it added.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Creates a PhotoView, starts loading list[position] into it through GlideManager, and
         * returns the view as the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            GlideManager.loadImageByUrl(container.context, list[position], photoView)
            container.addView(photoView)
            return photoView
        }
    }

    companion object {
        /**
         * 打开图片预览
         */
        @JvmStatic
        fun start(context: Context, list: List<String>?, position: Int?) {
            // The position is boxed as Serializable, and getIntExtra reads it back; a null
            // position falls back to 0.
            val intent = Intent(context, PicturePreViewActivity::class.java)
                .putExtra("data", list as ArrayList<String>)
                .putExtra("pos", position as Serializable?)
            context.startActivity(intent)
        }
    }

    override fun init() {
    }
}

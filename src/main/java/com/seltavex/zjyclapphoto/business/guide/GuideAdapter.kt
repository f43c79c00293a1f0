/*
 * Supplies the guide pages to a ViewPager. Each position inflates one item layout, fills its
 * image, title and text from the matching GuideBean, and adds it to the container. The inflated
 * view is itself the page key: isViewFromObject compares against it and destroyItem removes it.
 */
package com.seltavex.zjyclapphoto.business.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.seltavex.zjyclapphoto.R

class GuideAdapter(var mContext: Context) : PagerAdapter() {
    private var list: List<GuideBean> = mutableListOf()

    /**
     * Replaces the whole list reference and notifies the pager so it reads getCount again.
     */
    fun setDate(list: List<GuideBean>) {
        this.list = list
        this.notifyDataSetChanged()
    }

    /**
     * Holds because instantiateItem returns the same view it added to the container.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = list.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val data = list[position]
        // 导入布局
        val view =
            View.inflate(mContext, R.layout.pp_item_guide, null)
        // 找到控件
        view.findViewById<ImageView>(R.id.iv_resource).setImageResource(data.resourceId)
        view.findViewById<TextView>(R.id.tv_title).text = data.title
        view.findViewById<TextView>(R.id.tv_content).text = data.content
        // 添加view
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}

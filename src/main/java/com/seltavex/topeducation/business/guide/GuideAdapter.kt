/*
 * Supplies the guide pages to a ViewPager by inflating one page view per position from its
 * GuideBean. The inflated view is both added to the container and returned as the page key, which
 * is why isViewFromObject compares the two and destroyItem casts the key back to a View to remove
 * it.
 */
package com.seltavex.topeducation.business.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.seltavex.topeducation.R

class GuideAdapter(var mContext: Context) : PagerAdapter() {


    private var list: List<GuideBean> = ArrayList()
    /**
     * Replaces the whole list and notifies the pager so the page count and pages refresh.
     */
    fun setDate(list: List<GuideBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val guideBean = list[position]
        // Inflated with no parent, then added to the container by hand below.
        val view = View.inflate(mContext, R.layout.item_guide, null)
        view.findViewById<ImageView>(R.id.iv_resource).setImageResource(guideBean.resourceId)
        view.findViewById<TextView>(R.id.tv_title).text = guideBean.title
        view.findViewById<TextView>(R.id.tv_content).text = guideBean.content
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view returned by instantiateItem, so this cast holds for pages made here.
        container.removeView(`object` as View)
    }


}

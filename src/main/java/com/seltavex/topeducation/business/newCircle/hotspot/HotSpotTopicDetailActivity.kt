/*
 * Shows the detail page for one hot-spot topic, whose id comes from the launching intent. On setup
 * it builds a two-page pager with a tab indicator, offsets the header views below the status bar,
 * and recolors the background and toolbar as the app bar collapses or expands. It then asks the
 * presenter for the topic. The presenter's topicInfo callback fills in the title, a collapsible
 * description and the positive/negative ratio bar, then places the percentage labels once the bar
 * has been laid out. The comment, article and delete callbacks do nothing here.
 */
package com.seltavex.topeducation.business.newCircle.hotspot

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.HotSpotCommentEntity
import com.seltavex.topeducation.business.HotSpotTopicEntity
import com.seltavex.topeducation.business.HotSpotTopicListEntity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.persenter.HotSpotDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HotSpotDetailView
import com.seltavex.topeducation.widget.AppBarStateChangeListener
import com.seltavex.topeducation.widget.MyClickableSpan

import kotlinx.android.synthetic.main.activity_hot_spot_topic_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class HotSpotTopicDetailActivity : BaseActivity<HotSpotDetailView, HotSpotDetailPresenter>(), HotSpotDetailView {

    /**
     * Overwritten in initTab with the intent extra, so it can become null when no "hotspotId"
     * extra was passed.
     */
    var hotspotId: String? = ""
    var uid: String? = ""

    companion object {

        @JvmStatic
        fun start(context: Context, hotspotId: String? = "") {
            val intent = Intent(context, HotSpotTopicDetailActivity::class.java)
                .putExtra("hotspotId",hotspotId)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        initTab()
    }

    private fun initTab() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "热点话题"
        // getStringExtra returns null when the extra is absent, and that value is passed unchanged
        // to both fragments and to the presenter.
        hotspotId = intent.getStringExtra("hotspotId")
        uid = UserRoleCheckUtil.getUserId()
        // 初始化数据
        val titleList = mutableListOf<String>("相关内容", "热门评论")

        val commonNavigator = CommonNavigator(this)

        // The order of the fragments must match the order of titleList: index 0 is "相关内容" and
        // index 1 is "热门评论". A tab click sets pager.currentItem to the tab's position, so that
        // position also indexes this list.
        val fragments = ArrayList<Fragment>()
        fragments.add(HotSpotTopicFragment.newInstance(hotspotId))
        fragments.add(HotSpotCommentFragment.newInstance(hotspotId))

        val adapter = ZJYPagerAdapter(supportFragmentManager, fragments)
        pager.adapter = adapter

        val navigatorAdapter = MyCommonNavigatorAdapter(titleList)
        navigatorAdapter.setOnListener(object : MyCommonNavigatorAdapter.Listener {
            override fun onItemTabPosition(position: Int) {
                pager.currentItem = position
            }
        })
        commonNavigator.adapter = navigatorAdapter
        magicIndicator.navigator = commonNavigator
        // Binding keeps the indicator in step when the user swipes the pager rather than tapping a
        // tab.
        ViewPagerHelper.bind(magicIndicator, pager)

        // The cast assumes rl_nav sits inside a Toolbar; any other parent throws
        // ClassCastException. The margin pushes it below the status bar, and rl_card below that by
        // a further 50dp.
        val layoutParams = rl_nav.layoutParams as Toolbar.LayoutParams
        layoutParams.topMargin = DensityUtil.getStatusBarHeight()

        val layoutParams2 = rl_card.layoutParams as RelativeLayout.LayoutParams
        layoutParams2.topMargin = DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(50f)

        val isBold3 = tv_hotspot_title.paint
        isBold3.isFakeBoldText = true

        val layoutParams3 = rl_hotspot_horn.layoutParams as RelativeLayout.LayoutParams
        layoutParams3.topMargin = DensityUtil.getStatusBarHeight()

        // Expanded uses a grey background with a transparent toolbar. Collapsed uses white with a
        // yellow toolbar. Every in-between state keeps the grey background but already shows the
        // yellow toolbar.
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                LogUtils.e("============" + state)
                if (state === State.EXPANDED) {
                    //展开状态
                    rl_bg.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
                    toolbar2.setBackgroundColor(CommonUtil.getColor(R.color.transparent))
                } else if (state === State.COLLAPSED) {
                    //折叠状态
                    rl_bg.setBackgroundColor(CommonUtil.getColor(R.color.white))
                    toolbar2.setBackgroundColor(CommonUtil.getColor(R.color.yellow_ff_9b))
                } else {
                    //中间状态
                    rl_bg.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
                    toolbar2.setBackgroundColor(CommonUtil.getColor(R.color.yellow_ff_9b))
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?) {

            }
        })
        // Sent last, after the views and listeners are set up, so the topicInfo callback finds
        // them ready.
        mPresenter.topicInfo(hotspotId,uid)
    }


    /**
     * Toggled only by the clickable spans in setExpand and read on every redraw. It starts false,
     * so long descriptions first appear collapsed.
     */
    private var isAllExpand = false
    /**
     * Text of 110 characters or fewer is shown plain. Longer text is shown either collapsed or
     * expanded. For a 150-character text, the collapsed form is 90 characters + "…" + "展开", 93 in
     * all, with the span on the last 2. The expanded form is 150 + "收起", 152 characters. Each span
     * flips isAllExpand and calls this method again with the same text.
     */
    private fun setExpand(desc: String) {
        if (TextUtils.isEmpty(desc)) return
        if (desc.length > 110) {
            if (isAllExpand) {
                // 展开全部
                val endText = desc + "收起"
                val contentSpanned = SpannableString(endText)
                contentSpanned.setSpan(
                    MyClickableSpan(
                        R.color.yellow_f9_97,
                        false,
                        object : MyClickableSpan.OnClickListener {
                            override fun onClick(view: View?) {
                                isAllExpand = false
                                setExpand(desc)
                            }

                        }
                    ),
                    contentSpanned.length - "收起".length,
                    contentSpanned.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
                tv_des.movementMethod = LinkMovementMethod.getInstance()
                tv_des.text = contentSpanned
            } else {
                //隐藏全部
                val endText = desc.substring(0, 90) + "…" + "展开"
                val contentSpanned = SpannableString(endText)

                contentSpanned.setSpan(
                    MyClickableSpan(
                        R.color.yellow_f9_97,
                        false,
                        object : MyClickableSpan.OnClickListener {
                            override fun onClick(view: View?) {
                                isAllExpand = true
                                setExpand(desc)
                            }

                        }
                    ),
                    contentSpanned.length - "展开".length,
                    contentSpanned.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                tv_des.movementMethod = LinkMovementMethod.getInstance()
                tv_des.text = contentSpanned
            }
        } else {
            // The movement method set by an earlier long text is not cleared here.
            tv_des.text = desc
        }
    }


    override fun init() {
    }


    override fun initView() {
    }

    override fun createPresenter(): HotSpotDetailPresenter {
        return HotSpotDetailPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_hot_spot_topic_detail
    }

    override fun topicInfo(t: HotSpotTopicEntity?) {
        // With a null entity nothing happens, and hideLoading is not called.
        t?.let {
            hideLoading()
            tv_hotspot_title.text = it.topic.toString()

            setExpand(it.topicSupp.toString())

            tv_left_level.text = "${it.positive}%"
            tv_right_level.text = "${it.negative}%"

            // The weights split the bar in proportion. For example, positive 70 and negative 30
            // give the left view 70% of the width. The params are changed in place.
            val lp = view_left_weight.layoutParams as LinearLayout.LayoutParams
            lp.weight = it.positive.toFloat()
            val lp2 = view_right_weight.layoutParams as LinearLayout.LayoutParams
            lp2.weight = it.negative.toFloat()

            val isBold3 = tv_hotspot_flag.paint
            isBold3.isFakeBoldText = true

            // View widths are zero until layout has run, so the label positions are computed in
            // this callback.
            rl_card.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    LogUtils.e("========" + view_left_weight.width)
                    LogUtils.e("========" + view_right_weight.width)

                    val topicLeftWidth = iv_topic_left.width
                    val leftSmileWidth = iv_topic_left_smile.width
                    // The listener is removed whenever positive is non-negative, even if the
                    // widths are still zero. The rest of this call still runs either way.
                    if (view_left_weight.width > 0 || it.positive >= 0) {
                        rl_card.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    // 计算左右添加的间距

                    var leftPaddingMargin =
                        (view_left_weight.width + topicLeftWidth - leftSmileWidth) / 2 - tv_left_level.width
                    var rightPaddingMargin =
                        (view_right_weight.width + topicLeftWidth - leftSmileWidth) / 2 - tv_right_level.width

                    val mLayoutParams = tv_left_level.layoutParams as RelativeLayout.LayoutParams
                    val mRightLayoutParams = tv_right_level.layoutParams as RelativeLayout.LayoutParams
                    // When a result is zero or negative, the existing margin is left unchanged.
                    if (leftPaddingMargin > 0) {
                        mLayoutParams.leftMargin = leftPaddingMargin
                    }
                    if (rightPaddingMargin > 0) {
                        mRightLayoutParams.rightMargin = rightPaddingMargin
                    }
                    // Assigning the params back requests a new layout, so the margins take effect.
                    tv_left_level.layoutParams = mLayoutParams
                    tv_right_level.layoutParams = mRightLayoutParams
                }

            })
        }
    }

    /**
     * Comments and articles are loaded by the fragments created in initTab, so this activity
     * ignores these results.
     */
    override fun topicComments(t: List<HotSpotCommentEntity>?) {
    }

    override fun topicArticles(t: List<HotSpotTopicListEntity>?) {
    }

    override fun delCommentSuccess(){}
}

/*
 * Shows the interest tags the presenter loads as toggleable chips, and joins circles once at least
 * three are selected. mList is the shared state: getInterestTags fills it, tag clicks flip each
 * label's isSelect flag, and the join button reads the selected names from it. initData wires the
 * buttons and starts the tag request. joinByTags receives the matched circles and shows them in a
 * recommendation dialog. Confirming that dialog posts a MessageEvent over EventBus and closes the
 * screen.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleInterestLabel
import com.seltavex.topeducation.dialog.CircleInterestRecommendDialog
import com.seltavex.topeducation.persenter.CircleInterestPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.view.CircleInterestTagView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_select_circle_interest.*

import org.greenrobot.eventbus.EventBus

class SelectCircleInterestActivity : BaseActivity<CircleInterestTagView, CircleInterestPresenter>(), CircleInterestTagView {

    override fun initView() {
        hideLoading()
    }

    override fun createPresenter(): CircleInterestPresenter = CircleInterestPresenter()

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        // The presenter is expected to answer through getInterestTags below, which is what fills
        // mList and builds the chips.
        mPresenter.getInterestTags()
        tv_join_circle.setOnClickListener {
            // Tag names are collected in mList order; before the tags arrive mList is empty, so a
            // tap can only reach the toast branch.
            var mSelectList = ArrayList<String>()
            mList.forEach {
                if (it.isSelect) {
                    mSelectList.add(it.tagName)
                }
            }
            // For example, two selected tags give a toast and send no request, while three or more
            // are passed to the presenter.
            if (mSelectList.size >= 3) {
                mPresenter.joinByTags(mSelectList)
            } else {
                showToast("至少选择三个感兴趣的标签")
            }
        }
    }

    override fun joinByTags(list: List<CircleGroupEntity>?) {
        // A null or empty result shows no dialog and leaves the screen open.
        if (list != null && list.isNotEmpty()){
            var dialog = CircleInterestRecommendDialog(this, list)
            // Posting event code 3004 and finishing happen only when the dialog invokes this
            // listener.
            dialog.setListening {
                EventBus.getDefault().post(MessageEvent(3004))
                finish()
            }
            dialog.show()
        }
    }


    override fun provideContentViewId(): Int =  R.layout.activity_select_circle_interest

    override fun getInterestTags(list: List<CircleInterestLabel>?) {
        list?.let {
            if (it.isNotEmpty()) {
                // Clearing first replaces the labels rather than appending, so a repeated load
                // does not duplicate chips; initial selection comes from each incoming label's
                // isSelect.
                mList.clear()
                mList.addAll(it)
                // The adapter is built over mList itself, so flag changes made in the click
                // listener show up after notifyDataChanged.
                var adap = object : TagAdapter<CircleInterestLabel>(mList) {
                    override fun getView(parent: FlowLayout?, position: Int, entity: CircleInterestLabel): View {
                        var v = TextView(this@SelectCircleInterestActivity)
                        v.text = entity.tagName.toString()
                        v.setPadding(DensityUtil.dip2px(20f), DensityUtil.dip2px(7.5f), DensityUtil.dip2px(20f), DensityUtil.dip2px(7.5f))
                        v.gravity = Gravity.CENTER
                        v.textSize = 13F
                        // Colours are chosen from isSelect each time a chip view is built, so a
                        // rebuild after a toggle restyles it.
                        if (entity.isSelect) {
                            v.setBackgroundResource(R.drawable.shape_yellow_circle_radius)
                            v.setTextColor(CommonUtil.getColor(R.color.white))
                        } else {
                            v.setBackgroundResource(R.drawable.shape_white_circle_radius)
                            v.setTextColor(CommonUtil.getColor(R.color.black_33))
                        }
                        return v
                    }
                }
                tag_flowLayout.adapter = adap
                tag_flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                        // Position indexes mList directly because the adapter was built from that
                        // same list.
                        mList.get(position).isSelect = !mList.get(position).isSelect
                        adap.notifyDataChanged()
                        return true
                    }
                })
            }
        }

    }

    /**
     * Holds the labels currently shown; its isSelect flags are the selection state read by the
     * join button.
     */
    var mList:MutableList<CircleInterestLabel>  = ArrayList()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SelectCircleInterestActivity::class.java)
            context.startActivity(intent)
        }
    }
}

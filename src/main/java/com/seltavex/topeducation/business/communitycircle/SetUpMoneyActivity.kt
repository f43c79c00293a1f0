/*
 * Lets the user choose a fee and a pay mode for a new circle, then asks CircleCreatePresenter to
 * create it. The circle's category, name, icon URL and icon id arrive as intent extras from start
 * and are read in initView. initView builds a three-column grid of fee options and calls getData,
 * and the presenter answers through getMoneyList, which fills the permanent list or the monthly
 * list. Each pay-mode switch swaps the grid's list and clears payAmount. createCircle sends
 * everything to the presenter, and createMyGroup handles success.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.SelectMoneyAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.CircleCreatePresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleCreateView
import com.seltavex.topeducation.widget.MessageEvent

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

/**
 * 设置费用
 */
class SetUpMoneyActivity : BaseActivity<CircleCreateView, CircleCreatePresenter>(), CircleCreateView {

    /**
     * Index of the last clicked entry in whichever list the grid currently shows.
     */
    var mPos = 0
    var mSelectMoneyAdapter: SelectMoneyAdapter? = null
    var payAmount: Double = 0.0//金额
    var payMode: Int = 0//类型：1：永久，2：按月
    var categoryId: String? = ""//圈子类型
    var groupName: String? = ""//圈子名称
    var imgUrl: String? = ""//圈子图标
    var fileId: String? = ""//圈子图标id
    var mListForever: MutableList<SelectMoneyEntity> = ArrayList()
    var mListMonth: MutableList<SelectMoneyEntity> = ArrayList()

    override fun provideContentViewId(): Int = R.layout.activity_set_up_money

    override fun initData() {

    }

    override fun initView() {
        categoryId = intent.getStringExtra("categoryId")
        groupName = intent.getStringExtra("groupName")
        imgUrl = intent.getStringExtra("imgUrl")
        fileId = intent.getStringExtra("fileId")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "设置费用"
        findViewById<TextView>(R.id.tv_create_circle).setOnClickListener {
            createCircle()
        }

        mSelectMoneyAdapter = SelectMoneyAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mSelectMoneyAdapter
        // Only one entry stays selected: the old flag is cleared, the new one is set and its money
        // is stored. For example, with entry 0 selected, tapping entry 2 sets entry 0's flag to
        // false, sets entry 2's flag to true and sets payAmount to entry 2's money.
        // notifyDataSetChanged then redraws both cells.
        mSelectMoneyAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mPos != position){
                mSelectMoneyAdapter?.getItem(mPos)?.isSelect = false
            }
            mSelectMoneyAdapter?.getItem(position)?.apply {
                payAmount = money
                isSelect = true
            }
            mPos = position
            mSelectMoneyAdapter?.notifyDataSetChanged()
        }

        getData()

        // Permanent mode starts selected, which matches getMoneyList showing the type-0 list
        // first.
        payMode = 1
        findViewById<LinearLayout>(R.id.ll_pay_mode_forever).isSelected = true
        findViewById<LinearLayout>(R.id.ll_pay_mode_forever).setOnClickListener {
            payMode = 1
            findViewById<LinearLayout>(R.id.ll_pay_mode_forever).isSelected = true
            findViewById<LinearLayout>(R.id.ll_pay_mode_expire).isSelected = false
            findViewById<TextView>(R.id.tv_pay_mode_forever).setTextColor(CommonUtil.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_pay_mode_forever_tip).setTextColor(CommonUtil.getColor(R.color.white_80))
            findViewById<TextView>(R.id.tv_pay_mode_month).setTextColor(CommonUtil.getColor(R.color.black))
            findViewById<TextView>(R.id.tv_pay_mode_month_tip).setTextColor(CommonUtil.getColor(R.color.grey_9c))
            // Clearing every flag and zeroing payAmount forces a new pick, so an amount from the
            // other mode is never submitted with this mode.
            mListForever.forEach {
                it.isSelect = false
            }
            mSelectMoneyAdapter?.setNewInstance(mListForever)
            payAmount = 0.0
        }
        findViewById<LinearLayout>(R.id.ll_pay_mode_expire).setOnClickListener {
            payMode = 2
            findViewById<LinearLayout>(R.id.ll_pay_mode_forever).isSelected = false
            findViewById<LinearLayout>(R.id.ll_pay_mode_expire).isSelected = true
            findViewById<TextView>(R.id.tv_pay_mode_month_tip).setTextColor(CommonUtil.getColor(R.color.white_80))
            findViewById<TextView>(R.id.tv_pay_mode_month).setTextColor(CommonUtil.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_pay_mode_forever).setTextColor(CommonUtil.getColor(R.color.black))
            findViewById<TextView>(R.id.tv_pay_mode_forever_tip).setTextColor(CommonUtil.getColor(R.color.grey_9c))
            mListMonth.forEach {
                it.isSelect = false
            }
            mSelectMoneyAdapter?.setNewInstance(mListMonth)
            payAmount = 0.0
        }
    }

    private fun createCircle() {
        // A zero amount means nothing has been picked since the screen opened or since the last
        // mode switch.
        if (payAmount <= 0){
            showToast("请设置金额")
            return
        }
        // The userId comes from SpUtil, with "" when it is not stored. The other values come from
        // the extras and the current choices.
        mPresenter.createMyGroup(
            SpUtil.getString("userId", ""),
            groupName, categoryId, imgUrl, fileId, true, payAmount, payMode
        )
    }

    private fun getData(){
        mPresenter.payAmounts()
        mPresenter.payAmounts(1)
    }

    override fun createPresenter(): CircleCreatePresenter {
        return CircleCreatePresenter()
    }

    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun uploadImg(entity: UploadImgEntity?, pos: Int?) {

    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {

    }

    override fun circleCategories(list: List<CircleCategoryEntity>?) {

    }

    /**
     * Runs after the presenter reports success. The screen closes, MessageEvent(3001) is posted,
     * and the new circle's detail screen opens with the returned groupId.
     */
    override fun createMyGroup(groupId: String?) {
        showToast("圈子创建成功")
        finish()
        EventBus.getDefault().post(MessageEvent(3001))
        CommunityCircleDetailActivity.start(this, groupId)
    }

    /**
     * A null or empty list returns after hideLoading and leaves both lists unchanged. Each Double
     * becomes an unselected SelectMoneyEntity, so [9.9, 19.9] gives two cells.
     */
    override fun getMoneyList(payAsType: Int, list: List<Double>?) {
        hideLoading()
        if (list.isNullOrEmpty()) return
        val listTemp: MutableList<SelectMoneyEntity> = ArrayList()
        list.forEach {
            listTemp.add(SelectMoneyEntity().apply {
                money = it
            })
        }
        // Type 0 fills mListForever and is shown at once. Any other type only fills mListMonth,
        // which is shown once monthly mode is chosen. addAll appends, so a repeated callback
        // duplicates the entries.
        if (payAsType == 0){
            mListForever.addAll(listTemp)
            // listTemp holds the same objects as mListForever, so selection flags set now are seen
            // later through mListForever.
            mSelectMoneyAdapter?.setNewInstance(listTemp)
        }else{
            mListMonth.addAll(listTemp)
        }
    }

    companion object{
        @JvmStatic
        fun start(context: Context, categoryId: String?, groupName: String?, imgUrl: String?, fileId: String?){
            val intent = Intent(context, SetUpMoneyActivity::class.java)
                .putExtra("categoryId", categoryId)
                .putExtra("groupName", groupName)
                .putExtra("imgUrl", imgUrl)
                .putExtra("fileId", fileId)
            context.startActivity(intent)
        }
    }
}

/*
 * Shows the about screen: the current app version, links to the privacy policy and user agreement
 * pages, and an update row. initData sets up the views and then asks HomePresenter for the latest
 * version. The presenter answers through getAppVersion, which stores the VersionEntity and sets
 * whether tv_app_version_news is visible. The update row's click reads that stored entity, so it
 * does nothing until the answer has come back. The other HomeView callbacks are empty.
 */
package com.seltavex.zjyclapphoto.business.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.CantonEntity
import com.seltavex.zjyclapphoto.business.CantonNameEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.common.WebViewActivity
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.entity.VersionEntity
import com.seltavex.zjyclapphoto.persenter.HomePresenter
import com.seltavex.zjyclapphoto.utils.UpdateUtil
import com.seltavex.zjyclapphoto.view.HomeView

import kotlin.jvm.JvmStatic

class AboutActivity : BaseActivity<HomeView, HomePresenter>(), HomeView {

    /**
     * Stays null until the presenter's version answer arrives.
     */
    var entity: VersionEntity? = null

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * A null answer changes nothing: the old entity and the badge visibility stay as they were.
     */
    override fun getAppVersion(entity: VersionEntity?) {
        if (entity != null) {
            this.entity = entity
            val currentVersion = AppUtils.getAppVersionName()
            // Compares the installed versionName string with entity.versionCode. For example,
            // "1.2.0" against "1.2.0" shows tv_app_version_news, and any other value hides it.
            if (currentVersion.equals(entity.versionCode)) {
                findViewById<TextView>(R.id.tv_app_version_news).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_app_version_news).visibility = View.GONE

            }
        }
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_about
    }

    override fun initView() {

    }

    override fun initData() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_app_update).setOnClickListener {
            if (entity != null) {
                val currentVersion = AppUtils.getAppVersionName()
                // The !! depends on the null check above, because a mutable property can't be
                // smart-cast. UpdateUtil.update runs only when the two version strings differ.
                if (!currentVersion.equals(entity!!.versionCode)) {
                    UpdateUtil.update(entity)
                }
            }
        }
        findViewById<TextView>(R.id.tv_app_current_version).text = "当前版本 V" + AppUtils.getAppVersionName()
        findViewById<RelativeLayout>(R.id.rl_user_rule).setOnClickListener {
            WebViewActivity.start(this, "http://app.photoservice.example/wxshare/#/ClapPrivacyPolicy", "隐私政策")
        }
        findViewById<RelativeLayout>(R.id.rl_service_rule).setOnClickListener {
            WebViewActivity.start(this, "http://app.photoservice.example/wxshare/#/ClapUserRule", "用户协议")
        }
        // Sent last, after all listeners are wired. Until it returns, a tap on the update row does
        // nothing.
        mPresenter.getAppVersion()
    }

    /**
     * These HomeView callbacks are not used by this screen and are left empty.
     */
    override fun getExamList(list: MutableList<ExamEntity>?) {
    }

    override fun gradeSubjects(list: List<StageBean>?) {
    }

    override fun queryCanton(list: MutableList<CantonEntity>?, parentCode: String?) {
    }

    override fun queryNameCanton(entity: CantonNameEntity?) {
    }
}

/*
 * Shows the installed version name, asks the presenter for the latest version record and keeps it
 * in entity, and offers two web pages and an update action. initData wires the clicks and then
 * calls getAppVersion on the presenter. The AppVersionView callback getAppVersion stores the
 * result and sets the visibility of tv_app_version_news. The update click reads the stored entity,
 * so it does nothing until a non-null result has arrived.
 */
package com.seltavex.topeducation.business.me

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.common.WebViewActivity
import com.seltavex.topeducation.entity.VersionEntity
import com.seltavex.topeducation.persenter.AppVersionPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UpdateUtil
import com.seltavex.topeducation.view.AppVersionView

/**
 * 关于
 */
class AboutActivity : BaseActivity<AppVersionView, AppVersionPresenter>(), AppVersionView {

    /**
     * Holds the last non-null version record from the presenter; it stays null until one arrives,
     * and a later null result does not clear it.
     */
    var entity:VersionEntity?=null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_about
    }

    override fun createPresenter(): AppVersionPresenter {
        return AppVersionPresenter()
    }

    override fun initView() {
    }

    override fun initData() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_app_current_version).text = "当前版本 :V ${AppUtils.getAppVersionName()}"

        findViewById<RelativeLayout>(R.id.rl_app_update).setOnClickListener {
            //检测应用更新
            if(entity!=null){
                val appVersion = AppUtils.getAppVersionName()
                // This condition is the exact opposite of the one in getAppVersion that shows
                // tv_app_version_news, so UpdateUtil.update runs only in the case where that label
                // is gone.
                if(appVersion!=entity!!.versionCode && CommonUtil.compareVersion(entity!!.versionCode,appVersion)==1){
                    UpdateUtil.update(entity)
                }
            }

        }

        //隐私政策
        findViewById<RelativeLayout>(R.id.rl_user_rule).setOnClickListener {
            WebViewActivity.start(this@AboutActivity,"http://app.example/wxshare/#/PrivacyPolicy","隐私政策")
        }

        //用户协议
        findViewById<RelativeLayout>(R.id.rl_service_rule).setOnClickListener {
            WebViewActivity.start(this@AboutActivity,"http://app.example/wxshare/#/UserRule","用户协议")
        }

        mPresenter.getAppVersion()
    }

    override fun getAppVersion(entity: VersionEntity?) {
        if(entity==null) return
        this.entity = entity
        val appVersion = AppUtils.getAppVersionName()

        //有新版本时隐藏，否则显示
        if(appVersion==entity.versionCode || CommonUtil.compareVersion(entity.versionCode,appVersion)!=1){
            // The label is shown when the two version strings are equal or when
            // compareVersion(server, installed) returns any value other than 1.
            findViewById<TextView>(R.id.tv_app_version_news).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_app_version_news).visibility = View.GONE
        }
    }
}

/*
 * Shows the signed-in user's QR card: avatar, name and signature read from SpUtil, and a QR image
 * that encodes the stored userInfo string. initData wires the back button and toolbar and fills in
 * the text fields. It then calls createQRCode, which loads the avatar as a Bitmap with Glide and,
 * in either listener callback, draws the QR code with or without that bitmap as its logo. Refresh
 * is turned off on the refresh layout, and a load-more gesture closes the screen, just as the back
 * button does.
 */
package com.seltavex.topeducation.business.me

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yzq.zxinglibrary.encode.CodeCreator
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.StatusBarUtil

class MyQRCodeActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No extras are passed; everything shown comes from SpUtil.
            val intent = Intent(context, MyQRCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
       hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText("我的二维码")

        GlideManager.loadCircleImage(
            this,
            SpUtil.getString("userImg", ""),
            findViewById<ImageView>(R.id.iv_photo)
        )
        val tvUserName = findViewById<TextView>(R.id.tv_UserName)
        tvUserName.setText(SpUtil.getString("userName", ""))
        // A stored signature counts as missing when it is empty or the literal text "null", and
        // the default text is shown instead.
        if (TextUtils.isEmpty(SpUtil.getString("userSign", ""))
            || "null" == SpUtil.getString("userSign", "")
        ) {
            val tvSignature = findViewById<TextView>(R.id.tv_sign)
            tvSignature.setText("有态度的教育")
        } else {
            val tvSignature = findViewById<TextView>(R.id.tv_sign)
            tvSignature.setText(SpUtil.getString("userSign", ""))
        }

        // The toolbar and the status bar get the same colour so they blend together.
        findViewById<RelativeLayout>(R.id.rl_toolbar).setBackgroundColor(Color.parseColor("#F5F5F5"))
        createQRCode()
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F5F5F5"))

        // Load-more is switched on only so that its listener can finish the activity.
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        //关闭刷新功能
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                finish()
            }
        })
    }

    fun createQRCode() {
        var headimg = SpUtil.getString("userImg", "")
        // The avatar follows the same "null"-string rule and falls back to a fixed default image on
        // the image host (the setting app.imghost names another host, as app.domain does for the API).
        if (TextUtils.isEmpty(headimg) || "null" == headimg) {
            headimg = System.getProperty("app.imghost", "http://cdn.example/") +
                "photo/de510d05cd0f483e8a321687cfe70fc3.png"
        }
        // Uses this activity, so the request follows this activity's lifecycle.
        Glide.with(this).`as`(Bitmap::class.java).load(headimg)
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Without the avatar the QR code is drawn with no logo. Returning true keeps
                    // Glide from clearing iv_qs_code afterwards.
                    val mBitmap =
                        CodeCreator.createQRCode(
                            SpUtil.getString("userInfo", ""),
                            DensityUtil.dip2px(250f),
                            DensityUtil.dip2px(250f),
                            null
                        )
                    findViewById<ImageView>(R.id.iv_qs_code).setImageBitmap(mBitmap)
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The loaded avatar, which may be null, is passed as the QR code's logo at 250
                    // dp square.
                    val mBitmap =
                        CodeCreator.createQRCode(
                            SpUtil.getString("userInfo", ""),
                            DensityUtil.dip2px(250f),
                            DensityUtil.dip2px(250f),
                            resource
                        )
                    findViewById<ImageView>(R.id.iv_qs_code).setImageBitmap(mBitmap)
                    // Returning true stops Glide from putting the raw avatar into iv_qs_code, so
                    // the view keeps the QR bitmap set just above.
                    return true
                }
            }).into(findViewById<ImageView>(R.id.iv_qs_code))
    }

    override fun initView() {}


    override fun provideContentViewId(): Int {
        // Supplies the layout that every findViewById call in initData looks up.
        return R.layout.activity_my_qr_code
    }
}

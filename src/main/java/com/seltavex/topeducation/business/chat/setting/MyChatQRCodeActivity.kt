/*
 * Shows a QR code for a group chat. start passes a GroupChatEntity in the intent, and initData
 * reads it back into mChatEntity, fills the header with its image and name, then calls
 * createQRCode. createQRCode loads the group image as a Bitmap through Glide, either from an http
 * URL or from Base64 bytes. When that load ends, whether or not it succeeds, the code encodes a
 * JSON UserInfoEntity holding the group id and a type into a QR bitmap, with the image as its
 * logo, and the listener puts the result into iv_qs_code itself.
 */
package com.seltavex.topeducation.business.chat.setting

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.yzq.zxinglibrary.encode.CodeCreator
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_my_qr_code.*

class MyChatQRCodeActivity : BaseEmptyActivity() {

    // Set from the intent in initData and read by both Glide listeners. It is null when start was
    // given null, and then the toString calls below yield the text "null".
    private var mChatEntity: GroupChatEntity? = null


    companion object {
        @JvmStatic
        fun start(context: Context, mChatEntity: GroupChatEntity?) {
            // The entity travels as a Serializable extra under the key "data", the same key
            // initData reads back with getSerializableExtra.
            val intent = Intent(context, MyChatQRCodeActivity::class.java).putExtra("data", mChatEntity)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // The cast to a nullable type turns a missing extra into null instead of throwing.
        mChatEntity = intent.getSerializableExtra("data") as GroupChatEntity?
        hideLoading()
        iv_back.setOnClickListener { finish() }
        tv_title.text = "群聊二维码"
        // When the entity or its image is null, this passes the text "null" as the image string.
        GlideManager.loadCircleBase64Image(this,
            mChatEntity?.groupChatImg.toString(), iv_photo
        )
        tv_UserName.text = mChatEntity?.groupChatName.toString()
        tv_sign.visibility = View.GONE
        rl_toolbar.setBackgroundColor(CommonUtil.getColor(R.color.white))
        // Must run after mChatEntity is set, because both listeners read it to build the QR
        // content.
        createQRCode()
        StatusBarUtil.setStatusBarColor(
            this,
            CommonUtil.getColor(R.color.white)
        )

        tv_code_hint.text = "扫描上方二维码，进入群聊"
    }


    fun createQRCode() {
        // toString on a null image or a null entity gives the literal "null", which the next check
        // catches along with an empty string.
        var path = mChatEntity?.groupChatImg.toString()
        if (TextUtils.isEmpty(path) || "null" == path) {
            // a default image on the image host (the setting app.imghost names another host)
            path = System.getProperty("app.imghost", "http://cdn.example/") + "app/photo/de510d05cd0f483e8a321687cfe70fc3.png"
        }
        // After the fallback the path is never empty, so the choice rests on the http prefix: a
        // URL is loaded directly, and anything else is treated as Base64 image data.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            //第一步，找图，将图片变为Bitmap,这是为了生成二维码时，有个logo在里面，如果不需要，就传null
            Glide.with(this)
                .`as`(Bitmap::class.java)
                .load(path)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // If the logo fails to load, the QR code is still built, without a logo.
                        return onResourceReady(null, model, target, DataSource.LOCAL, isFirstResource)
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Example: chatType 1 gives type 2, and any other value gives type 1. With
                        // a null entity, type keeps whatever UserInfoEntity sets by default.
                        val mUserInfo = UserInfoEntity()
                        mChatEntity?.let {
                            if (it.chatType == 1) {
                                mUserInfo.type = 2
                            } else {
                                mUserInfo.type = 1
                            }
                        }
                        // A null entity or a null id yields groupId "null".
                        mUserInfo.groupId = mChatEntity?.id.toString()
                        // The JSON of mUserInfo becomes the QR content. Both sides are 250 dp
                        // converted to pixels, and a null resource means the code has no logo.
                        val shareQrCode = CodeCreator.createQRCode(
                            Gson().toJson(mUserInfo),
                            DensityUtil.dip2px(250f),
                            DensityUtil.dip2px(250f), resource
                        )
                        findViewById<ImageView>(R.id.iv_qs_code).setImageBitmap(shareQrCode)
                        // Returning true tells Glide the request was handled, so Glide does not
                        // also put the loaded image into iv_qs_code, and the QR bitmap set above
                        // stays.
                        return true
                    }

                }).into(findViewById<ImageView>(R.id.iv_qs_code))
        } else {
            // Base64.decode throws IllegalArgumentException on malformed input, and that exception
            // would leave createQRCode before any Glide request starts.
            val decode = Base64.decode(path, Base64.DEFAULT)
            Glide.with(this)
                .`as`(Bitmap::class.java)
                .load(decode)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load of the decoded bytes still produces a QR code, only
                        // without a logo.
                        return onResourceReady(null, model, target, DataSource.LOCAL, isFirstResource)
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Builds the same content as the URL branch, so any change to the QR
                        // content must be made in both listeners.
                        val mUserInfo = UserInfoEntity()
                        mChatEntity?.let {
                            if (it.chatType == 1) {
                                mUserInfo.type = 2
                            } else {
                                mUserInfo.type = 1
                            }
                        }
                        mUserInfo.groupId = mChatEntity?.id.toString()
                        val shareQrCode = CodeCreator.createQRCode(
                            Gson().toJson(mUserInfo),
                            DensityUtil.dip2px(250f),
                            DensityUtil.dip2px(250f), resource
                        )
                        findViewById<ImageView>(R.id.iv_qs_code).setImageBitmap(shareQrCode)
                        return true
                    }

                }).into(findViewById<ImageView>(R.id.iv_qs_code))
        }
    }

    // Left empty, since all view setup happens in initData.
    override fun initView() {

    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_my_qr_code
    }

}

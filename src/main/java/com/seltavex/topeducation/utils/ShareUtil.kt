/*
 * Builds WeChat share requests for a web page or a picture and sends them through the WeChat SDK.
 * getInstance makes a new instance on each call, and init registers the app id with the API.
 * Callers build a ShareContent with a getShareContent method, map the caller's type string to a
 * scene number with getShareType, and pass both to shareByWebchat. When a picture is set, it wins
 * over the web page fields.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.seltavex.topeducation.app.App
import com.seltavex.topeducation.app.AppConstant
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * Shares a web page or a picture to WeChat (0 a chat, 1 the moments); without the WeChat app
 * installed nothing is sent.
 */
class ShareUtil private constructor(context: Context) {
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, AppConstant.WeiXin_APP_ID, true)
    /**
     * The context is kept for decoding the logo resource into a thumbnail.
     */
    private val context: Context = context

    init {
        api.registerApp(AppConstant.WeiXin_APP_ID)
    }

    /** What is shared: a web page (title, text, link, thumbnail) or a picture. */
    class ShareContent(
        var title: String? = null,
        var content: String? = null,
        var url: String? = null,
        var thumb: Bitmap? = null,
        var imgUrl: String? = null,
        var picture: Bitmap? = null
    )

    fun getShareContentWebpag(title: String?, content: String?, url: String?, logoRes: Int, imgUrl: String?): ShareContent {
        /**
         * decodeResource returns null for a resource that is not a decodable bitmap, and then the
         * page is shared without a thumbnail.
         */
        val logo = BitmapFactory.decodeResource(context.resources, logoRes)
        return ShareContent(title = title, content = content, url = url, thumb = logo, imgUrl = imgUrl)
    }

    fun getShareContentPicture(bitmap: Bitmap?): ShareContent = ShareContent(picture = bitmap)

    /** "1" shares to a chat (0), anything else to the moments (1). */
    fun getShareType(shareType: String?): Int = if ("1" == shareType) 0 else 1

    fun shareByWebchat(shareContent: ShareContent?, shareType: Int): Boolean {
        shareContent ?: return false
        val msg: WXMediaMessage
        val picture = shareContent.picture
        if (picture != null) {
            // A picture share carries the full bitmap plus a small JPEG thumbnail made from it.
            msg = WXMediaMessage(WXImageObject(picture))
            msg.thumbData = thumbBytes(picture)
        } else {
            val page = WXWebpageObject()
            page.webpageUrl = shareContent.url
            msg = WXMediaMessage(page)
            msg.title = shareContent.title
            msg.description = shareContent.content
            shareContent.thumb?.let { msg.thumbData = thumbBytes(it) }
        }
        val req = SendMessageToWX.Req()
        // A millisecond timestamp serves as the transaction string that identifies this request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Scene 0 goes to a chat session; any other value goes to the timeline.
        req.scene = if (shareType == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        return api.sendReq(req)
    }

    private fun thumbBytes(bitmap: Bitmap): ByteArray {
        // Width is fixed at 120 and the aspect ratio is kept, so 600×400 gives 120×80. maxOf keeps
        // a zero width from dividing by zero.
        val thumb = Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.height / maxOf(1, bitmap.width), true)
        val out = ByteArrayOutputStream()
        // The thumbnail is compressed as JPEG at quality 85 into memory, and the bytes become the
        // message's thumbData.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out)
        return out.toByteArray()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): ShareUtil = ShareUtil(context ?: App.getContext())
    }
}

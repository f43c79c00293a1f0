/*
 * Startup screen that routes the user onward and then finishes. Until the is_first_enter_app flag
 * is stored, it shows a consent dialog; agreeing stores the flag, calls jump() and then App
 * initialisation, and declining just finishes. Once the flag is set, later launches wait one
 * second and call jump(). jump() reads more stored flags and the optional "rc" extra to choose the
 * guide, the selection guide or the main screen, possibly opening a conversation.
 */
package com.seltavex.topeducation.business

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.app.App
import com.seltavex.topeducation.business.common.WebViewActivity
import com.seltavex.topeducation.business.guide.GuideActivity
import com.seltavex.topeducation.business.guide.SelectGuideActivity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUpdateUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.widget.MyClickableSpan

import me.jessyan.autosize.internal.CancelAdapt

import org.json.JSONObject

class SplashActivity : AppCompatActivity(), CancelAdapt {
    /**
     * 启动页
     */

    private lateinit var spannableString: SpannableString
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        //不在任务栈根部且由启动器再次启动时，关闭本页
        if (!isTaskRoot() && intent != null) {
            val intent = intent
            val action = intent?.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                // Returning here keeps a finishing duplicate from scheduling jump() or showing the
                // dialog.
                return
            }
        }
        if (SpUpdateUtil.getBoolean("is_first_enter_app",false)){
            // Posted on the root layout so jump() runs on the main thread about 1000 ms later.
            findViewById<ConstraintLayout>(R.id.cl_splash).postDelayed(object : Runnable {
                override fun run() {
                    jump()
                }
            }, 1000)
        }else{
           initDialog()
        }
    }

    /**
     * Without is_guide_enter_app it opens GuideActivity; with it but without
     * is_guide_select_enter_app, SelectGuideActivity; otherwise MainActivity. Every branch
     * finishes this activity.
     */
    private fun jump() {
        /**
         *  未进入过引导页时跳转引导页，否则直接进入主页
         */
        if (SpUpdateUtil.getBoolean("is_guide_enter_app", false)) {
            val intent = intent
            val bundle = intent?.extras
            val rongCloudRc = bundle?.getString("rc")
            if (!SpUpdateUtil.getBoolean("is_guide_select_enter_app", false)) {
                SelectGuideActivity.start(this)
            } else if (TextUtils.isEmpty(rongCloudRc) || TextUtils.isEmpty(UserRoleCheckUtil.getUserId())) {
                MainActivity.start(this)
            } else {
                // rc is JSON; for example {"targetId":"u1","conversationType":1} leads to
                // MainActivity.start(this, "u1", 1). A missing key or malformed text makes
                // JSONObject throw.
                val jsonObject = JSONObject(rongCloudRc!!)
                val senderId = jsonObject.getString("targetId")
                val conversationType = jsonObject.getInt("conversationType")
                MainActivity.start(this, senderId, conversationType)
            }
            finish()
        } else {
            GuideActivity.start(this)
            finish()

        }
    }
    /**
     * 首次进入展示
     */
    private fun initDialog(){
        val alertDialog: AlertDialog
        // Together with setCanceledOnTouchOutside(false) below, this leaves the two buttons as the
        // only way to close the dialog.
        val alertDialogBuilder = AlertDialog.Builder(this@SplashActivity).setCancelable(false)
        val inflater = LayoutInflater.from(this@SplashActivity)
        val mView = inflater.inflate(R.layout.dialog_private_popwindow, null)

        val tv_content:TextView = mView.findViewById(io.rong.imkit.R.id.tv_content)
        spannableString = SpannableString(CommonUtil.getString(R.string.user_private_content))
        // Offsets 40–46 and 47–53 are fixed character positions in user_private_content, end
        // excluded, so editing that string means updating these ranges.
        spannableString.setSpan(MyClickableSpan(
            R.color.blue_00_87,
            false,
            object : MyClickableSpan.OnClickListener {
                override fun onClick(view: View) {
                    WebViewActivity.start(this@SplashActivity,"http://app.example/wxshare/#/UserRule","\u7528\u6237\u534f\u8bae")
                }
            }), 40, 46, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(MyClickableSpan(
            R.color.blue_00_87,
            false,
            object : MyClickableSpan.OnClickListener {
                override fun onClick(view: View) {
                    WebViewActivity.start(this@SplashActivity,"http://app.example/wxshare/#/PrivacyPolicy","\u9690\u79c1\u653f\u7b56")
                }
            }), 47, 53, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView would not pass taps to the clickable spans.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance())
        // A transparent highlight hides the tint normally drawn on a tapped link.
        tv_content.setHighlightColor(CommonUtil.getColor(R.color.transparent))
        tv_content.setText(spannableString)
        val tv_go_out = mView.findViewById<TextView>(R.id.tv_go_out)
        val bt_agree_enter = mView.findViewById<Button>(R.id.bt_agree_enter)
        alertDialogBuilder.setView(mView)
        alertDialog = alertDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        val window = alertDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.CENTER)
        bt_agree_enter.setOnClickListener {
            // The flag is saved before jump() so later launches skip this dialog; App
            // initialisation runs only after agreement.
            SpUpdateUtil.putBoolean("is_first_enter_app",true)
            alertDialog.dismiss()
            jump()
            App.getInstance().initAPP()
        }
        tv_go_out.setOnClickListener {
            // Declining stores nothing, so the dialog appears again on the next launch.
            alertDialog.dismiss()
            finish()
        }
        alertDialog.show()
        // The 275 dp width is converted to pixels and applied after show().
        window?.setLayout(DensityUtil.dip2px(275f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

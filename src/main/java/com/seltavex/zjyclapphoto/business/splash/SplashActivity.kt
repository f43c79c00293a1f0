/*
 * Picks the first screen at launch. Until the user accepts the agreement dialog, it is shown on
 * every launch; accepting stores "is_first_enter_app", so later launches skip straight to jump().
 * jump() waits 300 ms, then opens the guide if "is_first_guide_app" is unset, otherwise the main
 * screen when a saved userId exists or the verification page when not, and finishes the splash.
 * Two clickable spans in the dialog text open in-app web pages, and refusing closes the activity
 * without storing anything.
 */
package com.seltavex.zjyclapphoto.business.splash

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
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltavex.zjyclapphoto.MainActivity
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.business.guide.GuideActivity
import com.seltavex.zjyclapphoto.business.login.VerificationGetActivity
import com.seltavex.zjyclapphoto.common.WebViewActivity
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DateUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.SpUpdateUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.widget.MyClickableSpan
import me.jessyan.autosize.internal.CancelAdapt

// App 启动入口（Splash）：首次启动弹“协议/隐私”对话框，后续直接跳转 Guide/Main
class SplashActivity : AppCompatActivity(), CancelAdapt {

  /**
   * Built once; later initDialog calls just show the existing instance again.
   */
  var mDialog: AlertDialog? = null

  private lateinit var spannableString: SpannableString

  // Activity 创建时调用，初始化页面布局并判断是否已同意隐私协议
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.pp_activity_splash)
    // When the app's task already exists, a launcher tap with MAIN and LAUNCHER can put a new
    // splash on top of it; finishing here returns the user to that task instead of restarting the
    // flow.
    if (!isTaskRoot) {
      intent?.action?.let { action ->
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
          Intent.ACTION_MAIN == action
        ) {
          finish()
          return
        }
      }
    }
    // Defaults to false, so a fresh install or cleared preferences always shows the dialog.
    val canStart = SpUpdateUtil.getBoolean("is_first_enter_app", false)
    if (canStart) {
      jump()
    } else {
      initDialog()
    }
  }

  // 延迟跳转到目标页面（Guide 或 Main，取决于首次引导标记与登录态）
  private fun jump() {
    val cl = findViewById<ConstraintLayout>(R.id.cl_splash)
    // The route runs on the main thread after 300 ms, and finish() afterwards keeps the splash out
    // of the back stack.
    cl.postDelayed(
      {
        if (SpUpdateUtil.getBoolean("is_first_guide_app", false)) {
          // A missing or empty userId counts as logged out.
          val userId = SpUtil.getString("userId", "")
          if (!TextUtils.isEmpty(userId)) {
            MainActivity.start(this)
          } else {
            startActivity(Intent(this, VerificationGetActivity::class.java))
          }
        } else {
          GuideActivity.start(this)
        }
        finish()
      },
      300
    )
  }

  // 初始化并展示隐私协议对话框，处理用户“同意进入”/“不同意退出”逻辑
  private fun initDialog() {
    if (mDialog == null) {
      val view = LayoutInflater.from(this).inflate(R.layout.pp_dialog_private_popwindow, null)
      val tvContent = view.findViewById<TextView>(R.id.tv_content)
      spannableString = SpannableString(CommonUtil.getString(R.string.pp_user_private_content))
      // Both spans use fixed character ranges, [39,45) and [46,52), into the string resource; if
      // that text is reworded, these offsets must be moved or the links cover the wrong
      // characters.
      spannableString.setSpan(
        MyClickableSpan(
          R.color.pp_blue_00_87,
          false,
          object : MyClickableSpan.OnClickListener {
            override fun onClick(widget: View?) {
              if (DateUtil.isClickEnable()) {
                WebViewActivity.start(
                  this@SplashActivity,
                  "http://app.photo-host.example/wxshare/#/ClapUserRule",
                  "用户协议"
                )
              }
            }
          }
        ), 39, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      )
      spannableString.setSpan(
        (MyClickableSpan(
          R.color.pp_blue_00_87,
          false,
          object : MyClickableSpan.OnClickListener {
            override fun onClick(widget: View?) {
              if (DateUtil.isClickEnable()) {
                WebViewActivity.start(
                  this@SplashActivity,
                  "http://app.photo-host.example/wxshare/#/ClapPrivacyPolicy",
                  "隐私政策"
                )
              }
            }
          }
        )), 46, 52, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      )
      // Without LinkMovementMethod the spans are drawn but ignore taps; the transparent highlight
      // stops a colored flash when a link is pressed.
      tvContent.movementMethod = LinkMovementMethod.getInstance()
      tvContent.highlightColor = CommonUtil.getColor(R.color.pp_transparent)
      tvContent.text = spannableString
      val tvGoOut = view.findViewById<TextView>(R.id.tv_go_out)
      val btEnter = view.findViewById<Button>(R.id.bt_agree_enter)
      val builder = AlertDialog.Builder(this)
        .setCancelable(false)
      builder.setView(view)
      mDialog = builder.create()
      // Together with setCancelable(false), neither back nor an outside tap closes the dialog, so
      // the user must agree or leave.
      mDialog!!.setCanceledOnTouchOutside(false)
      val window = mDialog!!.window
      if (window != null) {
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
      }
      btEnter.setOnClickListener(View.OnClickListener {
        // The flag is saved before jump(), so the next launch goes straight to jump() from
        // onCreate.
        SpUpdateUtil.putBoolean("is_first_enter_app", true)
        mDialog!!.dismiss()
        jump()
      })
      tvGoOut.setOnClickListener(View.OnClickListener {
        mDialog!!.dismiss()
        // Nothing is saved here, so the dialog appears again on the next launch.
        finish()
      })
      mDialog!!.show()
    } else {
      mDialog!!.show()
    }
    // Set after show() so the dialog's default sizing doesn't override it: 275 dp wide, height
    // fits the content.
    val window = mDialog!!.window
    window?.setLayout(DensityUtil.dip2px(275f), LinearLayout.LayoutParams.WRAP_CONTENT)
  }
}

/*
 * Builds the home screen: initData reads the screen height and user id, sets click handlers that
 * open the record, profile, help and message screens, sizes views in proportion to the screen
 * height and starts the ripple animation. Pull-to-refresh asks the hosting MainActivity for user
 * info. setUserInfoData then takes the result, ends the refresh and fills in the counts, badges
 * and help icon. Tapping the photo button asks for camera and storage permissions and then shows a
 * bottom sheet that starts CameraClapActivity. screenHeight must be set before any getHeight call,
 * and initData sets it first.
 */
package com.seltavex.zjyclapphoto.business.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yanzhenjie.permission.Permission
import com.seltavex.zjyclapphoto.MainActivity
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.fragment.BaseEmptyFragment
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.business.camera.CameraClapActivity
import com.seltavex.zjyclapphoto.business.help.HelpListActivity
import com.seltavex.zjyclapphoto.business.record.UserRecordActivity
import com.seltavex.zjyclapphoto.business.userPage.GoodCommentListActivity
import com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity
import com.seltavex.zjyclapphoto.utils.AndPermissionUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import kotlinx.android.synthetic.main.pp_frag_home.*

/**
 * 首页fragment
 */
class HomeFragment : BaseEmptyFragment() {
    //屏幕高度
    var screenHeight = 0

    // Filled in by initData and passed to the record and profile screens. It stays empty until
    // initData runs.
    var uid: String = ""

    override fun provideContentViewId(): Int {
        return R.layout.pp_frag_home
    }

    override fun initView(contentView: View) {
        hideLoading()
    }

    override fun initData() {
        // Must run before the getHeight calls below, because while screenHeight is 0 every scaled
        // size comes out as 0.
        screenHeight = DensityUtil.getScreenHeight()
        uid = UserRoleCheckUtil.getUserId()

        rl_home_record.setOnClickListener {
            //我的步子
            UserRecordActivity.start(activity!!, uid)
        }

        rl_user_page.setOnClickListener {
            //我的个人主页
            UserHomePageActivity.start(activity!!, uid)
        }

        // Opening help clears the help badge, resets the count to 0 and swaps back to the static
        // icon on this screen only. The next setUserInfoData call sets them again from the user
        // info.
        ll_score_analysis.setOnClickListener {
            //帮助
            HelpListActivity.start(activity!!)
            rl_home_help.visibility = View.GONE
            tv_analysis_num.text = "0"
            Glide.with(this).load(R.mipmap.pp_icon_home_help_count_flag).into(iv_score_analysis)
        }

        iv_clap_photo.setOnClickListener {
            // showBottomDialog runs only from the granted callback, so the capture choice sheet
            // opens only after the camera and storage groups are both granted.
            AndPermissionUtil.getInstance().requestPermissions(activity!!,
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            showBottomDialog()
                        }
                    }, Permission.Group.CAMERA, Permission.Group.STORAGE)
        }

        // Same effect as tapping the score analysis block above.
        iv_home_help.setOnClickListener {
            HelpListActivity.start(activity!!)
            rl_home_help.visibility = View.GONE
            tv_analysis_num.text = "0"
            Glide.with(this).load(R.mipmap.pp_icon_home_help_count_flag).into(iv_score_analysis)
        }

        iv_back.setOnClickListener {
            activity?.finish()
        }

        (rl_home_nav.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()

        reFreshLayoutInit(refreshLayout)
        refreshLayout.setEnableLoadMore(false)
        // The result comes back through setUserInfoData, which calls finishRefresh. The cast
        // requires the hosting activity to be MainActivity.
        refreshLayout.setOnRefreshListener { (activity as MainActivity).getUserInfo() }

        iv_msg.setOnClickListener {
            // The badge reappears only when a later setUserInfoData reports unReadCnt above 0.
            rl_unread_count.visibility = View.GONE
            //消息列表
            GoodCommentListActivity.start(activity!!)
        }

        // For example, on a 1920px-high screen getHeight(560) gives 1920 / 1556 * 560 ≈ 691px.
        iv_clap_photo.layoutParams.height = getHeight(560)

        (ll_home_top.layoutParams as LinearLayout.LayoutParams).let {
            it.height = getHeight(280)
            it.topMargin = getHeight(47)
        }
        (ll_title.layoutParams as LinearLayout.LayoutParams).let {
            it.topMargin = getHeight(30)
        }

        tv_analysis_num.setBottomMargin(getHeight(30))
        tv_record_num.setBottomMargin(getHeight(30))
        tv_upload_num.setBottomMargin(getHeight(30))

        // Uses a named argument, so only the top margin is set here and the bottom margin is reset
        // to 0.
        iv_score_analysis.setBottomMargin(topMargin = getHeight(30))
        iv_upload_cloud.setBottomMargin(topMargin = getHeight(30))
        iv_record.setBottomMargin(topMargin = getHeight(30))

        ripple.startRippleAnimation()
    }

    // Writes both margins, so any argument left out becomes 0. The view must sit in a
    // RelativeLayout, or the cast throws.
    private fun View.setBottomMargin(bottomMargin: Int = 0, topMargin: Int = 0) {
        (layoutParams as RelativeLayout.LayoutParams).let {
            it.bottomMargin = bottomMargin
            it.topMargin = topMargin
        }
    }

    // Scales a height from the 1556px design height to the screen height
    private fun getHeight(uiHeight: Int = 0): Int {
        // Divides as a float so the ratio is not cut to an integer, and toInt drops the fraction
        // of the final result.
        return (screenHeight / 1556f * uiHeight).toInt()
    }

    //设置用户信息
    fun setUserInfoData(mUserInfo: UserInfoEntity?) {
        // The refresh ends even when mUserInfo is null, and in that case every view keeps its
        // previous value.
        refreshLayout.finishRefresh()
        if (mUserInfo != null) {
            tv_analysis_num.text = mUserInfo.unHelpComment.toString()
            tv_record_num.text = mUserInfo.accDays.toString()
            tv_upload_num.text = mUserInfo.examCnt.toString()
            tv_nickName.text = mUserInfo.nickName.toString()

            // hasReply shows the help badge and loads the animated icon; otherwise the badge is
            // hidden and the static icon is used.
            if (mUserInfo.hasReply) {
                rl_home_help.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.pp_icon_home_help_anim).into(iv_score_analysis)
            } else {
                rl_home_help.visibility = View.GONE
                Glide.with(this).load(R.mipmap.pp_icon_home_help_count_flag).into(iv_score_analysis)
            }

            // A count of zero or less hides the unread badge.
            if (mUserInfo.unReadCnt > 0) {
                rl_unread_count.visibility = View.VISIBLE
                tv_msg_count.text = mUserInfo.unReadCnt.toString()
            } else {
                rl_unread_count.visibility = View.GONE
            }
        }
    }


    //主动作业拍摄界面的底部弹窗
    private fun showBottomDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.pp_layout_dialog_select_clap, null)
        val bottomSheetDialog = BottomSheetDialog(activity!!, R.style.DialogBottomStyle)
        bottomSheetDialog.setContentView(view)
        // The behavior is taken from the container that setContentView put the inflated view into,
        // so it must come after setContentView.
        val behavior = BottomSheetBehavior.from(view!!.parent as View)
        behavior.peekHeight = DensityUtil.dip2px(600f)

        view.findViewById<RelativeLayout>(R.id.rl_exam_help).setOnClickListener {
            //评分分析拍照
            val intent = Intent(activity!!, CameraClapActivity::class.java)
            // Type 1 marks the score analysis capture, while the record option below starts the
            // same activity with no extra.
            intent.putExtra("type", 1)
            startActivity(intent)
            bottomSheetDialog.dismiss()
        }

        view.findViewById<RelativeLayout>(R.id.rl_exam_record).setOnClickListener {
            //存储录像拍照
            val intent = Intent(activity!!, CameraClapActivity::class.java)
            startActivity(intent)
            bottomSheetDialog.dismiss()
        }

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { bottomSheetDialog.dismiss() }

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Swiping the sheet fully away dismisses the dialog and sets the behavior back to
                // collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss()
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        bottomSheetDialog.show()
    }
}

/*
 * Share-visibility picker: it opens with the public option shown as selected. A tap on either row
 * swaps the two icons, posts a MessageEvent with code 11111000 on the default EventBus, and closes
 * the screen. The second value is 1 for public and 0 for private, so a subscriber listening for
 * that code gets the choice without any result intent.
 */
package com.seltavex.zjyclapphoto.business.publish

import android.content.Context
import android.content.Intent
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseEmptyActivity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import kotlinx.android.synthetic.main.pp_activity_select_is_open.*
import org.greenrobot.eventbus.EventBus

/**
 * 选择分享可见范围
 */
class SelectIsOpenActivity : BaseEmptyActivity() {
    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_select_is_open
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text="选择分享范围"
        // Public is preset as selected on every open, whatever was chosen before, since no prior
        // value is passed in.
        iv_publish_open.setImageResource(R.mipmap.pp_icon_publish_select_open_sel)
        iv_publish_private.setImageResource(R.mipmap.pp_icon_publish_select_open_unsel)
        rl_publish_open.setOnClickListener {
            iv_publish_open.setImageResource(R.mipmap.pp_icon_publish_select_open_sel)
            iv_publish_private.setImageResource(R.mipmap.pp_icon_publish_select_open_unsel)
            EventBus.getDefault().post(MessageEvent(11111000,1))
            finish()
        }
        rl_publish_private.setOnClickListener {
            iv_publish_private.setImageResource(R.mipmap.pp_icon_publish_select_open_sel)
            iv_publish_open.setImageResource(R.mipmap.pp_icon_publish_select_open_unsel)

            // Posted before finish, with 0 marking private against the 1 sent by the public row.
            EventBus.getDefault().post(MessageEvent(11111000,0))
            finish()
        }
    }

    companion object{
        @JvmStatic
        fun start(context:Context){
            context.startActivity(Intent(context,SelectIsOpenActivity::class.java))
        }
    }
}

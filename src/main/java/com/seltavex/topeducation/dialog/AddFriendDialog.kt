/*
 * Shows a friend-request dialog with the target user's avatar and nickname and an input field. On
 * confirm, the typed text, or a fallback greeting, goes to a callback. setData must be called
 * before the dialog is first shown: onCreate, and with it initView, runs only on the first show,
 * and it reads entity just that once.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import kotlinx.android.synthetic.main.dialog_add_friend.*

class AddFriendDialog constructor(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    private lateinit var listener: (String) -> Unit
    var entity: UserInfoEntity? = null
    var title :String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_friend)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        initView()
    }

    private fun initView() {
        tv_cancel.setOnClickListener { dismiss() }
        btn_clear.setOnClickListener {
            dismiss()
            // Unlike the other dialogs here, this checks isInitialized, so confirming without a
            // registered listener just closes the dialog.
            if (::listener.isInitialized) {
               // An empty input falls back to a greeting with the stored user name
               if(TextUtils.isEmpty(et_input.text)){
                   listener.invoke("我是"+ SpUtil.getString("userName",""))
               }else  listener.invoke(et_input.text.toString())
            }
        }
        // With a null entity, the avatar, name and hint keep whatever the layout defines.
        // Otherwise the hint shows the same text that is sent when the input is left empty.
        if (entity != null) {
            GlideManager.loadCircleImage(context, entity!!.avatarUrl, iv_circle_group)
            tv_circle_name.text = entity!!.nickName
            et_input.hint = "我是"+ SpUtil.getString("userName","")

        }
    }

    fun setData(entity: UserInfoEntity?) {
        this.entity = entity
    }

    fun setListening(e: (String) -> Unit) {
        listener = e
    }
}

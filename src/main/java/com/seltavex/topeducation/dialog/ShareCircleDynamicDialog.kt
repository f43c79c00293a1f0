/*
 * Shows a centered dialog for sharing a post to a circle group. It displays the group's avatar and
 * name along with a title, and its confirm button passes the text from et_input to the callback
 * set through setListening. entity and title are read only once, when onCreate calls initView, so
 * setData must be called before the dialog is first shown. With a callback set, confirming with
 * empty input shows a toast and keeps the dialog open, while confirming with non-empty input
 * closes it and passes the text on as a String.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

class ShareCircleDynamicDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    private var listener: ((String) -> Unit)? = null
    /**
     * Read only in initView. It can be set here or through setData, and either way only before the
     * first show.
     */
    var entity:CircleGroupEntity? = null;
    var title: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_circle_dynamic_)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window!!.attributes = params
        initView()

    }

    private fun    initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        findViewById<TextView>(R.id.btn_clear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog stays open when a listener is set and the input is empty. With no
                // listener set there is no check and no toast.
                if (listener == null || !TextUtils.isEmpty(findViewById<EditText>(R.id.et_input).text)) dismiss()
                // The dialog has already been dismissed when the input is non-empty, so the
                // callback runs after the dialog has closed.
                listener?.let {
                    val et_input =findViewById<EditText>(R.id.et_input)
                    if(TextUtils.isEmpty(et_input.text)){
                        ToastUtils.showShort("动态分享内容不能为空");
                    }else{
                        val et_input =findViewById<EditText>(R.id.et_input)
                        // The text is passed as it is, without trimming. TextUtils.isEmpty returns
                        // false for whitespace-only input, so such text also closes the dialog and
                        // reaches the callback.
                        it.invoke(et_input.text.toString())
                    }


                }

            }

        })
        // When entity is null, the avatar, group name and title are all left as the layout has
        // them. A null title leaves the title view empty.
        entity?.let {
            // Loads groupAvatar into iv_circle_group through GlideManager.loadCircleImage.
            GlideManager.loadCircleImage(
                context,
                it.groupAvatar,
                findViewById<ImageView>(R.id.iv_circle_group)
            )
            val groupName = findViewById<TextView>(R.id.tv_circle_name)
            groupName.text = it.groupName

            val dongtai = findViewById<TextView>(R.id.tv_share_title)
            dongtai.text = title
        }

    }

    /**
     * Replaces any earlier callback. Setting it also turns on the empty-input check in the confirm
     * handler.
     */
    fun setListening(e: ((String) -> Unit)) {
        this.listener = e
    }
    /**
     * Only stores the two values. Calling it after the dialog has been created does not update the
     * views, because they are filled once, in initView.
     */
    fun setData(entity: CircleGroupEntity?,title:String?) {
        this.entity = entity
        this.title = title
    }
}

/*
 * Shows a full-screen daily share card built from a DailyShareEntity and hands a bitmap snapshot
 * of the card to a callback, together with a share target code. initView binds the motto list,
 * date, week, news titles and background image once. The share button swaps itself for a bottom
 * share bar, and cancel swaps them back. Nothing happens on the share button until setListening
 * has supplied a callback. Each target button captures rl_daily_share_bg as it looks at tap time.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.dialog.adapter.DailyShareAdapter
import com.seltavex.topeducation.dialog.adapter.DailyShareMottoAdapter
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import kotlinx.android.synthetic.main.dialog_daily_share.*

class DailyShareDialog(context: Context, var entity: DailyShareEntity) :
    Dialog(context, R.style.DialogBottomStyle){

    // Called with the target code, "1" from rl_share_friend or "2" from rl_share_dynamic, and the
    // card snapshot.
    private var listener: ((String, Bitmap) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_daily_share)
        val param = window!!.attributes
        param.width = LinearLayout.LayoutParams.MATCH_PARENT
        // The height equals the screen height, so the centred window fills the whole screen.
        param.height = DensityUtil.getScreenHeight()
        param.gravity = Gravity.CENTER
        window!!.attributes = param

        initView()
    }

     private fun initView() {
        iv_cancel.setOnClickListener {
            dismiss()
        }
        tv_cancel.setOnClickListener {
            // Reverses what the rl_share click does: it hides the bottom bar and brings back the
            // share button and the close icon.
            ll_bottom_share.visibility = View.GONE
            rl_share.visibility = View.VISIBLE
            iv_cancel.visibility = View.VISIBLE
        }
        rl_share_dynamic.setOnClickListener {
            listener?.let {
                // The snapshot is taken on each tap, so it matches the card as currently rendered.
                val bitmap = BitmapUtil.convertViewToBitmap(rl_daily_share_bg)
                it.invoke("2", bitmap)
            }
        }
        val textView: TextPaint = tv_daily_title.getPaint()
        // Makes the title render with a simulated bold weight.
        textView.isFakeBoldText = true
        entity.apply {
            // reverseLayout is true, so the first motto sits at the end side of the row.
            rv_daily_motto.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
            val adapter1 = DailyShareMottoAdapter()
            adapter1.setNewInstance(mottoes as ArrayList<String>)
            rv_daily_motto.adapter = adapter1
            tv_daily_date.text = "${dateStr}"
            tv_daily_week.text = "${weekStr}"

            rv_daily.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val adapter2 = DailyShareAdapter()
            val arrayList: ArrayList<String> = arrayListOf()
            // Only titles are kept, and the template turns a null title into the text "null".
            for(item in dailyNews!!){
                arrayList.add("${item.title}")
            }
            adapter2.setNewInstance(arrayList)
            rv_daily.adapter = adapter2

            rl_share.setOnClickListener {
                // With no listener set, the tap leaves the layout unchanged.
                listener?.let {
                    ll_bottom_share.visibility = View.VISIBLE
                    rl_share.visibility = View.GONE
                    iv_cancel.visibility = View.GONE
                }
            }
              GlideManager.loadRadiusImage(context, "${bgImage}", iv_share_img, 10)
        }
         rl_share_friend.setOnClickListener {
             listener?.let {
                 val bitmap = BitmapUtil.convertViewToBitmap(rl_daily_share_bg)
                 it.invoke("1", bitmap) }
         }
    }

    fun setListening(e: (type: String, bitmap: Bitmap) -> Unit) {
        listener = e
    }

}

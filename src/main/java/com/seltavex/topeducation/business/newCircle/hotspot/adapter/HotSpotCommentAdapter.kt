/*
 * Binds one comment row with the avatar, a bold nickname, the content text and a delete control. A
 * comment longer than 100 characters is folded to 80 characters plus an ellipsis and a tappable
 * two-character label. Tapping the label flips the entity's isAllExpand flag and calls
 * notifyItemChanged with the item as payload, so the three-argument convert redraws only the
 * content text instead of the whole row. The expanded state lives on the entity itself, so it
 * survives scrolling and view recycling. Taps on tv_comment_del go to the adapter's child-click
 * listener.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.HotSpotCommentEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.widget.MyClickableSpan

class HotSpotCommentAdapter : QuickAdapter<HotSpotCommentEntity>(R.layout.item_circle_hotspot_comment_recycler) {


    /**
     * Read once when the adapter is constructed, so a role change afterwards only shows up in an
     * adapter built later.
     */
    var isOperators = UserRoleCheckUtil.isOperators()

    init {
        addChildClickViewIds(R.id.tv_comment_del)
    }

    override fun convert(holder: BaseViewHolder, item: HotSpotCommentEntity?) {
        super.convert(holder, item)
        if (item != null) {
            val tvContent: TextView = holder.getView(R.id.tv_content)
            GlideManager.loadCircleImage(context, "${item.avatarUrl}", holder.getView(R.id.iv_source))
            holder.setText(R.id.tv_source, "${item.nickName}")
            val lp = holder.getView<LinearLayout>(R.id.ll_content).layoutParams
            val rlp = lp as RelativeLayout.LayoutParams
            // Both branches assign the margin, so a recycled view never keeps the spacing of its
            // previous position: only the first row sits flush at the top, and every other row
            // gets 10dp.
            if (holder.layoutPosition == 0) {
                rlp.topMargin = 0;
            } else {
                rlp.topMargin = DensityUtil.dip2px(10f);
            }
            if (!TextUtils.isEmpty(item.content)) {
                // Worked example: a collapsed 150-character comment becomes 80 characters +
                // ellipsis + label = 83 characters, with the span on 81..83. Expanded, it becomes
                // 152 characters with the span on 150..152. A comment of exactly 100 characters is
                // shown plain.
                if (item.content.length > 100) {
                    if (item.isAllExpand) {
                        val spannableString = SpannableString("${item.content}收起")
                        // The span covers only the last two characters, which are the appended
                        // label, so taps elsewhere in the text do nothing.
                        spannableString.setSpan(
                            MyClickableSpan(R.color.yellow_f9_97, false, object : MyClickableSpan.OnClickListener {
                                override fun onClick(view: View?) {
                                    item.isAllExpand = false
                                    // layoutPosition is read at tap time, not at bind time, so it
                                    // points at the row's current slot.
                                    notifyItemChanged(holder.layoutPosition, item)
                                }
                            }),
                            spannableString.length - 2,
                            spannableString.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Without LinkMovementMethod the TextView would not pass taps on to the
                        // clickable span.
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                        tvContent.text = spannableString
                    } else {
                        // substring(0, 80) cannot run past the end, because this branch needs a
                        // length above 100.
                        val spannableString = SpannableString("${item.content.substring(0, 80)}…展开")
                        spannableString.setSpan(
                            MyClickableSpan(R.color.yellow_f9_97, false, object : MyClickableSpan.OnClickListener {
                                override fun onClick(view: View?) {
                                    item.isAllExpand = true
                                    notifyItemChanged(holder.layoutPosition, item)
                                }
                            }),
                            spannableString.length - 2,
                            spannableString.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                        tvContent.text = spannableString
                    }
                } else {
                    tvContent.text = item.content
                }
            } else {
                // Clearing the text keeps a recycled view from showing the previous comment.
                tvContent.text = ""
            }
            if (isOperators) {
                holder.setVisible(R.id.tv_comment_del, true)
            } else {
                holder.setGone(R.id.tv_comment_del, true)
            }
            var textSource: TextView = holder.getView(R.id.tv_source)
            var paint = textSource.paint
            // Fake bold is set on the view's own paint on every bind, which makes the nickname
            // look bold without a bold typeface.
            paint.isFakeBoldText = true
        }
    }

    /**
     * Partial rebind, triggered by the span taps above. It repeats only the content branch and
     * leaves the avatar, name, margin and delete control untouched. Unlike the full bind, empty
     * content leaves the current text as it is.
     */
    override fun convert(holder: BaseViewHolder, item: HotSpotCommentEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item != null) {
            val tvContent: TextView = holder.getView(R.id.tv_content)
            if (!TextUtils.isEmpty(item.content)) {
                if (item.content.length > 100) {
                    if (item.isAllExpand) {
                        val spannableString = SpannableString("${item.content}收起")
                        spannableString.setSpan(
                            MyClickableSpan(R.color.yellow_f9_97, false, object : MyClickableSpan.OnClickListener {
                                override fun onClick(view: View?) {
                                    item.isAllExpand = false
                                    notifyItemChanged(holder.layoutPosition, item)
                                }
                            }),
                            spannableString.length - 2,
                            spannableString.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                        tvContent.text = spannableString
                    } else {
                        val spannableString = SpannableString("${item.content.substring(0, 80)}…展开")
                        spannableString.setSpan(
                            MyClickableSpan(R.color.yellow_f9_97, false, object : MyClickableSpan.OnClickListener {
                                override fun onClick(view: View?) {
                                    item.isAllExpand = true
                                    notifyItemChanged(holder.layoutPosition, item)
                                }
                            }),
                            spannableString.length - 2,
                            spannableString.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                        tvContent.text = spannableString
                    }
                } else {
                    tvContent.text = item.content
                }
            }
        }
    }
}

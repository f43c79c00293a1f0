/*
 * Binds friend search results into list rows, loading each avatar as a circle and showing the
 * remark name if one is set, otherwise the nick name. When a remark name is shown and the nick
 * name contains the current keyword, ignoring case, a second line shows the nick name with the
 * matched text in green. The keyword is read at bind time, so setKeyWord must run before rows are
 * bound or rebound.
 */
package com.seltavex.topeducation.business.friends.search.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager

class ContactsSearchAdapter : QuickAdapter<FriendsEntity>(R.layout.item_contacts_reyclerview) {
    // 关键字
    var keyword: String? = ""

    override fun convert(helper: BaseViewHolder, item: FriendsEntity?) {
        super.convert(helper, item)
        if (item == null) {
            return
        }

        // 头像
        GlideManager.loadCircleImage(context, item.avatarUrl, helper.getView(R.id.iv_photo) as ImageView)

        // 群成员昵称
        if (TextUtils.isEmpty(item.remarkName)) {
            helper.setText(R.id.tv_display_name, item.nickName)
            // With no remark name the nick name is already the display name, so the second line is
            // hidden.
            helper.setGone(R.id.tv_group_member, true)
        } else {
            helper.setText(R.id.tv_display_name, item.remarkName)
            keyword?.let {
                // An empty keyword matches every nick name, which shows the second line with an
                // empty span at index 0.
                if (item.nickName.contains(it, true)) {
                    helper.setVisible(R.id.tv_group_member, true)
                    val content = "昵称：${item.nickName}"
                    val style = SpannableString(content)
                    keyword?.let {
                        // The match is searched in the prefixed text: keyword "li" on nick name
                        // "Lily" gives content "昵称：Lily", so startIndex 3 and endIndex 5 colour
                        // "Li".
                        val startIndex = content.indexOf(it, 0, true)
                        val endIndex = startIndex + it.length
                        style.setSpan(
                                ForegroundColorSpan(CommonUtil.getColor(R.color.green_1b)),
                                startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                    }
                    helper.setText(R.id.tv_group_member, style)
                } else {
                    helper.setGone(R.id.tv_group_member, true)
                }
            }
        }
    }

    /**
     * Only stores the value, so rows already on screen keep their old highlight until they are
     * bound again.
     */
    fun setKeyWord(keyword: String?) {
        this.keyword = keyword
    }
}

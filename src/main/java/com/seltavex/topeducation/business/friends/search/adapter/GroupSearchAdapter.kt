/*
 * Binds group chat search results into the same row layout used for contacts, showing the group
 * image as a circle and the group name. When the entity's include text is present, a second line
 * shows it after a prefix, with the first case-insensitive match of the keyword in green. The
 * keyword is read while binding, so setKeyWord must come before rows are bound.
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
import com.seltavex.topeducation.business.friends.search.entity.SearchChatEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager

class GroupSearchAdapter : QuickAdapter<SearchChatEntity>(R.layout.item_contacts_reyclerview) {
    var keyword: String? = ""

    override fun convert(helper: BaseViewHolder, item: SearchChatEntity?) {
        super.convert(helper, item)
        if (item == null) {
            return
        }
        GlideManager.loadCircleImage(context, item.groupChatImg, helper.getView(R.id.iv_photo) as ImageView)
        helper.setText(R.id.tv_display_name, item.groupChatName.toString())
        // No include text means nothing to show, so the second line is hidden.
        if (TextUtils.isEmpty(item.include)) {
            helper.setGone(R.id.tv_group_member, true)
        } else {
            val content = "包含：${item.include}"
            val style = SpannableString(content)
            keyword?.let {
                // The index is taken in the prefixed content: keyword "ab" with include "xAby"
                // gives "包含：xAby", startIndex 4 and endIndex 6, colouring "Ab".
                val startIndex = content.indexOf(it, 0, true)
                val endIndex = startIndex + it.length
                style.setSpan(
                        ForegroundColorSpan(CommonUtil.getColor(R.color.green_1b)), startIndex,
                        endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            helper.setText(R.id.tv_group_member, style)
            helper.setVisible(R.id.tv_group_member, true)
        }
    }

    /**
     * Stores the keyword only, so rows already bound keep their old highlight until rebound.
     */
    fun setKeyWord(keyword: String?) {
        this.keyword = keyword
    }
}

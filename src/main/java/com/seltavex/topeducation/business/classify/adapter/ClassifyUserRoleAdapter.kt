/*
 * Binds each user-type entry to an identity selection row. The row shows the entry's own icon,
 * role name and title, plus a checked or unchecked marker chosen from the item's check flag. A
 * null item leaves the recycled row as the base QuickAdapter left it.
 */
package com.seltavex.topeducation.business.classify.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.classify.entity.UserIdentifyEntity

//分类-选择用户类型Adapter
class ClassifyUserRoleAdapter : QuickAdapter<UserIdentifyEntity>(R.layout.item_identity_select) {

    override fun convert(holder: BaseViewHolder, item: UserIdentifyEntity?) {
        super.convert(holder, item)
        if (item != null) {
            holder.setImageResource(R.id.iv, item.img)
            holder.setImageResource(R.id.iv_select, getSelectDrawable(item.check))
            holder.setText(R.id.tv_roleName, "${item.roleName}")
            holder.setText(R.id.tv_title, "${item.title}")
        }
    }

    /**
     * 返回勾选图标
     *
     * @param isCheck Boolean 是否选中
     * @return Int 勾选图标的资源Id
     */
    fun getSelectDrawable(isCheck: Boolean): Int {
        // Maps the flag to one of two mipmap ids. For example, check == true gives
        // icon_classify_choose_sel and false gives icon_classify_choose_unsel.
        return if (isCheck) {
            R.mipmap.icon_classify_choose_sel
        } else {
            R.mipmap.icon_classify_choose_unsel
        }
    }

}

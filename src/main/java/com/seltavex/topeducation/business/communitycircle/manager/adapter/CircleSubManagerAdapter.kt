/*
 * Binds PeopleEntity rows into a sub-manager list, showing each person's circular avatar and
 * nickname. Taps on the per-row delete view are reported through the adapter's child-click
 * listener, and the host acts on them.
 */
package com.seltavex.topeducation.business.communitycircle.manager.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleSubManagerAdapter : QuickAdapter<PeopleEntity>(R.layout.item_circle_sub_manager_recylcer) {

    init {
        // Registering this id sends delete taps to the child-click listener rather than the row
        // click.
        addChildClickViewIds(R.id.iv_sub_manager_delete)
    }
    override fun convert(holder: BaseViewHolder, item: PeopleEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(
                this.context,
                it.avatarUrl,
                holder.getView<ImageView>(com.luck.picture.lib.R.id.iv_photo)
            )
            holder.setText(R.id.tv_name, it.nickName)
        }
    }
}

/*
 * Binds ResInfosBean items into upload, collection or video cells that share one item layout. Each
 * branch in convert hides or shows the upload icon, cover, price tag and delete button itself,
 * because recycled holders keep whatever an earlier item set. The upload and collection branches
 * also hide the mask layer.
 */
package com.seltavex.topeducation.business.communitycircle.video

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.utils.GlideManager

/**
 * isFileFolder only changes the upload cell's label, and a change shows only when cells are bound
 * again.
 */
class CircleVideoAdapter(var isFileFolder: Boolean) : QuickAdapter<ResInfosBean>(R.layout.item_circle_detail_video_recycler) {

    init {
        // Registers the delete icon for child-click callbacks, and only video cells make it
        // visible.
        addChildClickViewIds(R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: ResInfosBean?) {
        super.convert(holder, item)
        // A null item leaves the recycled views as they were last bound.
        if (item != null) {
            // This is checked before the collection test, so an upload entry wins even when its id
            // equals packId.
            if (item.localType == 1) {
                //添加文件
                holder.setImageResource(R.id.iv_video_upload, R.mipmap.icon_new_circle_detail_upload_video)
                holder.setVisible(R.id.rl_mask_layer, false)
                if (isFileFolder) {
                    holder.setText(R.id.tv_video_name, "上传文件")
                } else {
                    holder.setText(R.id.tv_video_name, "上传文件/创建合集")
                }
                holder.setVisible(R.id.tv_money, false)
                holder.setVisible(R.id.iv_video_upload, true)
                holder.setVisible(R.id.iv_video_cover, false)
                holder.setGone(R.id.iv_delete,true)
            } else if (item.id == item.packId) {
                //合集
                holder.setImageResource(R.id.iv_video_upload, R.mipmap.icon_circle_video_folder)
                holder.setVisible(R.id.rl_mask_layer, false)
                holder.setVisible(R.id.tv_money, false)
                holder.setText(R.id.tv_video_name, item.packName)
                holder.setVisible(R.id.iv_video_upload, true)
                holder.setVisible(R.id.iv_video_cover, false)
                holder.setGone(R.id.iv_delete,true)
            } else {
                //视频资源
                if (item.payAmount > 0) {
                    holder.setVisible(R.id.tv_money, true)
                    holder.setText(R.id.tv_money, "￥" + item.payAmount)
                } else {
                    holder.setVisible(R.id.tv_money, false)
                }
                holder.setText(R.id.tv_video_name, item.resName)
                // The cover comes from fileImg, and in video cells the upload icon is hidden in
                // its place.
                GlideManager.loadImageByUrl(context, item.fileImg, holder.getView<ImageView>(R.id.iv_video_cover))
                holder.setVisible(R.id.iv_video_cover, true)
                holder.setVisible(R.id.iv_video_upload, false)
                holder.setGone(R.id.iv_delete, false)
            }
        }
    }

}

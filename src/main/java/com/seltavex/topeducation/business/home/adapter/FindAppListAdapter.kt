/*
 * Lists APPEntity rows with an icon, name, description, trailing status icon and circular progress
 * ring. The full bind picks the icon from checkAppIsInstall and shows the ring only when progress
 * is above zero. The payload bind is used for partial refreshes: it only switches the ring and
 * icon by status and updates the progress value, without reloading the image or text.
 */
package com.seltavex.topeducation.business.home.adapter

import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.APPEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.TextViewUtil
import com.seltavex.topeducation.widget.CircleProgressView

class FindAppListAdapter : QuickAdapter<APPEntity>(R.layout.item_recycler_find_more_app){

    override fun convert(holder: BaseViewHolder, item: APPEntity?) {
        super.convert(holder, item)
        if(null != item){

            GlideManager.loadImageByUrl(context, item.appIcon.toString(), holder.getView(R.id.iv_app_logo))
            holder.setText(R.id.tv_app_name,item.appName.toString())
            holder.setText(R.id.tv_app_des,item.productSupp.toString())
            TextViewUtil.textFakeBold(holder.getView(R.id.tv_app_name),true)

            holder.setVisible(R.id.iv_next,true)
            // True selects the arrow icon and false the download icon; any code other than the two
            // checked ones always counts as true.
            if(checkAppIsInstall(item.appCode)){
                holder.setImageResource(R.id.iv_next, R.mipmap.icon_mine_game_arrow_right)
            }else{
                holder.setImageResource(R.id.iv_next, R.mipmap.icon_app_download_status)
            }

            // A progress of 0 or less removes the ring from the layout entirely.
            if(item.progress > 0){
                holder.setVisible(R.id.rl_progress,true)
                holder.getView<CircleProgressView>(R.id.progress).setProgress(item.progress)
            }else{
                holder.setGone(R.id.rl_progress,true)
            }
        }
    }

    /**
     * Maps each of the two known appCode values to a package name and returns CommonUtil.checkAPP
     * for it; a null or any other code returns true without a check.
     */
    private fun checkAppIsInstall(appCode: String?):Boolean{
        if(ObjectUtils.equals("CC-ZNJF",appCode)){
            return CommonUtil.checkAPP(context,"com.seltavex.educlientjf")
        }else if(ObjectUtils.equals("CC-KZ",appCode)){
            return CommonUtil.checkAPP(context,"com.cc.gardenerquickdiagnosis")
        }else{
            return true
        }
    }

    /**
     * Status 1 shows the ring and hides the arrow, status 3 shows the arrow icon, and any other
     * value shows the download icon. The progress value is written in every case, even when the
     * ring is hidden.
     */
    override fun convert(holder: BaseViewHolder, item: APPEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if(null != item){
            var cpProgress = holder.getView<CircleProgressView>(R.id.progress)
            if(item.status == 1){
                holder.setVisible(R.id.rl_progress,true)
                holder.setGone(R.id.iv_next,true)
            }else if(item.status == 3){
                holder.setGone(R.id.rl_progress,true)
                holder.setVisible(R.id.iv_next,true)
                holder.setImageResource(R.id.iv_next, R.mipmap.icon_mine_game_arrow_right)
            }else{
                holder.setGone(R.id.rl_progress,true)
                holder.setVisible(R.id.iv_next,true)
                holder.setImageResource(R.id.iv_next, R.mipmap.icon_app_download_status)
            }
            cpProgress.setProgress(item.progress)
        }

    }
}

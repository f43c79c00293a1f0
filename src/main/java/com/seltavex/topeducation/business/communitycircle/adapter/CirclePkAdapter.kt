/*
 * Binds PK vote items into PkView rows and forwards option taps to the single
 * OnItemClickPkListener the adapter holds. The full bind installs the tap callback and the data.
 * The payload bind only pushes new data and keeps the callback from the last full bind.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.widget.PkView

class CirclePkAdapter : QuickAdapter<CirclePkBean>(R.layout.item_circle_vote_recycler){
    private var onItemClickListener: OnItemClickPkListener? = null

    override fun convert(holder: BaseViewHolder, item: CirclePkBean?) {
        super.convert(holder, item)
        item?.let {
            val pkView = holder.getView<PkView>(R.id.pkView)
            pkView.setOperationClickListener(object :PkView.OperationClickListener{
                override fun option(content: String) {
                    // layoutPosition is read at tap time, not at bind time, so the reported
                    // position follows later moves; if no listener is set, the tap is dropped.
                    onItemClickListener?.onItemPkClick(content,holder.layoutPosition)
                }
            })
            pkView.setData(it)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CirclePkBean?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let {
            val pkView = holder.getView<PkView>(R.id.pkView)
            pkView.setData(it)
        }
    }

    /**
     * PK 选项点击回调
     */
    interface OnItemClickPkListener {
        fun onItemPkClick(flag: String, position: Int)
    }

    fun getOnItemClickPkListener(): OnItemClickPkListener? {
        return onItemClickListener;
    }

    /**
     * Accepts null to clear the listener, unlike setOnItemClickPkListener, which writes the same
     * field.
     */
    fun setOnItemClickListener(onItemClickListener:OnItemClickPkListener?) {
        this.onItemClickListener = onItemClickListener;
    }

    fun setOnItemClickPkListener(onItemClickListener:OnItemClickPkListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

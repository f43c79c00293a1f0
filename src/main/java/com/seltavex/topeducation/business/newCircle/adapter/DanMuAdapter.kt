/*
 * Feeds a scrolling strip of hot keywords. For a non-empty list the adapter reports Int.MAX_VALUE
 * items and maps each position back onto the list with a modulo, so the keywords repeat round
 * after round. Each row shows showWord, or keyWord when showWord is empty, and is coloured by
 * hasColor. Tapping a row opens KeyWordTopicDetailActivity with that entry's id, keyWord and
 * showWord.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.HotSpotKeyWordEntity
import com.seltavex.topeducation.business.newCircle.hotspot.KeyWordTopicDetailActivity
import com.seltavex.topeducation.utils.CommonUtil

class DanMuAdapter(// context
    var context: Context, // 数据集合
    var list: MutableList<HotSpotKeyWordEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because it is inflated with a null parent, the layout_ attributes on the item's root
        // view are not applied.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_danmu, null)
        return DanMuViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as DanMuViewHolder
        //绑定数据
        holder.itemView.run {
            list?.run {
                // The modulo wraps the position onto the list: with 3 keywords, position 7 maps to
                // index 1. getItemCount returns 0 for an empty list, so size is never 0 when this
                // runs.
                val item = this[position % this.size]
                if (TextUtils.isEmpty(item.showWord.toString())) {
                    findViewById<TextView>(R.id.tv).text = item.keyWord.toString()
                } else {
                    findViewById<TextView>(R.id.tv).text = item.showWord.toString()
                }
                // Selection and text colour both follow hasColor: white when it is set, black_33
                // otherwise. Both branches set a colour, so recycled views are reset.
                findViewById<TextView>(R.id.tv).isSelected = item.hasColor
                if (item.hasColor) {
                    findViewById<TextView>(R.id.tv).setTextColor(CommonUtil.getColor(R.color.white))
                } else {
                    findViewById<TextView>(R.id.tv).setTextColor(CommonUtil.getColor(R.color.black_33))
                }
                // The click handler reads the list again at tap time with the same modulo, so it
                // passes whatever entry sits at that index when tapped.
                findViewById<TextView>(R.id.tv).setOnClickListener {
                    KeyWordTopicDetailActivity.start(
                        this@DanMuAdapter.context,
                        list[position % list.size].id.toString(),
                        list[position % list.size].keyWord.toString(),
                        list[position % list.size].showWord.toString()
                    )
                }
            }

        }
    }

    //为了能实现一轮又一轮的滚动效果，我们把数据源的大小设置为最大
    override fun getItemCount(): Int {
        // Returning 0 for an empty list is what keeps the modulo in onBindViewHolder from dividing
        // by zero.
        return if (list.isEmpty()) 0 else Int.MAX_VALUE
    }

    class DanMuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

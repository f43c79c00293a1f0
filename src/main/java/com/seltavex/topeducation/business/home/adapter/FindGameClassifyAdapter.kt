/*
 * Binds each GameClassifyEntity as a section headed by gameTypeDesc, with a four-column grid of
 * its categoryGames drawn by a nested MineMoreAppAdapter. Taps inside any grid reach the single
 * GameItemClickListener held by this adapter, which can be set through setGameItemClickListener or
 * through the public field.
 */
package com.seltavex.topeducation.business.home.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.GameClassifyEntity
import com.seltavex.topeducation.business.GameEntity

class FindGameClassifyAdapter : QuickAdapter<GameClassifyEntity>(R.layout.item_recycler_find_game_classify){

    interface GameItemClickListener {
        fun onItemGameClick(item: GameEntity?)
    }

    var mGameItemClickListener: GameItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: GameClassifyEntity?) {
        super.convert(holder, item)
        if(null != item){
            holder.setText(
                R.id.tv_subject,
                item.gameTypeDesc.toString(),
            )

            val rvItem = holder.getView<RecyclerView>(R.id.rv_more_game)
            // Passing false gives the grid's first row a 15dp top margin in MineMoreAppAdapter.
            var classifyItemGameAdapter = MineMoreAppAdapter(false)
            rvItem.layoutManager = GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false)
            rvItem.adapter = classifyItemGameAdapter
            classifyItemGameAdapter.setNewInstance(item.categoryGames as ArrayList<GameEntity>)

            // Without a listener a tap does nothing, and getItem resolves the position against
            // this section's nested adapter, not the outer list.
            classifyItemGameAdapter.setOnItemClickListener { _, _, position ->
                if(mGameItemClickListener != null){
                    mGameItemClickListener?.onItemGameClick(classifyItemGameAdapter.getItem(position))
                }
            }
        }
    }

    fun setGameItemClickListener(mGameItemClickListener: GameItemClickListener) {
        this.mGameItemClickListener = mGameItemClickListener
    }

}

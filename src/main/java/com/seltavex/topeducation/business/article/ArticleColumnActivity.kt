/*
 * Runs a screen for managing a user's article columns with two four-column grids: the user's own
 * columns, and a list of further columns to add. Data is requested through the presenter and comes
 * back via getLabList and getMoreColumn, which replace the adapters' lists. Each delete, add, drag
 * reorder or incoming 3012 event is sent to the presenter or triggers a reload, and sets
 * isColumnChange. The activity registers with EventBus in initData and unregisters in onDestroy,
 * and posts 3010 on destroy only if something changed.
 */
package com.seltavex.topeducation.business.article

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.article.adapter.ColumnLabelAdapter
import com.seltavex.topeducation.business.article.bean.ColumnLabel
import com.seltavex.topeducation.persenter.ColumnLabelListPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.ColumnListView
import com.seltavex.topeducation.widget.MessageEvent
import java.util.ArrayList
import java.util.Collections
import kotlinx.android.synthetic.main.activity_article_column.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleColumnActivity : BaseActivity<ColumnListView, ColumnLabelListPresenter>(), ColumnListView {
    companion object{
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context,ArticleColumnActivity::class.java))
        }
    }
    /**
     * Set by every delete, add, finished drag and 3012 event, and only read in onDestroy to decide
     * whether to post 3010.
     */
    var isColumnChange: Boolean = false
    var userId=""
    /**
     * Toggled by the edit button and copied into each label's isLocalChoose, including on every
     * reload in getLabList, so reloaded items keep the current edit state.
     */
    var isLocalEdit:Boolean = false
    var columnLabelAdapter: ColumnLabelAdapter? = null
    var addColumnLabelAdapter: ColumnLabelAdapter? = null

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        userId = SpUtil.getString("userId", "");
        // Paired with the unregister in onDestroy; without it onMessageEvent would never run.
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener(View.OnClickListener {
            finish()
        })
        iv_back.setImageResource(R.mipmap.icon_login_cancel)
        tv_title.setText("栏目管理")
        tv_right_title.setText("自定义标签")
        tv_right_title.visibility = View.VISIBLE
        tv_right_title.setTextColor(CommonUtil.getColor(R.color.red_d9))
        tv_right_title.setOnClickListener(View.OnClickListener {
            CustomColumnLabelActivity.start(this);
        })
        columnLabelAdapter = ColumnLabelAdapter(true)
        rv_me_column.layoutManager = GridLayoutManager(this, 4)
        rv_me_column.adapter = columnLabelAdapter
        columnLabelAdapter?.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id==R.id.iv_delete){
                isColumnChange=true
                // The id is read before removeAt, because after removal the same position points
                // at the next item and the wrong column would be deleted.
                mPresenter.delColumn("${columnLabelAdapter?.getItem(position)?.id}", SpUtil.getString("userId", ""))
                columnLabelAdapter?.removeAt(position)
            }
        })


        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // A grid layout allows dragging in all four directions and a linear layout only
            // vertically. Any other layout manager gets no drag flags, and swiping is always off
            // because the swipe flags are 0.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                var dragFlags: Int = 0
                when(recyclerView.layoutManager){
                    is GridLayoutManager -> {
                        dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    }
                    is LinearLayoutManager -> {
                        dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN

                    }
                }

                //swipe功能的标识
                val swipeFlags = 0
                //将dragFlags 和 swipeFlags 关联生成ItemTouchHelper的makeMovementFlags()所需的参数
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

                //原来位置
                val fromPosition = viewHolder.adapterPosition
                //目标位置
                val targetPosition = target.adapterPosition
                //控制不能将其他项拖到顶部来
                if (fromPosition < 2){
                    return true
                }
                if (targetPosition < 2){
                    return true
                }
                // Swaps adjacent pairs so the dragged item shifts one step at a time while the
                // others close the gap. For example, moving from 2 to 5 swaps (2,3), (3,4) and
                // (4,5), so the item ends at 5 and the old items 3 to 5 each move up one.
                val dataList = columnLabelAdapter?.data

                //交换数据的位置
                if (fromPosition < targetPosition) {
                    //按下的item位置 小于  拖到的位置
                    for (i in fromPosition until targetPosition) {
                        Collections.swap(dataList, i, i + 1)
                    }
                } else {
                    //按下的item位置 大于  拖到的位置
                    for (i in fromPosition downTo targetPosition + 1) {
                        Collections.swap(dataList, i, i - 1)
                    }
                }
                //交换位置
                columnLabelAdapter?.notifyItemMoved(fromPosition, targetPosition)

                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                //长按选中Item的时候开始调用
                super.onSelectedChanged(viewHolder, actionState)

            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                //手指松开的时候（拖动结束了）调用
                super.clearView(recyclerView, viewHolder)
                // Runs when the finger is released, even if no move took place. It sends the full
                // id order of the current list to sortColumn, so the server receives the whole
                // arrangement rather than just the single move.
                columnLabelAdapter?.notifyDataSetChanged()
                val list: MutableList<Int> = ArrayList()
                columnLabelAdapter?.data?.forEach { list.add(it.id)}
                mPresenter.sortColumn(list)
                isColumnChange=true
            }

            override fun isLongPressDragEnabled(): Boolean {
                //是否可拖拽 这里是可以的
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                //侧滑
            }
        }).attachToRecyclerView(rv_me_column)

        rv_add_column.layoutManager = GridLayoutManager(this, 4)
        addColumnLabelAdapter = ColumnLabelAdapter()

        addColumnLabelAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            mPresenter.customColumn(userId,addColumnLabelAdapter?.getItem(position)?.column,addColumnLabelAdapter?.getItem(position)?.column)
            isColumnChange = true
            addColumnLabelAdapter?.removeAt(position)
        })
        rv_add_column.adapter =addColumnLabelAdapter
        tv_column_edit.setOnClickListener(View.OnClickListener {
            isLocalEdit=!isLocalEdit
            if (isLocalEdit){
                tv_column_edit.setText("完成")
            }else{
                tv_column_edit.setText("编辑")
            }
            // Every item in the user's list takes the new edit state, and a full refresh redraws
            // all cells with it.
            columnLabelAdapter?.data?.forEach { it.isLocalChoose=isLocalEdit }
            columnLabelAdapter?.notifyDataSetChanged()
        })

        // Both requests are fired together. Their results come back separately through getLabList
        // and getMoreColumn.
        getData()
        mPresenter.moreColumn(userId)
    }

    fun getData(){
        mPresenter.myColumns(userId)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)

    public fun onMessageEvent(event: MessageEvent){
        // Only event 3012 is handled; any other value is ignored. It marks the columns as changed
        // so that 3010 is still posted on destroy.
        if (event.what == 3012){
            isColumnChange = true
            getData()
        }
    }
    override fun provideContentViewId(): Int {
       return R.layout.activity_article_column
    }

    override fun createPresenter(): ColumnLabelListPresenter {
       return ColumnLabelListPresenter()
    }

    override fun getLabList(list: List<ColumnLabel>?) {
            list?.let {
                if (it.isNotEmpty()){
                    // The label is put at position 0 on every reload unless the list holds it
                    // already. An empty or null list leaves the columns already shown in place.
                    val temp = mutableListOf<ColumnLabel>()
                    val label = ColumnLabel()
                    label.column = "推荐"
                    if (it.none { c -> c.column == "推荐" }) temp.add(label)
                    temp.addAll(it)
                    // New label objects from the server would otherwise lose the edit state set by
                    // the edit button.
                    temp.forEach { c -> c.isLocalChoose = isLocalEdit }
                    columnLabelAdapter?.setNewInstance(temp)
                }

            }
    }

    override fun customColumn() {
        // Re-requests the user's columns so the grid shows the list as the presenter returns it.
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Posted after unregistering, so this activity does not receive its own event.
        if (isColumnChange){
            EventBus.getDefault().post(MessageEvent(3010))
        }

    }

    override fun getMoreColumn(list: List<ColumnLabel>?) {
        list?.let {
            // A null or empty result leaves the add list as it was, which keeps items shown from
            // an earlier load.
            if (it.isNotEmpty()){
                addColumnLabelAdapter?.setNewInstance(it as ArrayList<ColumnLabel>?)
            }

        }
    }
}

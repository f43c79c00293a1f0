/*
 * Shows statistics material as a swipeable card stack, filtered by a horizontal row of tabs.
 * initData wires a SwipeFlingAdapterView to InnerAdapter, binds the left and right buttons to
 * programmatic swipes, and asks the presenter for tab list 23. getTabsList marks the selected tab
 * and requests its charts. getDataCharts then fills mList with four copies of the result and loads
 * them into the stack. Each swiped card is removed from the front, and when three remain, mList is
 * appended again so the stack keeps going. Tapping another tab clears the stack, requests that
 * tab's charts and moves the check mark.
 */
package com.seltavex.topeducation.business.newCircle

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.ChartDataEntity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.newCircle.adapter.DataCardAdapter
import com.seltavex.topeducation.persenter.StatisticsDataPresenter
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.StatisticsDataView
import com.seltavex.topeducation.widget.swipe.SwipeFlingAdapterView

/**[资料] 统计资料页面
 */

class StatisticsDataFrag : BaseFragment<StatisticsDataView, StatisticsDataPresenter>(),
    StatisticsDataView {
    /**
     * User id sent with every chart request and set in initData.
     */
    private var uid: String = ""
    /**
     * Index of the highlighted tab. It also picks which tab loads first; a tab list with fewer
     * than selectPos + 1 entries is ignored.
     */
    private var selectPos: Int = 0

    override fun provideContentViewId(): Int {
        return R.layout.frag_data_statics
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        uid = UserRoleCheckUtil.getUserId()
        requireView().findViewById<SwipeFlingAdapterView>(R.id.swipe_view)
            .setFlingListener(object : SwipeFlingAdapterView.onFlingListener {
            // Removing index 0 makes the next card the top one; remove ignores the call if the
            // stack is already empty.
            override fun removeFirstObjectInAdapter() {
                innerAdapter.remove(0)
            }

            override fun onLeftCardExit(dataObject: Any) {
            }

            override fun onRightCardExit(dataObject: Any) {
            }

            override fun onAdapterAboutToEmpty(itemsInAdapter: Int) {
                // refill the card stack before it runs out
                if (itemsInAdapter == 3) {
                    loadData()
                }
            }

            override fun onScroll(scrollProgressPercent: Float, scrollXProgress: Float) {

            }
        })

        requireView().findViewById<SwipeFlingAdapterView>(R.id.swipe_view).setOnItemClickListener(
            object : SwipeFlingAdapterView.OnItemClickListener {
                // Card clicks are accepted but do nothing.
                override fun onItemClicked(event: MotionEvent, v: View, dataObject: Any) {}
            })
        // Must be assigned before the fling view, buttons or tab listener touch it, because it is
        // lateinit and would throw if read earlier.
        innerAdapter = InnerAdapter()
        requireView().findViewById<SwipeFlingAdapterView>(R.id.swipe_view).adapter = innerAdapter
        requireView().findViewById<ImageView>(R.id.iv_card_left).setOnClickListener {
            requireView().findViewById<SwipeFlingAdapterView>(R.id.swipe_view)
                .swipeLeft()
        }
        requireView().findViewById<ImageView>(R.id.iv_card_right).setOnClickListener {
            requireView().findViewById<SwipeFlingAdapterView>(R.id.swipe_view)
                .swipeRight()
        }
        dataCardAdapter = DataCardAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv).adapter = dataCardAdapter
        // The reply arrives in getTabsList, which starts the first chart request.
        mPresenter.funcTabs(23)
        dataCardAdapter.setOnItemClickListener { _, _, position ->
            innerAdapter.clear()
            getData(dataCardAdapter.getItem(position).id.toString())
            // Unchecks using the old selectPos before it is updated; tapping the already selected
            // tab unchecks and then rechecks the same entry, so it stays selected.
            dataCardAdapter.data[selectPos].isCheck = false
            dataCardAdapter.data[position].isCheck = true
            selectPos = position
            dataCardAdapter.notifyDataSetChanged()
        }
    }

    private fun getData(tabId: String) {
        mPresenter.getDataCharts(tabId, uid)
    }

    /**
     * Appends all of mList to the cards still showing instead of replacing them, so the stack
     * grows by mList.size each time.
     */
    private fun loadData() {
        innerAdapter.addAll(mList)
        innerAdapter.notifyDataSetChanged()
    }

    private lateinit var dataCardAdapter: DataCardAdapter
    private lateinit var innerAdapter: InnerAdapter
    /**
     * The latest chart result repeated four times, kept so loadData can refill the stack without a
     * new request.
     */
    private val mList: MutableList<ChartDataEntity> = mutableListOf()
    override fun createPresenter(): StatisticsDataPresenter {
        return StatisticsDataPresenter()
    }

    override fun getTabsList(list: List<FuncTabEntity>?) {
        if (list != null && selectPos < list.size) {
            // A null or too short list is ignored and no charts are requested.
            list[selectPos].isCheck = true
            // The flag is set on the entity before the adapter gets the list, so the first bind
            // draws that tab as selected.
            dataCardAdapter.setNewInstance(list as ArrayList<FuncTabEntity>)
            getData(list[selectPos].id.toString())
        }
    }

    override fun getDataCharts(list: List<ChartDataEntity>?) {
        if (list != null) {
            // Both lists are cleared so the new charts replace the old ones; a null list leaves
            // the current stack untouched.
            mList.clear()
            innerAdapter.clear()
            // Four copies are added, e.g. 2 charts give 8 cards; an empty result leaves the stack
            // empty, and loadData then adds nothing.
            mList.addAll(list)
            mList.addAll(list)
            mList.addAll(list)
            mList.addAll(list)
            innerAdapter.addAll(mList)
            innerAdapter.notifyDataSetChanged()
        }
    }


    /**
     * BaseAdapter over objs backing the card stack; addAll does not notify, so its callers call
     * notifyDataSetChanged, while clear and remove notify on their own.
     */
    inner class InnerAdapter : BaseAdapter() {
        var objs: MutableList<ChartDataEntity> = mutableListOf()
        fun addAll(collection: List<ChartDataEntity>) {
            objs.addAll(collection)
        }

        fun clear() {
            objs.clear()
            notifyDataSetChanged()
        }

        override fun isEmpty(): Boolean {
            return objs.isEmpty()
        }

        fun remove(index: Int) {
            // An out-of-range index is ignored, so nothing is removed and no change is signalled.
            if (index > -1 && index < objs.size) {
                objs.removeAt(index)
                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return objs.size
        }

        override fun getItem(position: Int): ChartDataEntity {
            return objs[position]
        }

        /**
         * The position doubles as the id, so every card's id shifts down by one when the front
         * card is removed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(
            position: Int,
            contentView: View?,
            parent: ViewGroup
        ): View {
            var contentView = contentView
            var viewHolder: ViewHolder?
            val data1 = objs[position]
            // A recycled view is reused as is; its ViewHolder tag has no fields, so the text and
            // image views are looked up again on every bind.
            if (contentView == null) {
                contentView =
                    LayoutInflater.from(parent.context).inflate(R.layout.card_new_item, parent, false)
                viewHolder = ViewHolder()
                contentView.tag = viewHolder
            } else {
                viewHolder = contentView.tag as ViewHolder
            }
            data1?.let {
                contentView!!.findViewById<TextView>(R.id.tv_title).text =
                    it.chartHeader.toString()
                contentView!!.findViewById<TextView>(R.id.tv_des).text =
                    it.summary.toString()
                // The image URL is built with toString on a nullable cdnUrl, and icon_data_cover
                // is passed along with it.
                GlideManager.loadImageByUrl(
                    parent.context,
                    (it.image?.cdnUrl).toString(),
                    contentView!!.findViewById<ImageView>(R.id.iv_data_cover),
                    R.mipmap.icon_data_cover
                )
            }
            return contentView!!
        }

    }

    /**
     * Carries no fields and is used only as the view tag.
     */
    class ViewHolder {}
}

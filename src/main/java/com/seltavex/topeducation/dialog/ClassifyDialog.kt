/*
 * Shows a bottom sheet for picking a category by drilling down a tree in a three-column grid, with
 * a breadcrumb row above it. The row is rebuilt from `list`, which starts with the title and gains
 * the name of each tapped category that has children. Tapping such a category swaps the grid to
 * its children. Tapping one without children passes it to the callback from `setListening` and
 * closes the sheet, so `setListening` must be called before a leaf can be tapped.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.home.adapter.ClassifyTwoLevelItemAdapter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class ClassifyDialog(
    context: Context,
    var classifyList: List<CategoryEntity>?,
    var title: String?,
    var twoLevelId: String?,
    var twoLevelTitle: String?
) : Dialog(context, R.style.DialogBottomStyle) {
    /**
     * Lateinit, so reading it before `setListening` has run throws rather than returning null.
     */
    private lateinit var listener: (data: CategoryEntity) -> Unit

    /**
     * Breadcrumb labels in tap order, for example "Math" then "Algebra"; `addHeadView` renders all
     * of them each time.
     */
    var list: MutableList<String> =
        ArrayList()

    fun setListening(listener: (data: CategoryEntity) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_classify)
        // The window attributes stretch the sheet to full width, size it to its content and pin it
        // to the bottom edge.
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        initView()
    }

    private fun initView() {
        // Seeds the breadcrumb with the title; a null title becomes the text "null" through
        // Kotlin's `toString` on nullable values.
        list.add(title.toString())
        addHeadView()
        classifyList?.let {
            // When `classifyList` is null the grid gets no layout manager or adapter, but the
            // close button below is still wired.
            findViewById<RecyclerView>(R.id.rv_classify).layoutManager = GridLayoutManager(context, 3)

            val classifyAdapter = ClassifyTwoLevelItemAdapter()
            findViewById<RecyclerView>(R.id.rv_classify).adapter = classifyAdapter
            classifyAdapter.setNewInstance(it as ArrayList<CategoryEntity>)
            classifyAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Reads from the adapter's current data, so after a drill-down the position
                    // refers to the child level on screen.
                    val data = classifyAdapter.getItem(position)
                    val thirdList = data.subCategories
                    // Drill down into the next level while sub-categories exist
                    if (!thirdList.isNullOrEmpty()) {
                        // Tapping "Algebra" under title "Math" makes `list` ["Math", "Algebra"]
                        // before the header is redrawn.
                        list.add(classifyAdapter.data[position].categoryName.toString())
                        addHeadView()
                        classifyAdapter.setNewInstance(thirdList as ArrayList<CategoryEntity>)
                        return
                    }

                    // Leaf reached: the entity goes to the listener, then the dialog closes.
                    listener?.let { it1 -> it1(data) }
                    dismiss()
                }
            })
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Clears the container first, so repeated calls redraw the header instead of appending. It
     * then adds a label and an arrow for each entry, which leaves an arrow after the last label
     * too.
     */
    fun addHeadView() {
        //动态添加头部
        findViewById<LinearLayout>(R.id.rl_classify_container).removeAllViews()
        list.forEach {
            val textView = TextView(context)
            //设置标题内容
            textView.text = it
            //设置颜色
            textView.setTextColor(CommonUtil.getColor(R.color.black_1e))
            //设置字体大小
            textView.textSize = 15f
            findViewById<LinearLayout>(R.id.rl_classify_container).addView(textView)
            //添加箭头
            val imageView = ImageView(context)
            imageView.setImageResource(R.mipmap.icon_classify_step_arrow)
            val imgParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The dp margins are converted to pixels so the gaps around the arrow scale with
            // screen density.
            imgParams.leftMargin = DensityUtil.dip2px(6f)
            imgParams.rightMargin = DensityUtil.dip2px(4f)
            imageView.layoutParams = imgParams
            findViewById<LinearLayout>(R.id.rl_classify_container).addView(imageView)
        }
    }


}

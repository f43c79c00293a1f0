/*
 * Binds article rows: date range, read count, source, title, and one of three image layouts chosen
 * from the comma-separated images field. Two or more URLs go to a nested grid run by a new
 * ImageListAdapter, one URL goes to iv_article_thumb, and none hides both. The source is shown in
 * either tv_publisher or tv_publisher_2. The image branch picks one, then the top-label block may
 * switch back to tv_publisher, so the two blocks must stay in this order.
 */
package com.seltavex.topeducation.business.article.adapter

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.ImageListAdapter
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil

/**
 * Description:资讯
 */
class ArticleAdapter(var isTop: Boolean = false) :
    QuickAdapter<ArticleEntity>(R.layout.list_article_item) {

    override fun convert(holder: BaseViewHolder, item: ArticleEntity?) {
        super.convert(holder, item)
        item?.let {
            (holder.setText(
                R.id.tv_publish_comment_num,
                DateUtil.getNewsTimeRange(item.news_time).toString()
            ))
            (holder.setText(R.id.tv_article_read_num, CommonUtil.readNum(item.clickCnt).toString()))
            holder.setText(R.id.tv_publisher, CommonUtil.replaceBlank(item.article_source))
            holder.setText(R.id.tv_publisher_2, CommonUtil.replaceBlank(item.article_source))
            // A null images field leaves this null. An empty string splits into one empty element
            // ("" gives [""]), which the single-image branch rejects with its empty check.
            var images: List<String>? = null
            if (item.images != null) {
                images = item.images?.split(",")
            }
            (holder.getView<RecyclerView>(R.id.recyclerView).setNestedScrollingEnabled(false))
            if (images != null && images.size > 1) {
                holder.getView<ImageView>(R.id.iv_article_thumb).visibility = View.GONE
                holder.setGone(R.id.tv_publisher_2, true)
                holder.setVisible(R.id.tv_publisher, true)
                holder.getView<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                // Two URLs give two columns and three or more give three columns, matching
                // ImageListAdapter, which shows at most three cells.
                if (images.size == 2) {
                    holder.getView<RecyclerView>(R.id.recyclerView)
                        .setLayoutManager(GridLayoutManager(context, 2, RecyclerView.VERTICAL, false))
                } else {
                    holder.getView<RecyclerView>(R.id.recyclerView)
                        .setLayoutManager(GridLayoutManager(context, 3, RecyclerView.VERTICAL, false))
                }
                // A new inner adapter is made on every bind, so each recycled row gets its own
                // list and nothing carries over from the article it showed before.
                val adapter = ImageListAdapter(false)
                adapter.setNewInstance(images as ArrayList<String>?)
                holder.getView<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
                // On ACTION_UP the touch becomes a click on the whole row, so taps on the image
                // grid act like taps on the article. Returning false lets the grid keep handling
                // the event.
                holder.getView<RecyclerView>(R.id.recyclerView)
                    .setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent): Boolean {
                            if (event.action == MotionEvent.ACTION_UP) {
                                holder?.itemView?.performClick();
                            }
                            return false
                        }
                    })
            } else {
                holder.getView<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
                    holder.getView<ImageView>(R.id.iv_article_thumb).visibility = View.VISIBLE
                    context?.let { it1 ->
                        Glide.with(it1).load(images.get(0))
                            .into(holder.getView(R.id.iv_article_thumb))
                    }
                    holder.setVisible(R.id.tv_publisher_2, true)
                    holder.setGone(R.id.tv_publisher, true)
                } else {
                    holder.getView<ImageView>(R.id.iv_article_thumb).visibility = View.GONE
                    holder.setGone(R.id.tv_publisher_2, true)
                    holder.setVisible(R.id.tv_publisher, true)
                }
            }

            // A row gets tv_top when is_top is 0 and it sits in the first three positions. A
            // non-empty source shorter than 6 characters there, or shorter than 10 elsewhere, is
            // moved to tv_publisher even if the thumbnail branch chose tv_publisher_2. For
            // example, a 4-character source with one thumbnail ends up in tv_publisher.
            if (item.is_top == 0 && holder.layoutPosition < 3) {
                holder.setVisible(R.id.tv_top, true)
                if (!TextUtils.isEmpty(item.article_source) && CommonUtil.replaceBlank(item.article_source).length < 6) {
                    holder.setGone(R.id.tv_publisher_2, true)
                    holder.setVisible(R.id.tv_publisher, true)
                }
            } else {
                holder.setGone(R.id.tv_top, true)
                if (!TextUtils.isEmpty(item.article_source) && CommonUtil.replaceBlank(item.article_source).length < 10) {
                    holder.setGone(R.id.tv_publisher_2, true)
                    holder.setVisible(R.id.tv_publisher, true)
                }
            }

            holder.getView<TextView>(R.id.tv_title).setText(item.title.toString())
        }
    }
}

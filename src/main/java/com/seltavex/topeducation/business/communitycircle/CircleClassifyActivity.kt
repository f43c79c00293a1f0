/*
 * Shows circle categories in a two-column grid and lets the user pick one. A tap opens
 * CreateCircleActivity with the chosen category's id and name, then closes this screen. The list
 * is requested with groupCategories() once in initData and again on each pull-to-refresh.
 * circleCategories fills the adapter with the list it receives. Load-more is turned off, so the
 * list is loaded in one piece, and the other CircleCreateView callbacks shown here have empty
 * bodies.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleCreateCategoryAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.CircleCreatePresenter
import com.seltavex.topeducation.view.CircleCreateView

class CircleClassifyActivity : BaseActivity<CircleCreateView, CircleCreatePresenter>(), CircleCreateView {
    /**
     * Created in initData and null before that, hence the safe calls on it.
     */
    var mCircleClassifyAdapter : CircleCreateCategoryAdapter? = null

    companion object{
         /**
          * JvmStatic lets Java callers use CircleClassifyActivity.start(context) without going
          * through Companion.
          */
         @JvmStatic
         fun start(context: Context){
             context.startActivity(Intent(context,CircleClassifyActivity::class.java))
         }
    }

    override fun createPresenter(): CircleCreatePresenter = CircleCreatePresenter()

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_title).text = "圈子分类"

        // Two columns, so categories are laid out in pairs per row.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this,2)

        mCircleClassifyAdapter = CircleCreateCategoryAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mCircleClassifyAdapter

        mCircleClassifyAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = mCircleClassifyAdapter?.getItem(position)
                data?.let {
                    // The id is passed as text; a null id becomes the string "null" through
                    // toString on a nullable value.
                    CreateCircleActivity.start(this@CircleClassifyActivity, data?.id.toString(),data.category)
                    // Finishing right after the start means going back from the create screen
                    // skips this list.
                    finish()
                 }
            }
        })

        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Only pull-to-refresh stays active; the whole list is fetched again rather than paged.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.groupCategories()
            }
        })

        mPresenter.groupCategories()

    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {
    }

    override fun uploadImg(entity: UploadImgEntity?) {
    }

    override fun uploadImg(entity: UploadImgEntity?, pos: Int?) {
    }

    override fun getMoneyList(payAsType: Int, list: List<Double>?) {
    }

    override fun createMyGroup(groupId: String?) {
    }

    override fun circleCategories(list: List<CircleCategoryEntity>?) {
        // A null or empty result leaves the current items in place, so a refresh that returns
        // nothing keeps the old list.
        if (list != null && list.isNotEmpty()){
            // The cast requires the caller to pass an ArrayList; any other List implementation
            // makes it throw ClassCastException.
            mCircleClassifyAdapter?.setNewInstance(list as ArrayList<CircleCategoryEntity>)
        }
    }
}

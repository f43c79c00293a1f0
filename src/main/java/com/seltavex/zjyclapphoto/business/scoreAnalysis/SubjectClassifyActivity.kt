/*
 * Shows the current user's subjects for one grade in a two-column grid, with a picker for
 * switching grades. initView asks the presenter for the user's grades and records a "SCORE" page
 * click. The presenter returns the grades through getSubjectList, which stores them in mList,
 * shows the first grade and enables the grade button. Picking a grade replaces the grid contents
 * and gradeId. Tapping a subject opens ScoreAnalysisActivity with gradeId and that subject's id
 * and name.
 */
package com.seltavex.zjyclapphoto.business.scoreAnalysis

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.OptionsPickerView
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.scoreAnalysis.adapter.SubjectClassifyAdapter
import com.seltavex.zjyclapphoto.entity.GradeBean
import com.seltavex.zjyclapphoto.entity.SubjectsBean
import com.seltavex.zjyclapphoto.persenter.SubjectPresenter
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.StatusBarUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.SubjectClassifyView

import kotlinx.android.synthetic.main.pp_activity_subject_classify.*

import java.util.ArrayList

class SubjectClassifyActivity : BaseActivity<SubjectClassifyView, SubjectPresenter>(), SubjectClassifyView {

    var mSubjectAdapter: SubjectClassifyAdapter? = null
    var userId: String? = ""
    /**
     * Picker rows are built in this list's order, so a picker index is also an index into mList.
     */
    var mList: MutableList<GradeBean> = mutableListOf()
    /**
     * Id of the grade whose subjects are shown, kept as a string; a null id becomes the text
     * "null" through the template.
     */
    var gradeId: String? = ""


    companion object {

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SubjectClassifyActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun init() {

    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_subject_classify
    }

    override fun createPresenter(): SubjectPresenter {
        return SubjectPresenter()
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        userId = UserRoleCheckUtil.getUserId()
        mPresenter.getUserSubjects(userId)
        // The cast requires rl_nav to sit inside a LinearLayout. The top margin pushes the bar
        // below the status bar.
        val linearParams = rl_nav.getLayoutParams() as LinearLayout.LayoutParams
        linearParams.topMargin = DensityUtil.getStatusBarHeight()
        StatusBarUtil.setLightMode(this)
        mPresenter.pageClick("SCORE",userId)
    }

    override fun initData() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        mSubjectAdapter = SubjectClassifyAdapter()
        recyclerView.adapter = mSubjectAdapter
        mSubjectAdapter?.setEmptyView(R.layout.pp_layout_empty_subject)
        // The adapter's items are cast to SubjectsBean, and the id and name are read from the
        // tapped item.
        mSubjectAdapter?.setOnItemClickListener { adapter, view, position ->
            ScoreAnalysisActivity.start(this, gradeId, "${(mSubjectAdapter!!.getItem(position) as SubjectsBean).subjectId}", "${(mSubjectAdapter!!.getItem(position) as SubjectsBean).subject}")
        }
    }

    override fun getSubjectList(list: List<GradeBean>?) {
        hideLoading()
        // A null or empty result hides the grade button, so the picker can't open with no grades.
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
            gradeId = "${mList[0].gradeId}"
            // The first grade is shown by default, and gradeId is set to match it.
            mSubjectAdapter?.setNewInstance(mList[0].subjects)
            tv_right.text = "${mList[0].gradeName}"
            tv_right.visibility = View.VISIBLE
            tv_right.setOnClickListener {
                showDialog()
            }
        } else {
            tv_right.visibility = View.GONE
        }
    }

    private fun showDialog(){
        val arrays = ArrayList<String>()
        mList.forEach {
            with(it.gradeName) { arrays.add(this) }
        }
        // options1 is the selected row of arrays, so it indexes mList directly; options2, options3
        // and v are unused by this single-column picker.
        var pvOptions: OptionsPickerView<String> = OptionsPickerView.Builder(
            this,
            OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
                gradeId = "${mList[options1].gradeId}"
                mSubjectAdapter?.setNewInstance(mList[options1].subjects)
                tv_right.text = "${mList[options1].gradeName}"
            })
            .setCancelText("取消")
            .setSubmitText("确定")
            .build()
        pvOptions.setPicker(arrays);
        pvOptions.show();
    }

}

package com.seltavex.zjyclapphoto.business.scoreAnalysis

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.AnalyzeUserExamEntity
import com.seltavex.zjyclapphoto.business.ExamAnalyzeBean
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.scoreAnalysis.adapter.ScorePaperAdapter
import com.seltavex.zjyclapphoto.persenter.AnalyzeScorePresenter
import com.seltavex.zjyclapphoto.utils.StatusBarUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.AnalyzeScoreView

/**
 * Score analysis of one grade and subject: the subject's averages, the user's scores in it, and
 * the paper pictures of the score tapped.
 */
class ScoreAnalysisActivity : BaseActivity<AnalyzeScoreView, AnalyzeScorePresenter>(), AnalyzeScoreView {

    private val examAdapter = object : QuickAdapter<AnalyzeUserExamEntity>(R.layout.pp_item_analyze_exam) {
        override fun convert(holder: BaseViewHolder, item: AnalyzeUserExamEntity?) {
            item ?: return
            holder.setText(R.id.tv_time, item.examTime)
            holder.setText(R.id.tv_score, item.score)
        }
    }
    private val paperAdapter = ScorePaperAdapter()
    private var uid = ""

    override fun provideContentViewId(): Int = R.layout.pp_activity_score_analysis

    override fun createPresenter(): AnalyzeScorePresenter = AnalyzeScorePresenter()

    override fun init() {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("subjectName")
        StatusBarUtil.setLightMode(this)
    }

    override fun initData() {
        uid = UserRoleCheckUtil.getUserId()
        val rvExam = findViewById<RecyclerView>(R.id.rv_exam)
        rvExam.layoutManager = LinearLayoutManager(this)
        rvExam.adapter = examAdapter
        examAdapter.setOnItemClickListener { _, _, position ->
            mPresenter.getExamDetail(uid, examAdapter.getItem(position).examId)
        }
        val rvPaper = findViewById<RecyclerView>(R.id.rv_paper)
        rvPaper.layoutManager = LinearLayoutManager(this)
        rvPaper.adapter = paperAdapter
        showLoading()
        mPresenter.getExamAnalyzeInfo(uid, intent.getStringExtra("gradeId") ?: "", intent.getStringExtra("subjectId") ?: "")
    }

    override fun examAnalyze(entity: ExamAnalyzeBean) {
        hideLoading()
        entity.examSubjectAvgVO?.let {
            findViewById<TextView>(R.id.tv_avg_score).text =
                "平均分 ${it.avgScore}  最高分 ${it.maxScore}  最低分 ${it.minScore}  共${it.examCnt}份"
        }
        examAdapter.setNewInstance(entity.analyzeUserExamVO?.toMutableList())
    }

    override fun getExamDetail(entity: ExamEntity) {
        paperAdapter.setNewInstance(entity.cdnUrls?.toMutableList())
    }

    companion object {
        @JvmStatic
        fun start(context: Context, gradeId: String?, subjectId: String, subjectName: String) {
            context.startActivity(
                Intent(context, ScoreAnalysisActivity::class.java)
                    .putExtra("gradeId", gradeId)
                    .putExtra("subjectId", subjectId)
                    .putExtra("subjectName", subjectName)
            )
        }
    }
}

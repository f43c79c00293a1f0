/*
 * Shows the detail screen for one club activity and lets the user mark or unmark interest in it.
 * start() passes the club id as the "clubId" extra. initData reads that id along with the current
 * user id and asks ClubDetailPresenter for the detail, which comes back through clubDetail(). That
 * callback fills the views and keeps the entity in mEntity, the state the interest button later
 * changes. A toggle updates mEntity and the labels at once, then calls beInterest.
 * beInterestSuccess then posts the changed entity over EventBus.
 */
package com.seltavex.topeducation.business.newCircle.club.detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.makeramen.roundedimageview.RoundedImageView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ClubActivityEntity
import com.seltavex.topeducation.business.article.bean.ArticleDetailEntity
import com.seltavex.topeducation.business.newCircle.club.mvp.presenter.ClubDetailPresenter
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubDetailView
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.TextViewUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.common.StrUtil
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.ZJYLinearLayout
import org.greenrobot.eventbus.EventBus

class ClubDetailActivity : BaseActivity<ClubDetailView, ClubDetailPresenter>(),ClubDetailView {

    companion object{
        @JvmStatic
         fun start(context: Context, clubId: String?) {
            val intent = Intent(context, ClubDetailActivity::class.java)
                .putExtra("clubId",clubId)
            context.startActivity(intent)
        }
    }
    /**
     * Null until clubDetail receives a non-null entity, and until then taps on the interest button
     * do nothing.
     */
    private var mEntity:ClubActivityEntity? = null
    /**
     * Overwritten in initData by the intent extra, which is null if start was called with a null
     * id.
     */
    private var clubId: String? = ""
    private var uid = ""


    override fun provideContentViewId(): Int {
        return R.layout.activity_club_detail
    }

    override fun provideLoadServiceRootView(): View {
        return findViewById<NestedScrollView>(R.id.scrollview)
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        clubId = intent.getStringExtra("clubId")
        uid = UserRoleCheckUtil.getUserId()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "活动详情"
        TextViewUtil.textFakeBold(findViewById(R.id.tv_club_title),true);
        getData()
        findViewById<TextView>(R.id.tv_love).setOnClickListener {
            // Both checks must pass before anything changes, and the toggle is applied locally
            // first, before the presenter is called.
            if(UserRoleCheckUtil.authIsLogin(this@ClubDetailActivity)&& DateUtil.isClickEnable()) {
                if (mEntity != null) {
                    mEntity!!.hasInterest = !mEntity!!.hasInterest
                    if (mEntity!!.hasInterest) {
                        findViewById<TextView>(R.id.tv_love).text = "已标记"
                        mEntity!!.activityCnt++
                    } else {
                        findViewById<TextView>(R.id.tv_love).text = "感兴趣"
                        mEntity!!.activityCnt--
                    }
                    // The count label is redrawn from the adjusted activityCnt, so 12 becomes 13
                    // on marking and goes back to 12 on unmarking.
                    findViewById<TextView>(R.id.tv_activity_num).text = "${mEntity!!.activityCnt}人参与"
                    // The request carries the new state, already applied to mEntity, as 1 for
                    // marked or 0 for unmarked.
                    mPresenter.beInterest(
                        clubId, uid, getHasInterestType(mEntity!!.hasInterest)
                    )
                    if (mEntity!!.hasInterest) {
                        customCenterToast("标记成功")
                    } else {
                        customCenterToast("取消标记")
                    }
                }

            }
        }
    }

    override fun beInterestSuccess() {
        // Posts event code 3069 carrying mEntity, which already holds the toggled hasInterest and
        // the adjusted count.
        EventBus.getDefault().post(MessageEvent(3069,
            mEntity))
    }



    /**
     * Called from initData, and the result arrives in clubDetail.
     */
    private fun getData(){
        mPresenter.clubDetail(clubId, uid)
    }

    override fun createPresenter(): ClubDetailPresenter {
        return ClubDetailPresenter()
    }

    override fun clubDetail(clubActivityEntity: ClubActivityEntity?) {
        clubActivityEntity?.let {
            // The entity is stored before any view is filled, so the interest button can act on
            // it.
            mEntity = clubActivityEntity
            GlideManager.loadRadiusImage(this,"${clubActivityEntity.coverImage}",findViewById(R.id.iv_cover),4)
            findViewById<TextView>(R.id.tv_activity_title).text = "${clubActivityEntity.activityName}"
            findViewById<TextView>(R.id.tv_activity_num).text = "${clubActivityEntity.activityCnt}人参与"
            findViewById<TextView>(R.id.tv_activity_place).text = "${clubActivityEntity.address}"
            //获取时间戳
            val timestamp = DateUtil.date2TimeStamp(clubActivityEntity.activityTime, "yyyy-MM-dd HH:mm:ss")
            // activityTime is read as yyyy-MM-dd HH:mm:ss and reformatted to a date only, then a
            // tab and the beginTime-endTime range are appended.
            findViewById<TextView>(R.id.tv_activity_time).text = "${DateUtil.timeStamp2Date(timestamp, "yyyy年MM月dd日")}\t${clubActivityEntity.beginTime}-${clubActivityEntity.endTime}"
            // A hasPay of 0 means free, and any other value shows payAmount as given.
            findViewById<TextView>(R.id.tv_activity_price).text = if(clubActivityEntity.hasPay==0) "免费" else "${clubActivityEntity.payAmount}"
            findViewById<TextView>(R.id.tv_love).text = if(clubActivityEntity.hasInterest) "已标记" else "感兴趣"
            var imgList = clubActivityEntity.userImg
            imgList?.let {
                imgList.forEachIndexed { index, url ->
                    var mRoundImg =  RoundedImageView(this)
                    mRoundImg.setBorderWidth(R.dimen.dp_4)
                    mRoundImg.borderColor = CommonUtil.getColor(R.color.white)
                    mRoundImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mRoundImg.setOval(true);// 设置为圆形
                    var params =  LinearLayout.LayoutParams(DensityUtil.dip2px(20.0f),DensityUtil.dip2px(
                        20.0f
                    ))
                    // Each avatar is 20dp square, and every one after the first is pulled 5dp left
                    // over its neighbour, so n avatars span 20 + 15(n-1) dp. For example, three
                    // avatars take 50dp.
                    if(index!=0){
                        params.leftMargin = -(DensityUtil.dip2px(5.0f))
                    }
                    mRoundImg.layoutParams = params
                    GlideManager.loadCircleImage(this, url, mRoundImg)
                    findViewById<LinearLayout>(R.id.ll_photo_container).addView(mRoundImg)
                }
            }
            //文章详情
            val entity = ArticleDetailEntity()
            entity.content = "${clubActivityEntity.introduction}"
            // The introduction and the image CDN URLs, joined by commas, are packed into an
            // ArticleDetailEntity for ZJYLinearLayout.analysisData to render.
            clubActivityEntity.images?.also { images ->
                val mUrlList  = images.map { "${it.cdnUrl}" }
                entity.newsImg = StrUtil.join(mUrlList,",")
            }
            findViewById<ZJYLinearLayout>(R.id.zjy_parse).analysisData(entity)
        }
    }

    /**
     * Maps the toggle state to the 1 or 0 that is passed to beInterest.
     */
    private fun getHasInterestType(hasInterest: Boolean): Int {
        return if(hasInterest) 1 else 0
    }
}

/*
 * Shows one community-circle article and lets the user like, reward, share, comment on or moderate
 * it. initData loads the article through the presenter and sets up two paged tabs; getArticleInfo
 * then fills the header, the content and the like state from the returned entity. Tap handlers
 * pass actions to the presenter. A reward runs submitOrder, then doPay, then Alipay, and the
 * payment result comes back as an EventBus MessageEvent that reloads the article. The entity field
 * stays null until the first load, so most handlers do nothing before then, and EventBus is
 * registered in initData and unregistered in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.article

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.communitycircle.order.PaySuccessActivity
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.dialog.ArticleRewardDialog
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.CircleArticleDetailPresenter
import com.seltavex.topeducation.utils.AlipayUtil
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleArticleDetailView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_circle_article_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文章详情
 *
 */
class CircleArticleDetailActivity : BaseActivity<CircleArticleDetailView, CircleArticleDetailPresenter>(), CircleArticleDetailView {
    /**
     * Read from the "articleId" intent extra, so it is null if the extra is missing; it is passed
     * unchanged to both fragments and to every presenter call.
     */
    var articleId: String? = ""
    /**
     * The last loaded article; clickGood changes its goodCnt and isHasGood in place so the UI
     * reflects a tap without a reload.
     */
    private var entity: CircleArticleEntity? = null
    /**
     * Read from SpUtil under "userId", with an empty string when nothing is stored.
     */
    var userId: String = ""
    /**
     * Assigned in initTab; the rl_edit handler uses it to open the comment dialog.
     */
    private lateinit var mCircleCommentFragment: CircleCommentFragment
    var mCommonNavigatorAdapter: MyCommonNavigatorAdapter? = null//顶部导航tab适配器

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_article_detail;
    }

    override fun createPresenter(): CircleArticleDetailPresenter {
        return CircleArticleDetailPresenter();
    }

    override fun initView() {
    }

    /**
     * Registers with EventBus before anything else so payment results are received; articleId must
     * be read before initTab because the fragments are created with it.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        articleId = intent.getStringExtra("articleId");
        userId = SpUtil.getString("userId", "");
        initTab();
        getData();

    }

    /**
     * Also called after a successful payment (event 6000), so the new purchase state is shown.
     */
    private fun getData() {
        mPresenter.getArticleInfo(articleId, userId);
    }

    private fun initTab() {
        iv_back.setOnClickListener {
            finish();
        }
        // Title order must match fragmentList order: index 0 is recommendations, index 1 is
        // comments.
        val titleList = mutableListOf("相关推荐", "评论");
        val commonNavigator = CommonNavigator(this)
        //准备传递给Fragment对应的数据
        val fragmentList = ArrayList<Fragment>()
        mCircleCommentFragment = CircleCommentFragment.newInstance(1, articleId)
        fragmentList.add(CircleArticleRecommendFragment.newInstance(articleId))
        fragmentList.add(mCircleCommentFragment)
        val fragmentPagerAdapter = ZJYPagerAdapter(supportFragmentManager, fragmentList)
        pager.adapter = fragmentPagerAdapter

        mCommonNavigatorAdapter = MyCommonNavigatorAdapter(titleList)
        // A tab tap moves the pager; the bind call below keeps the indicator in step when the user
        // swipes instead.
        mCommonNavigatorAdapter?.setOnListener(object : MyCommonNavigatorAdapter.Listener {
            override fun onItemTabPosition(position: Int) {
                pager.currentItem = position
            }
        })

        commonNavigator.adapter = mCommonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(
                magicIndicator,
                pager
        )
        // Opens the circle page, with groupId turned into a string by concatenation.
        rl_circle_info.setOnClickListener {
            if (entity != null) {
                CommunityCircleDetailActivity.start(this, "" + entity!!.groupId);
            }
        }
        rl_edit.setOnClickListener {
            entity?.let {
                mCircleCommentFragment?.commentDialog(it.avatarUrl, it.nickName, it.content);
            }

        }
        tv_article_detail_goods.setOnClickListener {
            clickGood()
        }
        iv_detail_goods.setOnClickListener {
            clickGood()
        }
        // The dialog shows payAmount; confirming submits an order of type 1 for that amount, and
        // the presenter's answer arrives at submitOrder below.
        tv_reward.setOnClickListener {
            entity?.let {
                val articleRewardDialog = ArticleRewardDialog(this, it.payAmount.toString())
                articleRewardDialog.setListening {
                    //生成订单
                    mPresenter.submitOrder(articleId, userId, 1, it.payAmount)
                }
                articleRewardDialog.show()
            }
        }
        iv_right.visibility = View.VISIBLE;
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right);
        iv_right.setOnClickListener {
            if (entity != null) {
                moreOperation()
            }
        }
        iv_detail_forward.setOnClickListener {
            shareDialog();
        }
        tv_article_detail_share.setOnClickListener {
            shareDialog();
        }
    }

    /**
     * Only option "1" shares. rl_share_bottom is shown first so it is included in the bitmap taken
     * from rl_parent_share, the picture is sent to WeChat, and then the bar is hidden again. Any
     * other option value does nothing.
     */
    private fun shareDialog() {
        val shareItemDialog = ShareItemDialog(this, true)
        shareItemDialog.setListening {
            if ("1" == it) {
                rl_share_bottom.visibility = View.VISIBLE;
                val bitmap = BitmapUtil.createBitmap(rl_parent_share);
                val picture = ShareUtil.getInstance(this).getShareContentPicture(bitmap);
                ShareUtil.getInstance(this).shareByWebchat(picture, 0)
                rl_share_bottom.visibility = View.GONE;
            }
        }
        shareItemDialog.show();
    }

    /**
     * Returns early when the user is not logged in. Report is always offered, "上发现" only for
     * operators, and delete only when isDel passes for the article's uid and the current user.
     * Report only shows a toast and makes no presenter call.
     */
    private fun moreOperation() {
        if (!UserRoleCheckUtil.authIsLogin(this)) return;
        val textList = ArrayList<String>();
        textList.add("举报");
        if (UserRoleCheckUtil.isOperators()) {
            textList.add("上发现");
        }
        if (UserRoleCheckUtil.isDel(entity?.uid.toString(),userId)){
            textList.add("删除");
        }
        val circleOperationMoreDialog = CircleOperationMoreDialog(this, textList, "1")
        circleOperationMoreDialog.setListening {
            when (it) {
                "上发现" -> {
                    mPresenter.upFindDiscovery(articleId, userId, 1)
                }
                "删除" -> {
                    mPresenter.delCircleRes(articleId, "article")
                }
                "举报" -> {
                    showToast("举报成功");
                }
            }
        }

        circleOperationMoreDialog.show();
    }

    /**
     * Set on any like toggle and never reset; onDestroy reads it to decide whether to post
     * MessageEvent(3039).
     */
    private var isClickStatusChange = false;//是否改变过点赞状态
    /**
     * Toggles the like before the server answers: it sends 0 to like or 1 to cancel, then changes
     * the local count. Example: with isHasGood false and goodCnt 4, it calls likeArticle(..., 0),
     * the count becomes 5, the flag becomes true and the icons switch to selected. Liking and then
     * unliking still leaves isClickStatusChange true.
     */
    private fun clickGood() {
        if (entity != null) {
            if (entity!!.isHasGood) {
                mPresenter.likeArticle(articleId, userId, 1)//1取消点赞
                entity!!.goodCnt = entity!!.goodCnt - 1;
            } else {
                mPresenter.likeArticle(articleId, userId, 0)
                entity!!.goodCnt = entity!!.goodCnt + 1;
            }
            entity!!.isHasGood = !entity!!.isHasGood;
            showClickGood(entity!!.isHasGood)
            isClickStatusChange = true;
        }
    }

    /**
     * Keeps the text button and the image button icons in step, then redraws the count from the
     * entity.
     */
    private fun showClickGood(goodSelected: Boolean) {
        if (goodSelected) {
            tv_article_detail_goods.setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel),
                    null,
                    null,
                    null
            );
            iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel);
        } else {
            tv_article_detail_goods.setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey),
                    null,
                    null,
                    null
            );
            iv_detail_goods.setImageResource(R.mipmap.icon_operation_good_detail_grey);
        }
        tv_article_detail_goods.text = "" + entity?.goodCnt
    }

    /**
     * Presenter callback. It stores the entity for the tap handlers and fills every header field
     * before deciding whether to apply the paywall.
     */
    override fun getArticleInfo(entity: CircleArticleEntity) {
        hideLoading();
        if (entity != null) {
            this.entity = entity;
            tv_article_title.text = entity.title + "";
            tv_content.text = entity.content + "";
            tv_article_detail_goods.text = entity.goodCnt.toString();

            GlideManager.loadCircleImage(this, entity.avatarUrl, iv_photo);
            tv_name.text = entity.nickName + "";
            tv_date.text = entity.createTime + "";
            tv_circleName.text = entity.groupName + "";
            GlideManager.loadRadiusImage(this, entity.groupAvatar, iv_circle_photo, DensityUtil.dip2px(3f));
            // The paywall applies only when isNeedPay holds and the viewer is neither an operator
            // nor the author. It limits the content to 10 lines, shows the mask and reward button,
            // and hides the cover. Otherwise the full content is shown, and the cover appears only
            // when articleImg is not empty.
            if (isNeedPay() && !UserRoleCheckUtil.isOperators() && !UserRoleCheckUtil.isMineSelf(userId, entity.uid.toString())) {
                tv_content.maxLines = 10;
                iv_reward_mask.visibility = View.VISIBLE;
                tv_reward.visibility = View.VISIBLE;
                // For example, a payAmount of 5 gives "打赏¥5，查看完整内容".
                tv_reward.text = "打赏¥" + entity.payAmount + "，查看完整内容";
                iv_article_cover.visibility = View.GONE;
            } else {
                tv_content.maxLines = Int.MAX_VALUE;
                iv_reward_mask.visibility = View.GONE;
                tv_reward.visibility = View.GONE;
                if (TextUtils.isEmpty(entity.articleImg)) {
                    iv_article_cover.visibility = View.GONE;
                } else {
                    GlideManager.loadImageByUrl(this, entity.articleImg, iv_article_cover)
                    iv_article_cover.visibility = View.VISIBLE;
                }

            }
            showClickGood(entity.isHasGood);
        }
    }

    /**
     * True only for an article with isHasPay set and isHasBuy not set whose content has at least
     * 500 characters. A paid article with 499 characters returns false and is shown in full.
     */
    private fun isNeedPay(): Boolean {
        var isNeedPay = false;
        if (entity != null && entity!!.isHasPay && !entity!!.isHasBuy) {
            if (!TextUtils.isEmpty(entity!!.content)) {
                if (entity!!.content.length >= 500) {
                    isNeedPay = true;
                }
            }
        }
        return isNeedPay;
    }

    override fun commentSuccess() {
        showToast("评论成功")
    }

    override fun replySuccess() {
        showToast("回复成功")
    }

    /**
     * Second step of a reward: the new order number and the userId are sent to the presenter's
     * doPay.
     */
    override fun submitOrder(entity: OrderPayEntity) {
        if (entity != null) {
            mPresenter.doPay(entity.orderNo, userId);
        }
    }

    /**
     * Third step: the order info string goes to AlipayUtil, and the outcome returns through
     * onMessageEvent.
     */
    override fun doPay(orderInfo: String) {
        if (orderInfo != null) {
            AlipayUtil.getInstance().payOrderInfo(this, orderInfo)
        }
    }

    override fun getArticleComments(list: List<CircleCommentEntity>?) {

    }

    override fun getReplies(list: List<CircleCommentEntity>?) {

    }

    /**
     * Runs on the main thread because it updates the UI. Code 6000 shows a toast, reloads the
     * article so isNeedPay is checked again with the new purchase state, and opens
     * PaySuccessActivity. Code 6001 reports failure, 6002 reports cancellation, and any other code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
            6000 -> {
                showToast("支付成功");
                getData();
                PaySuccessActivity.start(this);
            }
            6001 -> {
                showToast("支付失败");
            }
            6002 -> {
                showToast("取消支付");
            }
            else -> {

            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, articleId: String?) {
            val intent = Intent(context, CircleArticleDetailActivity::class.java)
                    .putExtra("articleId", articleId)
            context.startActivity(intent)
        }
    }

    /**
     * MessageEvent(3039) is posted whenever a like was toggled here, whether or not the
     * likeArticle requests succeeded, and it is posted before this activity unregisters.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isClickStatusChange) {
            EventBus.getDefault().post(MessageEvent(3039));
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * After a delete succeeds, posts MessageEvent(3040) and closes this screen.
     */
    override fun delCircleResSuccess() {
        showToast("删除成功");
        EventBus.getDefault().post(MessageEvent(3040));
        finish();
    }


}

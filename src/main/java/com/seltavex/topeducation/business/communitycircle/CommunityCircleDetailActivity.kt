/*
 * Shows the detail page of one community circle, identified by the groupId that start() puts in
 * the launching intent. initData reads that id and the stored userId, wires the header buttons,
 * and asks CircleDynamicPresenter for the group info, the member list and a browse record. The
 * presenter answers through the CircleDynamicView callbacks, mainly getGroupInfo and
 * getGroupPeopleList. getGroupInfo stores the result in entity, which every click handler checks
 * before acting, and its first non-null call builds the tab pager through initTab. The activity
 * registers with EventBus in initData and unregisters in onDestroy; in between it refetches group
 * info on several event codes and closes on another.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.fragment.CircleArticleFragment
import com.seltavex.topeducation.business.communitycircle.fragment.CircleAudioFragment
import com.seltavex.topeducation.business.communitycircle.fragment.CircleFileFragment
import com.seltavex.topeducation.business.communitycircle.fragment.CirclePKFragment
import com.seltavex.topeducation.business.communitycircle.fragment.CircleVideoFragment
import com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerActivity
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerIntroActivity
import com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity
import com.seltavex.topeducation.business.communitycircle.upload.PhotoUploadActivity
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.AddGroupChatDialog
import com.seltavex.topeducation.dialog.JoinCircleExpiredDialog
import com.seltavex.topeducation.dialog.ShareNewItemDialog
import com.seltavex.topeducation.persenter.CircleDynamicPresenter
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleDynamicView
import com.seltavex.topeducation.widget.AppBarStateChangeListener
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import jp.wasabeef.glide.transformations.BlurTransformation

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the owner of CircleDynamicPresenter and the view it reports to. The uploadImg,
 * commentSuccess, get_group_dynamic and groupDynamicComments callbacks have empty bodies here.
 */
class CommunityCircleDetailActivity : BaseActivity<CircleDynamicView, CircleDynamicPresenter>(), CircleDynamicView {


    /**
     * Latest group info from the presenter. It is null until getGroupInfo receives a non-null
     * result, and every click handler does nothing while it is null. joinSuccess also changes it
     * locally.
     */
    var entity: CircleGroupEntity? = null
    /**
     * Set by initTab so the pager and indicator are built only once, even though getGroupInfo runs
     * again on every refetch event.
     */
    private var isInit:Boolean = false
    var mCommonNavigatorAdapter: MyCommonNavigatorAdapter? = null
    /**
     * The first tab's fragment, kept so scrollTop can forward the scroll to it. It stays null
     * until initTab has run.
     */
    private var  mDynamicCircleFragment: DynamicCircleFragment? = null

    var page: Int = 1
    /**
     * Replaced in initData by the intent extra stored under "groupId". It is null if the extra is
     * missing, and that value is then passed to every presenter call.
     */
    var groupId: String? = ""
    /**
     * Read once from SpUtil in initData. Some onMessageEvent branches and the join click read
     * SpUtil again instead of using this copy.
     */
    var userId: String? = ""
    var dynamicId: String? = ""

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_recommend
    }

    override fun createPresenter(): CircleDynamicPresenter {
        return CircleDynamicPresenter()
    }


    override fun init() {

    }

    override fun initView() {

    }

    override fun uploadImg(entity: UploadImgEntity?) {
    }

    /**
     * Sets up the page in this order: register for events, read the ids, attach the click
     * listeners, fire the info and member requests, size the toolbar for the status bar, watch the
     * app bar state, and send the browse record. The listeners read entity only when tapped, so
     * they can be attached before any result arrives; taps made before then are ignored.
     */
    override fun initData() {


        // Registered before any request is sent, so events posted while loading still reach
        // onMessageEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        groupId = intent.getStringExtra("groupId")
        userId = SpUtil.getString("userId","")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // More menu. Owners and non-members get managerCircleMoreOperation, which offers only the
        // share entry. Members who are not the owner get commonUserCircleMoreOperation, which adds
        // report and leave.
        findViewById<ImageView>(R.id.iv_nav_right).setOnClickListener {
            // Each guarded tap first asks DateUtil.isClickEnable, and nothing happens when it
            // returns false.
            if (DateUtil.isClickEnable()){
                if (entity!=null){
                    if (entity!!.isHasOwner ||!entity!!.isHasJoin ){
                        managerCircleMoreOperation()
                    }else{
                        commonUserCircleMoreOperation()
                    }
                }
            }
        }
        // Chat entry. Members ask the presenter to open the chat, and its launchCircleChat
        // callback then starts the RongIM conversation. Non-members get one of two dialogs instead
        // of the chat.
        findViewById<RelativeLayout>(R.id.rl_chat).setOnClickListener {
            if (DateUtil.isClickEnable()){
                if (entity!=null){
                    if (entity!!.isHasJoin){
                        mPresenter.launchCircleChat(groupId,userId)
                    }else{
                        if (entity!!.isHasPay){
                            // For example, isHasPay=true, isHasBuy=false and isExpired=true show
                            // the expiry dialog, whose action opens the pay page. Setting
                            // isHasBuy=true, or isHasPay=false, shows AddGroupChatDialog instead.
                            if (!entity!!.isHasBuy && entity!!.isExpired){
                                JoinCircleExpiredDialog(this).apply {
                                    setListening {
                                        JoinCirclePayActivity.start(this@CommunityCircleDetailActivity,groupId)
                                    }
                                }.run {
                                    show()
                                }
                            }else{
                                AddGroupChatDialog(this).apply {
                                    setListening{

                                    }
                                }.run {
                                    show()
                                }
                            }
                        }else{
                            AddGroupChatDialog(this).apply {
                                setListening{

                                }
                            }.run {
                                show()
                            }
                        }
                    }
                }
            }
        }
        // Two separate requests. Their results are delivered through the getGroupInfo and
        // getGroupPeopleList callbacks below.
        mPresenter.getGroupInfo(groupId, userId)
        mPresenter.getGroupPeopleList(groupId, userId)
        // Members' taps are ignored. getGroupInfo also hides this button entirely for owners.
        findViewById<ImageView>(R.id.iv_join)?.apply{
            setOnClickListener{
                if (DateUtil.isClickEnable()){
                    //如果不是圈子成员
                    if (entity!=null && !entity!!.isHasJoin){
                        //付费圈且未购买
                        if (entity!!.isHasPay && !entity!!.isHasBuy){
                            //缴费
                            JoinCirclePayActivity.start(this@CommunityCircleDetailActivity,groupId)
                        }else{
                            //申请加入圈子
                            mPresenter.join_target_group(SpUtil.getString("userId",""),groupId)
                        }
                    }
                }
            }
        }
        // Opens the management page. getGroupInfo makes this icon visible only for owners and
        // admins.
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            if (entity!=null){
                CircleManagerActivity.start(this@CommunityCircleDetailActivity,groupId)
            }
        }
        // The toolbar height is the status bar height plus 44dp. For example, a 72 px status bar
        // at density 3 gives 72 + 132 = 204 px.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        (toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams).height =
            (DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(44.0f))
        // Pushes the inner row down by the status bar height so its icons sit under the status bar
        // inside the taller toolbar.
        val rlToolbarParent = findViewById<RelativeLayout>(R.id.rl_toolbar_parent)
        (rlToolbarParent.layoutParams as Toolbar.LayoutParams).topMargin =
            DensityUtil.getStatusBarHeight()

        // When collapsed, the toolbar turns white, the icons switch to dark versions, the title
        // shows and StatusBarUtil.setLightMode is applied. Any other state restores the
        // transparent toolbar, white icons, hidden title and setDarkMode.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state === State.COLLAPSED) {
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.white))
                    findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_nav_back_black)
                    findViewById<TextView>(R.id.tv_circle_title).visibility = View.VISIBLE
                    StatusBarUtil.setLightMode(this@CommunityCircleDetailActivity)
                    findViewById<ImageView>(R.id.iv_setting).setImageResource(R.mipmap.icon_new_circle_nav_setting_grey)
                    findViewById<ImageView>(R.id.iv_nav_right).setImageResource(R.mipmap.icon_new_circle_nav_operation_more_grey)
                } else {
                    findViewById<TextView>(R.id.tv_circle_title).visibility = View.GONE
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.transparent))
                    findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_nav_back_white)
                    findViewById<ImageView>(R.id.iv_setting).setImageResource(R.mipmap.icon_new_circle_nav_setting_white)
                    findViewById<ImageView>(R.id.iv_nav_right).setImageResource(R.mipmap.icon_new_circle_operation_more_white)
                    StatusBarUtil.setDarkMode(this@CommunityCircleDetailActivity)
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout) {

            }
        })


        // Only the owner can open photo upload by tapping the circle avatar; the entity is passed
        // along.
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            if (entity!=null && entity!!.isHasOwner){
                PhotoUploadActivity.start(this@CommunityCircleDetailActivity,"1",entity)
            }
        }
        mPresenter.browseGroupClick(groupId)


        // The master photo image comes from the first member in getGroupPeopleList, but this tap
        // always opens the card for entity.creatorId.
        findViewById<ImageView>(R.id.iv_master_photo).setOnClickListener {
            if (entity!=null){
                UserInfoCardActivity.start(this@CommunityCircleDetailActivity,entity!!.creatorId.toString())
            }
        }
    }


    /**
     * Expands the app bar by resetting the behavior offset, then asks the first tab to scroll to
     * its top. Nothing happens when the app bar's behavior is not an AppBarLayout.Behavior.
     */
    private fun scrollTop() {
        val layoutParams = findViewById<AppBarLayout>(R.id.appbar).layoutParams as (CoordinatorLayout.LayoutParams)
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior
            // An offset of 0 is the fully expanded position, so the value is only written when it
            // differs.
            if (appBarLayoutBehavior.topAndBottomOffset != 0) {
                appBarLayoutBehavior.topAndBottomOffset = 0
            }

            mDynamicCircleFragment?.scrollTop()

        }
    }

    /**
     * Builds the tabs only after entity exists, and only once. Titles and fragments are added in
     * matching order. The PK title and the PK fragment depend on the same
     * UserRoleCheckUtil.isOperators check, so positions line up: 5 tabs normally and 6 for
     * operators.
     */
    private fun initTab() {
        if (null != entity) {
            if (isInit) {
                return
            }
            isInit = true
            val titles = mutableListOf("说说", "文章", "视频", "文件","音频")
            if (UserRoleCheckUtil.isOperators()) {
                titles.add("PK")
            }
            //设置标题
            val commonNavigator = CommonNavigator(this)
            val mFragmentList: MutableList<Fragment> = ArrayList()

            // Kept in mDynamicCircleFragment for scrollTop. The remaining tabs take groupId and
            // the owner flag.
            mDynamicCircleFragment = DynamicCircleFragment.newInstance("0",groupId)
            mFragmentList.add(mDynamicCircleFragment!!)
            // The owner flag is read at build time. Because of isInit, later refetches never
            // rebuild the fragments with a newer value.
            mFragmentList.add(CircleArticleFragment.newInstance(groupId,entity!!.isHasOwner))
            mFragmentList.add(CircleVideoFragment.newInstance(groupId,entity!!.isHasOwner))
            mFragmentList.add(CircleFileFragment.newInstance(groupId,entity!!.isHasOwner))
            mFragmentList.add(CircleAudioFragment.newInstance(groupId,entity!!.isHasOwner))
            if (UserRoleCheckUtil.isOperators()) {
                mFragmentList.add(CirclePKFragment.newInstance(groupId,entity!!.isHasOwner))
            }
            val mAdapter = ZJYPagerAdapter(supportFragmentManager, mFragmentList)
            findViewById<ViewPager>(R.id.pager).adapter = mAdapter
            // With at most 6 pages, a limit of 5 keeps every page alive from any position. From
            // page 0, pages 1 to 5 are retained, so no fragment is recreated when switching tabs.
            findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 5
            mCommonNavigatorAdapter = MyCommonNavigatorAdapter(titles)
            // Tapping a tab moves the pager. ViewPagerHelper.bind below moves the indicator when
            // the user swipes.
            mCommonNavigatorAdapter!!.setOnListener(object : MyCommonNavigatorAdapter.Listener {
                override fun onItemTabPosition(position: Int) {
                    findViewById<ViewPager>(R.id.pager).currentItem = position
                }
            })
            commonNavigator.adapter = mCommonNavigatorAdapter
            findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
            ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.pager))
        }
    }

    /**
     * Switches the join button and label to the joined state and disables the button. It then
     * posts event 3004, which this activity's own onMessageEvent handles by refetching group info.
     * entity.isHasJoin is also set locally, so taps made before that refresh already treat the
     * user as a member.
     */
    override fun joinSuccess() {

        findViewById<ImageView>(R.id.iv_join)?.apply {
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_join)?.apply {
            setImageResource(R.mipmap.icon_new_circle_detail_join_complete)
        }
        findViewById<TextView>(R.id.tv_join_word)?.setText(R.string.cw_circle_joined)
        findViewById<ImageView>(R.id.iv_join).isEnabled =false
        EventBus.getDefault().post(MessageEvent(3004))
        if (entity!=null){
            entity!!.isHasJoin = true
        }
    }

    /**
     * Runs on the main thread. 3004 refetches with the cached userId. 3019, 3021 and 3032 refetch
     * with a new SpUtil read. 3026 closes the page. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

        when (event.what) {
            3004 -> {
                mPresenter.getGroupInfo(groupId,userId)
            }

            3019 -> {
                mPresenter.getGroupInfo(groupId, SpUtil.getString("userId", ""))
            }

            3021 -> {
                mPresenter.getGroupInfo(groupId, SpUtil.getString("userId", ""))
            }

            3026 -> {
                finish()
            }

            3032 -> {
                mPresenter.getGroupInfo(groupId, SpUtil.getString("userId", ""))
            }
        }
    }

    /**
     * Posts 3023 before unregistering. This class has no branch for 3023, so its own handler does
     * nothing with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(MessageEvent(3023))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Presenter callback, also reached after every refetch event. It stores the entity even when
     * it is null, then fills the header texts and images, shows settings for owners or admins, and
     * sets the join button state. It ends with initTab, which builds the tabs only on the first
     * call with a non-null entity.
     */
    override fun getGroupInfo(entity: CircleGroupEntity?) {
        hideLoading()
        this.entity = entity
        if (null != entity) {
            findViewById<TextView>(R.id.tv_circleName)?.apply{
                text = entity.groupName
            }
            findViewById<TextView>(R.id.tv_join_num)?.apply {
                // For example, a groupPeopleTotal of 12 displays as "12人参与".
                text = "${entity.groupPeopleTotal}人参与"
            }
            findViewById<TextView>(R.id.tv_circle_intro).text = entity.summary.toString()
            findViewById<TextView>(R.id.tv_circle_title).text = entity.groupName.toString()
            //圈子头像
            GlideManager.loadRadiusImage(this@CommunityCircleDetailActivity,entity.groupAvatar,findViewById<ImageView>(R.id.iv_img),5, R.mipmap.icon_circle_default_group_avater)


            //头部背景
            Glide.with(this).load(entity.groupAvatar).apply(RequestOptions.bitmapTransform(BlurTransformation(25,3))).into(findViewById<ImageView>(R.id.iv_circle_cover))
            // The setting icon is shown again or hidden on every refresh, so a change of role
            // takes effect without reopening the page.
            if (entity.isHasOwner || entity.isHasAdmin) {
                findViewById<ImageView>(R.id.iv_setting).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
            }

            if (entity.isHasJoin){
                findViewById<ImageView>(R.id.iv_join)?.apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_join)?.apply {
                    setImageResource(R.mipmap.icon_new_circle_detail_join_complete)
                }
                findViewById<TextView>(R.id.tv_join_word)?.setText(R.string.cw_circle_joined)
            }else{
                findViewById<ImageView>(R.id.iv_join)?.apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_join)?.apply {
                    setImageResource(R.mipmap.icon_new_circle_detail_join)
                }
                findViewById<TextView>(R.id.tv_join_word)?.setText(R.string.cw_circle_join)
            }
            // This check runs after the joined/join branch, so for owners the button ends up
            // hidden whatever isHasJoin says.
            if (entity.isHasOwner){
                findViewById<ImageView>(R.id.iv_join)?.apply {
                    visibility = View.GONE
                }
            }
            // The listener is replaced on every call, so it captures the latest summary and
            // creatorId.
            findViewById<TextView>(R.id.tv_circle_intro).setOnClickListener {
                CircleManagerIntroActivity.start(this@CommunityCircleDetailActivity,groupId,entity.summary.toString(),entity.creatorId.toString())
            }
            initTab()

        }
    }

    override fun reqJoinGroup() {
        showToast("申请加入圈子已发送")
    }

    /**
     * Menu for owners and non-members. It holds only the WeChat share entry.
     */
    private fun managerCircleMoreOperation(){
        val shareItemList = mutableListOf<String>()
        shareItemList.add("微信好友")
        shareItemDialog(shareItemList)
    }

    /**
     * Shows the given labels and dispatches the tapped one by its exact text. The labels added by
     * the two menu builders must match these branch strings exactly.
     */
    private fun shareItemDialog(list: List<String>){
        ShareNewItemDialog(this,list).apply {
            setListening { itemString->
                when (itemString) {
                    "退出" -> {
                        if (entity!=null){
                            // Paid circles refuse with a toast. Otherwise the presenter sends the
                            // leave request, and its dropOutGroup callback closes the page.
                            if (entity!!.isHasPay){
                                showToast("付费圈不能退出")
                            }else{
                                mPresenter.dropOutGroup(groupId)
                            }
                        }
                    }
                    "圈子群聊"-> {

                    }
                    "好友"-> {

                    }
                    "微信好友" -> {


                        // Shows the share footer, renders rl_parent_parent_share into a bitmap,
                        // converts it through ShareUtil and sends it to WeChat, then hides the
                        // footer again. All of this happens within the one click callback.
                        this@CommunityCircleDetailActivity.findViewById<RelativeLayout>(R.id.rl_share_bottom).visibility = View.VISIBLE
                        val share_bitmap = this@CommunityCircleDetailActivity.findViewById<RelativeLayout>(R.id.rl_parent_parent_share)
                        val bitmap =  BitmapUtil.createBitmap(share_bitmap)
                        val bitmapByte = ShareUtil.getInstance(this@CommunityCircleDetailActivity).getShareContentPicture(bitmap)
                        ShareUtil.getInstance(this@CommunityCircleDetailActivity).shareByWebchat(bitmapByte, 0)
                        this@CommunityCircleDetailActivity.findViewById<RelativeLayout>(R.id.rl_share_bottom).visibility = View.GONE
                    }
                    "举报"-> {
                        showToast("举报成功")
                    }
                    else -> {
                    }
                }
            }
        }.run {
            show()
        }
    }

    /**
     * Menu for members who are not the owner: share, report and leave, all handled by
     * shareItemDialog.
     */
    private fun commonUserCircleMoreOperation(){
        val shareItemList = mutableListOf<String>()
        shareItemList.add("微信好友")
        shareItemList.add("举报")
        shareItemList.add("退出")
        shareItemDialog(shareItemList)
    }



    /**
     * Posts 3037, which this class does not handle, shows a toast and closes the page.
     */
    override fun dropOutGroup() {
        EventBus.getDefault().post(MessageEvent(3037))
        showToast("退圈成功")
        finish()
    }

    /**
     * Opens a RongIM group conversation. The target id comes from entity.groupId rather than the
     * groupId field, and the title is the group name.
     */
    override fun launchCircleChat() {

        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, entity?.groupId.toString(), entity?.groupName)
    }

    /**
     * The presenter reports that the circle no longer exists, so the page simply closes.
     */
    override fun circleNotExist() {
        finish()
    }

    /**
     * The first member goes into the master photo, and the next up to three fill the three small
     * slots. For example, size 5 shows all three slots and ignores the fifth member. Size 3 shows
     * slots one and two and hides three. Size 1 shows only the master photo with the tip and slots
     * hidden. A null or empty list leaves the master photo unchanged and hides the rest.
     */
    override fun getGroupPeopleList(list: List<PeopleEntity>?) {
        if (list.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_chat_tip).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_photo_one).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_photo_two).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_photo_three).visibility = View.GONE

        }else{
            //群主的图片
            GlideManager.loadCircleImage(this,list[0].avatarUrl,findViewById<ImageView>(R.id.iv_master_photo),R.mipmap.icon_circle_white_default)
            if (list.size>3){
                findViewById<TextView>(R.id.tv_chat_tip).visibility = View.VISIBLE
                GlideManager.loadCircleImage(this,list[1].avatarUrl,findViewById<ImageView>(R.id.iv_photo_one),R.mipmap.icon_circle_white_default)
                GlideManager.loadCircleImage(this,list[2].avatarUrl,findViewById<ImageView>(R.id.iv_photo_two),R.mipmap.icon_circle_white_default)
                GlideManager.loadCircleImage(this,list[3].avatarUrl,findViewById<ImageView>(R.id.iv_photo_three),R.mipmap.icon_circle_white_default)
                findViewById<ImageView>(R.id.iv_photo_one).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_photo_two).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_photo_three).visibility = View.VISIBLE

            }else if (list.size==3){
                findViewById<TextView>(R.id.tv_chat_tip).visibility = View.VISIBLE
                GlideManager.loadCircleImage(this,list[1].avatarUrl,findViewById<ImageView>(R.id.iv_photo_one),R.mipmap.icon_circle_white_default)
                GlideManager.loadCircleImage(this,list[2].avatarUrl,findViewById<ImageView>(R.id.iv_photo_two),R.mipmap.icon_circle_white_default)

                findViewById<ImageView>(R.id.iv_photo_one).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_photo_two).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_photo_three).visibility = View.GONE
            }else if (list.size==2){
                findViewById<TextView>(R.id.tv_chat_tip).visibility = View.VISIBLE
                GlideManager.loadCircleImage(this,list[1].avatarUrl,findViewById<ImageView>(R.id.iv_photo_one),R.mipmap.icon_circle_white_default)

                findViewById<ImageView>(R.id.iv_photo_one).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_photo_two).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_photo_three).visibility = View.GONE
            }else{

                findViewById<TextView>(R.id.tv_chat_tip).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_photo_one).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_photo_two).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_photo_three).visibility = View.GONE
            }
        }
    }

    override fun commentSuccess() {
    }

    override fun get_group_dynamic(list: List<CircleDynamicEntity>?) {
    }

    /**
     * 判断是否是圈主
     */
    fun isHasOwner():Boolean{
        // Returns false until getGroupInfo has stored a non-null entity, and the stored owner flag
        // after that.
        if (null != entity) {
            return entity!!.isHasOwner
        }
        return false
    }

    override fun groupDynamicComments(list: List<RosterCommentEntity>?) {
    }


    /**
     * Launches the page with groupId under the "groupId" key, which initData reads back.
     */
    companion object {
        @JvmStatic
        fun start(context: Context,groupId:String?) {
            val intent = Intent(context,CommunityCircleDetailActivity::class.java)
                .putExtra("groupId",groupId)
            context.startActivity(intent)
        }
    }
}

/*
 * Lets the user switch two circle settings, showing dynamics and member review, for a
 * `CircleGroupEntity` handed in by `start`. `initView` reads the entity and sets each switch icon
 * from its field. Each tap flips a local flag and its icon, then immediately sends the new value
 * as "1" or "0" through `mPresenter`. When the presenter reports success through `modifySuccess`,
 * event 3019 is posted and the screen closes.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.content.Context
import android.content.Intent
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.CircleManagerPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleManagerView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_circle_manager_limit.*
import org.greenrobot.eventbus.EventBus

class CircleManagerLimitActivity : BaseActivity<CircleManagerView, CircleManagerPresenter>(), CircleManagerView {
    /**
     * These two flags mirror the switch icons; they start false and are seeded from the entity,
     * where only the value 1 counts as on.
     */
    var isVerify: Boolean = false
    var isShow: Boolean = false
    var entity: CircleGroupEntity? = null

    override fun createPresenter() = CircleManagerPresenter()

    override fun provideContentViewId(): Int = R.layout.activity_circle_manager_limit

    override fun initView() {
        hideLoading()
        // The "data" extra is required: the non-null cast throws if it is absent.
        entity = intent.getSerializableExtra("data") as CircleGroupEntity
        // The user id is read once and reused by both switches; it is "" when none is stored.
        val userId = SpUtil.getString("userId","")
        iv_back.setOnClickListener { finish() }
        tv_title.text = "权限管理"
        entity?.let {
            isVerify = (it.memberReview == 1)
            isShow = (it.showDynamic == 1)
        }

        if( isShow){
            iv_dynamic_show.setImageResource(R.mipmap.icon_circle_switch_on)
        } else{
            iv_dynamic_show.setImageResource(R.mipmap.icon_circle_switch_off)
        }

        if (isVerify){
            iv_verify.setImageResource(R.mipmap.icon_circle_switch_on)
        }else{
            iv_verify.setImageResource(R.mipmap.icon_circle_switch_off)
        }

        // The flag and icon change before the request is sent, e.g. tapping while `isShow` is true
        // sets it false, shows the off icon and sends "0".
        iv_dynamic_show.setOnClickListener {
            if (isShow){
                isShow = false
                iv_dynamic_show.setImageResource(R.mipmap.icon_circle_switch_off)
                mPresenter.setShowDynamic(entity?.groupId.toString(),userId,"0")
            } else {
                isShow = true
                iv_dynamic_show.setImageResource(R.mipmap.icon_circle_switch_on)
                mPresenter.setShowDynamic(entity?.groupId.toString(),userId,"1")
            }

        }

        // This switch uses the same flip-then-send pattern as the dynamics switch, but for member
        // review through `setGroupMemberReview`.
        iv_verify.setOnClickListener {
            if (isVerify){
                isVerify = false
                iv_verify.setImageResource(R.mipmap.icon_circle_switch_off)
                mPresenter.setGroupMemberReview(entity?.groupId.toString(),userId,"0")
            } else {
                isVerify = true
                iv_verify.setImageResource(R.mipmap.icon_circle_switch_on)
                mPresenter.setGroupMemberReview(entity?.groupId.toString(),userId,"1")
            }
        }
    }

    override fun initData() {

    }

    override fun getGroupInfo(entity: CircleGroupEntity?) {
    }

    override fun uploadImg(entity: UploadImgEntity?) {
    }

    override fun disbandGroupSuccess() {
    }

    override fun getGroupPeopleList(list: List<PeopleEntity>?) {
    }

    /**
     * This posts event 3019 so listeners can refresh, then closes the screen.
     */
    override fun modifySuccess() {
        EventBus.getDefault().post(MessageEvent(3019))
        finish()
    }

    override fun modifyAdminSuccess() {
    }

    companion object{
        @JvmStatic
        fun start(context: Context, entity: CircleGroupEntity?) {
            val intent = Intent(context, CircleManagerLimitActivity::class.java)
                .putExtra("data",entity)
            context.startActivity(intent)
        }
    }
}

/*
 * Binds a two-option poll into the inflated card layout: option labels and vote counts, the
 * highlight on the chosen option, a proportional bar with a pointer, the title, the participant
 * count, the cover image and an ended banner. The two setData overloads do the same work for two
 * bean types. Each also installs tap handlers that accept one vote, report the chosen symbol
 * through the listener, and change the bound bean in place so that a later rebind shows the vote.
 * The text colours captured when the layout is inflated are the shared state that lets a rebind
 * clear an earlier highlight.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkOperationEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class PkView : LinearLayout {
    /**
     * Receives the symbol of a tapped option. When it is null, taps still update the view and the
     * bean but notify nobody. setOperationClickListener assigns this same field.
     */
    var listener: OperationClickListener? = null

    /**
     * Option text colours taken from the layout before any highlight, so unselected options can be
     * reset when the view is rebound. Both constructors call init, so these lateinit fields are
     * set before setData can read them.
     */
    private lateinit var defaultColorA: ColorStateList
    private lateinit var defaultColorB: ColorStateList

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Inflates the layout with this view as its parent, so every findViewById in setData resolves
     * inside it. The colours must be read here, after inflation and before any setTextColor call;
     * otherwise they would capture a highlight colour.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_item_circle_vote_recycler, this)
        defaultColorA = findViewById<TextView>(R.id.tv_option_a).textColors
        defaultColorB = findViewById<TextView>(R.id.tv_option_b).textColors
    }

    /**
     * Same effect as assigning listener directly; it replaces any earlier listener.
     */
    fun setOperationClickListener(listener: OperationClickListener) {
        this.listener = listener
    }

    /**
     * Binds a CirclePkBean; a null bean leaves the view untouched. Option content is drawn only
     * when there are at least two options: entries 0 and 1 become A and B, and any further entries
     * are ignored. Each entry is cast to CirclePkOperationEntity, so a list holding any other type
     * throws.
     */
    fun setData(pkBean: CirclePkBean?) {
        if (pkBean != null) {
            if (pkBean.options != null && pkBean.options.size > 1) {
                // The label is the option's symbol and its value joined by a tab.
                findViewById<TextView>(R.id.tv_option_a).text =
                    (pkBean.options[0] as CirclePkOperationEntity).symbol + "\t" + (pkBean.options[0] as CirclePkOperationEntity).value
                findViewById<TextView>(R.id.tv_option_b).text =
                    (pkBean.options[1] as CirclePkOperationEntity).symbol + "\t" + (pkBean.options[1] as CirclePkOperationEntity).value
                findViewById<TextView>(R.id.tv_vote_left).text =
                    (pkBean.options[0] as CirclePkOperationEntity).memberCnt.toString()
                findViewById<TextView>(R.id.tv_vote_right).text =
                    (pkBean.options[1] as CirclePkOperationEntity).memberCnt.toString()
                // The highlight follows the stored option. A match with option A's symbol turns A
                // blue; any other value highlights B in red. Each branch also resets the other
                // option, so a reused view keeps no stale highlight.
                if (pkBean.isHasVote) {
                    if (pkBean.option.equals((pkBean.options[0] as CirclePkOperationEntity).symbol)) {
                        findViewById<TextView>(R.id.tv_option_a).isSelected = true
                        findViewById<TextView>(R.id.tv_option_b).isSelected = false
                        findViewById<TextView>(R.id.tv_option_a).setTextColor(CommonUtil.getColor(R.color.blue_57))
                        findViewById<TextView>(R.id.tv_option_b).setTextColor(defaultColorB)
                    } else {
                        findViewById<TextView>(R.id.tv_option_a).isSelected = false
                        findViewById<TextView>(R.id.tv_option_b).isSelected = true
                        findViewById<TextView>(R.id.tv_option_b).setTextColor(CommonUtil.getColor(R.color.red_ff68))
                        findViewById<TextView>(R.id.tv_option_a).setTextColor(defaultColorA)
                    }
                } else {
                    // With no vote yet, both options return to the unselected state and the
                    // colours captured in init.
                    findViewById<TextView>(R.id.tv_option_a).isSelected = false
                    findViewById<TextView>(R.id.tv_option_b).isSelected = false
                    findViewById<TextView>(R.id.tv_option_a).setTextColor(defaultColorA)
                    findViewById<TextView>(R.id.tv_option_b).setTextColor(defaultColorB)
                }
                // Equal counts, including both zero, split the bar in half and centre the pointer
                // without dividing by the total.
                if ((pkBean.options[0] as CirclePkOperationEntity).memberCnt == (pkBean.options[1] as CirclePkOperationEntity).memberCnt) {
                    // The track width is the screen width minus 20dp on each side. It is computed
                    // from the screen rather than measured from the view.
                    val layoutWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2
                    var layoutParams = findViewById<View>(R.id.viewSelLeft).layoutParams
                    layoutParams.width = layoutWidth / 2
                    findViewById<View>(R.id.viewSelLeft).layoutParams = layoutParams

                    layoutParams =
                        findViewById<ImageView>(R.id.iv_indicator).layoutParams as ConstraintLayout.LayoutParams
                    // The pointer sits 8dp left of the bar's end, the same offset the proportional
                    // case uses.
                    layoutParams.leftMargin = layoutWidth / 2 - DensityUtil.dip2px(8f)
                    findViewById<ImageView>(R.id.iv_indicator).layoutParams = layoutParams

                    findViewById<View>(R.id.viewSelLeft).isSelected = false
                } else {
                    val layoutWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2
                    val layoutParams = findViewById<View>(R.id.viewSelLeft).layoutParams
                    // The bar width is option A's share of the total participant count, scaled to
                    // the track. Example: if the screen is 1080px and dip2px(20f) gives 60,
                    // layoutWidth is 960; with A at 30 of 100 members, width is 288.
                    val width = (layoutWidth * (pkBean.options[0] as CirclePkOperationEntity).memberCnt * 1.0f / pkBean.memberCnt).toInt()
                    layoutParams.width = width
                    // A width of zero (option A has no votes) instead fills the whole track and
                    // marks the bar selected, so its drawable can render that state. The pointer
                    // logic below still uses the original width of 0.
                    if (layoutParams.width == 0) {
                        layoutParams.width = layoutWidth
                        findViewById<View>(R.id.viewSelLeft).isSelected = true
                    } else {
                        findViewById<View>(R.id.viewSelLeft).isSelected = false
                    }
                    findViewById<View>(R.id.viewSelLeft).layoutParams = layoutParams

                    val layoutParams2 =
                        findViewById<ImageView>(R.id.iv_indicator).layoutParams as ConstraintLayout.LayoutParams
                    // The pointer is clamped. When the bar is within 16dp of the track end, the
                    // pointer stops 16dp before the end. When the bar is narrower than 16dp, the
                    // pointer pins to the left edge. Otherwise it sits 8dp left of the bar's end.
                    // Continuing the example with dip2px(16f)=48 and dip2px(8f)=24: 288 lies
                    // between 48 and 912, so leftMargin is 288-24=264.
                    if (width >= layoutWidth - DensityUtil.dip2px(16f)) {
                        layoutParams2.leftMargin = layoutWidth - DensityUtil.dip2px(16f)
                    } else if (width < DensityUtil.dip2px(16f)) {
                        layoutParams2.leftMargin = 0
                    } else {
                        layoutParams2.leftMargin = (layoutWidth * (pkBean.options[0] as CirclePkOperationEntity).memberCnt * 1.0f / pkBean.memberCnt).toInt() - DensityUtil.dip2px(
                            8f
                        )
                    }
                    findViewById<ImageView>(R.id.iv_indicator).layoutParams = layoutParams2
                }

            }
            findViewById<TextView>(R.id.tv_pk_title).text =
                pkBean.title.toString()
            // The participant text reads "N people have joined".
            findViewById<TextView>(R.id.tv_join_num).text =
                "${pkBean.memberCnt}人已参与"
            // The cover is hidden when fileImg is null or empty. Otherwise it is made visible and
            // loaded through GlideManager with a radius argument of 3.
            if (TextUtils.isEmpty(pkBean.fileImg)) {
                findViewById<ImageView>(R.id.iv_pk_cover).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_pk_cover).visibility = View.VISIBLE
                GlideManager.loadRadiusImage(
                    context,
                    pkBean.fileImg,
                    findViewById(R.id.iv_pk_cover),
                    3
                )
            }
            // An expired value of 0 means voting is open. Any other value shows the "voting has
            // ended" banner and also makes the tap handlers below do nothing.
            if (pkBean.expired == 0) {
                findViewById<TextView>(R.id.tv_expired).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_expired).text = "投票已结束"
                findViewById<TextView>(R.id.tv_expired).visibility = View.VISIBLE
            }

            // The handlers are replaced on every bind and capture this pkBean, so taps act on the
            // bean the view currently shows.
            if (pkBean.options != null && pkBean.options.size > 1) {
                findViewById<TextView>(R.id.tv_option_a).setOnClickListener {
                    // The guard allows one vote per bean, and only while voting is open. Once
                    // isHasVote is set, later taps do nothing until a different bean is bound.
                    if (!pkBean.isHasVote && pkBean.expired == 0) {
                        LogUtils.e("=======" + pkBean.id)
                        // The listener is told first; the view then marks the vote as done without
                        // waiting for any result.
                        listener?.option((pkBean.options[0] as CirclePkOperationEntity).symbol)
                        findViewById<TextView>(R.id.tv_option_a).isSelected = true
                        findViewById<TextView>(R.id.tv_option_a).setTextColor(
                            CommonUtil.getColor(
                                R.color.blue_57
                            )
                        )
                        // The bean is changed in place so that a rebind shows the vote: the option
                        // is recorded, and the total and option A's count each rise by one. Only
                        // the participant text is redrawn here. The per-option counts, the bar and
                        // option B's colour keep their current state until setData runs again.
                        pkBean.isHasVote = true
                        pkBean.option = (pkBean.options[0] as CirclePkOperationEntity).symbol
                        pkBean.memberCnt += 1
                        pkBean.option = (pkBean.options[0] as CirclePkOperationEntity).symbol
                        (pkBean.options[0] as CirclePkOperationEntity).memberCnt = (pkBean.options[0] as CirclePkOperationEntity).memberCnt + 1
                        findViewById<TextView>(R.id.tv_join_num).text =
                            "${pkBean.memberCnt}人已参与"
                    }
                }
                // Mirrors option A: it reports option B's symbol, highlights B in red and
                // increments B's counters.
                findViewById<TextView>(R.id.tv_option_b).setOnClickListener {
                    if (!pkBean.isHasVote && pkBean.expired == 0) {
                        // Reported before the bean changes, as with option A.
                        listener?.option((pkBean.options[1] as CirclePkOperationEntity).symbol)
                        findViewById<TextView>(R.id.tv_option_b).isSelected = true
                        findViewById<TextView>(R.id.tv_option_b).setTextColor(
                            CommonUtil.getColor(
                                R.color.red_ff68
                            )
                        )
                        pkBean.isHasVote = true
                        pkBean.option = (pkBean.options[1] as CirclePkOperationEntity).symbol
                        pkBean.memberCnt += 1
                        (pkBean.options[1] as CirclePkOperationEntity).memberCnt = (pkBean.options[1] as CirclePkOperationEntity).memberCnt + 1
                        findViewById<TextView>(R.id.tv_join_num).text =
                            "${pkBean.memberCnt}人已参与"
                    }
                }
            }
        }
    }

    /**
     * The same binding for CircleFindEntity, reading pkOptions where the other overload reads
     * options. The ended banner is set before the cover image, and taps change this entity in
     * place.
     */
    fun setData(findEntity: CircleFindEntity?) {
        if (findEntity != null) {
            if (findEntity.pkOptions != null && findEntity.pkOptions.size > 1) {
                findViewById<TextView>(R.id.tv_option_a).text =
                    (findEntity.pkOptions[0] as CirclePkOperationEntity).symbol + "\t" + (findEntity.pkOptions[0] as CirclePkOperationEntity).value
                findViewById<TextView>(R.id.tv_option_b).text =
                    (findEntity.pkOptions[1] as CirclePkOperationEntity).symbol + "\t" + (findEntity.pkOptions[1] as CirclePkOperationEntity).value

                findViewById<TextView>(R.id.tv_vote_left).text =
                    (findEntity.pkOptions[0] as CirclePkOperationEntity).memberCnt.toString()
                findViewById<TextView>(R.id.tv_vote_right).text =
                    (findEntity.pkOptions[1] as CirclePkOperationEntity).memberCnt.toString()

                // Same highlight rule: a match with option A's symbol highlights A, and anything
                // else highlights B.
                if (findEntity.isHasVote) {
                    if (findEntity.option.equals((findEntity.pkOptions[0] as CirclePkOperationEntity).symbol)) {
                        findViewById<TextView>(R.id.tv_option_a).isSelected = true
                        findViewById<TextView>(R.id.tv_option_b).isSelected = false
                        findViewById<TextView>(R.id.tv_option_a).setTextColor(CommonUtil.getColor(R.color.blue_57))
                        findViewById<TextView>(R.id.tv_option_b).setTextColor(defaultColorB)
                    } else {
                        findViewById<TextView>(R.id.tv_option_a).isSelected = false
                        findViewById<TextView>(R.id.tv_option_b).isSelected = true
                        findViewById<TextView>(R.id.tv_option_b).setTextColor(CommonUtil.getColor(R.color.red_ff68))
                        findViewById<TextView>(R.id.tv_option_a).setTextColor(defaultColorA)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_option_a).isSelected = false
                    findViewById<TextView>(R.id.tv_option_b).isSelected = false
                    findViewById<TextView>(R.id.tv_option_a).setTextColor(defaultColorA)
                    findViewById<TextView>(R.id.tv_option_b).setTextColor(defaultColorB)
                }

                // Equal counts split the bar evenly, as in the CirclePkBean overload, and avoid
                // dividing by findEntity.memberCnt.
                if ((findEntity.pkOptions[0] as CirclePkOperationEntity).memberCnt == (findEntity.pkOptions[1] as CirclePkOperationEntity).memberCnt) {
                    val layoutWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2
                    var layoutParams = findViewById<View>(R.id.viewSelLeft).layoutParams
                    layoutParams.width = layoutWidth / 2
                    findViewById<View>(R.id.viewSelLeft).layoutParams = layoutParams

                    layoutParams =
                        findViewById<ImageView>(R.id.iv_indicator).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.leftMargin = layoutWidth / 2 - DensityUtil.dip2px(8f)
                    findViewById<ImageView>(R.id.iv_indicator).layoutParams = layoutParams

                    findViewById<View>(R.id.viewSelLeft).isSelected = false

                } else {
                    val layoutWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2
                    val layoutParams = findViewById<View>(R.id.viewSelLeft).layoutParams
                    // Option A's member count over findEntity.memberCnt, scaled to the track width
                    // computed above.
                    val width =
                        (layoutWidth * (findEntity.pkOptions[0] as CirclePkOperationEntity).memberCnt * 1.0f / findEntity.memberCnt).toInt()
                    layoutParams.width = width
                    // Zero width fills the track and selects the bar; the pointer still sees width
                    // 0 and pins to the left edge.
                    if (layoutParams.width == 0) {
                        layoutParams.width = layoutWidth
                        findViewById<View>(R.id.viewSelLeft).isSelected = true
                    } else {
                        findViewById<View>(R.id.viewSelLeft).isSelected = false
                    }

                    findViewById<View>(R.id.viewSelLeft).layoutParams = layoutParams

                    val layoutParams2 =
                        findViewById<ImageView>(R.id.iv_indicator).layoutParams as ConstraintLayout.LayoutParams

                    // The same three-way clamp of the pointer margin as the other overload.
                    if (width >= layoutWidth - DensityUtil.dip2px(16f)) {
                        layoutParams2.leftMargin = layoutWidth - DensityUtil.dip2px(16f)
                    } else if (width < DensityUtil.dip2px(16f)) {
                        layoutParams2.leftMargin = 0
                    } else {
                        layoutParams2.leftMargin =
                            (layoutWidth * (findEntity.pkOptions[0] as CirclePkOperationEntity).memberCnt * 1.0f / findEntity.memberCnt).toInt() - DensityUtil.dip2px(
                                8f
                            )
                    }
                    findViewById<ImageView>(R.id.iv_indicator).layoutParams = layoutParams2
                }
            }
            findViewById<TextView>(R.id.tv_pk_title).text =
                findEntity.title.toString()
            findViewById<TextView>(R.id.tv_join_num).text =
                "${findEntity.memberCnt}人已参与"
            // A nonzero expired value shows the banner and disables voting in the handlers below.
            if (findEntity.expired == 0) {
                findViewById<TextView>(R.id.tv_expired).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_expired).text = "投票已结束"
                findViewById<TextView>(R.id.tv_expired).visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(findEntity.fileImg)) {
                findViewById<ImageView>(R.id.iv_pk_cover).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_pk_cover).visibility = View.VISIBLE
                GlideManager.loadRadiusImage(
                    context,
                    findEntity.fileImg,
                    findViewById(R.id.iv_pk_cover),
                    3
                )
            }

            // The handlers capture findEntity and replace any installed by an earlier bind of
            // either overload.
            if (findEntity.pkOptions != null && findEntity.pkOptions.size > 1) {
                findViewById<TextView>(R.id.tv_option_a).setOnClickListener {
                    // One vote per entity, and only while voting is open.
                    if (!findEntity.isHasVote && findEntity.expired == 0) {
                        listener?.option((findEntity.pkOptions[0] as CirclePkOperationEntity).symbol)
                        findViewById<TextView>(R.id.tv_option_a).isSelected = true
                        findViewById<TextView>(R.id.tv_option_a).setTextColor(
                            CommonUtil.getColor(
                                R.color.blue_57
                            )
                        )
                        // The total and option A's count rise by one and the chosen symbol is
                        // stored. Only tv_join_num is redrawn.
                        findEntity.isHasVote = true
                        findEntity.memberCnt += 1
                        findEntity.option = (findEntity.pkOptions[0] as CirclePkOperationEntity).symbol
                        (findEntity.pkOptions[0] as CirclePkOperationEntity).memberCnt =
                            (findEntity.pkOptions[0] as CirclePkOperationEntity).memberCnt + 1
                        findViewById<TextView>(R.id.tv_join_num).text =
                            "${findEntity.memberCnt}人已参与"
                    }
                }
                findViewById<TextView>(R.id.tv_option_b).setOnClickListener {
                    if (!findEntity.isHasVote && findEntity.expired == 0) {
                        listener?.option((findEntity.pkOptions[1] as CirclePkOperationEntity).symbol)
                        findViewById<TextView>(R.id.tv_option_b).isSelected = true
                        findViewById<TextView>(R.id.tv_option_b).setTextColor(
                            CommonUtil.getColor(
                                R.color.red_ff68
                            )
                        )
                        // The same in-place update for option B.
                        findEntity.isHasVote = true
                        findEntity.option = (findEntity.pkOptions[1] as CirclePkOperationEntity).symbol
                        findEntity.memberCnt += 1
                        (findEntity.pkOptions[1] as CirclePkOperationEntity).memberCnt =
                            (findEntity.pkOptions[1] as CirclePkOperationEntity).memberCnt + 1
                        findViewById<TextView>(R.id.tv_join_num).text =
                            "${findEntity.memberCnt}人已参与"
                    }
                }
            }
        }
    }

    /**
     * Callback for a tap that passes the vote guard. It receives the option's symbol, not its
     * index or its value text.
     */
    interface OperationClickListener {
        fun option(option: String)
    }
}

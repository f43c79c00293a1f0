package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView

/**
 * 日常活动
 */
interface DailyView : BaseView

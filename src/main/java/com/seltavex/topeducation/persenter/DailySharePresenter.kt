/*
 * Binds a DailyView to BasePresenter and adds no requests of its own.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.view.DailyView

class DailySharePresenter : BasePresenter<DailyView>()

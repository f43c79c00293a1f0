/*
 * Shows the shared common layout with the loading state hidden; it loads no data, since initData
 * is empty.
 */
package com.seltavex.topeducation.business.recruit

import android.view.View
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseEmptyFragment

class RecruitFragment : BaseEmptyFragment() {

    override fun initData() {
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common;
    }
}

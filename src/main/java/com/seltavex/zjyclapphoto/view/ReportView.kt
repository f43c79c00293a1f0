/*
 * Callbacks for reporting: the nullable list of report options and a success signal after
 * submitting.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.entity.ReportEntity

interface ReportView : BaseView {

    //获取举报列表
    fun getBaseByReportList(list: List<ReportEntity>?)

    //提交成功
    fun reportSuccess()

}

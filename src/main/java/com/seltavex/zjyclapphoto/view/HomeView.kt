/*
 * Callbacks for the home screen: the exam list, the app version, grade and subject stages, and
 * region lookups by parent code or by name.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.CantonEntity
import com.seltavex.zjyclapphoto.business.CantonNameEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.entity.VersionEntity

interface HomeView : BaseView {
    //首页回题列表
    fun getExamList(list: MutableList<ExamEntity>?)

    /**
     * Nullable, like the entity that UpdateUtil.update accepts for its dialog.
     */
    fun getAppVersion(entity: VersionEntity?)

    //年级
    fun gradeSubjects(subjects: List<StageBean>?)

    //查询省市区
    fun queryCanton(list: MutableList<CantonEntity>?, parentCode: String?)

    //查询省市区名称
    fun queryNameCanton(entity: CantonNameEntity? )
}

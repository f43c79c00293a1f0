/*
 * Callbacks for a user's home page: that user's info and their mutable exam list, both nullable.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity

interface UserHomeView :BaseView {

    //用户信息
    fun getUserInfo(infoEntity: UserInfoEntity?)

    fun getExamList(list: MutableList<ExamEntity>?)

}

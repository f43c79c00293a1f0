/*
 * Serializable container of exam analysis results, user info and subject averages; each part may
 * be null.
 */
package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class ExamAnalyzeBean:Serializable {
    var analyzeUserExamVO:List<AnalyzeUserExamEntity>? = null

    var authUserInfoVO:UserInfoEntity? = null

    var examSubjectAvgVO:ExamSubjectEntity? = null
}

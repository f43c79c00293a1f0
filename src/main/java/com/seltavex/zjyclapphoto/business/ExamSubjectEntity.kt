package com.seltavex.zjyclapphoto.business

import java.io.Serializable

/**
 * Averages of all published scores in one grade and subject.
 */
class ExamSubjectEntity : Serializable {
    var subjectName: String = ""
    var examCnt: Int = 0
    var avgScore: String = ""
    var maxScore: String = ""
    var minScore: String = ""
}

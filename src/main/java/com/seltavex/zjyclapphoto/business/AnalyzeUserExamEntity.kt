package com.seltavex.zjyclapphoto.business

import java.io.Serializable

/**
 * One published score of the user in the analysed grade and subject.
 */
class AnalyzeUserExamEntity : Serializable {
    var examId: String = ""
    var score: String = ""
    var examTime: String = ""
}

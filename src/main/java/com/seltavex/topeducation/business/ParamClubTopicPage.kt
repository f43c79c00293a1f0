/*
 * Adds a nullable topicId, starting empty, to the fields inherited from ParamPage.
 */
package com.seltavex.topeducation.business

class ParamClubTopicPage : ParamPage() {
    var topicId: String? = ""
}

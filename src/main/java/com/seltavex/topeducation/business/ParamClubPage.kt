/*
 * Adds a nullable groupId, starting empty, to the fields inherited from ParamPage.
 */
package com.seltavex.topeducation.business

class ParamClubPage : ParamPage() {
    var groupId: String? = ""
}

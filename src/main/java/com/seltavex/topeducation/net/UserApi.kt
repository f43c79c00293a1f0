/*
 * Declares a Retrofit endpoint that posts a remark change as a JSON body and emits the wrapped
 * string result.
 */
package com.seltavex.topeducation.net

import com.seltavex.topeducation.business.ParamModifyRemark

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {

    //修改备注
    @POST("/api/e-circle/friends/modify/remark")
    fun modifyRemark(@Body param: ParamModifyRemark): Observable<ResultEntity<String>>


}

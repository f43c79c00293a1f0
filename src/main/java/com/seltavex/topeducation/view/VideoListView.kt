/*
 * Callback a presenter uses to deliver a fetched video list, which may be null.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.home.entity.VideoEntity

interface VideoListView : BaseView{
    fun getVideoList(list: List<VideoEntity>?)
}

package com.seltavex.zjyclapphoto.business.guide

/**
 * One guide page: its picture, title and text.
 */
class GuideBean(var resourceId: Int = 0, var title: String = "", var content: String = "")

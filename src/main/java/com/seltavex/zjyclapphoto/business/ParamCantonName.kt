package com.seltavex.zjyclapphoto.business

/**
 * 发布的用户信息参数  所在城市和省份
 */
data class ParamCantonName(var  addressCity : String = "",
                      var addressProvince: String = "")

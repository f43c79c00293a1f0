package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * 参数基类
 */
open class ParamBase : Serializable

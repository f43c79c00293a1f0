/*
 * Serializable holder for one app entry's identity, icon, type, install status and launch details.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class APPEntity : Serializable {
    var appCode: String = ""
    var appName: String = ""
    var appIcon: String = ""
    var appType: Int = 0 //App类型：0 内部程序  1 外部程序
    var productSupp: String = ""
    var status: Int = 0 //状态  0没安装  1 已安装 2 更新 3未上架
    var miniProgramId: String = ""
    var miniProgramPath: String = ""
    var filePath: String = ""
    /**
     * Inferred as Int from its zero default, like gameType.
     */
    var progress = 0
    var gameType = 0
}

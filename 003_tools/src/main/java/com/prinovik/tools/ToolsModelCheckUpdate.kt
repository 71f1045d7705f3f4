package com.prinovik.tools

import android.app.Application

/** 更新检查 job 的主体：调用 CoreCheck.check，异常收进 Result。 */
internal fun checkUpdateCoreJob(app: Application): Result<CoreCheck.Result> = runCatching { CoreCheck.check(app) }

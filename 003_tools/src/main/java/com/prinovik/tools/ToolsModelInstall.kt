package com.prinovik.tools

/** 安装流程的收尾回调：指向 afterInstallRun。 */
internal fun ToolsModel.installCallback(): () -> Unit = this::afterInstallRun

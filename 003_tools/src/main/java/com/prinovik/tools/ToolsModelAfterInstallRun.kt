/*
 * Sequences post-install work: any refresh job finishes before app optimization.
 */
package com.prinovik.tools

import kotlinx.coroutines.Job

/** 装完后的收尾：等 refreshed（若有）结束，再优化应用。 */
internal suspend fun ToolsModel.optimizeAfter(refreshed: Job?) {
    // A null job means no wait.
    refreshed?.join()
    optimizeApps(false)
}

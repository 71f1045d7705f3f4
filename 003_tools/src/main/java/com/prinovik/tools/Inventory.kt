package com.prinovik.tools

/** 车机包清单的一次快照:packages = 设备上的包,rescue = 上色名单。 */
data class Inventory(
    val loaded: Boolean = false,
    val packages: Map<String, HostPackage> = emptyMap(),
    val rescue: Set<String> = emptySet(),
)

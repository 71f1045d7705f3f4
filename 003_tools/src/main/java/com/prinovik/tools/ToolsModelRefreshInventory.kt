package com.prinovik.tools

/** 把 session.sh（超时取默认值）包成 (String) -> String，供清点时执行 shell 命令。 */
internal fun refreshInventoryCommand(session: AdbHub.Session): (String) -> String =
    { session.sh(it) }

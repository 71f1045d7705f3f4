package app.ui

/** The app's shared screen helpers, as its Java files call them. */
object AppComposables {
    // 协程恢复时若带着失败，就把异常抛出来。
    @JvmStatic
    fun rethrowIfFailed(result: Any?) = c1.b_2.j0(result)
}

/*
 * Turns the multi-line text sent from the phone page into one Cmd per line, skipping blank lines
 * and lines that start with #. parse trims and filters the lines and hands each one to parseLine.
 * parseLine splits the line with tokenize, which treats quotes as grouping, skips adb's global
 * flags and dispatches on the subcommand. Each Token records where it ends in the line, so
 * shell-like subcommands are cut from the original text verbatim rather than rebuilt from tokens.
 * unwrap cleans up shell text, and baseName reduces host or device paths to bare file names.
 */
package com.prinovik.tools.phone

/**
 * 把网页发来的文本解析成命令，每一行都落到下面几种结果之一：
 *
 * - [Cmd.Shell]：交给车机的 shell 执行。
 * - [Cmd.Push] / [Cmd.Pull] / [Cmd.Install]：搬文件，命令本身只写文件名。
 * - [Cmd.Unsupported]：交互式 shell、车机上不支持的 adb 子命令、写法不对的命令，
 *   带上原因直接返回。
 */
object Commands {

    fun parse(text: String): List<Cmd> =
        text.lines()
            .map { it.trim() }
            // 空行和以 `#` 开头的备注行都不执行
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { parseLine(it) }

    /** 去掉命令外面包着的一层引号 */
    fun unwrap(command: String): String {
        val s = command.trim()
        // Strips only a matching outer pair of quotes: 'ls -l' becomes ls -l, but 'a' 'b' keeps
        // its quotes because the inner text still contains a quote, and a lone ' is returned
        // unchanged.
        if (s.length >= 2 && (s.first() == '\'' || s.first() == '"') && s.last() == s.first()) {
            // 只在内部没再出现同一种引号时才剥：'a' 'b' 这种不能误剥
            val inner = s.substring(1, s.length - 1)
            if (!inner.contains(s.first())) return inner
        }
        return s
    }

    /** 取出文件名，不管写的是 /sdcard/a/b.txt 还是 C:\a\b.txt */
    fun baseName(path: String): String =
        path.trim().trim('"', '\'')
            .substringAfterLast('/')
            .substringAfterLast('\\')

    /**
     * end is the index of the whitespace that closed the token, or line.length for the last one;
     * parseLine uses it to slice the raw line after a token.
     */
    private class Token(val text: String, val end: Int)

    /** 按空白切分，引号里的空白不算；同时记下每段结束时的下标，方便原样截取后面的命令 */
    private fun tokenize(line: String): List<Token> {
        val tokens = ArrayList<Token>()
        val buf = StringBuilder()
        var quote: Char? = null
        var started = false
        for (i in line.indices) {
            val c = line[i]
            when {
                // Inside quotes every character, whitespace included, is kept until the same quote
                // character closes the group; an unclosed quote swallows the rest of the line.
                quote != null -> if (c == quote) quote = null else buf.append(c)
                // The quote characters themselves are dropped, but started is set so '' still
                // yields an empty token, and a"b c"d becomes the single token ab cd.
                c == '"' || c == '\'' -> { quote = c; started = true }
                c.isWhitespace() -> if (started) {
                    tokens.add(Token(buf.toString(), i))
                    buf.setLength(0)
                    started = false
                }
                else -> { buf.append(c); started = true }
            }
        }
        if (started) tokens.add(Token(buf.toString(), line.length))
        return tokens
    }

    fun parseLine(line: String): Cmd {
        val words = tokenize(line)
        if (words.isEmpty() || words[0].text != "adb") {
            // Lines that do not begin with adb are sent to the head unit as shell commands, minus
            // one outer pair of quotes.
            return Cmd.Shell(line, unwrap(line))
        }

        // adb 自己的全局开关要跳过：-s 还带一个值，-t 也是
        var i = 1
        while (i < words.size && words[i].text.startsWith("-")) {
            // The value after -s or -t is skipped too; if -s is the last word, i jumps past the
            // end and the line is reported as having no subcommand.
            i += if (words[i].text == "-s" || words[i].text == "-t") 2 else 1
        }
        if (i >= words.size) return Cmd.Unsupported(line, "只写了 adb，没有子命令")

        // 后面的命令原样截下来：包名、安装包这些不能被空格拆开
        val verb = words[i].text

        /** 从子命令开始整段原样交给车机执行 */
        fun asShell() = Cmd.Shell(line, line.substring(words[i].end - verb.length).trim())

        // asShell finds where the verb starts by subtracting its length from its end: for adb -s X
        // logcat -d, logcat ends at 15, so the slice starts at 9 and yields logcat -d.
        when (verb) {
            "shell" -> {
                // Everything after the word shell is kept verbatim, so pipes and inner quotes are
                // passed through untouched.
                val sub = line.substring(words[i].end).trim()
                // 什么都没写就要交互式
                return if (sub.isEmpty())
                    Cmd.Unsupported(line, "不支持交互式 shell，请把命令写在 adb shell 后面")
                else
                    // 命令外面包着一层引号时去掉
                    Cmd.Shell(line, unwrap(sub))
            }
            "push" -> {
                // Option words are dropped and exactly a source and a destination must remain; adb
                // push 1.mp3 /sdcard/Music/ becomes Push with 1.mp3 and /sdcard/Music/1.mp3.
                val rest = words.drop(i + 1).map { it.text }.filter { !it.startsWith("-") }
                if (rest.size != 2) return Cmd.Unsupported(line, "push 要写成：adb push 文件名 /车机路径")
                val dest = rest[1]
                // 路径以 / 结尾说明要放进这个目录里，沿用原文件名
                val destPath = if (dest.endsWith("/")) dest + baseName(rest[0]) else dest
                return Cmd.Push(line, baseName(rest[0]), destPath)
            }
            "pull" -> {
                val rest = words.drop(i + 1).map { it.text }.filter { !it.startsWith("-") }
                // The local name comes from the second argument unless it is empty or '.',
                // otherwise from the device path: adb pull /system/framework/services.jar gives
                // services.jar.
                val destName = rest.getOrNull(1)?.let { baseName(it) }
                    ?.takeIf { it.isNotEmpty() && it != "." }
                    ?: rest.firstOrNull()?.let { baseName(it) }
                if (rest.isEmpty() || rest.size > 2 || destName.isNullOrEmpty())
                    return Cmd.Unsupported(line, "pull 要写成：adb pull /车机路径")
                return Cmd.Pull(line, rest[0], destName)
            }
            "uninstall" -> {
                // The text after uninstall is passed on verbatim, so flags such as -k stay in
                // front of the package name.
                val pkg = line.substring(words[i].end).trim()
                return if (pkg.isEmpty())
                    Cmd.Unsupported(line, "uninstall 后面要写包名")
                else
                // 转成 pm uninstall 交给车机执行
                    Cmd.Shell(line, "pm uninstall $pkg")
            }
            "install" -> {
                val rest = words.drop(i + 1).map { it.text }
                val apk = rest.lastOrNull { !it.startsWith("-") }
                val flags = rest.filter { it.startsWith("-") }
                // The apk must be the last word, while flags can appear anywhere: adb install -r
                // x.apk works, but adb install x.apk -r is rejected.
                if (apk == null || rest.last() != apk)
                    return Cmd.Unsupported(line, "install 要写成：adb install [-r] 文件名.apk")
                return Cmd.Install(line, flags, baseName(apk))
            }
            // 下面这些等同于在 shell 后面写命令，直接把原文交给车机
            "logcat", "reboot", "getprop", "am", "pm", "wm", "cmd", "settings", "dumpsys" -> return asShell()
            else -> return Cmd.Unsupported(line, "车机上不支持 adb $verb")
        }
    }
}

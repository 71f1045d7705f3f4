/*
 * Runs a small HTTP server on the local network so a phone browser can upload files, submit a
 * batch of commands, poll their progress and download files pulled back to this device. start
 * binds the socket and launches two coroutines: an accept loop that hands each connection to
 * serve, and a watchdog that refreshes addresses and rotates the token after idle time. serve
 * parses the request and calls handle, which checks the token prefix in the path before
 * dispatching to upload, run, status or the pull download. All visible state lives in one
 * StateFlow updated atomically, and lastActivity is shared by the request threads and the
 * watchdog.
 */
package com.prinovik.tools.phone

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.BindException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject

/**
 * 手机与车机互传：在局域网里起一个简易 HTTP 服务，手机浏览器扫码后可以
 * 上传文件、提交一批命令、查询执行结果、下载车机取回的文件。
 */
class PhoneLink(
    private val scope: CoroutineScope,
    /** 互传文件的工作目录：启动和停止时都会清空。 */
    val filesDir: File,
    private val idleMs: Long = 10 * 60_000L,
) {
    private val _state = MutableStateFlow(State())

    /** 服务的可见状态。 */
    val state: StateFlow<State> = _state

    /**
     * Non-null exactly between start and stop; start uses it as its "already running" guard.
     */
    private var server: ServerSocket? = null

    /** 服务运行期间启动的协程，[stop] 时一并取消。 */
    private val jobs = mutableListOf<Job>()

    /** UI 的单一数据源。原子 update 保证 token、地址、文件清单三者不会被半途读到。 */
    data class State(
        val running: Boolean = false,
        val token: String = "",
        val port: Int = 0,
        val addresses: List<String> = emptyList(),
        /** 收到的文件：名字 → 字节数。 */
        val files: Map<String, Long> = emptyMap(),
        val receiving: String? = null,
        /** 取回到车机、可供手机下载的文件：名字 → 字节数。 */
        val pulled: Map<String, Long> = emptyMap(),
        val batch: Batch? = null,
    )

    /**
     * 开始提供服务。已经在跑就什么也不做。启动时清空工作目录。
     */
    fun start() {
        // Second start call is a no-op, so the token and port stay the same.
        if (server != null) return
        filesDir.deleteRecursively()
        filesDir.mkdirs()
        val s = try {
            ServerSocket().apply {
                reuseAddress = true
                // Closing before rethrowing releases the half-built socket, then the outer catch
                // falls back to port 0, which asks the OS for any free port.
                try { bind(InetSocketAddress(DEFAULT_PORT)) } catch (e: BindException) { close(); throw e }
            }
        } catch (_: BindException) {
            // 默认端口被占就临时借一个
            ServerSocket(0)
        }
        server = s
        lastActivity = System.currentTimeMillis()
        // Replaces the whole state rather than copying it, so files, pulled and batch from an
        // earlier run are discarded.
        _state.value = State(
            running = true,
            token = newToken(),
            port = s.localPort,
            addresses = localAddresses(),
        )
        // Each connection runs in a child of this job, so cancelling the job in stop also cancels
        // the per-connection coroutines.
        jobs += scope.launch(Dispatchers.IO) {
            while (!s.isClosed) {
                val sock = try {
                    s.accept()
                } catch (_: IOException) {
                    // accept throws once stop closes the server socket, which is how this loop
                    // ends.
                    break // stop() 关掉的
                }
                launch { serve(sock) }
            }
        }
        // Watchdog ticks every 5 s in the scope's own dispatcher.
        jobs += scope.launch {
            while (isActive) {
                delay(5_000)
                // 网络在服务跑着的时候变（WiFi 掉了、热点关了）：刷清单，UI 跟着好
                val fresh = localAddresses()
                // Compares first so the flow is only updated when the address list really changed.
                if (fresh != _state.value.addresses) _state.update { it.copy(addresses = fresh) }
                // 空闲太久且没有命令在执行：换 token，旧二维码作废
                if (System.currentTimeMillis() - lastActivity > idleMs &&
                    _state.value.batch?.state != Batch.State.Running
                ) rotate()
            }
        }
    }

    fun stop() {
        // Order matters: jobs are cancelled and the socket closed before the directory is deleted,
        // so the accept loop stops taking new uploads.
        jobs.forEach { it.cancel() }
        jobs.clear()
        runCatching { server?.close() }
        server = null
        filesDir.deleteRecursively()
        _state.value = State()
    }

    /**
     * 换一个新 token：旧二维码和旧地址立即失效，服务本身不停。
     */
    fun rotate() {
        // Resetting lastActivity keeps the watchdog from rotating again on its next tick.
        lastActivity = System.currentTimeMillis()
        _state.update { it.copy(token = newToken()) }
    }

    /** 上传的文件在本地的位置。 */
    fun file(name: String): File = File(filesDir, name)

    /** 取回的文件专门放在 pulled 子目录，和上传的文件不混放。 */
    fun pulledFile(name: String): File = File(File(filesDir, "pulled").apply { mkdirs() }, name)

    /** 记下一个可供下载的取回文件（name→size）。 */
    fun addPulled(name: String, size: Long) {
        // Adding an existing name replaces its recorded size.
        _state.update { it.copy(pulled = it.pulled + (name to size)) }
    }

    /** 原子地改当前这批命令；没有批次时什么也不变。 */
    fun updateBatch(transform: (Batch) -> Batch) {
        // transform is only called when a batch exists, so a null batch stays null.
        _state.update { st -> st.copy(batch = st.batch?.let(transform)) }
    }

    /** 最近一次有人使用服务的时间（毫秒）。空闲超过 idleMs 就换 token。 */
    @Volatile private var lastActivity = System.currentTimeMillis()
    /**
     * Only changed inside the synchronized run, so ids grow by one from 1 without gaps.
     */
    private var batchSeq = 0

    private fun serve(sock: Socket) {
        sock.use { s ->
            try {
                // A 30 s read timeout bounds how long a silent client can hold a connection while
                // the head and body are read.
                s.soTimeout = 30_000
                val input = BufferedInputStream(s.getInputStream())
                // A head that is too long or cut off gets no response at all; the socket is just
                // closed.
                val head = readHead(input) ?: return
                val lines = head.split("\r\n")
                val first = lines.first().split(" ")
                if (first.size < 2) return
                val method = first[0]
                val target = first[1]
                val headers = lines.drop(1).mapNotNull { l ->
                    val i = l.indexOf(':')
                    // Header names are lowercased so lookup is case-insensitive; lines with no
                    // colon or an empty name are dropped, and a repeated header keeps its last
                    // value.
                    if (i <= 0) null else l.substring(0, i).trim().lowercase() to l.substring(i + 1).trim()
                }.toMap()
                // A missing or non-numeric Content-Length counts as 0, which upload rejects and
                // readBody reads as empty.
                val length = headers["content-length"]?.toLongOrNull() ?: 0L

                val resp = handle(method, target, length, input)
                val out = s.getOutputStream()
                if (resp.file != null) {
                    // 拉文件：流出去，不整读进内存
                    s.soTimeout = 0 // 传大文件不受读超时限制
                    // 头里的普通 filename 只留可见 ASCII，其余字符换成下划线
                    val safeName = resp.file.name.map { c ->
                        if (c < ' ' || c >= '\u007f' || c == '"' || c == '\\') '_' else c
                    }.joinToString("")
                    // URLEncoder writes spaces as "+", so they are turned into %20 for the
                    // filename* form; e.g. "a b.txt" becomes "a%20b.txt".
                    val encodedName = URLEncoder.encode(resp.file.name, "UTF-8").replace("+", "%20")
                    out.write(
                        ("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n" +
                            "Content-Length: ${resp.file.length()}\r\n" +
                            "Content-Disposition: attachment; filename=\"$safeName\"; " +
                            "filename*=UTF-8''$encodedName\r\n" +
                            "Cache-Control: no-store\r\nConnection: close\r\n\r\n")
                            .toByteArray(Charsets.UTF_8),
                    )
                    // Streams in 64 KB chunks and refreshes lastActivity per chunk so a long
                    // download does not count as idle.
                    resp.file.inputStream().use { source ->
                        val buf = ByteArray(65536)
                        while (true) {
                            val n = source.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            lastActivity = System.currentTimeMillis()
                        }
                    }
                } else {
                    // Content-Length is the UTF-8 byte count, not the string length, since the
                    // bodies contain Chinese text.
                    val bytes = resp.body.toByteArray(Charsets.UTF_8)
                    out.write(
                        ("HTTP/1.1 ${resp.code} ${if (resp.code == 200) "" else "Error"}\r\n" +
                            "Content-Type: ${resp.type}; charset=utf-8\r\n" +
                            "Content-Length: ${bytes.size}\r\n" +
                            "Cache-Control: no-store\r\n" +
                            "Connection: close\r\n\r\n").toByteArray(Charsets.UTF_8),
                    )
                    out.write(bytes)
                }
                out.flush()
            } catch (_: Throwable) {
                // 对方掉线、读超时、畸形请求——都不该影响接下一个
            }
        }
    }

    private fun handle(method: String, rawTarget: String, length: Long, input: BufferedInputStream): Response {
        // Query and trailing slashes are stripped, so "/abc123/?x=1" becomes "/abc123".
        val path = rawTarget.substringBefore('?').trimEnd('/')
        // Only values are URL-decoded; pairs without "=" are dropped, and a malformed escape
        // throws, which serve swallows, closing the connection without a reply.
        val query = rawTarget.substringAfter('?', "").split('&').mapNotNull { q ->
            val kv = q.split('=', limit = 2)
            if (kv.size != 2) null else kv[0] to URLDecoder.decode(kv[1], "UTF-8")
        }.toMap()

        val tok = _state.value.token
        // The first path segment must equal the current token exactly; "/abc1234" does not match
        // token "abc123".
        if (tok.isEmpty() || (path != "/$tok" && !path.startsWith("/$tok/"))) {
            // 过期的码：页面请求给过期页，接口请求给 403
            return if (method == "GET") Response(404, "text/html", PhonePage.expired)
            else json(403, false, "二维码已经过期，请在车机上重新扫码")
        }
        // Only requests carrying the current token count as activity, so a stale QR page polling
        // cannot keep the server from rotating.
        lastActivity = System.currentTimeMillis()

        return when {
            method == "GET" && path == "/$tok" -> Response(200, "text/html", PhonePage.html)
            method == "POST" && path == "/$tok/upload" -> upload(query["name"].orEmpty(), length, input)
            method == "POST" && path == "/$tok/run" -> run(readBody(input, length))
            method == "GET" && path == "/$tok/status" -> status(query["id"]?.toIntOrNull())
            method == "GET" && path == "/$tok/pull" -> {
                val name = Commands.baseName(query["name"].orEmpty())
                val f = pulledFile(name)
                // A name is served only if it was registered through addPulled and the file still
                // exists in the pulled directory.
                if (name.isEmpty() || name !in _state.value.pulled || !f.isFile) {
                    json(404, false, "车机上没有这个文件")
                } else {
                    Response(200, "application/octet-stream", "", file = f)
                }
            }
            else -> json(404, false, "没有这个地址")
        }
    }

    private fun upload(rawName: String, length: Long, input: BufferedInputStream): Response {
        val name = Commands.baseName(rawName)
        if (name.isEmpty() || name == "." || name == "..") return json(400, false, "")
        if (length <= 0) return json(400, false, "")
        if (length > MAX_FILE) return json(413, false, "单个文件不能超过 4 GB")
        // Requires 64 MB of headroom beyond the file; a 100 MB upload needs at least 164 MB
        // usable.
        if (filesDir.usableSpace < length + 64L * 1024 * 1024) {
            return json(507, false, "车机存储空间不够放这个文件")
        }

        val dest = file(name)
        // 原子落盘：收一半断了不留一个看起来完整的残缺文件
        val tmp = File(filesDir, ".$name.part")
        // receiving holds one name, shown while the transfer is in progress and cleared in
        // finally.
        _state.update { it.copy(receiving = name) }
        return try {
            tmp.outputStream().use { out ->
                val buf = ByteArray(65536)
                var remaining = length
                while (remaining > 0) {
                    // Never reads past the declared length, so exactly Content-Length bytes are
                    // consumed.
                    val want = minOf(buf.size.toLong(), remaining).toInt()
                    val got = input.read(buf, 0, want)
                    if (got < 0) throw IOException("手机那边断开了")
                    out.write(buf, 0, got)
                    remaining -= got
                    lastActivity = System.currentTimeMillis() // 收大文件时不算空闲
                }
            }
            // The old file is removed first because renameTo may refuse to replace an existing
            // target.
            dest.delete()
            if (!tmp.renameTo(dest)) throw IOException("")
            // The recorded size is the declared length, which equals the bytes written once the
            // loop finished.
            _state.update { it.copy(files = it.files + (name to length)) }
            json(200, true, "已传到车机：$name")
        } catch (e: IOException) {
            tmp.delete()
            // Only IOException is handled here; the temp file is removed so nothing partial is
            // left.
            json(500, false, "" + e.message)
        } finally {
            _state.update { it.copy(receiving = null) }
        }
    }

    /**
     * Synchronized so two concurrent posts cannot both pass the busy check and both replace the
     * batch.
     */
    @Synchronized
    private fun run(body: String): Response {
        // Expects a JSON body like {"commands": "..."}; unparseable JSON turns into an empty
        // command text.
        val text = runCatching { JSONObject(body).optString("commands") }.getOrDefault("")
        val cmds = Commands.parse(text)
        if (cmds.isEmpty()) return json(400, false, "先写命令，一行一条")
        if (cmds.size > 200) return json(400, false, "")
        _state.value.batch?.let {
            // A Done or Rejected batch may be replaced; Pending or Running answers 409.
            if (it.state == Batch.State.Pending || it.state == Batch.State.Running) {
                return json(409, false, "车机上还有一批命令没处理完，请等一下")
            }
        }

        // Every local file a command refers to must already have been uploaded in this session.
        val missing = cmds.mapNotNull { it.localFile }.distinct().filterNot { _state.value.files.containsKey(it) }
        if (missing.isNotEmpty()) {
            return json(400, false, "这些文件还没传到车机：${missing.joinToString("、")}")
        }

        val batch = Batch(++batchSeq, cmds)
        _state.update { it.copy(batch = batch) }
        return Response(
            200, "application/json",
            JSONObject()
                .put("ok", true).put("id", batch.id)
                .put("msg", "已发到车机，请在车机屏幕上点「执行」")
                .toString(),
        )
    }

    private fun status(id: Int?): Response {
        // A null or outdated id never matches, so polling for a replaced batch gets 404.
        val batch = _state.value.batch?.takeIf { it.id == id }
            ?: return json(404, false, "这批命令已经不在了")
        val state = when (batch.state) {
            Batch.State.Pending -> "pending"
            Batch.State.Running -> "running"
            Batch.State.Done -> "done"
            Batch.State.Rejected -> "rejected"
        }
        return Response(
            200, "application/json",
            JSONObject()
                .put("ok", true)
                .put("state", state)
                .put("output", batch.output.takeLast(MAX_ECHO))
                .put("pulled", JSONArray(_state.value.pulled.map { JSONObject().put("name", it.key).put("size", it.value) }))
                .toString(),
        )
    }

    // ── HTTP 的零件。只够这个功能，不是 HTTP 库 ──

    private class Response(
        val code: Int,
        val type: String,
        val body: String,
        val file: File? = null,
    )

    private fun json(code: Int, ok: Boolean, msg: String) =
        Response(code, "application/json", JSONObject().put("ok", ok).put("msg", msg).toString())

    /** 读到头部结束（CRLFCRLF）的位置。上限 16 KB，超了当畸形 */
    private fun readHead(input: BufferedInputStream): String? {
        /**
         * A four-step state machine looks for CR LF CR LF; a stray CR resets to step 1, so
         * "\r\r\n\r\n" is still accepted.
         */
        val out = ByteArrayOutputStream()
        var state = 0
        while (out.size() < 16384) {
            val b = input.read()
            if (b < 0) return null
            out.write(b)
            state = when {
                state == 0 && b == 13 -> 1
                state == 1 && b == 10 -> 2
                state == 2 && b == 13 -> 3
                state == 3 && b == 10 -> 4
                b == 13 -> 1
                else -> 0
            }
            // ISO-8859-1 maps each byte to one char so no decoding can fail; trimEnd drops the
            // terminating CRLFs.
            if (state == 4) return out.toString(Charsets.ISO_8859_1.name()).trimEnd()
        }
        /**
         * 16384 bytes without the terminator count as malformed.
         */
        return null
    }

    private fun readBody(input: BufferedInputStream, length: Long): String {
        // An oversized body is not read at all and yields "", which run treats as no commands.
        if (length <= 0 || length > MAX_BODY) return ""
        val buf = ByteArray(length.toInt())
        var got = 0
        while (got < buf.size) {
            val n = input.read(buf, got, buf.size - got)
            // Early end of stream returns whatever arrived instead of failing.
            if (n < 0) break
            got += n
        }
        return String(buf, 0, got, Charsets.UTF_8)
    }

    companion object {
        /**
         * 4 GiB, matching the 413 message in upload.
         */
        private const val MAX_FILE = 4L * 1024 * 1024 * 1024

        /** 请求体上限 1 MB，超过就当作空 */
        private const val MAX_BODY = 1_048_576L

        /** 默认端口；被占时才临时借一个（[start]）。 */
        const val DEFAULT_PORT = 8686

        private const val ALPHABET = "abcdefghjkmnpqrstuvwxyz23456789"

        /**
         * One shared SecureRandom for all tokens.
         */
        private val rnd = SecureRandom()

        /** 只用小写和不易混淆的字符（没有 i/l/o/0/1）。31^6 远够局域网一次会话 */
        fun newToken(): String {
            // Six characters from a 31-symbol alphabet give 31^6 = 887,503,681 possible tokens.
            return (1..6).map { ALPHABET[rnd.nextInt(ALPHABET.length)] }.joinToString("")
        }

        /** 状态里回传的输出最多这么多字符 */
        private const val MAX_ECHO = 200_000

        /** 网卡排序：按前缀在表里的位置，WiFi 在前，然后热点；都不匹配的垫底 */
        private val PREFERRED = listOf("wlan", "", "swlan", "softap", "")

        /**
         * Keeps IPv4 site-local addresses of interfaces that are up, not loopback and not virtual;
         * the sort is stable, and any failure listing interfaces yields an empty list.
         */
        fun localAddresses(): List<String> = runCatching {
            Collections.list(NetworkInterface.getNetworkInterfaces())
                .filter { it.isUp && !it.isLoopback && !it.isVirtual }
                .flatMap { ni ->
                    Collections.list(ni.inetAddresses)
                        .filterIsInstance<Inet4Address>()
                        .filter { it.isSiteLocalAddress }
                        .map { ni.name to it.hostAddress!! }
                }
                .sortedBy { (name, _) ->
                    PREFERRED.indexOfFirst { name.startsWith(it) }.let { if (it < 0) PREFERRED.size else it }
                }
                .map { it.second }
                .distinct()
        }.getOrDefault(emptyList())
    }
}

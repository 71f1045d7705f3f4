package app.install;

import android.webkit.MimeTypeMap;

import adb.AdbConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 经 adb 把文件写到车机的公共目录。
 *
 * - user=0：push 到临时目录后 cp 到 /sdcard/<目录>，再发媒体扫描广播。
 * - user>0：经 ContentProvider 的 content insert/write 写进该用户的媒体库。
 *
 * 目录为空时落到 Download/跑跑上传。
 */
public abstract class AdbFileUtils {

    /** 常用目录：友好中文名 → 车机相对路径。 */
    public static final List knownDirectories = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair[]{
            new kotlin.Pair("下载 › 跑跑上传", "Download/跑跑上传"),
            new kotlin.Pair("下载", "Download"),
            new kotlin.Pair("音乐", "Music"),
            new kotlin.Pair("视频", "Movies"),
            new kotlin.Pair("图片", "Pictures"),
            new kotlin.Pair("文档", "Documents"),
    });

    /**
     * 把本机 file 发布到车机公共目录：
     * 1. adb push 到车机 /data/local/tmp 下的临时目录
     * 2. user=0 时 cp 到目标目录并触发媒体扫描，否则经 content insert/write 写入
     * 重名自动加 " (2)" 这类后缀。
     * 返回最终落盘的车机端文件名；临时目录记进 leftovers，删除成功后再移除。
     */
    public static String publishFile(
            AdbConnection adbClient, CarInfo carInfo, File localFile, String fileName, String relDir,
            Set<String> usedPaths, adb.ProgressListener progressUpdater) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adbClient, "adb");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(carInfo, "car");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(localFile, "file");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileName, "rawName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(relDir, "relDir");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(usedPaths, "leftovers");

            String safeFileName = sanitizeFileName(fileName);
            // 按 "/" 拆分 relDir
            String dirSeparator = "/";
            int index = kotlin.text.StringsKt.indexOf(relDir, dirSeparator, 0, false);
            List parts;
            if (index != -1) {
                ArrayList split = new ArrayList(10);
                int start = 0;
                do {
                    split.add(relDir.subSequence(start, index).toString());
                    start = dirSeparator.length() + index;
                    index = kotlin.text.StringsKt.indexOf(relDir, dirSeparator, start, false);
                } while (index != -1);
                split.add(relDir.subSequence(start, relDir.length()).toString());
                parts = split;
            } else {
                parts = kotlin.collections.CollectionsKt.listOf(relDir);
            }
            // 去掉空段以及 "." 和 ".."
            ArrayList segments = new ArrayList();
            for (Object part : parts) {
                String segment = (String) part;
                if (segment.length() > 0 && !segment.equals(".") && !segment.equals("..")) {
                    segments.add(segment);
                }
            }
            ArrayList relativePath = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(segments, 10));
            Iterator it = segments.iterator();
            while (it.hasNext()) {
                relativePath.add(sanitizeFileName((String) it.next()));
            }
            String path = relativePath.isEmpty() ? "Download/跑跑上传" : kotlin.collections.CollectionsKt.joinToString(relativePath, "/", "", "", -1, "...", null);
            // 临时 push 目录：时间戳加随机数
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            String remoteDir = "/data/local/tmp/paopao-up-" + currentTimeMillis + "-" + kotlin.random.Random.Default.nextInt(1000000);
            String remoteFile = remoteDir + "/payload";
            usedPaths.add(remoteDir);
            try {
                adbClient.execShell("mkdir -p " + shellQuote(remoteDir), 15);
                adbClient.push(localFile, remoteFile, progressUpdater);

                int user = carInfo.user;
                if (user == 0) {
                    // cp 到 /sdcard 下的目标目录，重名加 " (2)" 这类后缀，再发媒体扫描广播
                    final String cmd =
                            "d=" + shellQuote("/sdcard/" + path) + "; "
                                    + "n=" + shellQuote(safeFileName) + "; "
                                    + "mkdir -p \"$d\"; "
                                    + "b=\"${n%.*}\"; e=\"${n##*.}\"; [ \"$b\" = \"$n\" ] && e=\"\"; "
                                    + "f=\"$n\"; i=2; "
                                    + "while [ -e \"$d/$f\" ]; do "
                                    + "if [ -n \"$e\" ]; then f=\"$b ($i).$e\"; else f=\"$b ($i)\"; fi; "
                                    + "i=$((i+1)); done; "
                                    + "cp " + shellQuote(remoteFile) + " \"$d/$f\" && echo \"__NAME=$f\"; "
                                    + "am broadcast -a android.intent.action.MEDIA_SCANNER_SCAN_FILE "
                                    + "-d \"file://$d/$f\" >/dev/null 2>&1";
                    final String out = adbClient.execShell(cmd, 300);

                    Matcher matcher = Pattern.compile("__NAME=(.+)").matcher(out);
                    kotlin.text.MatchResult match = a.a_2.l(matcher, 0, out);
                    String name = match != null ? (String) match.getGroupValues().get(1) : null;
                    if (name == null) {
                        throw new ShellException("放不进车机：" + kotlin.text.StringsKt.take(out, 200));
                    }
                    return kotlin.text.StringsKt.trim(name).toString();
                }

                // user>0：经 content insert/write 写进该用户的媒体库
                final boolean isDownloads = kotlin.text.StringsKt.substringBefore(path, '/', path).equals("Download");
                String authority;
                if (isDownloads) {
                    authority = "content://media/external/downloads";
                } else {
                    authority = "content://media/external/file";
                }
                final String ext = kotlin.text.StringsKt.substringAfterLast(safeFileName, '.', "");
                Locale locale = Locale.ROOT;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String lowerExt = ext.toLowerCase(locale);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerExt, "toLowerCase(...)");
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerExt);
                if (mime == null) {
                    mime = "application/octet-stream";
                }
                String relative = path + "/";
                String finalName = uniqueName(safeFileName, queryExistingNames(user, relative, adbClient));
                String insertOut = adbClient.execShell(
                        "content insert --user " + user + " --uri " + authority
                                + " --bind " + shellQuote("_display_name:s:" + finalName)
                                + " --bind " + shellQuote("relative_path:s:" + relative)
                                + " --bind " + shellQuote("mime_type:s:" + mime) + " 2>&1", 30);
                final String owner = finalName;
                Iterable lines = kotlin.text.StringsKt.lines(
                        adbClient.execShell("content query --user " + user + " --uri " + authority
                                + " --projection _id --where "
                                + shellQuote("_display_name='" + kotlin.text.StringsKt.replace(owner, "'", "''", false)
                                + "' AND relative_path='" + kotlin.text.StringsKt.replace(relative, "'", "''", false) + "'") + " 2>&1", 30));
                ArrayList ids = new ArrayList();
                Iterator iterator = lines.iterator();
                while (iterator.hasNext()) {
                    final String line = (String) iterator.next();
                    Matcher matcher = Pattern.compile("_id=(\\d+)").matcher(line);
                    kotlin.text.MatchResult match = a.a_2.l(matcher, 0, line);
                    String found = match != null ? (String) match.getGroupValues().get(1) : null;
                    if (found != null) {
                        ids.add(found);
                    }
                }
                String id = (String) kotlin.collections.CollectionsKt.firstOrNull(ids);
                if (id == null) {
                    throw new ShellException("车机媒体库没接收这个文件：" + kotlin.text.StringsKt.take(insertOut, 160));
                }
                String writeOut = adbClient.execShell(
                        "content write --user " + user + " --uri " + authority + "/" + id
                                + " < " + shellQuote(remoteFile) + " 2>&1 && echo __OK", 600);
                if (!kotlin.text.StringsKt.contains(writeOut, "__OK", false)) {
                    // 删掉写入失败的媒体记录，删除出错不影响抛出的异常
                    try {
                        adbClient.execShell("content delete --user " + user + " --uri " + authority + "/" + id, 15);
                    } catch (Throwable th) {
                        kotlin.ResultKt.createFailure(th);
                    }
                    throw new ShellException("写进车机失败：" + kotlin.text.StringsKt.take(writeOut, 200));
                }
                return finalName;
            } finally {
                // rm 失败不抛出；只有删除成功才从 leftovers 里移除
                if (adbClient.isUsable()) {
                    Object r;
                    try {
                        r = adbClient.execShell("rm -rf " + shellQuote(remoteDir), 15);
                    } catch (Throwable th) {
                        r = kotlin.ResultKt.createFailure(th);
                    }
                    if (!(r instanceof kotlin.Result.Failure)) usedPaths.remove(remoteDir);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** 车机相对路径 → 界面展示的目录名（友好中文）。 */
    public static String toDisplayPath(String absPath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(absPath, "path");
        Iterator it = knownDirectories.iterator();
        Object next;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            } else {
                next = it.next();
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(((kotlin.Pair) next).getSecond(), absPath)) {
                break;
            }
        }
        kotlin.Pair pair = (kotlin.Pair) next;
        if (pair != null) {
            String str3 = (String) pair.getFirst();
            if (str3 != null) return str3;
        }
        return kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(absPath, "Download", "下载", false), "/", " › ", false);
    }

    /** 查询车机某个 relative_path 下已有的文件名。 */
    public static Set queryExistingNames(int user, String relative, AdbConnection adb) throws java.io.IOException {
        Iterable raw = kotlin.text.StringsKt.lines(adb.execShell("content query --user " + user
                + " --uri content://media/external/file --projection _display_name --where "
                + shellQuote("relative_path='" + kotlin.text.StringsKt.replace(relative, "'", "''", false) + "'")
                + " 2>/dev/null", 30));
        ArrayList names = new ArrayList();
        for (final String line : (Iterable<String>) raw) {
            Matcher matcher = Pattern.compile("_display_name=(.*)$").matcher(line);
            kotlin.text.MatchResult match = a.a_2.l(matcher, 0, line);
            String name = match != null ? (String) match.getGroupValues().get(1) : null;
            if (name != null) {
                names.add(name);
            }
        }
        return kotlin.collections.CollectionsKt.toSet(names);
    }

    /** 用单引号包起来供 shell 使用，内部单引号转成 '\''。 */
    public static String shellQuote(String s) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "s");
        return "'" + kotlin.text.StringsKt.replace(s, "'", "'\\''", false) + "'";
    }

    public static String sanitizeFileName(String s) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "name");
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char charAt = s.charAt(i);
            if (kotlin.text.StringsKt.contains("/\\\"$`:*?<>|\n\r\t\u0000", charAt, false)) {
                charAt = '_';
            }
            sb.append(charAt);
        }
        String name = kotlin.text.StringsKt.trim(sb.toString()).toString();
        if (name.length() == 0 || name.equals(".") || name.equals("..")) name = "文件";
        return kotlin.text.StringsKt.take(name, 120);
    }

    /** 重名时依次尝试 "名 (2).扩展名"、"名 (3).扩展名"…… */
    public static String uniqueName(String src, Set raw) {
        if (!raw.contains(src)) return src;
        String ext = kotlin.text.StringsKt.substringAfterLast(src, '.', "");
        String base;
        if (ext.length() == 0 || ext.equals(src)) {
            base = src;
        } else {
            int dropCount = ext.length() + 1;
            if (dropCount < 0) {
                throw new IllegalArgumentException("Requested character count " + dropCount + " is less than zero.");
            }
            int keep = src.length() - dropCount;
            base = kotlin.text.StringsKt.take(src, keep < 0 ? 0 : keep);
        }
        int i = 2;
        while (true) {
            String candidate = ext.length() == 0 || ext.equals(src) ? base + " (" + i + ")" : base + " (" + i + ")." + ext;
            if (!raw.contains(candidate)) return candidate;
            i++;
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

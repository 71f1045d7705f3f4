/*
 * A coroutine body that turns the picked image Uris into JPEG files in the installer's cache
 * directory, then reports to the task. Each image is loaded as a bitmap, scaled to the car's
 * screen size, saved, and recycled. A failed load or save only skips that image. Afterwards, an
 * empty result updates the task with ResultMapper(10). Otherwise the task gets StateReducer2 with
 * the (name, file) pairs, and the install service is started.
 */
package app.install;

import android.graphics.Bitmap;
import android.net.Uri;

import app.remote.util.RemoteUtilsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 壁纸上传：把选中的图片缩放后存进本机缓存目录，再更新任务状态并启动安装服务。
 */
public final class WallpaperSaver extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final List uris;
    public final CarInstaller installer;
    public final TaskInfo task;
    public final CarInfo car;

    public WallpaperSaver(List uris, CarInstaller installer, TaskInfo task, CarInfo car, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.uris = uris;
        this.installer = installer;
        this.task = task;
        this.car = car;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        TaskInfo taskInfo = this.task;
        CarInfo car = this.car;
        WallpaperSaver saver = new WallpaperSaver(this.uris, this.installer, taskInfo, car, continuation);
        saver.scope = scope;
        return saver;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance and runs the body directly; nothing in it suspends, so
        // it finishes before returning Unit.
        WallpaperSaver saver = (WallpaperSaver) create(scope, (kotlin.coroutines.Continuation) continuation);
        saver.invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        Object loaded;
        Object saved;
        kotlin.ResultKt.throwOnFailure(resumeValue);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        // The timestamp is taken once per run, so all files of a batch share it; Locale.ROOT keeps
        // the ten digits ASCII.
        String timestamp = new SimpleDateFormat("MMddHHmmss", Locale.ROOT).format(new Date());
        ArrayList savedFiles = new ArrayList();
        int screenHeight = this.car.screenHeight;
        int screenWidth = this.car.screenWidth;
        Iterator iterator = this.uris.iterator();
        int i = 0;
        long taskId;
        CarInstaller installer;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // These are refreshed on every pass so they are still set after the loop breaks.
            taskId = this.task.id;
            installer = this.installer;
            if (!hasNext) break;
            Object next = iterator.next();
            // The sequence is 1-based and advances even for skipped images: if the second image
            // fails, the names end in -1 and -3.
            int sequence = i + 1;
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Uri pictureUri = (Uri) next;
            try {
                // The requested size is twice the longer screen edge, for example 1920×720 gives
                // 3840.
                loaded = installer.loadThumbnail(pictureUri, Math.max(screenWidth, screenHeight) * 2);
            } catch (Throwable th) {
                loaded = kotlin.ResultKt.createFailure(th);
            }
            // A load that threw ends up here as a kotlin.Result.Failure value and becomes null, so that image is
            // skipped.
            if (loaded instanceof kotlin.Result.Failure) {
                loaded = null;
            }
            Bitmap bitmap = (Bitmap) loaded;
            if (bitmap != null) {
                // 带时间戳和序号的短文件名
                String fileName = "跑跑壁纸-" + timestamp + "-" + sequence + ".jpg";
                // 缓存文件名前缀为 taskId
                File file = new File(installer.filesCacheDir, taskId + "-" + fileName);
                try {
                    saved = RemoteUtilsKt.saveScaledJpeg(bitmap, screenWidth, screenHeight, file);
                } catch (Throwable th) {
                    saved = kotlin.ResultKt.createFailure(th);
                }
                // A save that threw is treated like one that returned false, and its file is not
                // collected.
                Boolean bool = Boolean.FALSE;
                if (saved instanceof kotlin.Result.Failure) {
                    saved = bool;
                }
                if (((Boolean) saved).booleanValue()) {
                    savedFiles.add(new kotlin.Pair(fileName, file));
                }
                // The bitmap is recycled whether or not the save succeeded, freeing its pixels
                // before the next image loads.
                bitmap.recycle();
            }
            i = sequence;
        }
        if (savedFiles.isEmpty()) {
            // 一张图都没导出成功
            installer.updateTask(taskId, new ResultMapper(10));
        } else {
            // Each pair holds the display name without the taskId prefix, which exists only in the
            // cache file name.
            installer.updateTask(taskId, new StateReducer2(2, savedFiles));
            installer.startInstallService();
        }
        return kotlin.Unit.INSTANCE;
    }
}

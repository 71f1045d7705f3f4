/*
 * Supplies the Compose building blocks that Java screens call as plain static methods: styled
 * text, buttons, a page scaffold, task lists, an image strip and a folder picker. Java passes
 * colors as packed longs, turned into Color through its ULong value, and sizes as bare numbers,
 * turned into dp or text units here. Theme colors are read from LocalColors on every call. The
 * task helpers share the same UiState, TaskInfo list and ToolData: they lay tasks out, offer a
 * retry only on failed ones, and disable an install while its asset still has an unfinished task.
 */
package app.ui

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.auth.ui.AppIcon
import app.auth.ui.ButtonLabelContent
import app.auth.ui.FileActions
import app.auth.ui.FlagSetter
import app.auth.ui.IndexedItemLambda
import app.auth.ui.LoadBitmapCoroutine
import app.auth.ui.ProgressBarDrawer
import app.auth.ui.ToolData
import app.install.AdbFileUtils
import app.install.DeferredAction
import app.install.ImportState
import app.install.ScreenContent
import app.install.TaskInfo
import app.install.UiState
import app.auth.ui.LocalColors
import app.auth.ui.ThemeColor
import app.auth.ui.textStyle
import app.widgets.AppText
import app.widgets.LineIcon
import app.widgets.SectionCard
import app.widgets.StatusCard

/** The app's shared screen helpers, as its Java files call them. */
object AppComposables {
    // 一段字：字号、颜色、字重、对齐、行高（Java 里颜色和字号是打包的 long）。
    @JvmStatic @Composable
    fun styledText(
        text: String, size: Long, color: Long, weight: FontWeight? = null, modifier: Modifier? = null, maxLines: Int = Int.MAX_VALUE,
        textAlign: style.TextAlignment? = null, lineHeight: Long = 0L,
    ) {
        // Both size and a nonzero lineHeight go through the same textUnit conversion, and a null
        // weight falls back to Normal.
        val style = textStyle(H1.a_2.textUnit(size), weight ?: FontWeight.Normal)
        // The alignment enum's field minus one indexes TextAlign.values(), so a value of 1 picks
        // the first entry. A null alignment keeps the style's own alignment, and a lineHeight of 0
        // keeps the style's line height.
        Text(
            text, modifier ?: Modifier, Color(color.toULong()), maxLines = maxLines, overflow = TextOverflow.Ellipsis,
            style = style.copy(
                textAlign = textAlign?.let { androidx.compose.ui.text.style.TextAlign.values()[it.d - 1] } ?: style.textAlign,
                lineHeight = if (lineHeight == 0L) style.lineHeight else H1.a_2.textUnit(lineHeight),
            ),
        )
    }

    // 主按钮：强调色底、白字。
    @JvmStatic @Composable
    fun actionButton(label: String, modifier: Modifier? = null, enabled: Boolean = true, icon: AppIcon? = null, onClick: () -> Any?) {
        // Only the label is drawn, in a fixed 15 sp medium style. The onClick result is ignored,
        // which lets Java lambdas that return values be passed.
        Button(
            { onClick.invoke() }, modifier ?: Modifier, enabled, RoundedCornerShape(12.dp),
            ButtonDefaults.buttonColors(containerColor = LocalColors.current.accent),
        ) {
            Text(label, style = textStyle(15.sp, FontWeight.Medium))
        }
    }

    // 次按钮：浅底、强调色字，可带图标。
    @JvmStatic @Composable
    fun secondaryButton(label: String, modifier: Modifier? = null, enabled: Boolean = true, icon: AppIcon? = null, onClick: () -> Any?) {
        // Read once here so the same theme supplies both the container and the content color.
        val colors = LocalColors.current
        Button(
            { onClick.invoke() }, modifier ?: Modifier, enabled, RoundedCornerShape(12.dp),
            ButtonDefaults.buttonColors(containerColor = colors.background, contentColor = colors.accent),
        ) {
            // The label and optional icon are drawn by ButtonLabelContent, which is invoked by
            // hand with the row scope and the current composer.
            ButtonLabelContent(icon, enabled, label, 1).invoke(this, currentComposer, 0)
        }
    }

    // 二级页面：返回、标题、右上角动作，下面是页面内容。
    @JvmStatic @Composable
    fun pageScaffold(title: String, onBack: () -> Any?, subtitle: String? = null, action: @Composable () -> Unit, content: @Composable (Any?) -> Unit) {
        val colors = LocalColors.current
        // The header row sits on top and the content column takes the remaining height through
        // weight(1f).
        Column(Modifier.fillMaxSize().background(colors.background)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // A 40 dp circular tap target around the back icon; clipping before clickable
                // keeps the ripple round.
                Box(Modifier.size(40.dp).clip(CircleShape).clickable { onBack.invoke() }, contentAlignment = Alignment.Center) {
                    LineIcon(AppIcon.Back, 22.dp, colors.textPrimary, 2f)
                }
                // Weight 1 lets the title column absorb the free width, which pushes the action to
                // the right edge. The subtitle appears only when it is non-null and is cut to one
                // line.
                Column(Modifier.weight(1f).padding(horizontal = 4.dp)) {
                    AppText(title, 20.sp, colors.textPrimary, FontWeight.SemiBold)
                    if (subtitle != null) AppText(subtitle, 12.sp, colors.textSecondary, maxLines = 1)
                }
                action()
            }
            Column(Modifier.weight(1f).fillMaxWidth()) {
                // The content lambda receives this ColumnScope as Any?, so a caller that casts it
                // back can use column modifiers such as weight.
                content(this)
            }
        }
    }

    // 顶栏右边的圆形图标按钮（重新搜索、选文件的「+」）。
    @JvmStatic @Composable
    fun topBarAction(icon: AppIcon, onClick: () -> Unit) {
        val colors = LocalColors.current
        Box(Modifier.size(40.dp).clip(CircleShape).background(colors.surface).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
            LineIcon(icon, 22.dp, colors.accent, 2f)
        }
    }

    // 竖直留白。
    @JvmStatic @Composable
    fun verticalSpacer(height: Float = 0f) {
        // The height is taken as dp; the default of 0 adds no space.
        Spacer(Modifier.height(height.dp))
    }

    // 线条图标（Java 里尺寸是 dp 数、颜色是打包的 long）。
    @JvmStatic @Composable
    fun pathIcon(icon: AppIcon, size: Float, color: Long, strokeWidth: Float) {
        // The icon size becomes dp and the packed long becomes a Color, matching LineIcon's Kotlin
        // signature.
        LineIcon(icon, size.dp, Color(color.toULong()), strokeWidth)
    }

    // 状态小标签：蓝、绿、灰、红四色的字，居中。
    @JvmStatic @Composable
    fun statusIndicator(text: String, style: ThemeColor, maxLines: Int = 2, softWrap: Boolean = true) {
        val colors = LocalColors.current
        // Each of the four ThemeColor cases maps to one theme color, so adding a case makes this
        // when fail to compile until it is handled.
        val color = when (style) {
            ThemeColor.Blue -> colors.accent
            ThemeColor.Green -> colors.success
            ThemeColor.Gray -> colors.textSecondary
            ThemeColor.Red -> colors.error
        }
        Text(
            text, color = color, maxLines = maxLines, softWrap = softWrap, overflow = TextOverflow.Ellipsis,
            style = textStyle(12.sp, FontWeight.Medium).copy(textAlign = androidx.compose.ui.text.style.TextAlign.Center),
        )
    }

    // 可点的一行字（颜色是打包的 long，缺省用强调色）。
    @JvmStatic @Composable
    fun clickableLabel(text: String, color: Long = 0L, onClick: () -> Any?) {
        // A color of 0 is treated as "not given" and falls back to the theme accent.
        val textColor = if (color == 0L) LocalColors.current.accent else Color(color.toULong())
        // The clip comes before clickable and the padding after it, so the ripple is rounded and
        // the whole padded area takes taps.
        Text(text, Modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick.invoke() }.padding(10.dp), textColor, style = textStyle(15.sp, FontWeight.Medium))
    }

    // 任务列表：每个任务一行。
    @JvmStatic @Composable
    fun taskListScreen(ui: UiState, tasks: ArrayList<TaskInfo>, actions: FileActions) {
        // The per-row lambda is built from the same list, and each row calls it with its index and
        // the current composer.
        val taskItems = IndexedItemLambda(tasks, actions)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(tasks.size) { taskItems.invoke(this, it, currentComposer, 0) }
        }
    }

    // 一个任务：名字、说明、进行中时的分段进度条，右边状态格；没成功的点了重试。
    @JvmStatic @Composable
    fun taskItem(task: TaskInfo, onRetry: () -> Any?) {
        val colors = LocalColors.current
        // Only a Failed task gets a click handler that calls onRetry; every other state passes
        // null.
        StatusCard(
            if (task.status == ImportState.Failed) ({ onRetry.invoke(); Unit }) else null,
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // 安装包的图标（读得出来时）画在最前面。
                    val icon = remember(task.icon) { task.icon?.bitmap?.asImageBitmap() }
                    // The bitmap conversion above is remembered per task.icon, so recompositions
                    // reuse it. With no icon, nothing is drawn and the text starts at the left
                    // edge.
                    if (icon != null) Image(icon, null, Modifier.padding(end = 12.dp).size(40.dp))
                    Column {
                        AppText(task.name, 15.sp, colors.textPrimary, FontWeight.Medium, maxLines = 1)
                        AppText(task.message, 12.sp, colors.textSecondary, maxLines = 2)
                        // The progress bar exists only while the task is Running. Its accent and
                        // background colors are passed as the raw packed Color values.
                        if (task.status == ImportState.Running) {
                            val bar = ProgressBarDrawer(task.progress, colors.accent.value.toLong(), colors.background.value.toLong())
                            // The Canvas wraps its DrawScope in the app's own drawing.DrawScope
                            // before handing it to the bar drawer.
                            Canvas(Modifier.fillMaxWidth().padding(top = 6.dp).height(6.dp)) { bar.invoke(drawing.DrawScope(this)) }
                        }
                    }
                }
            },
            trailing = { ScreenContent(2, task).invoke(currentComposer, 0) },
        )
    }

    // 内置安装包：跑跑工具、跑跑桌面各一个按钮，正在装的那个按钮不能再点。
    @JvmStatic @Composable
    fun apkSection(ui: UiState, tasks: ArrayList<TaskInfo>, tools: ToolData) {
        Box(Modifier.padding(horizontal = 16.dp)) { SectionCard(null) {
            // Each pair is an asset file name and the button title shown for it.
            for ((asset, title) in listOf("paopao-tools.apk" to "跑跑工具", "paopao-launch.apk" to "跑跑桌面")) {
                // An asset counts as busy if any task for it is not finished. For example, a
                // Running task for the first asset disables only the first button.
                val busy = tasks.any { it.assetName == asset && !it.status.isFinished }
                // Installing also needs ui.carDetails to be set, so both buttons stay disabled
                // until it is non-null.
                actionButton(title, Modifier.fillMaxWidth(), ui.carDetails != null && !busy) { tools.install.invoke(asset) }
            }
        } }
    }

    // 选好的照片排成一行缩略图（在后台按路径解码），最后是「+」：没在传时点了去选照片。
    @JvmStatic @Composable
    fun imageStrip(paths: List<String>, busy: Boolean, onAdd: () -> Any?) {
        val colors = LocalColors.current
        val context = LocalContext.current
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(paths.size) { index ->
                val path = paths[index]
                // The state starts as null and is keyed on path, so a tile whose path changes
                // reloads instead of showing the old image.
                val image by produceState<graphics.BitmapAsset?>(null, path) {
                    // Decoding runs on the IO dispatcher, off the main thread, and the result is
                    // cast to BitmapAsset?.
                    value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { LoadBitmapCoroutine(path, context, null).invoke(null, null) as graphics.BitmapAsset? }
                }
                Box(Modifier.size(88.dp).clip(RoundedCornerShape(12.dp)).background(colors.surface), contentAlignment = Alignment.Center) {
                    // The photo icon stands in while loading, and also when the load yields null.
                    image?.let { Image(it.image, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) } ?: LineIcon(AppIcon.Photo, 28.dp, colors.textSecondary, 2f)
                }
            }
            item {
                // Taps are ignored while busy, and the plus icon turns to the secondary color to
                // show it.
                Box(
                    Modifier.size(88.dp).clip(RoundedCornerShape(12.dp)).background(colors.surface).clickable(!busy) { onAdd.invoke() },
                    contentAlignment = Alignment.Center,
                ) { LineIcon(AppIcon.Plus, 32.dp, if (busy) colors.textSecondary else colors.accent, 2.4f) }
            }
        }
    }

    // 一页的内容：上面是页面本身，下面是这一页的任务（没成功的点了重试），最后是页脚。
    @JvmStatic @Composable
    fun page(tasks: ArrayList<TaskInfo>, tools: ToolData, ui: UiState, content: @Composable () -> Unit, footer: @Composable () -> Unit) {
        // The page body, each task and the footer are separate lazy items, so a long task list
        // scrolls together with the content.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { content() }
            // A retry sends the task's id to tools.retry.
            items(tasks.size) { index -> taskItem(tasks[index]) { tools.retry.invoke(tasks[index].id) } }
            item { footer() }
        }
    }

    // 传到哪个文件夹：点开菜单，从常用目录里选。
    @JvmStatic @Composable
    fun folderMenu(dest: String, expanded: MutableState<Boolean>, onPick: (Any?) -> Any?) {
        val colors = LocalColors.current
        // Each entry is used as a pair of display label (first) and directory path (second).
        val folders = AdbFileUtils.knownDirectories.map { it as Pair<*, *> }
        Box(Modifier.padding(horizontal = 16.dp)) {
            // Tapping the card and dismissing the menu both call FlagSetter on the same expanded
            // state, with 0 and 1 respectively.
            StatusCard({ FlagSetter(expanded, 0).invoke() }, title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    LineIcon(AppIcon.Folder, 22.dp, colors.accent, 2f)
                    // The label of the directory whose path equals dest is shown; if no directory
                    // matches, the raw dest string is shown instead.
                    AppText((folders.firstOrNull { it.second == dest }?.first ?: dest) as String, 15.sp, colors.textPrimary, modifier = Modifier.padding(start = 10.dp))
                }
            }, trailing = { LineIcon(AppIcon.Down2, 20.dp, colors.textSecondary, 2f) })
            // The menu is open only while expanded holds true.
            DropdownMenu(expanded.value == true, { FlagSetter(expanded, 1).invoke() }) {
                for (folder in folders) {
                    // Choosing an item hands that folder's path to onPick through DeferredAction,
                    // along with the expanded state.
                    DropdownMenuItem({ Text(folder.first as String) }, { DeferredAction(onPick, folder.second, expanded, 1).invoke() })
                }
            }
        }
    }
}

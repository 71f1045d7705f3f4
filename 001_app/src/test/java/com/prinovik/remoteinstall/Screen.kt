package com.prinovik.remoteinstall

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.car.CarAdbd
import java.io.File
import java.net.ServerSocket

/** Drives MainActivity's headless scene: frames, its visible texts, taps and typing by visible text, PNGs. */
class Screen(val activity: MainActivity) {
    companion object {
        /** The car stand-in on a free loopback port in [carDir], discovery pointed at it, MainActivity started. */
        fun open(carDir: File): Pair<Screen, CarAdbd> {
            val port = ServerSocket(0).use { it.localPort }
            val car = CarAdbd(port, carDir.apply { mkdirs() })
            System.setProperty("carlink.hosts", "127.0.0.1:$port")
            return Screen(Robolectric.buildActivity(MainActivity::class.java).setup().get()) to car
        }
    }

    private var nanos = 0L

    /** Lets the main looper and the scene run for a while (ms), frame by frame. */
    fun settle(millis: Long = 600) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idle()
            nanos += 100_000_000L
            activity.scene!!.render(nanos)
        }
    }

    private fun nodes(): List<SemanticsNode> =
        activity.scene!!.semanticsOwners.flatMap { owner -> all(owner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun textOf(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString(" ") { it.text }

    fun texts(): List<String> = nodes().map { textOf(it) }.filter { it.isNotEmpty() }

    /** Taps the control that shows text (the nearest clickable holding it). */
    fun tap(text: String) {
        settle(200)
        var node: SemanticsNode? = nodes().firstOrNull { textOf(it) == text } ?: nodes().firstOrNull { textOf(it).contains(text) }
            ?: error("no \"$text\" on screen: ${texts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Taps the index-th control that shows no text (an icon button), in drawing order. */
    fun tapIcon(index: Int) {
        settle(200)
        nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && textOf(it).isEmpty() && it.children.all { c -> textOf(c).isEmpty() } }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types text into the text field that shows label (its placeholder, label or current text; empty: the first field). */
    fun type(label: String, text: String) {
        settle(200)
        var node: SemanticsNode? = if (label.isEmpty()) nodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            else nodes().firstOrNull { textOf(it).contains(label) } ?: error("no \"$label\" on screen: ${texts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    fun png(file: File) {
        settle(200)
        file.parentFile.mkdirs()
        file.writeBytes(activity.scene!!.render(nanos).encodeToData(EncodedImageFormat.PNG)!!.bytes)
    }
}

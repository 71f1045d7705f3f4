package com.prinovik.remoteinstall

import android.app.Activity
import android.app.Instrumentation
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start of 001_app (not a test; surefire runs it only when named): MainActivity under Robolectric with the car
 * stand-in on a loopback port, walked through -Dsteps ("tap:TEXT", "icon:N", "type:LABEL=TEXT", "allow", "wait:MS", "pick:FILE[,FILE]"
 * answering the open picker, "share:FILE[,FILE]" as the share sheet, separated by ";"), a PNG of the screen under
 * target/start/ after each step.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val (screen, car) = Screen.open(File("target/start/car"))
        val activity = screen.activity
        val steps = System.getProperty("steps", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }
        screen.png(File("target/start/00.png"))
        println("00.png: ${screen.texts()}")
        steps.forEachIndexed { index, step ->
            val (verb, argument) = (step.split(":", limit = 2) + "").let { it[0] to it[1] }
            val uris = argument.split(",").map { Uri.fromFile(File(it.trim())) }
            when (verb) {
                "tap" -> screen.tap(argument)
                "icon" -> screen.tapIcon(argument.toInt())
                "type" -> argument.split("=", limit = 2).let { screen.type(it[0], it[1]) }
                "allow" -> car.allow()
                "wait" -> { Thread.sleep(argument.toLong()); screen.settle() }
                "pick" -> {
                    val picked = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
                    shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
                    screen.settle()
                }
                "share" -> {
                    val share = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
                        else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                    Instrumentation().callActivityOnNewIntent(activity, share)
                    screen.settle()
                }
                else -> error("unknown step $step")
            }
            val name = "%02d.png".format(index + 1)
            screen.png(File("target/start/$name"))
            println("$name after $step: ${screen.texts()}")
        }
        activity.finish()
        car.close()
    }
}

package com.prinovik.remoteinstall

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start of 001_app (not a test; surefire runs it only when named): MainActivity under Robolectric with the car
 * stand-in on a loopback port, walked through -Dsteps ("tap:TEXT", "type:LABEL=TEXT", "allow", "wait:MS", separated
 * by ";"), a PNG of the screen under target/start/ after each step.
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
            when (verb) {
                "tap" -> screen.tap(argument)
                "type" -> argument.split("=", limit = 2).let { screen.type(it[0], it[1]) }
                "allow" -> car.allow()
                "wait" -> { Thread.sleep(argument.toLong()); screen.settle() }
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

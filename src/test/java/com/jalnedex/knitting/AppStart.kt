package com.jalnedex.knitting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rateservice.RateServer
import java.time.Duration

/**
 * Not a test: the README's start command. Starts the launcher activity that the manifest names under
 * Robolectric, with the rate service stand-in running, lets the splash pass and prints the screen that shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        System.setProperty("rate.service.url", "http://127.0.0.1:" + RateServer.start().address.port)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val first = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(first).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        println("${first.javaClass.simpleName} -> ${screen.javaClass.simpleName}")
        printTexts(screen.window.decorView)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}

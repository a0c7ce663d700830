/*
 * Launches the app the way a device launcher would: show builds each activity through its full
 * lifecycle, the main looper clock is pushed past the splash delay so its posted start runs, and
 * printTexts walks the resulting screen's view tree depth first.
 */
package com.jalnedex.knitting

import android.app.Activity
import android.content.Intent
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
        // Set before any activity exists so the app sees the random port that start() picked; the
        // server is never stopped.
        System.setProperty("rate.service.url", "http://127.0.0.1:" + RateServer.start().address.port)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val first = show(launch)
        // Two seconds is exactly the splash delay that MainMenuTest pins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val screen = show(shadowOf(first).nextStartedActivity)
        println("${first.javaClass.simpleName} -> ${screen.javaClass.simpleName}")
        printTexts(screen.window.decorView)
    }

    private fun show(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    private fun printTexts(view: View) {
        // A hidden container hides its whole subtree from the printout.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}

/*
 * Polls every 10 ms for up to ten seconds, running posted main-thread work before each check, and
 * throws IllegalStateException once the time runs out.
 */
package com.jalnedex.knitting

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Room, Rx and Volley answer from real background threads: idles the main looper until [done] holds. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

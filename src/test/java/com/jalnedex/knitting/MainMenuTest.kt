/*
 * Checks the navigation of the splash and the main menu by reading the intents Robolectric records
 * instead of starting them. nextStartedActivity pops each click's intent, and the test advances
 * the looper clock by hand to time the splash.
 */
package com.jalnedex.knitting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.ImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own MainActivity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun started(): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun splashOpensMainAfterTwoSecondsAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // At 1.9 s nothing has started; the next 100 ms bring the clock to exactly 2 s, when
        // MainActivity starts and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun menuButtonsOpenTheirScreens() {
        mapOf(
            R.id.button_cost_calculation to CostCalculationActivity::class.java,
            R.id.button_sample_calculation to SampleCalculationActivity::class.java,
            R.id.button_counter_list to CounterListActivity::class.java,
            R.id.button_yarn_substitution to YarnSubstitutionActivity::class.java,
            R.id.button_accessories_calculation to AccessoriesCalculationActivity::class.java
        ).forEach { (button, screen) ->
            main.findViewById<ImageButton>(button).performClick()
            assertEquals(screen.name, started().component?.className)
        }
    }

    @Test
    fun contactLinksStartWebAndMailIntents() {
        main.findViewById<ImageButton>(R.id.insta).performClick()
        started().let {
            // Links open as ACTION_VIEW intents that carry the page address as data.
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(Uri.parse("https://www.instagram.com/sample_knitter/"), it.data)
        }
        main.findViewById<Button>(R.id.thanks).performClick()
        assertEquals(Uri.parse("https://www.donationalerts.com/r/sample_knitter"), started().data)
        main.findViewById<ImageButton>(R.id.mail).performClick()
        // Mail goes through a chooser that wraps an ACTION_SENDTO intent with a mailto address and
        // a subject.
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertEquals("support@mail.example", mail.data?.schemeSpecificPart)
        assertEquals("Вязание", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}

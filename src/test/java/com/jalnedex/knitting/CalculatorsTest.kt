/*
 * Drives the calculator screens through their real views: type sets field texts, click fires view
 * listeners, and the tests read the result TextViews, so each assertion checks what the screen
 * renders after its own listeners react. Besides the sums, the tests pin how each screen treats
 * empty, unparsable, zero and out-of-range input.
 */
package com.jalnedex.knitting

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

fun <T : Activity> open(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get()
/**
 * Fields are set one at a time in the given order, so listeners on each field run while the later
 * fields still hold their old text.
 */
fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }

/** 2 skeins of 100 m at rate 2 with the first choice of every group: 1200. */
fun openPricedCost(): CostCalculationActivity = open(CostCalculationActivity::class.java).apply {
    type(R.id.number_of_skeins to "2", R.id.length_of_one_skein to "100", R.id.custom_rate to "2")
    click(R.id.knitting_motifs, R.id.without_complication, R.id.without_complication_rate,
        R.id.new_yarn, R.id.light_yarn, R.id.assembly_required)
}

@RunWith(RobolectricTestRunner::class)
class CalculatorsTest {

    @Test
    fun costMultipliesInputsByEveryChoice() {
        val cost = openPricedCost()
        // The inputs give 2 × 100 × 2 = 400, so the six first choices together multiply it by 3.
        assertEquals("1200", cost.text(R.id.final_price))
        cost.click(R.id.assembly_free)
        // Only the assembly choice changed, and 360 is 0.3 of 1200.
        assertEquals("360", cost.text(R.id.final_price))
    }

    @Test
    fun costRateOutOfRangeShowsToastAndKeepsPrice() {
        val cost = openPricedCost()
        // Rates are accepted from 1 to 9.9; a rate outside that range shows a toast, and the price
        // keeps its last value instead of being recomputed.
        cost.type(R.id.custom_rate to "0.5")
        assertEquals("Коэффициент не может быть меньше 1", ShadowToast.getTextOfLatestToast())
        assertEquals("1200", cost.text(R.id.final_price))
        cost.type(R.id.custom_rate to "10")
        assertEquals("Коэффициент не может быть больше 9.9", ShadowToast.getTextOfLatestToast())
        assertEquals("1200", cost.text(R.id.final_price))
    }

    @Test
    fun unparsableFieldShowsZero() {
        val cost = openPricedCost()
        cost.type(R.id.length_of_one_skein to "1.5")
        // Unlike an out-of-range rate, a length that doesn't parse sends the price to 0.
        assertEquals("0", cost.text(R.id.final_price))

        val sample = open(SampleCalculationActivity::class.java)
        val sampleResults = listOf(R.id.knitting_density_10_cm_wide, R.id.number_of_loops_in_row,
            R.id.density_of_rows_10_cm_high, R.id.number_of_rows_in_height)
        sample.type(R.id.sample_width to "10", R.id.number_of_loops_in_sample to "22", R.id.product_width to "50",
            R.id.sample_height to "10", R.id.number_of_rows_in_sample to "30", R.id.product_height to "60")
        // A cleared sample size stays unset while the other fields change.
        sample.type(R.id.sample_width to "", R.id.number_of_loops_in_sample to "20",
            R.id.sample_height to "", R.id.product_height to "70")
        // Both sample sizes are empty, so all four results read 0 whatever the counts and product
        // sizes hold.
        assertEquals(List(4) { "0" }, sampleResults.map(sample::text))
        // A zero sample size, even with a zero count, gives 0.
        sample.type(R.id.sample_width to "0", R.id.number_of_loops_in_sample to "0",
            R.id.sample_height to "0", R.id.number_of_rows_in_sample to "0")
        // Division by a zero size is shown as 0, not as an infinity or NaN text.
        assertEquals(List(4) { "0" }, sampleResults.map(sample::text))

        val cap = open(AccessoriesCalculationActivity::class.java)
        cap.type(R.id.head_circumference to "56")
        cap.type(R.id.head_circumference to "")
        // Clearing the circumference resets the result to 0, unlike the yarn screen, which keeps
        // its last result.
        assertEquals("0", cap.text(R.id.cap_bottom_diameter))
    }

    @Test
    fun sampleGivesDensitiesAndTotals() {
        val sample = open(SampleCalculationActivity::class.java)
        sample.type(R.id.sample_width to "10", R.id.number_of_loops_in_sample to "22", R.id.product_width to "50",
            R.id.sample_height to "10", R.id.number_of_rows_in_sample to "30", R.id.product_height to "60")
        // 22 loops over 10 cm are 22 per 10 cm; the totals are 22 / 10 × 50 = 110 loops and 30 /
        // 10 × 60 = 180 rows.
        assertEquals("22", sample.text(R.id.knitting_density_10_cm_wide))
        assertEquals("110", sample.text(R.id.number_of_loops_in_row))
        assertEquals("30", sample.text(R.id.density_of_rows_10_cm_high))
        assertEquals("180", sample.text(R.id.number_of_rows_in_height))
    }

    @Test
    fun sampleToggleSwitchesDecimalsAndCurve() {
        val sample = open(SampleCalculationActivity::class.java)
        sample.type(R.id.sample_width to "9", R.id.number_of_loops_in_sample to "22", R.id.product_width to "45")
        val curve = sample.findViewById<View>(R.id.knitting_density_10_cm_wide_curve)
        sample.click(R.id.knitting_density_10_cm_wide_button)
        // The toggle switches to two decimals, so 22 / 9 × 10 = 24.444 reads 24.44 and the curve
        // hides; the row total 22 / 9 × 45 = 110 is unaffected.
        assertEquals("24.44", sample.text(R.id.knitting_density_10_cm_wide))
        assertEquals(View.INVISIBLE, curve.visibility)
        assertEquals("110", sample.text(R.id.number_of_loops_in_row))
        sample.click(R.id.knitting_density_10_cm_wide_button)
        assertEquals("24", sample.text(R.id.knitting_density_10_cm_wide))
        assertEquals(View.VISIBLE, curve.visibility)
    }

    @Test
    fun yarnSubstitutionFollowsTypingAndKeepsLastResult() {
        val yarn = open(YarnSubstitutionActivity::class.java)
        yarn.type(R.id.yarn_subtitution_q to "20", R.id.yarn_subtitution_w to "10", R.id.yarn_subtitution_e to "100",
            R.id.yarn_subtitution_r to "18", R.id.yarn_subtitution_t to "10")
        // The tolerance accepts any shown value from 2.215 to 2.225.
        assertEquals(2.22, yarn.text(R.id.yarn_subtitution_p).toDouble(), 0.005)
        val shown = yarn.text(R.id.yarn_subtitution_p)
        yarn.type(R.id.yarn_subtitution_q to "")
        // An empty field leaves the previous result on screen rather than resetting it.
        assertEquals(shown, yarn.text(R.id.yarn_subtitution_p))
    }

    @Test
    fun accessoriesGivesCapDiameter() {
        val cap = open(AccessoriesCalculationActivity::class.java)
        cap.type(R.id.head_circumference to "56")
        assertEquals("17.8", cap.text(R.id.cap_bottom_diameter))
    }
}

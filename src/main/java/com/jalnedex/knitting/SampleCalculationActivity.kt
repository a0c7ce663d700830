/*
 * Turns a knitted sample's measurements into density per 10 cm and into loop and row counts for a
 * product. On every text change, each of six input fields is parsed into a nullable field of the
 * activity, and then calculateResult recomputes both result chains from all the stored values at
 * once. The width chain goes from sample width and loop count to loops per 10 cm, then with
 * product width to loops per row; the height chain does the same with rows. Four buttons flip
 * per-output flags that choose whole-number or two-decimal display and then redraw. A failed parse
 * resets the affected outputs to "0" instead of calling calculateResult.
 */
package com.jalnedex.knitting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import kotlin.math.roundToInt

class SampleCalculationActivity : AppCompatActivity() {

    // sample width
    var sampleWidthCm : Double? = null

    // sample height
    var sampleHeightCm : Double? = null

    // rows in sample
    var rowsInSample : Int? = null

    var g : Int? = null

    var h : Int? = null

    // product width
    var productWidthCm : Double? = null

    // product height
    var productHeightCm : Double? = null

    var mAdView : AdView? = null

    // loops in sample
    var loopsInSample : Int? = null

    /**
     * True shows loops per 10 cm as a whole number through roundToInt, false shows two decimals
     * through round(2); its button flips it.
     */
    var knitting_density_10_cm_wide_round = true

    /**
     * Same display switch for rows per 10 cm.
     */
    var density_of_rows_10_cm_high_round = true

    /**
     * Same display switch for loops per row.
     */
    var number_of_loops_in_row_round = true

    /**
     * Same display switch for rows in height.
     */
    var number_of_rows_in_height_round = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before every findViewById below, which cannot find the views until the layout
        // is set.
        setContentView(R.layout.activity_sample_calculation)

        // Starts the ads SDK with an empty completion callback, then requests one ad for the
        // banner view.
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.sampleAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)

        supportActionBar?.hide()

        // Outputs start at "0"; calculateResult only overwrites them once both sample inputs of
        // their chain are present.
        val numberOfLoopsInRow : TextView = findViewById(R.id.number_of_loops_in_row)
        numberOfLoopsInRow.text = "0"
        val knittingDensity10CmWide : TextView = findViewById(R.id.knitting_density_10_cm_wide)
        knittingDensity10CmWide.text = "0"
        val densityOfRows10CmHigh : TextView = findViewById(R.id.density_of_rows_10_cm_high)
        densityOfRows10CmHigh.text = "0"
        val numberOfRowsInHeight : TextView = findViewById(R.id.number_of_rows_in_height)
        numberOfRowsInHeight.text = "0"

        val sampleWidth : EditText = findViewById(R.id.sample_width)
        sampleWidth.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Fires on every edit with the field's full current text, so the stored value always
            // matches the whole field. Empty text, a lone "-" or "." throws and takes the catch
            // path.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    this@SampleCalculationActivity.sampleWidthCm = p0.toString().toDouble()
                    calculateResult()
                }catch(exception: NumberFormatException){
                    // Clearing to null makes calculateResult skip the whole width chain, so the
                    // two width outputs are zeroed here by hand; calculateResult is not called
                    // here, so the height outputs are left unchanged.
                    this@SampleCalculationActivity.sampleWidthCm = null
                    val numberOfLoopsInRow : TextView = findViewById(R.id.number_of_loops_in_row)
                    numberOfLoopsInRow.text = "0"
                    val knittingDensity10CmWide : TextView = findViewById(R.id.knitting_density_10_cm_wide)
                    knittingDensity10CmWide.text = "0"
                }
            }
        })
        val numberOfLoopsInSample : EditText = findViewById(R.id.number_of_loops_in_sample)
        numberOfLoopsInSample.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    this@SampleCalculationActivity.loopsInSample = p0.toString().toInt()
                    calculateResult()
                }catch (exception: NumberFormatException){
                    // Only the width outputs are zeroed; the height outputs keep their last
                    // values.
                    this@SampleCalculationActivity.loopsInSample = 0
                    val numberOfLoopsInRow : TextView = findViewById(R.id.number_of_loops_in_row)
                    numberOfLoopsInRow.text = "0"
                    val knittingDensity10CmWide : TextView = findViewById(R.id.knitting_density_10_cm_wide)
                    knittingDensity10CmWide.text = "0"
                }
            }
        })
        val sampleHeight : EditText = findViewById(R.id.sample_height)
        sampleHeight.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    this@SampleCalculationActivity.sampleHeightCm = p0.toString().toDouble()
                    calculateResult()
                }catch(exception: NumberFormatException){
                    // Null skips the whole height chain in calculateResult, so both height outputs
                    // are zeroed here.
                    this@SampleCalculationActivity.sampleHeightCm = null
                    val densityOfRows10CmHigh : TextView = findViewById(R.id.density_of_rows_10_cm_high)
                    densityOfRows10CmHigh.text = "0"
                    val numberOfRowsInHeight : TextView = findViewById(R.id.number_of_rows_in_height)
                    numberOfRowsInHeight.text = "0"
                }
            }
        })
        val numberOfRowsInSample : EditText = findViewById(R.id.number_of_rows_in_sample)
        numberOfRowsInSample.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    this@SampleCalculationActivity.rowsInSample = p0.toString().toInt()
                    calculateResult()
                }catch(exception: NumberFormatException){
                    // Only the height outputs are zeroed, mirroring the loop-count handler.
                    this@SampleCalculationActivity.rowsInSample = 0
                    val densityOfRows10CmHigh : TextView = findViewById(R.id.density_of_rows_10_cm_high)
                    densityOfRows10CmHigh.text = "0"
                    val numberOfRowsInHeight : TextView = findViewById(R.id.number_of_rows_in_height)
                    numberOfRowsInHeight.text = "0"
                }
            }
        })
        val productWidth : EditText = findViewById(R.id.product_width)
        productWidth.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    this@SampleCalculationActivity.productWidthCm = p0.toString().toDouble()
                    calculateResult()
                }catch(exception: NumberFormatException){
                    // Only loops per row is reset, because loops per 10 cm does not depend on
                    // product width.
                    this@SampleCalculationActivity.productWidthCm = 0.0
                    val numberOfLoopsInRow : TextView = findViewById(R.id.number_of_loops_in_row)
                    numberOfLoopsInRow.text = "0"
                }
            }
        })
        val productHeight : EditText = findViewById(R.id.product_height)
        productHeight.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    this@SampleCalculationActivity.productHeightCm = p0.toString().toDouble()
                    calculateResult()
                }catch(exception: NumberFormatException){
                    // Only rows in height is reset; rows per 10 cm does not use product height.
                    this@SampleCalculationActivity.productHeightCm = 0.0
                    val numberOfRowsInHeight : TextView = findViewById(R.id.number_of_rows_in_height)
                    numberOfRowsInHeight.text = "0"
                }
            }
        })

        val knittingDensity10CmWideButton : Button = findViewById(R.id.knitting_density_10_cm_wide_button)
        knittingDensity10CmWideButton.setOnClickListener{
            // The flag is tested before it is flipped, so the branch sees the mode being left.
            // Leaving whole-number mode hides the curve view, and returning to it shows the view
            // again.
            if(knitting_density_10_cm_wide_round)
                findViewById<View>(R.id.knitting_density_10_cm_wide_curve).visibility = View.INVISIBLE
            else
                findViewById<View>(R.id.knitting_density_10_cm_wide_curve).visibility = View.VISIBLE
            knitting_density_10_cm_wide_round = !knitting_density_10_cm_wide_round
            // Redraws every output whose inputs are present, so the new mode appears at once.
            calculateResult()
        }

        val densityOfRows10CmHighButton : Button = findViewById(R.id.density_of_rows_10_cm_high_button)
        densityOfRows10CmHighButton.setOnClickListener{
            if(density_of_rows_10_cm_high_round)
                findViewById<View>(R.id.density_of_rows_10_cm_high_curve).visibility = View.INVISIBLE
            else
                findViewById<View>(R.id.density_of_rows_10_cm_high_curve).visibility = View.VISIBLE
            density_of_rows_10_cm_high_round = !density_of_rows_10_cm_high_round
            calculateResult()
        }

        val numberOfLoopsInRowButton : Button = findViewById(R.id.number_of_loops_in_row_button)
        numberOfLoopsInRowButton.setOnClickListener{
            if(number_of_loops_in_row_round)
                findViewById<View>(R.id.number_of_loops_in_row_curve).visibility = View.INVISIBLE
            else
                findViewById<View>(R.id.number_of_loops_in_row_curve).visibility = View.VISIBLE
            // As in the other toggles, this only changes display, not the values fed into later
            // steps.
            number_of_loops_in_row_round = !number_of_loops_in_row_round
            calculateResult()
        }

        val numberOfRowsInHeightButton : Button = findViewById(R.id.number_of_rows_in_height_button)
        numberOfRowsInHeightButton.setOnClickListener{
            if(number_of_rows_in_height_round)
                findViewById<View>(R.id.number_of_rows_in_height_curve).visibility = View.INVISIBLE
            else
                findViewById<View>(R.id.number_of_rows_in_height_curve).visibility = View.VISIBLE
            number_of_rows_in_height_round = !number_of_rows_in_height_round
            calculateResult()
        }

    }

    // Updates the density per 10 cm and the resulting loop/row counts from the entered sample and product sizes
    fun calculateResult(){

        // Each field stays null until its first successful parse, and a sample size is null again
        // while its text doesn't parse. The whole width chain is skipped until both sample width
        // and loop count have been entered.
        this@SampleCalculationActivity.sampleWidthCm?.let width@{ sW ->
            this@SampleCalculationActivity.loopsInSample?.let loops@{lIS ->
                val loopsInTen = lIS * 10
                // Int times 10 divided by a Double gives a Double. For example, 22 loops over 9 cm
                // gives 220 / 9 = 24.444… loops per 10 cm. A zero width gives 0.
                val knittingDensity = if (sW == 0.0) 0.0 else loopsInTen / sW
                // Display only: the unrounded density feeds the product calculation below, so
                // toggling this never changes loops per row.
                if(knitting_density_10_cm_wide_round) {
                    val knitting_density_10_cm_wide: TextView =
                        findViewById(R.id.knitting_density_10_cm_wide)
                    knitting_density_10_cm_wide.text = knittingDensity.roundToInt().toString()
                }else{
                    val knitting_density_10_cm_wide : TextView = findViewById(R.id.knitting_density_10_cm_wide)
                    knitting_density_10_cm_wide.text = knittingDensity.round(2).toString()
                }
                // Runs only once product width has parsed at least once; after a later failed
                // parse it sees 0.0 and shows 0.
                this@SampleCalculationActivity.productWidthCm?.let pW@{pW ->
                    if(number_of_loops_in_row_round) {
                        val number_of_loops_in_row: TextView =
                            findViewById(R.id.number_of_loops_in_row)
                        // For example, 24.444 loops per 10 cm and a 50 cm product give 24.444 × 50
                        // / 10 = 122.22, shown as 122.
                        number_of_loops_in_row.text =
                            (knittingDensity * pW / 10).roundToInt().toString()
                    }else{
                        val number_of_loops_in_row: TextView =
                            findViewById(R.id.number_of_loops_in_row)
                        // The same 122.22 stays 122.22 here; a whole result such as 120.0 prints
                        // as "120.0" because round returns a Double.
                        number_of_loops_in_row.text =
                            (knittingDensity * pW / 10).round(2).toString()
                    }
                }
            }
        }
        // Independent of the width chain and run on every call, so an edit to any width field also
        // redraws the height outputs.
        this@SampleCalculationActivity.sampleHeightCm?.let heightS@{ sH ->
            this@SampleCalculationActivity.rowsInSample?.let rows@{rIS ->
                val rowsInTen = rIS * 10
                // For example, 30 rows over 8 cm gives 300 / 8 = 37.5 rows per 10 cm. roundToInt
                // rounds the .5 up to 38. A zero height gives 0.
                val densityOfRows = if (sH == 0.0) 0.0 else rowsInTen / sH
                // As with width, rounding here is display only; the full densityOfRows is used for
                // rows in height.
                if(density_of_rows_10_cm_high_round) {
                    val densityOfRows10CmHigh: TextView =
                        findViewById(R.id.density_of_rows_10_cm_high)
                    densityOfRows10CmHigh.text = densityOfRows.roundToInt().toString()
                }else{
                    val densityOfRows10CmHigh: TextView =
                        findViewById(R.id.density_of_rows_10_cm_high)
                    densityOfRows10CmHigh.text = densityOfRows.round(2).toString()
                }
                // Skipped until product height has parsed once; a later failed parse leaves 0.0,
                // so 0 is shown.
                this@SampleCalculationActivity.productHeightCm?.let pH@{pH ->
                    if(number_of_rows_in_height_round) {
                        val numberOfRowsInHeight: TextView =
                            findViewById(R.id.number_of_rows_in_height)
                        // For example, 37.5 rows per 10 cm and a 40 cm product give 37.5 × 40 / 10
                        // = 150 rows.
                        numberOfRowsInHeight.text =
                            (densityOfRows * pH / 10).roundToInt().toString()
                    }else{
                        val numberOfRowsInHeight: TextView =
                            findViewById(R.id.number_of_rows_in_height)
                        numberOfRowsInHeight.text =
                            (densityOfRows * pH / 10).round(2).toString()
                    }
                }
            }
        }

    }

    // Rounds to the given number of decimal places
    fun Double.round(decimals : Int) : Double{
        // Builds d = 10^decimals by repeated multiplication, so 2 gives 100. A zero or negative
        // count leaves d at 1, rounding to a whole number.
        var d = 1.0
        for(i in 0 until decimals){
            d *= 10
        }
        // Math.rint rounds halves to the even neighbour, unlike roundToInt, which rounds halves
        // up. For example, 0.125 at 2 decimals gives rint(12.5) = 12, so 0.12, while 37.5 in
        // whole-number mode shows 38.
        return Math.rint(this * d)/d
    }

}

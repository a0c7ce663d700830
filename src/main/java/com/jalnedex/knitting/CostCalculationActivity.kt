/*
 * Estimates the price of a knitted item as a product of factors and shows it as a whole number.
 * Text fields supply the skein count, skein length and a rate, radio buttons supply six more
 * factors, and a spinner supplies a currency coefficient, which is fetched over the network for
 * any currency other than RUB. Every input handler stores its value in a shared field and calls
 * calculateResult, which shows a price only once all nine nullable factors are set. A banner ad is
 * loaded when the screen is created.
 */
package com.jalnedex.knitting

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

class CostCalculationActivity : AppCompatActivity() {

    var mAdView: AdView? = null
    /**
     * This activity, stored so the text watchers can pass it to Toast.
     */
    var cont: Context? = null
    /**
     * The nine nullable factors below stay null until their input is first given, and
     * calculateResult shows nothing while any of them is null.
     */
    var skeinCount: Double? = null
    var skeinLength: Int? = null
    var rateFactor: Double? = null
    var technique: Double? = null
    var strap: Double? = null
    var pattern: Double? = null
    var yarnCondition: Double? = null
    var yarnShade: Double? = null
    var assembly: Double? = null
    /**
     * Currency multiplier: 1.0 for RUB and the fetched rate otherwise, so it is the one factor
     * with a starting value.
     */
    var coefficient = 1.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yarn_consumption)
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.costAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)
        supportActionBar?.hide()
        cont = this
        // This is the same array the spinner adapter loads, so a spinner position indexes it
        // directly.
        val currencies = resources.getStringArray(R.array.currencies_array)
        val numberOfSkeins = findViewById<EditText>(R.id.number_of_skeins)
        numberOfSkeins.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Parsed as Double, so fractional skein counts are accepted.
                    skeinCount = s.toString().toDouble()
                    calculateResult()
                } catch (ex: NumberFormatException) {
                    // Empty or non-numeric text zeroes the factor and shows 0. Because the factor
                    // is no longer null, any later recalculation also shows 0 until a number is
                    // typed again.
                    skeinCount = 0.0
                    findViewById<TextView>(R.id.final_price).text = "0"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        val lengthOfOneSkein = findViewById<EditText>(R.id.length_of_one_skein)
        lengthOfOneSkein.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Skein length must be a whole number, so text like 12.5 fails toInt and takes
                    // the catch branch.
                    skeinLength = s.toString().toInt()
                    calculateResult()
                } catch (ex: NumberFormatException) {
                    skeinLength = 0
                    findViewById<TextView>(R.id.final_price).text = "0"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        val customRate = findViewById<EditText>(R.id.custom_rate)
        customRate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val rate = s.toString().toDouble()
                    // Values outside 1.0..9.9 only show a toast. They are not kept and do not
                    // trigger a recalculation, so the old price stays shown.
                    if (rate < 1.0) {
                        Toast.makeText(
                            cont,
                            "Коэффициент не может быть меньше 1",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else if (rate > 9.9) {
                        Toast.makeText(
                            cont,
                            "Коэффициент не может быть больше 9.9",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        rateFactor = rate
                        calculateResult()
                    }
                } catch (ex: NumberFormatException) {
                    // Clearing the field sets the rate to 0.0, which makes later results 0, unlike
                    // an out-of-range value, which leaves the stored rate alone.
                    rateFactor = 0.0
                    findViewById<TextView>(R.id.final_price).text = "0"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        val adapter = ArrayAdapter.createFromResource(
            this, R.array.currencies_array,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = findViewById<Spinner>(R.id.currencies_spinner)
        spinner.adapter = adapter
        val activity: CostCalculationActivity = this
        spinner.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val cur = currencies[position]
                // Switching back to RUB needs no request: the coefficient returns to 1.0 and the
                // price is recomputed at once.
                if (cur == "RUB") {
                    coefficient = 1.0
                    calculateResult()
                }else{
                    // Fetch the RUB exchange rate for the selected currency
                    val queue = Volley.newRequestQueue(activity)
                    // The system property rate.service.url points the request at another host, such as the stand-in.
                    val url =
                        System.getProperty("rate.service.url", "https://free.currconv.com") + "/api/v7/convert?q=RUB_" + cur + "&compact=ultra&apiKey=YOUR_API_KEY"
                    // Shown both for a failed request and for a reply without the rate.
                    fun showNetworkError() = Toast.makeText(
                        activity,
                        "Ошибка, проверьте интернет",
                        Toast.LENGTH_LONG
                    )
                        .show()
                    // A new queue is made for each selection and is stopped from both listeners
                    // once the request finishes, so each queue serves a single request. Until the
                    // reply arrives, the old coefficient stays in use.
                    val stringRequest = StringRequest(
                        Request.Method.GET, url,
                        Response.Listener<String> { response ->
                            queue.stop()
                            // A late reply for a currency that is no longer selected is dropped.
                            if (spinner.selectedItemPosition != position) return@Listener
                            // A reply that is not JSON or lacks the expected key lands in the
                            // catch and leaves the coefficient unchanged.
                            try {
                                val jsonOBJ = JSONObject(response)
                                // The key mirrors the query pair, so choosing USD reads the
                                // RUB_USD field of the reply.
                                coefficient = jsonOBJ.getDouble("RUB_$cur")
                                calculateResult()
                            } catch (ex: JSONException) {
                                showNetworkError()
                            }
                        }, Response.ErrorListener {
                            queue.stop()
                            showNetworkError()
                        })
                    queue.add(stringRequest)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
    }

    /**
     * Multiplies all ten factors and rounds to the nearest integer. For example, 2 skeins of 100 m
     * at rate 1.5 with front surface (2.7) and every other factor at 1.0 gives 2 × 100 × 1.5 × 2.7
     * = 810. If any of the nine nullable factors is still null, the shown price is left as it was.
     */
    fun calculateResult() {
        if (skeinCount != null && skeinLength != null && rateFactor != null && technique != null &&
            strap != null && pattern != null && yarnCondition != null && yarnShade != null &&
            assembly != null
        ) {
            val result =
                skeinCount!! * skeinLength!! * rateFactor!! * technique!! * strap!! * pattern!! *
                        yarnCondition!! * yarnShade!! * assembly!! * coefficient
            findViewById<TextView>(R.id.final_price).text = result.roundToInt().toString()
        }
    }

    /**
     * Each radio group sets one factor: technique, strap, pattern, yarnCondition (new or used yarn),
     * yarnShade (light or dark yarn) and assembly.
     */
    fun onRadioButtonClicked(view: View) {
        // Each branch acts only when the button ends up checked. Views that are not radio buttons
        // change nothing, but the price is still recomputed below.
        if (view is RadioButton) {
            val checked = view.isChecked
            when (view.getId()) {
                // Technique is the base multiplier, ranging from 2.7 for front surface up to 5.0
                // for knitting_ireland.
                R.id.knitting_motifs -> if (checked) {
                    technique = 3.0
                }
                R.id.simple_canvas_crochet -> if (checked) {
                    technique = 2.9
                }
                R.id.knitting_ireland -> if (checked) {
                    technique = 5.0
                }
                R.id.front_surface -> if (checked) {
                    technique = 2.7
                }
                // Within one group the last checked button wins. Double strap and single-strap
                // perimeter both give 1.3.
                R.id.without_complication -> if (checked) {
                    strap = 1.0
                }
                R.id.double_strap -> if (checked) {
                    strap = 1.3
                }
                R.id.neck_single_strap -> if (checked) {
                    strap = 1.09
                }
                R.id.perimeter_of_jacket_single_strap -> if (checked) {
                    strap = 1.3
                }
                R.id.perimeter_of_jacket_double_strap -> if (checked) {
                    strap = 1.5
                }
                R.id.perimeter_of_jacket_double_strap_tied_separately -> if (checked) {
                    strap = 1.7
                }
                R.id.without_complication_rate -> if (checked) {
                    pattern = 1.0
                }
                R.id.intricate_patterns -> if (checked) {
                    pattern = 1.3
                }
                R.id.simple_lace_pattern -> if (checked) {
                    pattern = 1.09
                }
                R.id.openwork_simple_braids -> if (checked) {
                    pattern = 1.14
                }
                R.id.new_yarn -> if (checked) {
                    yarnCondition = 1.0
                }
                R.id.used_yarn -> if (checked) {
                    yarnCondition = 1.5
                }
                R.id.light_yarn -> if (checked) {
                    yarnShade = 1.0
                }
                R.id.dark_yarn -> if (checked) {
                    yarnShade = 1.5
                }
                // assembly_free scales the whole price to 30 percent, the only radio value here
                // below 1.
                R.id.assembly_required -> if (checked) {
                    assembly = 1.0
                }
                R.id.assembly_free -> if (checked) {
                    assembly = 0.3
                }
            }
        }
        // Runs even when no factor changed, so the shown price is refreshed after every click.
        calculateResult()
    }


}

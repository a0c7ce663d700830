/*
 * Converts a head circumference typed by the user into a cap bottom diameter and shows it live. A
 * text watcher on the circumference field recomputes on every edit, dividing by pi and rounding to
 * one decimal place. Input that does not parse as a number resets the shown diameter to 0.
 */
package com.jalnedex.knitting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class AccessoriesCalculationActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accessories_calculation)
        supportActionBar?.hide()
        val headCircumference = findViewById<View>(R.id.head_circumference) as EditText
        headCircumference.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Diameter from circumference, rounded to one decimal place
                    val d = s.toString().toDouble()/Math.PI*10
                    // For 56: 56 / π ≈ 17.825, times 10 is 178.25, rint gives 178, and dividing by
                    // 10 shows 17.8.
                    findViewById<TextView>(R.id.cap_bottom_diameter).text = (Math.rint(d)/10).toString()
                } catch (ex: NumberFormatException) {
                    findViewById<TextView>(R.id.cap_bottom_diameter).text = "0"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })



    }
}

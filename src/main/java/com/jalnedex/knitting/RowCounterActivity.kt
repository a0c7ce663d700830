/*
 * Shows one row counter chosen by the "id" intent extra, loads a banner ad, and wires the plus and
 * minus buttons to the view model. Clicks only ask the view model to change the stored count; the
 * text and the minus button's enabled state are redrawn solely by the LiveData observer, after the
 * database emits the new value.
 */
package com.jalnedex.knitting

import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class RowCounterActivity : AppCompatActivity() {

    var mAdView : AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_row_counter)

        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.counterAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)

        //actionbar消す
        supportActionBar?.hide()

        val model = ViewModelProviders.of(this).get(CounterViewModel::class.java)
        //渡されたidを取りだし
        val id = intent.getIntExtra("id", 1)
        Log.d("RowCounter", id.toString())

        //観察
        model.getCounter(id).observe(this, Observer<Counter> { counter ->
            //対象のカウントを取得して表示
            val count = counter.count
            // Disabling minus at zero keeps the user from pressing it when the count is 0 or
            // lower.
            if(count < 1){
                val btn = findViewById<ImageButton>(R.id.minus)
                btn.isEnabled = false
            }else{
                val btn = findViewById<ImageButton>(R.id.minus)
                btn.isEnabled = true
            }
            //カウント数に応じて0埋めする
            if(count < 10){
                val text = findViewById<TextView>(R.id.count)
                text.text = "00" + count.toString()
            }else if(count < 100){
                val text = findViewById<TextView>(R.id.count)
                text.text = "0" + count.toString()
            }else{
                val text = findViewById<TextView>(R.id.count)
                text.text = count.toString()
            }
        })

        val plusBtn = findViewById<ImageButton>(R.id.plus)
        plusBtn.setOnClickListener{
            // The display is not touched here; it updates when the observer receives the changed
            // counter.
            model.plusCount(id)
        }

        val minusBtn = findViewById<ImageButton>(R.id.minus)
        minusBtn.setOnClickListener{
            model.minusCount(id)
        }
    }
}

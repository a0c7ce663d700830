/*
 * Home screen that loads a banner ad, hides the action bar and turns each button into a launcher.
 * Five image buttons open the app's calculation, yarn substitution and counter-list screens
 * through explicit intents that carry no extras. The remaining buttons hand off to other apps: a
 * browser view of a social profile, an email chooser with a prefilled subject, and a browser view
 * of a donation page. The only state kept is the ad view reference.
 */
package com.jalnedex.knitting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {
    var mAdView: AdView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        //admob
        MobileAds.initialize(this@MainActivity) {}
        mAdView = findViewById(R.id.mainAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)


        supportActionBar?.hide()

        findViewById<ImageButton>(R.id.button_cost_calculation).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Explicit intent: the system starts exactly this activity class, with no data
                    // attached.
                    val intent = Intent(this@MainActivity, CostCalculationActivity::class.java)
                    startActivity(intent)
                }
            }
        )
        findViewById<ImageButton>(R.id.button_sample_calculation).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(this@MainActivity, SampleCalculationActivity::class.java)
                    startActivity(intent)
                }
            }
        )
        findViewById<ImageButton>(R.id.button_counter_list).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(this@MainActivity, CounterListActivity::class.java)
                    startActivity(intent)
                }
            }
        )
        findViewById<ImageButton>(R.id.button_yarn_substitution).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(this@MainActivity, YarnSubstitutionActivity::class.java)
                    startActivity(intent)
                }
            }
        )

        findViewById<ImageButton>(R.id.button_accessories_calculation).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(this@MainActivity, AccessoriesCalculationActivity::class.java)
                    startActivity(intent)
                }
            }
        )

        findViewById<ImageButton>(R.id.insta).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // ACTION_VIEW with an https URI lets the system pick an app that can show the
                    // page.
                    val myWebLink = Intent(Intent.ACTION_VIEW)
                    myWebLink.data = Uri.parse("https://www.instagram.com/sample_knitter/")
                    startActivity(myWebLink)
                }
            }
        )

        findViewById<ImageButton>(R.id.mail).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The
                    // recipient travels in the URI, not in an extra.
                    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@mail.example", null))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Вязание")
                    // The body starts empty, so the user writes the message in the email app.
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                    // createChooser makes the system show the picker each time with the given
                    // title, instead of going straight to a default app.
                    startActivity(Intent.createChooser(emailIntent, "Отправка почты..."))
                }
            }
        )

        findViewById<Button>(R.id.thanks).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val myWebLink = Intent(Intent.ACTION_VIEW)
                    // Same ACTION_VIEW pattern as the profile button, pointing at a donation page.
                    myWebLink.data = Uri.parse("https://www.donationalerts.com/r/sample_knitter")
                    startActivity(myWebLink)
                }
            }
        )

    }
}

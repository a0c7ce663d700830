/*
 * Shows the splash layout without an action bar; after 2000 ms it opens MainActivity and finishes
 * itself, so Back does not return here.
 */
package com.jalnedex.knitting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    var mContext : Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()
        mContext = this@SplashActivity
        scheduleSplashScreen()
    }

    private fun scheduleSplashScreen(){
        // The no-argument Handler posts to the looper of the thread that creates it, here the main
        // thread; mContext is set before this is scheduled.
        Handler().postDelayed({
            val mainIntent = Intent(mContext,MainActivity::class.java)
            startActivity(mainIntent)
            finish()
        },2000)
    }
}

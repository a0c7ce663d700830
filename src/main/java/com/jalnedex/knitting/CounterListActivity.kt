/*
 * Screen that lists the saved counters. It loads a banner ad, hides the action bar, and connects a
 * CounterAdapter to the activity's CounterViewModel and to one Intent aimed at RowCounterActivity.
 * It then pushes each new list from the view model's LiveData into the adapter. The adapter's
 * three fields are set before it is attached to the RecyclerView.
 */
package com.jalnedex.knitting

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class CounterListActivity : AppCompatActivity() {
    var mAdView: AdView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_counter_list)
        val context = this@CounterListActivity

        //admob
        MobileAds.initialize(context) {}
        mAdView = findViewById(R.id.listAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)

        supportActionBar?.hide()
        // ViewModelProviders scopes the view model to this activity, so it outlives configuration
        // changes and keeps the same LiveData.
        val viewModel = ViewModelProviders.of(this)[CounterViewModel::class.java]
        val intent = Intent(context, RowCounterActivity::class.java)
        val adapter = CounterAdapter()
        adapter.viewModel = viewModel
        adapter.mContext = context
        adapter.intent = intent
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)

        // counters is nullable, so nothing is observed if it is unset. Passing this ties delivery
        // to the activity's lifecycle.
        viewModel.counters?.observe(
            this,
            object : Observer<List<Counter>> {
                override fun onChanged(counters: List<Counter>) {

                        Log.d("counters", "invoked")
                    adapter.counters = counters
                    // The whole list is swapped, so every row is rebound, including the trailing
                    // entry row.
                    adapter.notifyDataSetChanged()

                }
            }
        )

    }

}

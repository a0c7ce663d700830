/*
 * Shows the stored counters in a RecyclerView, followed by one extra row for creating a new
 * counter. Before rows are bound, the host sets viewModel, mContext and intent; the null-safe
 * calls skip their work while these are unset. Tapping a counter row puts its id into the shared
 * intent and starts it. The delete button asks the view model to remove that id. Pressing Done in
 * the last row's text field inserts a counter with count 0 and then opens the new row's id the
 * same way.
 */
package com.jalnedex.knitting

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

class CounterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes from getItemViewType; they must differ so that onCreateViewHolder and
     * onBindViewHolder choose the same layout and binding.
     */
    private val OLD_COUNTER = 1
    private val NEW_COUNTER = 2
    /**
     * The host replaces this list as a whole. Positions 0 to size-1 map directly onto it, and
     * position size is the entry row.
     */
    var counters = listOf<Counter>()
    var viewModel: CounterViewModel? = null
    var mContext: Context? = null
    /**
     * One Intent is shared by every row. Each click overwrites its "id" extra before starting it,
     * so the last write wins.
     */
    var intent: Intent? = null
    class CounterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class NewCounterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            OLD_COUNTER -> {
                val itemView = holder.itemView
                itemView.findViewById<TextView>(R.id.counter_item_text_view).text = counters.get(position).name
                itemView.findViewById<ImageButton>(R.id.delete_button).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // position is fixed when the row is bound, but counters is read at
                            // click time, so the id comes from whatever list is current then.
                            viewModel?.deleteCounterByIdCounter(counters.get(position).id)
                        }

                    }
                )
                itemView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            intent?.putExtra("id", counters.get(position).id)
                            mContext?.startActivity(intent!!)
                        }
                    }
                )

            }
            NEW_COUNTER -> {
                    Log.d("CounterAdapter", "invoked662")
                val itemView = holder.itemView
                val newCounterEditText = itemView.findViewById<EditText>(R.id.new_counter_item_edit_text)
                newCounterEditText.setOnEditorActionListener(
                    object : TextView.OnEditorActionListener {
                        override fun onEditorAction(newCounterEditText: TextView, actionId: Int, event: KeyEvent?): Boolean {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                // The Single runs the insert on an io thread and delivers its
                                // result on the main thread, where the text field and activity
                                // start can be touched.
                                viewModel?.insertCounterRx(Counter(name = newCounterEditText.text.toString(), count = 0))
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.subscribe(
                                        object : BiConsumer<Long, Throwable> {
                                            // rowId is the new row's id, narrowed with toInt() to
                                            // match the Int ids used elsewhere; for example, 7L
                                            // becomes extra 7. Clearing the field leaves the entry
                                            // row empty for the next name.
                                            override fun accept(rowId: Long, e: Throwable?) {
                                                intent?.putExtra("id", rowId.toInt())
                                                newCounterEditText.text = ""
                                                mContext?.startActivity(intent!!)
                                            }
                                        }
                                    )
                            }
                            // Returning false leaves the action unconsumed, so the TextView still
                            // runs its own default handling for it.
                            return false
                        }
                    }
                )

            }
        }
}

/**
 * Inflates the layout that matches the view type, and any unknown type falls back to the counter
 * row.
 */
override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    when (viewType) {
        OLD_COUNTER -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.counter_item, parent, false)
            return CounterViewHolder(view)
        }
        NEW_COUNTER -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.new_counter_item, parent, false)
            return NewCounterViewHolder(view)
        }
        else -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.counter_item, parent, false)
            return CounterViewHolder(view)
        }
    }
}

override fun getItemCount(): Int {
    // One more than the number of counters so the entry row always exists; an empty list gives 1,
    // showing only that row.
    return counters.size + 1
}

override fun getItemViewType(position: Int): Int {
    // Only the position just past the last counter is the entry row; for example, with 3 counters,
    // positions 0 to 2 are counters and 3 is NEW_COUNTER.
    return when(position) {
        counters.size -> NEW_COUNTER
        else -> OLD_COUNTER
    }
}
}

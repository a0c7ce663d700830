/*
 * Tests the counter list and the single-counter screen against the file database that the app
 * uses, which persists across tests in one JVM. stored inserts rows directly, rowCounter opens one
 * by id, and row and opened find a list row and the intent a click started. Every check goes
 * through waitUntil because the answers come from background threads.
 */
package com.jalnedex.knitting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountersTest {
    // The database lives as long as the JVM, so each test makes counters of its own name.
    private val name = "Шарф " + System.nanoTime()

    /**
     * The insert runs on the io scheduler and the test blocks on it; the returned row id is
     * narrowed to Int to match the id extra.
     */
    private fun stored(count: Int): Int = AppDatabase.getFileDatabase(RuntimeEnvironment.getApplication()).counterDao()
        .insertCounterRx(Counter(name = name, count = count)).subscribeOn(Schedulers.io()).blockingGet().toInt()

    private fun rowCounter(id: Int): RowCounterActivity = Robolectric.buildActivity(
        RowCounterActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RowCounterActivity::class.java).putExtra("id", id)
    ).setup().get()

    /** Scrolls the list to the row of [name] and returns it, or null while the list doesn't show it. */
    private fun Activity.row(name: String): View? {
        val recycler = findViewById<RecyclerView>(R.id.recycler_view)
        // Positions come from the adapter's own counters list, so a counter that has not loaded
        // yet gives -1 and null.
        val position = (recycler.adapter as CounterAdapter).counters.indexOfFirst { it.name == name }
        if (position < 0) return null
        recycler.scrollToPosition(position)
        // Idling lets the scroll lay out and bind the row before its holder is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A recycled holder may still show another counter, so the row counts only when its text
        // matches this name.
        return recycler.findViewHolderForAdapterPosition(position)?.itemView
            ?.takeIf { it.findViewById<TextView>(R.id.counter_item_text_view)?.text == name }
    }

    private fun Activity.opened(): Intent {
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent, so the next call waits for a new one.
        return shadowOf(this).nextStartedActivity.also {
            assertEquals(RowCounterActivity::class.java.name, it.component?.className)
        }
    }

    @Test
    fun listMakesOpensAndDeletesCounters() {
        val list = Robolectric.buildActivity(CounterListActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil {
            // Each round scrolls to the last adapter position, because the new-counter field is
            // found only after that row is laid out.
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
            list.findViewById<EditText>(R.id.new_counter_item_edit_text) != null
        }
        list.findViewById<EditText>(R.id.new_counter_item_edit_text).apply {
            setText(name)
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        val id = list.opened().getIntExtra("id", -1)
        // Submitting both opens the new counter and clears the field; -1 would mean the intent
        // carried no id.
        assertEquals("", list.findViewById<EditText>(R.id.new_counter_item_edit_text).text.toString())
        waitUntil { list.row(name) != null }

        list.row(name)!!.performClick()
        assertEquals(id, list.opened().getIntExtra("id", -1))

        list.row(name)!!.findViewById<ImageButton>(R.id.delete_button).performClick()
        waitUntil { list.row(name) == null }
    }

    @Test
    fun plusAndMinusChangeStoredCount() {
        val counter = rowCounter(stored(0))
        repeat(3) {
            // Each click waits for its count to show before the next click, so 001, 002 and 003
            // are seen in turn.
            counter.click(R.id.plus)
            waitUntil { counter.text(R.id.count) == "00${it + 1}" }
        }
        counter.click(R.id.minus)
        waitUntil { counter.text(R.id.count) == "002" }
    }

    @Test
    fun countShowsLeadingZerosToThreeDigits() {
        mapOf(9 to "009", 10 to "010", 100 to "100").forEach { (count, shown) ->
            val counter = rowCounter(stored(count))
            waitUntil { counter.text(R.id.count) == shown }
        }
    }

    @Test
    fun minusIsDisabledBelowOne() {
        val counter = rowCounter(stored(0))
        waitUntil { counter.text(R.id.count) == "000" }
        // At 0 the minus button is disabled, and one plus enables it again.
        assertFalse(counter.findViewById<ImageButton>(R.id.minus).isEnabled)
        counter.click(R.id.plus)
        waitUntil { counter.text(R.id.count) == "001" }
        assertTrue(counter.findViewById<ImageButton>(R.id.minus).isEnabled)
    }
}

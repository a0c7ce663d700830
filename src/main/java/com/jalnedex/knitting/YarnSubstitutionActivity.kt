package com.jalnedex.knitting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.absoluteValue

/**
 * The result p is updated live as each field is edited, with no submit step.
 */
class YarnSubstitutionActivity : AppCompatActivity() {
    // Each property is bound to the input or result field with the same letter
    var q: Float? = null
    var w: Float? = null
    var u: Float? = null
    var e: Float? = null
    var y: Float? = null
    var i: Float? = null
    var o: Float? = null
    var p: Float? = null

    var r: Float? = null
    var t: Float? = null
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 Content View
        setContentView(R.layout.activity_yarn_substitution)
        //隐藏标题栏
        supportActionBar?.hide()

        val qInput = findViewById<EditText>(R.id.yarn_subtitution_q)
        qInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Empty implementation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method will be called when the text changes
                // You can access the updated text using the "s" parameter
                q = try {
                    s.toString().toFloat()

                } catch (e: NumberFormatException) {
                    // Text that does not parse, such as an empty field, returns early, so q keeps
                    // its last parsed value and nothing is recalculated.
                    return
                }
                calcY()
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty implementation
            }
        })

        val wInput = findViewById<EditText>(R.id.yarn_subtitution_w)
        wInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Empty implementation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method will be called when the text changes
                // You can access the updated text using the "s" parameter
                w = try {
                    s.toString().toFloat()

                } catch (e: NumberFormatException) {
                    return
                }
                calcY()
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty implementation
            }
        })

        val eInput = findViewById<EditText>(R.id.yarn_subtitution_e)
        eInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Empty implementation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method will be called when the text changes
                // You can access the updated text using the "s" parameter

                e = try {
                    s.toString().toFloat()

                } catch (e: NumberFormatException) {
                    return
                }
                calcU()
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty implementation
            }
        })

        val rInput = findViewById<EditText>(R.id.yarn_subtitution_r)
        rInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Empty implementation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method will be called when the text changes
                // You can access the updated text using the "s" parameter

                r = try {
                    s.toString().toFloat()

                } catch (e: NumberFormatException) {
                    return
                }
                calcI()
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty implementation
            }
        })

        val tInput = findViewById<EditText>(R.id.yarn_subtitution_t)
        tInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Empty implementation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method will be called when the text changes
                // You can access the updated text using the "s" parameter

                t = try {
                    s.toString().toFloat()

                } catch (e: NumberFormatException) {
                    return
                }
                // t feeds both i and the divisor in p, so a change to t goes through calcI, which
                // then refreshes p.
                calcI()
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty implementation
            }
        })

    }

    fun calcY() {
        if (q!= null && w!= null) {
            // These are Float values, so w = 0 gives Infinity or NaN rather than throwing, and
            // that value flows on through u into p.
            y = q!! / w!!
            // The chain runs q/w into y, then y and e into u, and u into p, so a change to q or w
            // refreshes p without the other inputs being retyped.
            calcU()
        }
        Log.d("hhhhh", "calcP y:${y} q:${q} w:${w}")
    }

    fun calcU() {
        if (y!= null && e != null) {
            u = y!! * e!!
        }
        Log.d("hhhhh", "calcP u:${u} y:${y} e:${e}")
        // calcP runs even when u was not computed and shows nothing until u, i and t are all
        // known.
        calcP()
    }

    fun calcI() {
        if (r!= null && t!= null) {
            i = r!! / t!!
        }
        Log.d("hhhhh", "calcP i:${i} r:${r} t:${t}")
        calcP()
    }
    fun calcP() {
        // y is not checked here because u is only ever assigned while y is non-null, and y is
        // never set back to null.
        if (u!= null && i!= null && t != null) {
            // Example: q=20 and w=10 give y=2, e=100 gives u=200, and r=18 and t=10 give i=1.8, so
            // p = 200 * |2 - 1.8| / (1.8 * 10) ≈ 2.22.
            val p =u!! * (y!! - i!!).absoluteValue / (i!! * t!!)
            findViewById<TextView>(R.id.yarn_subtitution_p).text = p.toString()
        }
        Log.d("hhhhh", "calcP o:${o} u:${u} i:${i} | p:${p} o:${o} t:${t}")
        Log.d("hhhhh", "---------------------")
    }

    

}

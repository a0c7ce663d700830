/*
 * Checks the cost screen's currency conversion against local HTTP servers, whose address reaches
 * the app through the rate.service.url property, set before the screen is opened.
 */
package com.jalnedex.knitting

import android.widget.Spinner
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import rateservice.RateServer
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CurrencyTest {
    /**
     * Selects by the label's index in currencies_array; a missing label gives -1.
     */
    private fun CostCalculationActivity.pick(currency: String) =
        findViewById<Spinner>(R.id.currencies_spinner).setSelection(resources.getStringArray(R.array.currencies_array).indexOf(currency))

    @Test
    fun otherCurrencyMultipliesByServiceRateAndRubRestores() {
        val server = RateServer.start()
        System.setProperty("rate.service.url", "http://127.0.0.1:" + server.address.port)
        try {
            val cost = openPricedCost()
            cost.pick("USD")
            // RateServer answers RUB_USD with 1 / 80, so 1200 becomes 15.
            waitUntil { cost.text(R.id.final_price) == "15" }
            cost.pick("RUB")
            waitUntil { cost.text(R.id.final_price) == "1200" }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun failedRequestOrReplyWithoutRateShowsToastAndKeepsPrice() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // This server answers every path with 200 and {}, a reply that holds no rate.
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        System.setProperty("rate.service.url", "http://127.0.0.1:" + server.address.port)
        val cost = openPricedCost()
        cost.pick("EUR")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Ошибка, проверьте интернет" }
        // Once the server is stopped, the request itself fails; the reset clears the earlier
        // toast, so the wait needs a new one.
        server.stop(0)
        ShadowToast.reset()
        cost.pick("USD")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Ошибка, проверьте интернет" }
        assertEquals("1200", cost.text(R.id.final_price))
    }
}

// Stand-in for the online currency rate service that CostCalculationActivity asks, which can't be
// reached here: an HTTP server on 127.0.0.1 answering GET /api/v7/convert?q=RUB_<CUR>&compact=ultra&apiKey=...
// with {"RUB_<CUR>": rate}, worked out from its own table of roubles per unit; an unknown pair gets 400.
package rateservice

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object RateServer {
    private val roublesPerUnit = mapOf("RUB" to 1.0, "USD" to 80.0, "EUR" to 96.0, "CNY" to 12.0, "KZT" to 0.2)

    /** Starts the server on [port] (0: any free one); the app finds it at "http://127.0.0.1:" + address.port. */
    fun start(port: Int = 0): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/api/v7/convert") { exchange ->
            val query = exchange.requestURI.query.orEmpty().split("&")
                .associate { it.substringBefore("=") to it.substringAfter("=", "") }
            val pair = query["q"].orEmpty()
            val from = roublesPerUnit[pair.substringBefore("_")]
            val to = roublesPerUnit[pair.substringAfter("_", "")]
            val known = from != null && to != null && query["compact"] == "ultra" && "apiKey" in query
            val body = (if (known) "{\"$pair\":${from!! / to!!}}" else "{\"error\":\"unknown pair $pair\"}").toByteArray()
            exchange.sendResponseHeaders(if (known) 200 else 400, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return server
    }
}

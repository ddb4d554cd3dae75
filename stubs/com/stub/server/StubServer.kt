// Stand-in for the two servers that the app calls and that can't be had: the gold price API
// (/gold/, type 3) and the app's config server (/config/, type 2). It runs on this machine's
// loopback, in the JVM that starts it, and answers from the JSON data file it is given:
// {"appkey": "...", "markets": {"shgold": [...], "hkgold": [...], "bankgold": [...], "london": [...]},
//  "stores": {"2025-4-11": [...]}, "config": {"version_message_info": "..."}}
package com.stub.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate

class StubServer(dataFile: File, port: Int = 0) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject

    /** The paths asked, in order. */
    val requests = mutableListOf<String>()

    /** The feedback texts received. */
    val feedback = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = synchronized(this@StubServer) {
                requests += path
                if (path.startsWith("/config/")) config(path.removePrefix("/config/"), body) else gold(path.removePrefix("/gold/"), query)
            }
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    private fun gold(call: String, query: Map<String, String>): Map<String, Any?> {
        val appkey = query["appkey"]
        if (appkey.isNullOrEmpty() || appkey != data["appkey"].asString) return mapOf("status" to 101, "msg" to "appkey is empty or wrong")
        if (call == "store") return store(query["date"].orEmpty())
        val quotes = data["markets"].asJsonObject[call] ?: return mapOf("status" to 404, "msg" to "no market $call")
        return mapOf("status" to 0, "msg" to "ok", "result" to quotes)
    }

    /** The stores of the newest date at or before the asked one. */
    private fun store(date: String): Map<String, Any?> {
        val asked = day(date) ?: return mapOf("status" to 201, "msg" to "date is not y-m-d")
        val stores = data["stores"].asJsonObject
        val newest = stores.keySet().mapNotNull { key -> day(key)?.let { key to it } }.filter { it.second <= asked }.maxByOrNull { it.second }
        return mapOf("status" to 0, "msg" to "ok", "result" to mapOf("list" to (newest?.let { stores[it.first] } ?: JsonArray())))
    }

    private fun day(date: String) =
        runCatching { date.split("-").map { it.toInt() }.let { (y, m, d) -> LocalDate.of(y, m, d) } }.getOrNull()

    private fun config(call: String, body: String): Map<String, Any?> {
        val request = runCatching { JsonParser.parseString(body).asJsonObject }.getOrDefault(JsonObject())
        return when (call) {
            "feedback" -> {
                feedback += request["content"]?.asString.orEmpty()
                mapOf("code" to 200, "msg" to "ok")
            }
            "config" -> {
                val value = data["config"].asJsonObject[request["configKey"]?.asString.orEmpty()]?.asString
                mapOf("code" to 200, "msg" to "ok", "data" to mapOf("status" to if (value == null) 0 else 1, "configValue" to value))
            }
            else -> mapOf("code" to 404, "msg" to "no call $call")
        }
    }
}

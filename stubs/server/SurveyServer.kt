/*
 * Stand-in for the positioning/survey server, which can't be had: a small HTTP server on
 * 127.0.0.1 that answers the two calls of ApiLibService for real. The example and the tests use
 * it; it is not part of the library's jar.
 */
package surveyserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Listens on [port] of the loopback address (0: any free one) until [stop].
 */
class SurveyServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The accepted track requests, by the id each was answered with. */
    val tracks = ConcurrentHashMap<String, JsonObject>()

    /** The accepted surveys, by the id each was answered with. */
    val surveys = ConcurrentHashMap<String, JsonObject>()

    val port: Int
        get() = server.address.port

    init {
        server.createContext("/location/hub/v1/tracks") { exchange ->
            answer(exchange, tracks) { (it.getAsJsonObject("location")?.getAsJsonArray("wifis")?.size() ?: 0) > 0 }
        }
        server.createContext("/positioning/survey/v1/surveys") { exchange ->
            answer(exchange, surveys) { it.has("building") }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /**
     * A Retrofit whose calls reach this server: the interceptor sends absolute URLs, such as
     * trackRequest's, here too.
     */
    fun retrofit(): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        return Retrofit.Builder().baseUrl("http://127.0.0.1:$port/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    private fun answer(exchange: HttpExchange, kept: MutableMap<String, JsonObject>, valid: (JsonObject) -> Boolean) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val json = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: RuntimeException) {
            null
        }
        val (status, reply) = when {
            exchange.requestMethod != "POST" -> 405 to """{"error":"POST only"}"""
            query["access_key"].isNullOrEmpty() -> 401 to """{"error":"access_key is missing"}"""
            json == null || !valid(json) -> 400 to """{"error":"bad body"}"""
            else -> UUID.randomUUID().toString().let { id ->
                kept[id] = json
                200 to """{"id":"$id"}"""
            }
        }
        println("server: ${exchange.requestMethod} ${exchange.requestURI.path} (${body.length} bytes) -> $status $reply")
        val bytes = reply.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

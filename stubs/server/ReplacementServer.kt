// Replacement backend: a small HTTP/1.1 server on 127.0.0.1 for the app's PtdAPI and NutritionixAPI calls (routes and data in Backend.kt, seed in seed.json).
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import kotlin.concurrent.thread

/** One field of a urlencoded or multipart body; files keep their name and type. */
class Part(val filename: String?, val type: String?, val bytes: ByteArray) {
    val text get() = String(bytes, Charsets.UTF_8)
}

class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: ByteArray) {
    val parts: Map<String, Part> by lazy { parseParts(headers["content-type"].orEmpty(), body) }
    val json: JsonObject get() = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
    fun field(name: String) = parts[name]?.text
}

class Reply(val code: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8", val reason: String? = null)

/** Ends a call with a status and the reason phrase sent in the status line (the app reads some reasons). */
class Fail(val code: Int, val reason: String) : Exception(reason)

object ReplacementServer {
    private var socket: ServerSocket? = null
    private var backend: Backend? = null
    private var acceptor: Thread? = null

    /**
     * Starts afresh from the seed on 127.0.0.1 (port 0: a free one below the ephemeral range, so that a client
     * socket can't take the port while the server is down for a test) and returns the base URL. In the app's
     * process it also takes the backend's part on the realtime stand-in's messenger channels.
     */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0, realtime: Boolean = true): String {
        stop()
        val server = if (port != 0) listen(port) else (20000 until 32000).shuffled().firstNotNullOf { runCatching { listen(it) }.getOrNull() }
        socket = server
        val base = "http://127.0.0.1:${server.localPort}/"
        val backend = Backend(base).also { this.backend = it }
        if (realtime) backend.joinRealtime()
        acceptor = thread(isDaemon = true, name = "replacement-server") {
            while (true) {
                val client = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { client.use { serve(it, backend) } }
            }
        }
        return base
    }

    private fun listen(port: Int) = ServerSocket(port, 50, InetAddress.getLoopbackAddress())

    @JvmStatic
    fun stop() {
        socket?.close()
        socket = null
        // the port is free only once the thread accepting on it has left the closed socket
        acceptor?.join()
        acceptor = null
        backend?.leaveRealtime()
        backend = null
    }

    /** Runs on its own, with no app in its process to meet on the realtime channels: port from the first argument, else 8089 (the app's default base URL). */
    @JvmStatic
    fun main(args: Array<String>) {
        println("Replacement server listening at " + start(args.firstOrNull()?.toInt() ?: 8089, realtime = false))
        Thread.sleep(Long.MAX_VALUE)
    }

    private fun serve(socket: Socket, backend: Backend) {
        val input = BufferedInputStream(socket.getInputStream())
        val (method, target) = readLine(input)?.split(" ")?.takeIf { it.size >= 2 } ?: return
        val headers = generateSequence { readLine(input)?.takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(":").trim().lowercase() to it.substringAfter(":").trim() }
        val body = ByteArray(headers["content-length"]?.toInt() ?: 0).also { DataInputStream(input).readFully(it) }
        val request = Request(method, URLDecoder.decode(target.substringBefore("?"), "UTF-8").trim('/'),
            decodeForm(target.substringAfter("?", "")), headers, body)
        val reply = try {
            backend.handle(request)
        } catch (f: Fail) {
            Reply(f.code, """{"error":"${f.reason}"}""".toByteArray(), reason = f.reason)
        } catch (e: Exception) {
            Reply(500, """{"error":"${e.javaClass.simpleName}"}""".toByteArray())
        }
        val reason = reply.reason ?: mapOf(200 to "OK", 401 to "Unauthorized", 404 to "Not Found")[reply.code] ?: "Error"
        socket.getOutputStream().apply {
            write(("HTTP/1.1 ${reply.code} $reason\r\nContent-Type: ${reply.type}\r\n" +
                "Content-Length: ${reply.body.size}\r\nConnection: close\r\n\r\n").toByteArray(Charsets.ISO_8859_1))
            write(reply.body)
            flush()
        }
    }

    private fun readLine(input: InputStream): String? {
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return if (line.isEmpty()) null else line.toString()
            if (b == '\n'.code) return line.toString().removeSuffix("\r")
            line.append(b.toChar())
        }
    }
}

fun decodeForm(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
}

private fun parseParts(type: String, body: ByteArray): Map<String, Part> {
    if (type.startsWith("application/x-www-form-urlencoded"))
        return decodeForm(String(body, Charsets.UTF_8)).mapValues { Part(null, null, it.value.toByteArray()) }
    val boundary = type.substringAfter("boundary=", "").trim('"').ifEmpty { return emptyMap() }
    // ISO-8859-1 maps each byte to one char, so file bytes survive the split
    return String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).filter { !it.startsWith("--") }.associate { raw ->
        val head = raw.substringBefore("\r\n\r\n")
        fun header(pattern: String) = Regex(pattern, RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1)
        header("; name=\"([^\"]*)\"").orEmpty() to Part(header("filename=\"([^\"]*)\""), header("content-type:\\s*(\\S+)"),
            raw.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}

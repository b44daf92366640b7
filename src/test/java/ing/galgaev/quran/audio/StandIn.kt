package ing.galgaev.quran.audio

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Starts the stand-in download server (stubs/standin, StandInServer) once, in its own JVM: Robolectric puts Conscrypt
 * first among the security providers of the test JVM, which the JDK's own TLS server can't work with.
 */
object StandIn {
    @Volatile private var process: Process? = null

    @Synchronized
    fun start() {
        if (isUp()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val p = ProcessBuilder(java, "-cp", File("target/classes").absolutePath, "standin.StandInServer",
            File("stubs/standin/server.p12").absolutePath).redirectErrorStream(true)
            .redirectOutput(File("target/standin.log")).start()
        process = p
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        val until = System.currentTimeMillis() + 20000
        while (!isUp()) {
            check(p.isAlive && System.currentTimeMillis() < until) { "stand-in server did not start: target/standin.log" }
            Thread.sleep(50)
        }
    }

    private fun isUp(): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", 443), 200) }
        true
    } catch (e: java.io.IOException) {
        false
    }
}

/*
 * Provides no-op logging entry points, in tagged and untagged forms.
 */
package ing.galgaev.quran.common

// Logging output is disabled; these methods only keep the call sites.
object Log {

    fun d(tag: String?, message: String) {
    }

    fun d(tag: String?, vararg logs: Any?) {
        // The vararg forms join their arguments into a builder, each followed by a space, and then
        // drop the text.
        val builder = StringBuilder()
        for (s in logs) {
            builder.append(s).append(" ")
        }
    }

    fun e(tag: String?, message: String) {
    }

    fun w(tag: String?, message: String) {
    }

    fun my(message: String) {
    }
    fun my(vararg logs: Any?) {
        val builder = StringBuilder()
        for (s in logs) {
            builder.append(s).append(" ")
        }
    }
}

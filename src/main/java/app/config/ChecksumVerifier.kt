package app.config

import java.net.UnknownHostException
import javax.net.ssl.SSLException

/** Turns a failure into the text the user sees: the message, with a plain word in front on a DNS or TLS failure. */
object ChecksumVerifier {
    @JvmStatic
    fun format(message: String, error: Throwable): String = when {
        error is UnknownHostException || error.cause is UnknownHostException -> "网络解析失败：$message"
        error is SSLException || error.cause is SSLException -> "安全连接失败：$message"
        else -> message
    }
}

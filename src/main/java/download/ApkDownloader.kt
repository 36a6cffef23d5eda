package download

import checksum.FileChecksum
import java.io.File
import java.io.FileOutputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads an upgrade package into a part file, resuming from the bytes already there, and checks
 * the finished file's SHA-256. [activeCall] is the request in flight, so a caller can cancel it.
 */
class ApkDownloader(private val client: OkHttpClient) {
    @Volatile
    var activeCall: Call? = null

    fun download(url: String, sha256: String, partFile: File, checkActive: () -> Unit, progress: (Long, Long) -> Unit) {
        val have = if (partFile.isFile) partFile.length() else 0L
        val request = Request.Builder().url(url).apply { if (have > 0) header("Range", "bytes=$have-") }.build()
        val call = client.newCall(request)
        activeCall = call
        try {
            call.execute().use { response ->
                val code = response.code
                // The part file may already hold the whole package: go straight to the checksum.
                if (code == 416 && have > 0) return@use
                if (!response.isSuccessful) {
                    throw UpgradeDownloadException(code, code >= 500 || code == 408 || code == 429, "http_$code")
                }
                // A server that ignores the range sends the whole file: start over.
                val append = code == 206 && have > 0
                val body = response.body ?: throw UpgradeDownloadException(code, true, "empty_body")
                val length = body.contentLength()
                val total = if (length >= 0) length + (if (append) have else 0L) else -1L
                var done = if (append) have else 0L
                progress(done, total)
                body.byteStream().use { input ->
                    FileOutputStream(partFile, append).use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            checkActive()
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            progress(done, total)
                        }
                    }
                }
            }
        } finally {
            activeCall = null
        }
        if (!FileChecksum.matchesSha256(partFile, sha256)) {
            partFile.delete()
            throw UpgradeDownloadException(0, false, "sha256_mismatch")
        }
    }
}

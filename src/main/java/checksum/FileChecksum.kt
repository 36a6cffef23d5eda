package checksum

import java.io.File
import java.security.MessageDigest

/** SHA-256 of files, as the upgrade download checks them. */
object FileChecksum {
    /** The file's SHA-256 as 64 lower-case hex digits. */
    @JvmStatic
    fun sha256Hex(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** True when [file] exists and its SHA-256 is [sha256] (any case). */
    @JvmStatic
    fun matchesSha256(file: File, sha256: String): Boolean =
        file.isFile && sha256Hex(file).equals(sha256.trim(), ignoreCase = true)
}

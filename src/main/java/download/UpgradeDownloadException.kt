package download

import java.io.IOException

/** A failed upgrade download: the HTTP status (0 when none), whether a retry may help, and why. */
class UpgradeDownloadException(val httpStatus: Int, val retryable: Boolean, val reason: String) : IOException(reason)

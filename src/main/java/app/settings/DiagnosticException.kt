package app.settings

/** A handled error reported to the crash reporter: the event and the original error's class, its stack kept. */
class DiagnosticException(message: String) : Exception(message)

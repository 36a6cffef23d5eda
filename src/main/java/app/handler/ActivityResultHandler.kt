package app.handler

/** The app-wide diagnostics host: the crash reporter's client that AppSupport.reportDiagnostic records to. */
class ActivityResultHandler(val kind: Int, val diagnosticsClient: Any)

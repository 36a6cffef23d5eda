package app.ui

/** One input a dialog logs: when ([timeMs], wall clock) and how ("touch", "dpad_navigation", "remote_confirm"). */
class InteractionEvent(@JvmField val timeMs: Long, @JvmField val type: String)

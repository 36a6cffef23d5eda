package scheduling

/** How urgent a page load is: one the user asked for runs before background refreshes. */
enum class RequestPriority {
    USER_INITIATED,
    BACKGROUND,
}

package app.compliance

/** The state of a load a screen shows: [Loading], then [Success] with its data or [Failure]. */
interface SearchResultSource<out T>

/** A load is running and nothing is shown yet. */
object Loading : SearchResultSource<Nothing>

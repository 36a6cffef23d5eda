/*
 * Binds a country code and genre key to one repository, so each fetch call asks for a page size of
 * 50 with those filters.
 */
package app.vod

import app.repo.ContentRepository
import app.repo.VodPageRequest

class PlaylistPageFetch(
    private val repository: ContentRepository,
    private val countryCode: String?,
    private val genreKey: String?
) {

    suspend fun fetch(page: Long) = repository.loadPages(
        limit = 50,
        params = VodPageRequest(
            repository = repository,
            categoryId = page,
            countryCode = countryCode,
            genreKey = genreKey
        )
    )
}

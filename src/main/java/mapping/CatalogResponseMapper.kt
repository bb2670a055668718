/*
 * Turns a catalogue response into a CatalogEntry, with a missing id or title becoming an empty
 * string.
 */
package mapping

import catalog.CatalogEntry
import velvitro.reader_kotlin.data.server.catalog.responses.CatalogResponse

object CatalogResponseMapper {

    fun toCatalogEntry(response: CatalogResponse): CatalogEntry =
        CatalogEntry(response.id.orEmpty(), response.title.orEmpty(), response.url)
}

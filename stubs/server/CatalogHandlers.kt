// Stand-in library server: the home screen's carousels (ReaderApi.getCarrousel).
package server

/** getCarrousel(userId, type): the records of the carousel named [type] in library.json, for a signed-in user. */
fun LibraryServer.registerCatalogHandlers() {
    handle("getCarrousel") { call ->
        call.user()
        data.getAsJsonObject("carousels")?.getAsJsonArray(call.string("type")) ?: emptyList<Any>()
    }
}

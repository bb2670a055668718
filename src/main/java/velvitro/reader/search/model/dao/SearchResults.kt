package velvitro.reader.search.model.dao

import java.io.Serializable

/** What a search found before its results opened: its query and how many records match. */
data class SearchResults(val query: String, val total: Int) : Serializable

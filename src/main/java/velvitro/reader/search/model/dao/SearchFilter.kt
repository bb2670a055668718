package velvitro.reader.search.model.dao

import java.io.Serializable

/** A field or facet the catalogue search can filter by ("title", "author", "subject"...), as the server names it. */
data class SearchFilter(val id: String) : Serializable

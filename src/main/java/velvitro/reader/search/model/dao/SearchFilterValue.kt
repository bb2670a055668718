package velvitro.reader.search.model.dao

import java.io.Serializable

/** A value picked for a filter: a search type of the type menu, or a facet value of the refine dialog. */
data class SearchFilterValue(val id: String, val name: String = id) : Serializable

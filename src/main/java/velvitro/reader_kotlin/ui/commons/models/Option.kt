package velvitro.reader_kotlin.ui.commons.models

/**
 * One entry of an options menu: the id its screen reacts to, an icon and a label resource.
 */
data class Option(
    val id: Int,
    val drawableIcon: Int,
    val stringId: Int,
    val selected: Boolean = false
)

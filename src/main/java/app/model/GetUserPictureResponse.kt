package app.model

import jc.c_2

/**
 * Every field is nullable and defaults to null, so callers must handle each being absent.
 */
data class GetUserPictureResponse(
  @c_2("color") val color: String? = null,
  @c_2("pictureUrl") val pictureUrl: String? = null,
  @c_2("content") val content: String? = null
) {
}

/*
 * Gson-deserialized response with optional color, picture URL and content strings, each defaulting
 * to null.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class GetUserPictureResponse(
  @SerializedName("color") val color: String? = null,
  @SerializedName("pictureUrl") val pictureUrl: String? = null,
  @SerializedName("content") val content: String? = null
) {
}

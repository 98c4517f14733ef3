/*
 * Holds one image entry parsed by Gson; each property's JSON key is given by its SerializedName.
 */
package app.ids.model

import com.google.gson.annotations.SerializedName

data class ImageDto(
    @SerializedName("name") val name: String,
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("order") val order: Int,
)

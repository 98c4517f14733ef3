/*
 * Room row for a banner, keyed by its url and read from JSON through the Gson field names.
 */
package app.analysis

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "banners")
data class Banner(
    @PrimaryKey
    @SerializedName("url") val url: String,
    @SerializedName("order") val order: Int,
    @SerializedName("is_asset") val isAsset: Boolean,
    @SerializedName("is_active") val isActive: Boolean,
)

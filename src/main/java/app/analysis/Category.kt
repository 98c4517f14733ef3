/*
 * Room row for a category, keyed by its string id and read from JSON by Gson, with the order and
 * active flags its DAO filters on.
 */
package app.analysis

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "categories")
data class Category(
    @PrimaryKey
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("order") val order: Int,
    @SerializedName("active") val active: Boolean,
)

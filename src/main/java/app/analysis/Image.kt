/*
 * Parcelable Room row for a picture, keyed by an id supplied from outside, holding its category,
 * size, status flags, order and a steps text. equals and hashCode are hand-written over the same
 * eleven fields, so they stay consistent: any two images equal under equals also hash alike. The
 * one kept as a set or map key must therefore not rely on steps to tell rows apart.
 */
package app.analysis

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "images")
data class Image(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("height") val height: Int,
    @SerializedName("width") val width: Int,
    @SerializedName("time_modified") val timeModified: Long,
    @SerializedName("is_created") val isCreated: Boolean,
    @SerializedName("is_inProgress") val isInProgress: Boolean,
    @SerializedName("is_completed") val isCompleted: Boolean,
    @SerializedName("is_new") val isNew: Boolean,
    @SerializedName("order") val order: Int,
    @SerializedName("steps") val steps: String,
) : Parcelable {

    // steps در مقایسه و hashCode لحاظ نمی‌شود
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other fails here because null?.javaClass is null, and an instance of any other
        // runtime class is never equal.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail, because the class check above has already passed.
        other as Image

        if (id != other.id) return false
        if (name != other.name) return false
        if (categoryId != other.categoryId) return false
        if (height != other.height) return false
        if (width != other.width) return false
        if (timeModified != other.timeModified) return false
        if (isCreated != other.isCreated) return false
        if (isInProgress != other.isInProgress) return false
        if (isCompleted != other.isCompleted) return false
        if (isNew != other.isNew) return false
        return order == other.order
    }

    override fun hashCode(): Int {
        // Starts from the id's hash, then for each field multiplies by 31 and adds that field's
        // hash. Int fields add their value directly and Booleans add 1231 or 1237. Overflow wraps
        // silently, which a hash allows.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + height
        result = 31 * result + width
        result = 31 * result + timeModified.hashCode()
        result = 31 * result + isCreated.hashCode()
        result = 31 * result + isInProgress.hashCode()
        result = 31 * result + isCompleted.hashCode()
        result = 31 * result + isNew.hashCode()
        result = 31 * result + order
        return result
    }
}

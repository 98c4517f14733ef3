/*
 * Parcelable Room row for one cell of an image, linked to it by imageId, with its number, size,
 * position and three colors. The id comes from the data and is not generated, and color is the
 * only mutable field.
 */
package app.analysis

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "cells")
data class Cell(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("id") val id: Long,
    @SerializedName("image_id") val imageId: Long,
    @SerializedName("number") val number: Int,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int,
    @SerializedName("color") var color: Int, // رنگ فعلی کاربر
    @SerializedName("gray_color") val grayColor: Int, // رنگ خاکستری
    @SerializedName("final_color") val finalColor: Int, // رنگ اصلی/نهایی
) : Parcelable

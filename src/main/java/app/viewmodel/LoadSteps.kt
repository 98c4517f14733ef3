package app.viewmodel

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal suspend fun ShareViewModel.loadSteps() {
    try {
        val image = database.getImage(artworkId)
        val stepListType = object : TypeToken<List<Long>>() {}.type
        // Steps are stored as a JSON array of cell ids; on a parse error this is only logged and
        // steps keeps its previous value.
        steps.postValue(Gson().fromJson<List<Long>>(image.steps, stepListType) ?: emptyList())
    } catch (e: Exception) {
        // Log tag is "PIX#" plus the simple class name found two frames up the stack
        val className: String? = Throwable().stackTrace[2].className
        Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "loadSteps", e)
    }
}

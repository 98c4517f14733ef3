package app.api

import com.google.gson.annotations.SerializedName

/** The remote config; time is the server time in seconds. */
data class ConfigResponse(
    @SerializedName("ads_platform") val adsPlatform: String,
    @SerializedName("ads_limit_time") val adsLimitTime: Long,
    @SerializedName("show_vote_dialog") val showVoteDialog: Boolean,
    @SerializedName("show_ads_first") val showAdsFirst: Boolean,
    @SerializedName("time") val time: Long
)

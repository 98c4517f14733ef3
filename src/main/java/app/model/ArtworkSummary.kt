package app.model

/**
 * One palette entry: a colour number and the colour it stands for. The number is also its id.
 */
data class ArtworkSummary(val number: Int, val color: Int) {
    val id get() = number
}

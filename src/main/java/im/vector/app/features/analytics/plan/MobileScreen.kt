package im.vector.app.features.analytics.plan

/**
 * The analytics event of a screen that was seen, with how long it was in front in milliseconds.
 */
data class MobileScreen(
    val durationMs: Int?,
    val screenName: ScreenName,
) {
    enum class ScreenName {
        Contacts,
    }
}

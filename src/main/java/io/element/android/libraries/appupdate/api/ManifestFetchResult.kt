package io.element.android.libraries.appupdate.api

public sealed interface ManifestFetchResult {
    /** The site serves no manifest (404). */
    public data object NotFound : ManifestFetchResult
    /** The site has turned updates off (410). */
    public data object Disabled : ManifestFetchResult
    public data class Success(val body: String) : ManifestFetchResult
}

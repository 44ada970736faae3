package io.element.android.libraries.matrix.api.sitefeature

/**
 * Typed failure from a site-feature client call, described by its [kind].
 */
class SiteFeatureException(
    val kind: SiteFeatureFailureKind,
    cause: Throwable? = null,
    val retryAfterMs: Long? = null,
) : Exception("Site feature request failed", cause)

/*
 * Whether an offered update may be skipped or is mandatory.
 */
package io.element.android.libraries.appupdate.api

public enum class UpdateKind { OPTIONAL, MANDATORY }

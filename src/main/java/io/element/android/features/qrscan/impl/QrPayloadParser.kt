package io.element.android.features.qrscan.impl

import io.element.android.features.qrscan.api.QrPayload

/**
 * Reads a scanned QR text: a user code, or a room invite join link of the site at [origin].
 */
interface QrPayloadParser {
    fun parse(payload: String, origin: String): QrPayload?
}

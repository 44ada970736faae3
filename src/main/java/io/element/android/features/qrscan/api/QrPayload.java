/*
 * Marker interface with no methods that groups the kinds of decoded QR content, such as
 * QrPayload$Room and QrPayload$User.
 */
package io.element.android.features.qrscan.api;

public interface QrPayload {}

/*
 * Marker interface with no methods for the events handled by the QR scan feature, such as
 * QrScanEvent$QrCodeScanned and QrScanEvent$TryAgain.
 */
package io.element.android.features.qrscan.impl;

public interface QrScanEvent {}

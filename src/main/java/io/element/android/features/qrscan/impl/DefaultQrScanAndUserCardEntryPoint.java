package io.element.android.features.qrscan.impl;

/**
 * Holds no state or members of its own.
 */
public final class DefaultQrScanAndUserCardEntryPoint {}

package io.element.android.features.qrscan.impl

import androidx.annotation.StringRes
import info.birdchat.app.R

/** The message that tells the user what went wrong, by the error's branch in the when-mapping table. */
@StringRes
internal fun QrScanError.messageRes(): Int = when (`QrScanAndUserCardViewKt$WhenMappings`.`$EnumSwitchMapping$0`[ordinal]) {
    1 -> R.string.screen_qr_scan_error_unsupported
    2 -> R.string.screen_qr_scan_error_no_qr_code
    3 -> R.string.screen_qr_scan_error_permission
    4 -> R.string.screen_qr_scan_error_user_not_found
    5 -> R.string.screen_qr_scan_error_network
    6 -> R.string.screen_qr_scan_error_product
    7 -> R.string.screen_qr_scan_error_capability_disabled
    8 -> R.string.screen_qr_scan_error_invite_not_found
    9 -> R.string.screen_qr_scan_error_inviter_inactive
    10 -> R.string.screen_qr_scan_error_room_banned
    else -> R.string.screen_qr_scan_error_product
}

package io.element.android.libraries.qrcode

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext

/**
 * Finds a QR code in an image, a gallery picture or a camera frame, with ZXing.
 */
class QrCodeImageDecoder(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers,
) {
    /** The QR code's text as bytes, or null when the image at [uri] can't be read or holds none. */
    suspend fun decode(uri: Uri): ByteArray? = withContext(dispatchers.computation) {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return@withContext null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
    }

    companion object {
        fun decode(source: LuminanceSource): ByteArray? = try {
            MultiFormatReader().decode(
                BinaryBitmap(HybridBinarizer(source)),
                mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE), DecodeHintType.TRY_HARDER to true),
            ).text.encodeToByteArray()
        } catch (e: NotFoundException) {
            null
        }
    }
}

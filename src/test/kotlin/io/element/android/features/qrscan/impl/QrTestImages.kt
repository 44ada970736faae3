package io.element.android.features.qrscan.impl

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.StubInviteCode
import io.element.android.stubs.camera.CameraFrame
import io.element.android.stubs.createRoom
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A PNG of the QR code of [text] (or a blank image when null), as a phone's gallery holds it. */
fun qrPng(dir: File, text: String?): File {
    val size = 300
    val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
    val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, if (matrix?.get(x, y) == true) 0 else 0xFFFFFF)
    return File.createTempFile("qrcode", ".png", dir).also { ImageIO.write(image, "png", it) }
}

/** A camera frame (grey-scale) showing the QR code of [text]. */
fun qrFrame(text: String): CameraFrame {
    val size = 300
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val luminance = ByteArray(size * size) { i -> if (matrix.get(i % size, i / size)) 0 else 255.toByte() }
    return CameraFrame(luminance, size, size)
}

/** A room of [owner] with an invite code; join links of the stand-in's site are https. Returns the room id. */
fun StubHomeserver.roomWithInviteCode(owner: String, code: String): String {
    site.publicBaseUrl = baseUrl.replace("http://", "https://")
    val room = createRoom(owner, "Garden", isDirect = false)
    site.inviteCodes[code] = StubInviteCode(code, room.roomId, owner)
    return room.roomId
}

fun StubHomeserver.joinLink(code: String) = "${baseUrl.replace("http://", "https://")}/_synapse/client/site/v1/join?code=$code"

/*
 * Starts a throwaway HTTPS update site when the object is constructed and serves a manifest plus
 * APKs from a temporary directory. The constructor creates a TLS certificate and an APK signing
 * key, then writes an nginx config and starts nginx. It waits for the port to accept connections
 * and replaces the JVM's default HTTPS trust so that only this site's certificate is trusted.
 * After that, publish() builds, signs and places an APK and rewrites app-update.json, so the last
 * call decides what the site offers. signInstalledApp() and pointAppHere() prepare the app side,
 * and close() stops nginx and deletes everything.
 */
package io.element.android.libraries.appupdate

import android.content.pm.Signature
import android.content.pm.SigningInfo
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.appupdate.runtime.digest
import io.element.android.x.ElementXApplication
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The test update site: Debian's nginx serving HTTPS on a loopback port with a certificate made for
 * this run (and trusted by it), `/downloads/app-update.json` and the APKs at the path the manifest
 * validator demands. The APKs are real: aapt packs a manifest and the three demo_* strings, jarsigner
 * signs them (APK signature scheme v2) with the key this run also gives the installed app.
 */
class UpdateSite : AutoCloseable {
    /**
     * Every generated file lives here, and run() uses it as the working directory, so relative
     * names such as tls.key and app.p12 resolve inside it.
     */
    val dir: File = Files.createTempDirectory("update-site").toFile()
    private val www = File(dir, "www/downloads").apply { mkdirs() }
    /**
     * Binding port 0 picks a free port, and the socket is closed straight away so that nginx can
     * listen on it later.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * The host is localhost because that is the name the TLS certificate is issued for.
     */
    val origin = "https://localhost:$port"
    private val process: Process
    /**
     * nginx writes one line per request here: the request URI, the status and the Range header in
     * quotes.
     */
    val accessLog = File(dir, "access.log")
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    /** DER bytes of the certificate the app and its updates are signed with. */
    val signingCertificate: ByteArray

    init {
        // -nodes leaves the private key unencrypted so nginx can load it without a passphrase. The
        // subjectAltName entry makes the certificate match the localhost host name.
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "tls.key", "-out", "tls.crt",
            "-days", "1", "-subj", "/CN=localhost", "-addext", "subjectAltName=DNS:localhost")
        // This PKCS12 keystore holds the key that apksigner later signs every APK with.
        run("keytool", "-genkeypair", "-keystore", "app.p12", "-storetype", "PKCS12", "-storepass", "password",
            "-alias", "app", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1", "-dname", "CN=Chat")
        // The exported DER certificate is what signInstalledApp() installs and what the manifest's
        // signing digest is computed from.
        run("keytool", "-exportcert", "-keystore", "app.p12", "-storepass", "password", "-alias", "app", "-file", "app.der")
        signingCertificate = File(dir, "app.der").readBytes()
        // Every temp path in the config points here, so nginx writes nothing outside dir.
        File(dir, "tmp").mkdirs()
        // daemon off and master_process off keep nginx as the single child process, so
        // process.destroy() stops it. '${'$'}' puts a literal $ for nginx variables into the
        // Kotlin string. For .apk files, the first 64k is sent at full speed and the rest is
        // throttled to 256k per second.
        File(dir, "nginx.conf").writeText(
            """
            daemon off;
            master_process off;
            pid ${dir}/nginx.pid;
            error_log ${dir}/error.log;
            events {}
            http {
                types { application/json json; application/vnd.android.package-archive apk; }
                log_format ranges '${'$'}request_uri ${'$'}status "${'$'}http_range"';
                access_log ${accessLog} ranges;
                client_body_temp_path ${dir}/tmp;
                proxy_temp_path ${dir}/tmp;
                fastcgi_temp_path ${dir}/tmp;
                uwsgi_temp_path ${dir}/tmp;
                scgi_temp_path ${dir}/tmp;
                server {
                    listen localhost:$port ssl;
                    server_name localhost;
                    ssl_certificate ${dir}/tls.crt;
                    ssl_certificate_key ${dir}/tls.key;
                    root ${dir}/www;
                    location ~ \.apk$ { limit_rate_after 64k; limit_rate 256k; }
                }
            }
            """.trimIndent()
        )
        // -p sets nginx's prefix to dir and -e its startup error log, and the process's own output
        // goes to nginx.out.
        process = ProcessBuilder("nginx", "-p", dir.path, "-e", "${dir}/error.log", "-c", "${dir}/nginx.conf").redirectErrorStream(true)
            .redirectOutput(File(dir, "nginx.out")).start()
        // Each try opens and closes a socket to the port. A refused connect is followed by a 50 ms
        // sleep, so the 100 tries sleep for about five seconds at most. No error is raised here if
        // the port never opens.
        repeat(100) {
            if (runCatching { Socket("localhost", port).close() }.isSuccess) return@repeat
            Thread.sleep(50)
        }
        trustSiteCertificate()
    }

    /**
     * The key store holds only the site's self-signed certificate, and the resulting factory
     * becomes the default for every HttpsURLConnection in the JVM. Connections made through that
     * default therefore trust only this certificate.
     */
    private fun trustSiteCertificate() {
        val cert = File(dir, "tls.crt").inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null); setCertificateEntry("site", cert) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory)
    }

    /** Gives the installed app (under Robolectric it has none) the signing certificate of this run. */
    fun signInstalledApp() {
        // The installed package is given one signer, this run's certificate, in Robolectric's
        // shadow package manager, so it matches the signer of the published APKs.
        val signingInfo = SigningInfo(2, listOf(Signature(signingCertificate)), emptyList(), null)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo
    }

    /** Points the app's update-site setting here. */
    fun pointAppHere() {
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the origin is stored before
        // the app reads the setting.
        app.getSharedPreferences("settings", 0)
            .edit().putString("app_update_site", origin).commit()
    }

    /**
     * Builds and serves an APK of [versionCode] and a manifest offering it; [minimumVersionCode]
     * makes it mandatory above the installed 10; [wrongHash] announces another hash than the file's.
     */
    fun publish(versionCode: Long, minimumVersionCode: Long = 10, wrongHash: Boolean = false, padding: Int = 0): File {
        // Returns the served file. With wrongHash set, the announced hash is the SHA-256 of the
        // real hash's hex text: a well-formed 64-character value that the file does not match. The
        // file is still stored under that announced hash, so its path passes the validator's rules
        // while its content fails the hash check. For example, publish(20) serves
        // downloads/chat/versions/20/universal/<hash>.apk with a size equal to the APK's length.
        // Each call overwrites app-update.json, so only the latest release is offered.
        val apk = buildApk(versionCode, padding)
        val fileHash = sha256(apk.readBytes())
        val hash = if (wrongHash) sha256(fileHash.toByteArray()) else fileHash
        val target = File(www, "chat/versions/$versionCode/universal/$hash.apk").apply { parentFile!!.mkdirs() }
        apk.copyTo(target, overwrite = true)
        File(www, "app-update.json").writeText(
            """
            {"schema_version": 1, "site_id": "chat-demo", "server_name": "chat.demo",
             "application_id": "${app.packageName}", "application_name": "Chat", "download_name": "chat",
             "minimum_supported_version_code": $minimumVersionCode,
             "latest": {"version_code": $versionCode, "version_name": "v$versionCode", "release_notes": "Notes of v$versionCode",
               "published_at": "2026-12-01T00:00:00Z",
               "artifacts": [{"abi": "universal", "version_code": $versionCode, "size": ${apk.length()}, "sha256": "$hash",
                 "signing_certificate_sha256": "${digest(signingCertificate)}", "url": "$origin/downloads/chat/versions/$versionCode/universal/$hash.apk"}]}}
            """.trimIndent()
        )
        return target
    }

    /**
     * Packs a manifest carrying versionCode, the three demo_* strings and an assets/padding.bin of
     * `padding` bytes with aapt. "-0 bin" stores .bin files uncompressed, so the padding adds its
     * full length to the APK. apksigner then signs the file in place with the run's key, requiring
     * minimum SDK 24.
     */
    private fun buildApk(versionCode: Long, padding: Int): File {
        val src = File(dir, "apk-$versionCode").apply { mkdirs() }
        File(src, "AndroidManifest.xml").writeText(
            """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="${app.packageName}"
                android:versionCode="$versionCode" android:versionName="v$versionCode">
                <uses-sdk android:minSdkVersion="24" /><application android:label="Chat" /></manifest>"""
        )
        File(src, "res/values").mkdirs()
        File(src, "res/values/strings.xml").writeText(
            """<resources><string name="demo_deployment_id">chat-demo</string><string name="demo_server_name">chat.demo</string>
               <string name="demo_download_name">chat</string></resources>"""
        )
        File(src, "assets").mkdirs()
        File(src, "assets/padding.bin").writeBytes(ByteArray(padding) { (it * 31 % 251).toByte() })
        val apk = File(src, "app.apk")
        run("aapt", "package", "-f", "-0", "bin", "-M", "${src}/AndroidManifest.xml", "-S", "${src}/res", "-A", "${src}/assets",
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path)
        run("apksigner", "sign", "--ks", "app.p12", "--ks-pass", "pass:password", "--ks-key-alias", "app", "--min-sdk-version", "24", apk.path)
        return apk
    }

    /**
     * Returns lowercase hex, two digits per byte: 64 characters for a SHA-256 digest.
     */
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Output is read to the end before waitFor, so a chatty tool cannot block on a full pipe. A
     * non-zero exit throws IllegalStateException with the tool's output.
     */
    private fun run(vararg command: String) {
        val p = ProcessBuilder(*command).directory(dir).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { "${command.first()} failed: $out" }
    }

    /**
     * Waiting for nginx to exit before deleting dir keeps it from writing logs into a directory
     * that is being removed.
     */
    override fun close() {
        process.destroy()
        process.waitFor()
        dir.deleteRecursively()
    }
}

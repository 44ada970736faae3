package io.element.android.libraries.appupdate

import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.content.pm.SigningInfo
import android.os.incremental.IncrementalManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller
import java.io.FileDescriptor

/**
 * The framework's APK signature verifier reads a file through a memory-mapped DirectByteBuffer,
 * which the JVM does not let Robolectric's framework classes build; its other reader (pread, taken
 * for incremental files) works on the host, so the verifier is pointed at that one.
 */
@Implements(value = IncrementalManager::class, isInAndroidSdk = false)
class ShadowPreadApkReads {
    companion object {
        @JvmStatic
        @Implementation
        fun isIncrementalFileFd(fd: FileDescriptor): Boolean = true
    }
}

/**
 * Robolectric's own SigningInfo shadow drops the signers the framework's parser found; this one
 * shadows nothing, so the framework's SigningInfo runs.
 */
@Implements(SigningInfo::class)
class ShadowFrameworkSigningInfo

/**
 * Robolectric finishes a committed PackageInstaller session at once and without a status; this
 * session waits, like the system's installer, until the test reports the result through the
 * status receiver the app committed with.
 */
@Implements(PackageInstaller.Session::class)
class ShadowInstallerSession : ShadowPackageInstaller.ShadowSession() {
    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        committed += statusReceiver
    }

    companion object {
        val committed = mutableListOf<IntentSender>()
    }
}

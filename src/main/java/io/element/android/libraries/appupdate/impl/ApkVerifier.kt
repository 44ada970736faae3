package io.element.android.libraries.appupdate.impl

import android.content.pm.PackageManager

/** What PackageApkVerifier reads a downloaded APK with. */
class ApkVerifier(val packageManager: PackageManager)

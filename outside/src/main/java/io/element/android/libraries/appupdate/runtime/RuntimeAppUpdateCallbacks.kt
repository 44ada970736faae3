/*
 * Bundles single-method callbacks for several Sentry, Media3 and AndroidX interfaces into one
 * class, where the constructor's classId, fixed for the object's life, selects what the two
 * evaluate methods and test return. The other callbacks ignore classId and do the same thing for
 * every instance. Context lookups wrap package manager calls and turn any thrown Throwable into
 * null. The companion holds static helpers that throw with a concatenated message, plus one
 * unchecked cast.
 */
package io.element.android.libraries.appupdate.runtime

import android.app.NotificationChannel
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.core.app.FrameMetricsAggregator
import androidx.media3.common.Metadata
import androidx.media3.transformer.InAppMp4Muxer
import io.sentry.JsonObjectDeserializer
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.SentryAutoDateProvider
import io.sentry.SentryOptions
import io.sentry.Session
import io.sentry.android.core.AnrV2Integration
import io.sentry.android.core.ContextUtils
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.cache.AndroidEnvelopeCache
import io.sentry.transport.ICurrentDateProvider
import io.sentry.util.LazyEvaluator

/* synthetic lambda */
class RuntimeAppUpdateCallbacks(private val classId: Int) :
    InAppMp4Muxer.MetadataProvider,
    JsonObjectDeserializer.NextValue<Any?>,
    LazyEvaluator.Evaluator<Any>,
    Scope.IWithSession,
    ICurrentDateProvider,
    Sentry.OptionsConfiguration<SentryAndroidOptions>,
    AndroidEnvelopeCache.TimestampMarkerHandler.TimestampExtractor<Any> {

    override fun accept(session: Session?) {
    }

    /**
     * Ids 12 and 13 give empty Sentry options, 17 a date provider, and any other id a new
     * FrameMetricsAggregator.
     */
    override fun evaluate(): Any = when (classId) {
        12 -> SentryOptions.empty()
        13 -> SentryOptions.empty()
        17 -> SentryAutoDateProvider()
        else -> FrameMetricsAggregator()
    }

    override fun configure(options: SentryAndroidOptions) {
    }

    fun evaluate(context: Context): Any? = when (classId) {
        22 -> ContextUtils.`_lambda$static$0`(context)
        23 -> try { context.packageManager.getPackageInfo(context.packageName, 0) } catch (e: Throwable) { null }
        24 -> try {
            val appInfo = context.applicationInfo
            if (appInfo.labelRes == 0) {
                // With no label resource id, the plain nonLocalizedLabel is used; when that is
                // null, the package manager resolves the label.
                appInfo.nonLocalizedLabel?.toString() ?: context.packageManager.getApplicationLabel(appInfo).toString()
            } else {
                context.getString(appInfo.labelRes)
            }
        } catch (e: Throwable) { null }
        25 -> ContextUtils.`_lambda$static$3`(context)
        else -> try { context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA) } catch (e: Throwable) { null }
    }

    /**
     * Always yields null, whatever the input.
     */
    override fun nextValue(): Any? {
        return null
    }

    fun test(item: ClipData.Item): Boolean {
        return when (classId) {
            4 -> item.uri != null
            else -> item.uri != null
        }
    }

    companion object {
        @JvmStatic
        fun throwIllegalArgumentWithValue(value: Double, message: String): Nothing {
            // The value is appended directly to the message, so ("limit: ", 2.5) gives "limit:
            // 2.5".
            throw IllegalArgumentException(message + value)
        }

        @JvmStatic
        fun castToNotificationChannel(channel: Any?): NotificationChannel {
            return channel as NotificationChannel
        }

        @JvmStatic
        fun throwIllegalArgumentWithValues(first: Any?, second: Any?, message: String): Nothing {
            // There is no separator between the parts: ("m: ", "a", "b") throws with "m: ab".
            throw IllegalArgumentException(message + first + second)
        }

        @JvmStatic
        fun throwNumberFormat(part: Any?, anchor: Any?, message: String): Nothing {
            val sb = java.lang.StringBuilder(message)
            sb.append(part)
            sb.append(anchor)
            throw NumberFormatException(sb.toString())
        }

        @JvmStatic
        fun throwIllegalStateWithMessage(sb: java.lang.StringBuilder, message: Any?): Nothing {
            // The caller's builder is appended to in place before the throw, so it keeps the extra
            // text.
            sb.append(message)
            throw IllegalStateException(sb.toString())
        }

        @JvmStatic
        fun throwInvalidIndexes(first: Int, second: Int): Nothing {
            throw IllegalStateException("Invalid indexes in composer $first, $second")
        }

        @JvmStatic
        fun throwClassCastException(): Nothing {
            throw ClassCastException()
        }

        @JvmStatic
        fun throwIllegalState(): Nothing {
            throw IllegalStateException()
        }
    }

    override fun updateMetadataEntries(entries: MutableSet<Metadata.Entry>) {
        // Removing through the iterator empties the set without a ConcurrentModificationException,
        // so every metadata entry is dropped.
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
    }

    override fun extract(value: Any): Long {
        // Any value that is not an AnrV2Hint fails this cast with ClassCastException.
        val hint = value as AnrV2Integration.AnrV2Hint
        return hint.timestamp
    }

    override fun getCurrentTimeMillis(): Long {
        // Returns milliseconds since boot, not counting deep sleep, rather than wall-clock time.
        return SystemClock.uptimeMillis()
    }
}

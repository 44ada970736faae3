/*
 * Wraps one string and serves it through several interfaces at once: as SQL text, a parse error
 * message, an emoji to match, a user to share, a session id for scheduled work, and the text
 * behind a four-character grouping. Every role reads the same value, and classId, set by the
 * constructor, changes only toString.
 */
package io.sentry

import android.content.Context
import android.text.TextUtils
import androidx.camera.core.Logger
import androidx.compose.ui.text.input.OffsetMapping
import androidx.emoji2.text.EmojiProcessor
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.PeriodicWorkRequest
import info.birdchat.app.R
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkBuilder
import io.element.android.libraries.matrix.impl.`RustMatrixClient$awaitRoom$2$2`
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.WorkManagerRequestWrapper
import io.element.android.libraries.workmanager.api.WorkManagerWorkerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.internal.format.parser.NumberConsumptionError
import kotlin.LazyKt__LazyJVMKt
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Holder of a single string [value] shared by several roles; [classId] selects the role
 * where behavior differs.
 */
open class BaggageHeader : EmojiProcessor.EmojiProcessCallback<Any>, SupportSQLiteQuery, OffsetMapping,
  WorkManagerRequestBuilder, NumberConsumptionError {

  @JvmField
  val classId: Int

  lateinit var value: String

  constructor(value: String, classId: Int) {
    this.classId = classId
    this.value = value
  }

  constructor(classId: Int, value: String, flag: Boolean) {
    this.classId = classId
    this.value = value
  }

  /**
   * Builds a path-like value, appending [name] to the parent's value with a '/' separator.
   */
  constructor(name: String, parent: BaggageHeader?) {
    // Example: a parent whose value is "a" and the name "b" give "a/b"; without a parent, the
    // value is just "b".
    classId = 7
    value = if (parent != null) parent.value + "/" + name else name
  }

  constructor() {
    // The value is left unassigned here, so reading it before it is set throws
    // UninitializedPropertyAccessException.
    classId = 12
  }

  override fun bindTo(statement: SupportSQLiteProgram) {}

  /**
   * Schedules a daily vacuum of the session's database while the device is idle.
   */
  override suspend fun build(): Result<List<WorkManagerRequestWrapper>> {
    val data = Data.Builder()
      .putString("session_id", value)
      .build()
    val constraints = Constraints.Builder()
      .setRequiresDeviceIdle(true)
      .setRequiresStorageNotLow(true)
      .build()
    // One periodic request is returned as the only wrapper. It repeats every day and is tagged
    // from value and the vacuum request type.
    val request = PeriodicWorkRequest.Builder(VacuumDatabaseWorker::class.java, 1, TimeUnit.DAYS)
      .addTag(LazyKt__LazyJVMKt.workManagerTag_a4Af_BQ(value, WorkManagerRequestType.DB_VACUUM))
      .setInputData(data)
      .setConstraints(constraints)
      .build()
    return Result.success(listOf(WorkManagerRequestWrapper(request, WorkManagerWorkerType.Default)))
  }

  override fun errorMessage(): String {
    return "expected '$value'"
  }

  @Suppress("UNCHECKED_CAST")
  suspend fun fetch(text: String): Any? {
    // Suspends the caller while the captured block runs on the IO dispatcher with this instance
    // and text, then returns the block's result.
    return withContext(
      Dispatchers.IO,
      `RustMatrixClient$awaitRoom$2$2`(this, text, null, 20) as suspend CoroutineScope.() -> Any?
    )
  }

  override fun getResult(): Any {
    return this
  }

  override val sql: String
    get() = value

  /**
   * Flags the rasterizer and stops processing once the emoji sequence equals [value].
   */
  override fun handleEmoji(
    charSequence: CharSequence,
    start: Int,
    end: Int,
    rasterizer: TypefaceEmojiRasterizer
  ): Boolean {
    // The comparison is by content, so any CharSequence with the same characters matches; a miss
    // returns true to keep scanning.
    if (TextUtils.equals(charSequence.subSequence(start, end), value)) {
      // Keeps the low two bits of mCache, sets the bit worth 4 and clears any higher bits.
      rasterizer.mCache = (rasterizer.mCache and 3) or 4
      return false
    }
    return true
  }

  fun onShareUser(context: Context, builder: PermalinkBuilder) {
    // The value is used as the user id. On failure the error is only logged, and no share sheet
    // opens.
    builder.permalinkForUser(UserId(value))
      .onSuccess { permalink ->
        Logger.`startSharePlainTextIntent$default`(
          context,
          context.getString(R.string.action_share),
          permalink,
          null,
          context.getString(R.string.error_no_compatible_app_found),
          24
        )
      }
      .onFailure { Timber.e(it) }
  }

  /**
   * Maps an offset in the raw text to the text with a separator after every 4 characters;
   * no separator follows the last group.
   */
  override fun originalToTransformed(offset: Int): Int {
    if (offset == 0) {
      return 0
    }
    val groups = offset / 4
    // No separator follows the final group: for 8 characters, offset 8 gives 8 + 2 - 1 = 9, while
    // offset 4 gives 5, past the separator.
    if (offset == value.length && offset % 4 == 0) {
      return offset + groups - 1
    }
    return offset + groups
  }

  override fun toString(): String {
    // Only classId 9 and 10 change the text; every other kind falls back to the default object
    // string.
    return when (classId) {
      9 -> value
      10 -> "<$value>"
      else -> super.toString()
    }
  }

  override fun transformedToOriginal(offset: Int): Int {
    // Inverse mapping: every 5 transformed characters hold one separator, so offset 9 maps back to
    // 9 - 1 = 8 and offset 5 maps back to 4.
    return offset - offset / 5
  }
}

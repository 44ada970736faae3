/*
 * Holds the suspended state of a classify call on the classifier: resuming it stores the outcome,
 * flags the label and re-enters classify with this object so it continues from its saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.element.android.libraries.androidutils.network

import com.abovevacant.epitaph.core.FD
import kotlin.coroutines.jvm.internal.ContinuationImpl

public class DefaultLocalNetworkAddressClassifierClassify1(
    @JvmField public val classifier: FD,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells classify that it is resuming this continuation.
        this.label = label or Integer.MIN_VALUE
        // Passing null with this continuation lets classify pick its saved state back up.
        return classifier.classify(null, this)
    }
}

/*
 * Builds at class load a static list from five float steps, 0 to 1, passed through a generator
 * sequence with a shared lambda.
 */
package io.element.android.libraries.designsystem.components.avatar;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class AvatarRowLastOnTopRtlPreviewDefaultGroupAvatarRowLastOnTopRtlPreviewDayKt {
    public static final List AvatarRowLastOnTopRtlPreviewDefaultGroupAvatarRowLastOnTopRtlPreviewDay;

    static {
        // The array is wrapped twice, as a sequence and then again from its iterator, so the
        // resulting sequence can be iterated only once.
        Sequence sequence = SequencesKt.asSequence(ArraysKt.asSequence(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f)}).iterator());
        AvatarKt$$ExternalSyntheticLambda1 lambda = new AvatarKt$$ExternalSyntheticLambda1(26);
        AvatarRowLastOnTopRtlPreviewDefaultGroupAvatarRowLastOnTopRtlPreviewDay = SequencesKt.toList(new GeneratorSequence(sequence, lambda, 3));
    }
}

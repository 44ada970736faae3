/*
 * Builds a static list once at class load, like the other avatar rows, but pairs the five floats
 * from 0 to 1 with a BackButtonKt lambda.
 */
package io.element.android.libraries.designsystem.components.avatar;

import io.element.android.libraries.designsystem.components.button.BackButtonKt$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class AvatarRowRtlPreviewDefaultGroupAvatarRowRtlPreviewDayKt {
    public static final List AvatarRowRtlPreviewDefaultGroupAvatarRowRtlPreviewDay;

    static {
        Sequence sequence = SequencesKt.asSequence(ArraysKt.asSequence(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f)}).iterator());
        // Selector 1 picks this list's case in the BackButtonKt lambda class; the night variant
        // passes 2.
        BackButtonKt$$ExternalSyntheticLambda0 lambda = new BackButtonKt$$ExternalSyntheticLambda0(1);
        AvatarRowRtlPreviewDefaultGroupAvatarRowRtlPreviewDay = SequencesKt.toList(new GeneratorSequence(sequence, lambda, 3));
    }
}

/*
 * Builds a static list once at class load from the floats 0, 0.25, 0.5, 0.75 and 1 and a
 * BackButtonKt lambda with selector 2.
 */
package io.element.android.libraries.designsystem.components.avatar;

import io.element.android.libraries.designsystem.components.button.BackButtonKt$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class AvatarRowRtlPreviewDefaultGroupAvatarRowRtlPreviewNight1Kt {
    public static final List AvatarRowRtlPreviewDefaultGroupAvatarRowRtlPreviewNight1;

    static {
        Sequence sequence = SequencesKt.asSequence(ArraysKt.asSequence(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f)}).iterator());
        BackButtonKt$$ExternalSyntheticLambda0 lambda = new BackButtonKt$$ExternalSyntheticLambda0(2);
        // Because the field is final and set in the static block, the list is built exactly once
        // per class loader.
        AvatarRowRtlPreviewDefaultGroupAvatarRowRtlPreviewNight1 = SequencesKt.toList(new GeneratorSequence(sequence, lambda, 3));
    }
}

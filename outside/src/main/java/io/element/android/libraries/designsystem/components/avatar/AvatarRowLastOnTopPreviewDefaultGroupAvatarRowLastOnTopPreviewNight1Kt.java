/*
 * Holds one static list built at class load from the floats 0 to 1 in steps of 0.25 and a shared
 * lambda.
 */
package io.element.android.libraries.designsystem.components.avatar;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class AvatarRowLastOnTopPreviewDefaultGroupAvatarRowLastOnTopPreviewNight1Kt {
    public static final List AvatarRowLastOnTopPreviewDefaultGroupAvatarRowLastOnTopPreviewNight1;

    static {
        Sequence sequence = SequencesKt.asSequence(ArraysKt.asSequence(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f)}).iterator());
        // Selector 25 picks this case inside the shared lambda class; the neighbouring preview
        // lists use 24 and 26 to 29.
        AvatarKt$$ExternalSyntheticLambda1 lambda = new AvatarKt$$ExternalSyntheticLambda1(25);
        AvatarRowLastOnTopPreviewDefaultGroupAvatarRowLastOnTopPreviewNight1 = SequencesKt.toList(new GeneratorSequence(sequence, lambda, 3));
    }
}

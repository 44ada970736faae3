/*
 * Adapts a call of Jsoup.BlurHashImage to a two-argument function: the constructor stores two
 * strings and a ContentScale, and invoke passes them on together with the composer it receives,
 * then returns Unit.
 */
package io.element.android.libraries.designsystem.components.blurhash;

import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jsoup.Jsoup;

public final /* synthetic */ class BlurHashImageKt$$ExternalSyntheticLambda0 implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ String f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ ContentScale f$2;

    public BlurHashImageKt$$ExternalSyntheticLambda0(String first, String second, ContentScale contentScale, int flags, int classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = contentScale;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.$r8$classId) {
            case 0:
                ((Integer) changed).intValue();
                // The composer must be a GapComposer or the cast throws; the change flags are
                // rebuilt from the fixed value 385.
                Jsoup.BlurHashImage(this.f$0, this.f$1, this.f$2, (GapComposer) composer, EffectsKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            default:
                ((Integer) changed).intValue();
                Jsoup.BlurHashImage(this.f$0, this.f$1, this.f$2, (GapComposer) composer, EffectsKt.updateChangedFlags(385));
                return Unit.INSTANCE;
        }
    }
}

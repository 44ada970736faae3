/*
 * Supplies two composable bodies for the screen that edits a default notification setting, and
 * $r8$classId picks which one invoke runs. Body 0 draws a category of default modes whose header
 * depends on whether the state is one-to-one. It adds a custom-settings category only when some
 * rooms have their own mode, and it ends with an AsyncActionView over
 * changeNotificationSettingAction. The content of that custom category is a new instance of this
 * class with id 1, which takes the default branch and builds one list item per room, with a mode
 * string and a click lambda that hands the room to f$1. Both bodies read the same state f$0 and
 * return Unit.
 */
package io.element.android.features.preferences.impl.notifications.edit;

import androidx.compose.material3.ChipKt$$ExternalSyntheticOutline0;
import androidx.compose.material3.TabKt$$ExternalSyntheticLambda1;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.unit.DensityKt;

import com.airbnb.android.showkase.ui.CommonComponentsKt$$ExternalSyntheticLambda0;
import com.posthog.PostHog$$ExternalSyntheticOutline0;

import info.birdchat.app.R;

import io.element.android.features.logout.impl.LogoutViewKt$$ExternalSyntheticLambda6;
import io.element.android.features.migration.impl.MigrationViewKt$$ExternalSyntheticLambda0;
import io.element.android.features.preferences.impl.labs.LabsViewKt$$ExternalSyntheticLambda5;
import io.element.android.features.reportroom.impl.ReportRoomViewKt$$ExternalSyntheticLambda11;
import io.element.android.features.reportroom.impl.ReportRoomViewKt$$ExternalSyntheticLambda2;
import io.element.android.features.space.impl.root.SpaceViewKt$$ExternalSyntheticLambda11;
import io.element.android.libraries.architecture.AsyncAction;
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt;
import io.element.android.libraries.designsystem.components.list.ListItemContent$Custom;
import io.element.android.libraries.designsystem.components.preferences.PreferenceRowKt;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.matrix.api.room.RoomNotificationMode;
import io.sentry.SentryUUID;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class EditDefaultNotificationSettingViewKt$$ExternalSyntheticLambda0 implements Function3 {
    /**
     * 0 selects the screen body in invoke; any other value, such as the 1 that body 0 passes,
     * selects the per-room list body.
     */
    public final int $r8$classId;
    /**
     * Screen state read by both bodies; body 0 passes it on unchanged to the nested instance it
     * creates.
     */
    public final EditDefaultNotificationSettingState f$0;
    /**
     * Called with a room's EditNotificationSettingRoomInfo from the Function0 handed to that
     * room's ListItem; body 0 only forwards it to the nested instance.
     */
    public final Function1 f$1;

    public EditDefaultNotificationSettingViewKt$$ExternalSyntheticLambda0(EditDefaultNotificationSettingState editDefaultNotificationSettingState, Function1 function1, int i) {
        this.$r8$classId = i;
        this.f$0 = editDefaultNotificationSettingState;
        this.f$1 = function1;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int classId = this.$r8$classId;
        // Sentinel that rememberedValue returns when a slot holds nothing yet; each remember below
        // compares against it by identity to decide whether to create and store a new value.
        NeverEqualPolicy empty = Composer$Companion.Empty;
        Function1 onSelectRoomMode = this.f$1;
        EditDefaultNotificationSettingState state = this.f$0;
        switch (classId) {
            case 0:
                GapComposer composer = (GapComposer) composerArg;
                int changedFlags = (Integer) changedArg;
                // Runs the body only when shouldExecute accepts the change flags; otherwise
                // skipToGroupEnd keeps the earlier output of this group.
                if (composer.shouldExecute(changedFlags & 1, (changedFlags & 17) != 16)) {
                    // Only these two modes are offered as defaults; mute is not in the list,
                    // although a room's custom mode may still show it in the per-room body.
                    List roomNotificationModes = SentryUUID.listOf(new RoomNotificationMode[]{RoomNotificationMode.ALL_MESSAGES, RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY});
                    // One-to-one states get the direct-chat header and all others get the group
                    // header; the same two-mode list is used either way.
                    int headerRes = state.isOneToOne ? R.string.screen_notification_settings_edit_screen_direct_section_header : R.string.screen_notification_settings_edit_screen_group_section_header;
                    PreferenceRowKt.PreferenceCategory(null, DensityKt.stringResource(headerRes, composer), false, Expect_jvmKt.rememberComposableLambda(-1084293815, true, new TabKt$$ExternalSyntheticLambda1(29, state, roomNotificationModes), composer), composer, 3456, 1);
                    // With no custom rooms the category is left out, but an empty replace group is
                    // still opened and closed so that both branches occupy a group and the
                    // composer can tell which one ran.
                    if (!state.roomsWithUserDefinedMode.isEmpty()) {
                        composer.startReplaceGroup(1957997815);
                        // The nested instance gets id 1, so its invoke takes the default branch
                        // and lists roomsWithUserDefinedMode.
                        PreferenceRowKt.PreferenceCategory(null, DensityKt.stringResource(R.string.screen_notification_settings_edit_custom_settings_section_title, composer), false, Expect_jvmKt.rememberComposableLambda(-537408604, true, new EditDefaultNotificationSettingViewKt$$ExternalSyntheticLambda0(state, onSelectRoomMode, 1), composer), composer, 3072, 5);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(1959838130);
                        composer.end(false);
                    }
                    AsyncAction asyncAction = state.changeNotificationSettingAction;
                    Object nextSlot = composer.rememberedValue();
                    if (nextSlot == empty) {
                        // Built from a constant alone, so it is stored once and reused on every
                        // later recomposition.
                        nextSlot = new LabsViewKt$$ExternalSyntheticLambda5(3);
                        composer.updateRememberedValue(nextSlot);
                    }
                    Function1 function1 = (Function1) nextSlot;
                    // This lambda captures state, so it is rebuilt whenever a different state
                    // instance arrives; without that check the stored lambda would keep acting on
                    // an old state.
                    boolean changedInstance = composer.changedInstance(state);
                    Object nextSlot2 = composer.rememberedValue();
                    if (changedInstance || nextSlot2 == empty) {
                        nextSlot2 = new LogoutViewKt$$ExternalSyntheticLambda6(15, state);
                        composer.updateRememberedValue(nextSlot2);
                    }
                    AsyncFailureKt.AsyncActionView(asyncAction, function1, (Function0) nextSlot2, null, null, null, new ReportRoomViewKt$$ExternalSyntheticLambda2(7), null, composer, 48, 184);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                GapComposer composer2 = (GapComposer) composerArg;
                int changedFlags2 = (Integer) changedArg;
                if (composer2.shouldExecute(changedFlags2 & 1, (changedFlags2 & 17) != 16)) {
                    // Walks roomsWithUserDefinedMode in list order; body 0 creates this body only
                    // when that list is non-empty.
                    for (EditNotificationSettingRoomInfo roomInfo : (Iterable<EditNotificationSettingRoomInfo>) state.roomsWithUserDefinedMode) {
                        RoomNotificationMode roomNotificationMode = roomInfo.notificationMode;
                        int modeIndex;
                        // A null mode gets -1 so it never reaches the mapping table, which is
                        // indexed by ordinal and cannot take null.
                        if (roomNotificationMode == null) {
                            modeIndex = -1;
                        } else {
                            modeIndex = EditDefaultNotificationSettingViewKt$WhenMappings.$EnumSwitchMapping$0[roomNotificationMode.ordinal()];
                        }
                        String s;
                        if (modeIndex != -1) {
                            int groupKey;
                            int stringRes;
                            // Mapped values 1, 2 and 3 pick the all-messages,
                            // mentions-and-keywords and mute strings, each under its own group
                            // key; any other mapped value ends in a throw.
                            if (modeIndex == 1) {
                                groupKey = 936432834;
                                stringRes = R.string.screen_notification_settings_edit_mode_all_messages;
                            } else if (modeIndex == 2) {
                                groupKey = -1035195457;
                                stringRes = R.string.screen_notification_settings_edit_mode_mentions_and_keywords;
                            } else if (modeIndex == 3) {
                                groupKey = 936444223;
                                stringRes = R.string.common_mute;
                            } else {
                                throw ChipKt$$ExternalSyntheticOutline0.m(936430268, composer2, false);
                            }
                            s = PostHog$$ExternalSyntheticOutline0.m(composer2, groupKey, stringRes, composer2, false);
                        } else {
                            // Example: a room whose notificationMode is null arrives here with
                            // modeIndex -1 and gets an empty mode string inside an empty group,
                            // rather than a throw.
                            composer2.startReplaceGroup(-1034923155);
                            composer2.end(false);
                            s = "";
                        }
                        ListItemContent$Custom custom = new ListItemContent$Custom(Expect_jvmKt.rememberComposableLambda(1791282105, true, new SpaceViewKt$$ExternalSyntheticLambda11(10, roomInfo), composer2));
                        ComposableLambdaImpl rememberComposableLambda = Expect_jvmKt.rememberComposableLambda(845492912, true, new CommonComponentsKt$$ExternalSyntheticLambda0(s, 20), composer2);
                        // The non-short-circuit | makes both change checks run on every pass,
                        // which keeps the composer's slot reads in step; the click lambda is
                        // rebuilt when either the callback or the room changes.
                        boolean changed = composer2.changed(onSelectRoomMode) | composer2.changedInstance(roomInfo);
                        Object nextSlot3 = composer2.rememberedValue();
                        if (changed || nextSlot3 == empty) {
                            nextSlot3 = new ReportRoomViewKt$$ExternalSyntheticLambda11(23, onSelectRoomMode, roomInfo);
                            composer2.updateRememberedValue(nextSlot3);
                        }
                        // Each room gets one ListItem, built from composable lambdas over roomInfo
                        // and the mode string s, plus the remembered click lambda.
                        IconKt.ListItem(null, rememberComposableLambda, custom, null, null, false, false, (Function0) nextSlot3, Expect_jvmKt.rememberComposableLambda(1414209975, true, new MigrationViewKt$$ExternalSyntheticLambda0(9, roomInfo), composer2), composer2, 100663344, 121);
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
        }
    }
}

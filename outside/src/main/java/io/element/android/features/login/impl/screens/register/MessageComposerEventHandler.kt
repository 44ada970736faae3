/*
 * Routes each MessageComposerEvent from the composer UI either to a direct state write or to a
 * suspend helper, working on the presenter's composer context, the markdown and rich editor states
 * and the attachment picker flag. Quick toggles are written synchronously: the full-screen flag,
 * the picker visibility, the suggestion trigger and the slash-command error. Longer work is
 * launched as a coroutine. Sending messages, sending picked URIs and saving drafts run on the
 * presenter's session scope, while mode changes, pickers, formatting, typing notices and
 * suggestion insertion run on the scope passed in. The handler holds no mutable fields of its own,
 * only the references it was built with.
 */
package io.element.android.features.login.impl.screens.register

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.messagecomposer.MessageComposerEvent
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.mediapickers.api.PickerLauncher
import io.element.android.libraries.permissions.api.PermissionsState
import io.element.android.libraries.textcomposer.model.MarkdownTextEditorState
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import io.element.android.wysiwyg.compose.RichTextEditorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles the [MessageComposerEvent]s of a [MessageComposerPresenter].
 */
internal class MessageComposerEventHandler(
    private val presenter: MessageComposerPresenter,
    private val scope: CoroutineScope,
    private val slashCommandAction: MutableState<AsyncAction<Unit>>,
    private val markdownState: MarkdownTextEditorState,
    private val richState: RichTextEditorState,
    private val isFullScreen: MutableState<Boolean>,
    private val showAttachmentSourcePicker: MutableState<Boolean>,
    private val filesFallbackLauncher: PickerLauncher,
    private val filesLauncher: PickerLauncher,
    private val galleryFallbackLauncher: PickerLauncher,
    private val galleryLauncher: PickerLauncher,
    private val cameraPhotoLauncher: PickerLauncher,
    private val cameraVideoLauncher: PickerLauncher,
    private val permissionsState: PermissionsState,
    private val attachmentsState: State<AttachmentsState>,
    private val isTypingNoticeEnabled: State<Boolean>,
) {
    /**
     * Handles an event from the composer.
    */
    operator fun invoke(event: MessageComposerEvent) {
        // The context is read once per event, so every branch below inspects and changes the same
        // composer context object.
        val currentComposerContext = presenter.messageComposerContext
        // Sending and draft saving are launched on this scope rather than the handler's own scope,
        // so their lifetime follows the presenter's session scope and not the one passed to this
        // class.
        val sessionCoroutineScope = presenter.sessionCoroutineScope

        when (event) {
            MessageComposerEvent.ToggleFullScreenState -> {
                isFullScreen.value = !isFullScreen.value
            }
            is MessageComposerEvent.SendMessage -> sessionCoroutineScope.launch {
                // Both editor states are passed because this handler does not pick the active
                // editor itself, and slashCommandAction goes along so the helper can record the
                // outcome that ClearSlashError later resets.
                sendMessage(
                    presenter = presenter,
                    markdownState = markdownState,
                    richState = richState,
                    slashCommandAction = slashCommandAction
                )
            }
            MessageComposerEvent.CloseSpecialMode -> {
                // Edit mode is closed through a suspend helper that is given both editor states;
                // every other mode, such as a reply, is replaced by Normal on the spot without
                // touching the editors.
                if (currentComposerContext.composerMode.isEditing()) {
                    scope.launch {
                        closeSpecialModeEdit(
                            presenter = presenter,
                            markdownState = markdownState,
                            richState = richState,
                        )
                    }
                } else {
                    currentComposerContext.composerMode = MessageComposerMode.Normal
                }
            }
            is MessageComposerEvent.SetMode -> {
                scope.launch {
                    setComposerMode(
                        presenter = presenter,
                        composerMode = event.composerMode,
                        markdownState = markdownState,
                        richState = richState,
                    )
                }
            }
            MessageComposerEvent.AddAttachment -> {
                scope.launch {
                    openAttachmentSourcePicker(showAttachmentSourcePicker = showAttachmentSourcePicker)
                }
            }
            MessageComposerEvent.DismissAttachmentMenu -> {
                showAttachmentSourcePicker.value = false
            }
            is MessageComposerEvent.SendUri -> {
                val composerMode = currentComposerContext.composerMode
                // Only a Reply mode yields an event id; for Normal, edit or any other mode the
                // safe cast gives null, and the attachment is sent without a reply target.
                val inReplyToEventId = (composerMode as? MessageComposerMode.Reply)?.eventId
                // The attachment is built from the URI before the coroutine is launched, and
                // compression is turned off for media sent this way.
                val attachment = Attachment.Media(
                    localMedia = presenter.localMediaFactory.createFromUri(uri = event.uri),
                    compressionEnabled = false,
                )
                sessionCoroutineScope.launch {
                    sendAttachment(
                        presenter = presenter,
                        attachment = attachment,
                        inReplyToEventId = inReplyToEventId,
                    )
                }
                // This runs without waiting for the launched send. Because inReplyToEventId was
                // captured above, resetting the mode here does not change the reply target of the
                // send.
                presenter.resetComposerModeAfterAttaching()
            }
            // Photo and video capture share pickFromCamera. Only the launcher and the video flag
            // differ, and the permission state and the picker flag go along with them.
            MessageComposerEvent.PickAttachmentSource.PhotoFromCamera -> {
                scope.launch {
                    pickFromCamera(
                        permissionsState = permissionsState,
                        cameraMediaLauncher = cameraPhotoLauncher,
                        presenter = presenter,
                        event = event,
                        showAttachmentSourcePicker = showAttachmentSourcePicker,
                        video = false,
                    )
                }
            }
            MessageComposerEvent.PickAttachmentSource.VideoFromCamera -> {
                scope.launch {
                    pickFromCamera(
                        permissionsState = permissionsState,
                        cameraMediaLauncher = cameraVideoLauncher,
                        presenter = presenter,
                        event = event,
                        showAttachmentSourcePicker = showAttachmentSourcePicker,
                        video = true,
                    )
                }
            }
            // Gallery and file picking each pass a primary launcher, a fallback launcher and
            // attachmentsState; choosing between the launchers is left to the helper.
            MessageComposerEvent.PickAttachmentSource.FromGallery -> {
                scope.launch {
                    pickFromGallery(
                        galleryMediaLauncher = galleryLauncher,
                        galleryMediaFallbackLauncher = galleryFallbackLauncher,
                        showAttachmentSourcePicker = showAttachmentSourcePicker,
                        attachmentsState = attachmentsState,
                    )
                }
            }
            MessageComposerEvent.PickAttachmentSource.FromFiles -> {
                scope.launch {
                    pickFromFiles(
                        filesMediaLauncher = filesLauncher,
                        filesMediaFallbackLauncher = filesFallbackLauncher,
                        showAttachmentSourcePicker = showAttachmentSourcePicker,
                        attachmentsState = attachmentsState,
                    )
                }
            }
            // Location and Poll only close the source picker here; nothing else in this handler
            // reacts to them.
            MessageComposerEvent.PickAttachmentSource.Location -> {
                showAttachmentSourcePicker.value = false
            }
            MessageComposerEvent.PickAttachmentSource.Poll -> {
                showAttachmentSourcePicker.value = false
            }
            is MessageComposerEvent.ToggleTextFormatting -> {
                // The attachment picker is hidden synchronously first, and only then is the
                // formatting switch launched with the requested enabled flag.
                showAttachmentSourcePicker.value = false
                scope.launch {
                    toggleTextFormatting(
                        presenter = presenter,
                        markdownState = markdownState,
                        richState = richState,
                        enableTextFormatting = event.enabled,
                    )
                }
            }
            is MessageComposerEvent.TypingNotice -> {
                // Typing notices are dropped entirely while the setting is off. When it is on,
                // they are sent with isRoomEncrypted fixed to false.
                if (isTypingNoticeEnabled.value) {
                    scope.launch {
                        sendTypingNotice(
                            presenter = presenter,
                            event = event,
                            isRoomEncrypted = false,
                        )
                    }
                }
            }
            is MessageComposerEvent.SuggestionReceived -> {
                // The received suggestion is only written into the presenter's trigger state; no
                // search is started from this handler.
                presenter.suggestionSearchTrigger.value = event.suggestion
            }
            is MessageComposerEvent.InsertSuggestion -> {
                scope.launch {
                    insertSuggestion(
                        presenter = presenter,
                        event = event,
                        richState = richState,
                        markdownState = markdownState,
                    )
                }
            }
            is MessageComposerEvent.Error -> {
                presenter.analyticsService.trackError(event.error)
            }
            MessageComposerEvent.SaveDraft -> {
                // The draft is built here, before the coroutine is launched, and only the save
                // itself runs on the session scope, with isVolatile set to false.
                val draft = presenter.createDraftFromState(markdownState, richState)
                sessionCoroutineScope.launch {
                    saveDraft(
                        presenter = presenter,
                        draft = draft,
                        isVolatile = false,
                    )
                }
            }
            MessageComposerEvent.ClearSlashError -> {
                // Resetting to Uninitialized is how a slash-command error is cleared.
                slashCommandAction.value = AsyncAction.Uninitialized
            }
        }
    }
}

/*
 * Holds the views of one form layout in final fields, so callers reach them without lookups. The
 * constructor receives every view by position and stores it under a primary name. It then assigns
 * the same instances to a second set of send-form names, so one view can be reached under up to
 * five names; attachmentList, for example, is also reachable under four file-list names. Nothing
 * is created or looked up here: all state is the references passed in, and no field changes after
 * construction.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.common.ui.LabelTextView;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FormViewBinding {

    /**
     * Same view as addAttachmentButton.
     */
    public final Button cancelButton;

    /**
     * Same view as addBodyFileButton.
     */
    public final Button saveButton;

    /**
     * Same view as attachmentTypeText and textViewAttachmentType.
     */
    public final MaterialButton shareButton;

    /**
     * Same view as letterTypeText and textViewLetterType.
     */
    public final MaterialButton refreshButton;

    /**
     * Same view as priorityText and textViewPriority.
     */
    public final MaterialButton retryButton;

    /**
     * Same view as errorView, the retry button of the error state.
     */
    public final MaterialButton removeButton;

    /**
     * Same view as securityText and textViewSecurity.
     */
    public final MaterialButton addButton;

    /**
     * Same view as senderText.
     */
    public final MaterialButton attachButton;

    /**
     * Same view as bccTokenView and bccChips.
     */
    public final TokenCompleteTextView watchersInput;

    /**
     * Same view as ccTokenView and ccChips.
     */
    public final TokenCompleteTextView ccInput;

    /**
     * Same view as toTokenView; bccTokenView is set from watchersInput, not from this field.
     */
    public final TokenCompleteTextView bccInput;

    /**
     * Same view as userTokenView, toChips and receiverTokenView, so tokens added through any of
     * these names land in one view.
     */
    public final TokenCompleteTextView tagsInput;

    /**
     * Same view as signatureTokenView.
     */
    public final TokenCompleteTextView labelsInput;

    /**
     * Same view as senderChipView and signatoryChips.
     */
    public final TokenCompleteTextView recipientsInput;

    /**
     * Same view as contentView.
     */
    public final NestedScrollView contentScroll;

    /**
     * Same view as attachmentRecyclerView, attachmentListView and attachmentsRecyclerView.
     */
    public final FileRecyclerView previewList;

    /**
     * Same view as bodyFileRecyclerView, bodyFileListView, fileRecyclerView and filesRecyclerView;
     * a change made through any of these five names shows under all of them.
     */
    public final FileRecyclerView attachmentList;

    /**
     * Shown and hidden as contentSectionLayout.
     */
    public final Group previewGroup;

    /**
     * Shown and hidden as filesSectionLayout.
     */
    public final Group loadingGroup;

    /**
     * Shown and hidden as propertiesSectionLayout.
     */
    public final Group emptyGroup;

    /**
     * Shown and hidden as receiversSectionLayout.
     */
    public final Group optionsGroup;

    /**
     * Shown and hidden as senderSectionLayout.
     */
    public final Group attachmentGroup;

    /**
     * Shown and hidden as quotedSectionLayout.
     */
    public final Group errorGroup;

    /**
     * Same view as bccDivider.
     */
    public final ImageView statusImage;

    /**
     * Same view as contentSectionIcon.
     */
    public final ImageView iconImage;

    /**
     * Same view as filesSectionIcon.
     */
    public final ImageView infoImage;

    /**
     * Same view as propertiesSectionIcon.
     */
    public final ImageView errorIconImage;

    /**
     * Same view as receiversSectionIcon.
     */
    public final ImageView avatarImage;

    /**
     * Same view as senderSectionIcon.
     */
    public final ImageView thumbnailImage;

    /**
     * Same view as quotedSectionIcon.
     */
    public final ImageView closeImage;

    /**
     * Same view as senderDivider.
     */
    public final ImageView deleteImage;

    /**
     * Same view as progressView.
     */
    public final CircularProgressIndicator progressIndicator;

    /**
     * Same view as flagCheckBox.
     */
    public final SwitchCompat enabledSwitch;

    /**
     * Same view as remarkEditText.
     */
    public final CustomEditText summaryInput;

    /**
     * Same view as contentSectionTitle.
     */
    public final TextView statusLabelText;

    /**
     * Same view as filesSectionTitle.
     */
    public final TextView dateLabelText;

    /**
     * Same view as propertiesSectionTitle.
     */
    public final TextView titleLabelText;

    /**
     * Same view as receiversSectionTitle.
     */
    public final TextView ownerLabelText;

    /**
     * Same view as senderSectionTitle.
     */
    public final TextView referenceLabelText;

    /**
     * Same view as quotedSectionTitle.
     */
    public final TextView subjectLabelText;

    /**
     * Same view as remarkLabel.
     */
    public final LabelTextView ownerLabel;

    /**
     * Same view as bccLabel and codeField.
     */
    public final LabelTextView statusLabel;

    /**
     * Same view as ccLabel.
     */
    public final LabelTextView startDateLabel;

    /**
     * Same view as toLabel.
     */
    public final LabelTextView categoryLabel;

    /**
     * Same view as signatureLabel.
     */
    public final LabelTextView codeLabel;

    /**
     * Same view as senderChipLabel.
     */
    public final LabelTextView descriptionLabel;

    /**
     * Same view as senderLabel and startDateField.
     */
    public final LabelTextView commentLabel;

    /**
     * Same view as subjectLabel.
     */
    public final LabelTextView endDateLabel;

    /**
     * Same view as userLabel.
     */
    public final LabelTextView priorityLabel;

    /**
     * Has no second name and is reachable only through this field.
     */
    public final LabelTextView nameLabel;

    /**
     * Same view as quotedText and referenceField.
     */
    public final LabelTextView referenceLabel;

    /**
     * Same view as subjectEditText.
     */
    public final CustomEditText titleInput;

    /**
     * Same view as referenceEditText.
     */
    public final CustomEditText noteInput;

    /**
     * Same view as bodyFilesLabel.
     */
    public final View dividerView;

    /**
     * Same view as quotedTextLabel.
     */
    public final View spacerView;

    // The names the form's readers use for the views above (SendDraftFragment builds this binding
    // positionally; each name below is the same view as the field it is set from).
    public final TokenCompleteTextView senderChipView;
    public final TokenCompleteTextView signatoryChips;
    public final TokenCompleteTextView userTokenView;
    public final TokenCompleteTextView toChips;
    public final TokenCompleteTextView receiverTokenView;
    public final TokenCompleteTextView signatureTokenView;
    public final TokenCompleteTextView toTokenView;
    public final TokenCompleteTextView ccTokenView;
    public final TokenCompleteTextView bccTokenView;
    public final TokenCompleteTextView ccChips;
    public final TokenCompleteTextView bccChips;
    public final FileRecyclerView bodyFileRecyclerView;
    public final FileRecyclerView bodyFileListView;
    public final FileRecyclerView fileRecyclerView;
    public final FileRecyclerView filesRecyclerView;
    public final FileRecyclerView attachmentRecyclerView;
    public final FileRecyclerView attachmentListView;
    public final FileRecyclerView attachmentsRecyclerView;
    /**
     * The button names below come in pairs, such as securityText and textViewSecurity, and each
     * pair is one button; senderText has no pair.
     */
    public final MaterialButton senderText;
    public final MaterialButton securityText;
    public final MaterialButton priorityText;
    public final MaterialButton letterTypeText;
    public final MaterialButton attachmentTypeText;
    public final MaterialButton textViewSecurity;
    public final MaterialButton textViewPriority;
    public final MaterialButton textViewLetterType;
    public final MaterialButton textViewAttachmentType;
    public final Button addAttachmentButton;
    public final Button addBodyFileButton;
    public final CircularProgressIndicator progressView;
    public final NestedScrollView contentView;
    public final LabelTextView subjectLabel;
    public final LabelTextView toLabel;
    // Send-form names (the section headers: title text, arrow icon and group of each of the six
    // sections; the rows the form shows and hides; the retry button of the error state).
    public final View senderSectionTitle;
    /**
     * The title, icon and group of each section come from three unrelated primary fields, so the
     * section mapping is defined only in the constructor.
     */
    public final ImageView senderSectionIcon;
    public final Group senderSectionLayout;
    public final View propertiesSectionTitle;
    public final ImageView propertiesSectionIcon;
    public final Group propertiesSectionLayout;
    public final View contentSectionTitle;
    public final ImageView contentSectionIcon;
    public final Group contentSectionLayout;
    public final View receiversSectionTitle;
    public final ImageView receiversSectionIcon;
    public final Group receiversSectionLayout;
    public final View quotedSectionTitle;
    public final ImageView quotedSectionIcon;
    public final Group quotedSectionLayout;
    public final View filesSectionTitle;
    public final ImageView filesSectionIcon;
    public final Group filesSectionLayout;
    public final MaterialButton errorView;
    public final View senderDivider;
    public final LabelTextView senderLabel;
    public final LabelTextView startDateField;
    public final LabelTextView senderChipLabel;
    public final LabelTextView signatureLabel;
    public final LabelTextView userLabel;
    public final LabelTextView ccLabel;
    public final LabelTextView bccLabel;
    public final LabelTextView codeField;
    public final View bccDivider;
    public final SwitchCompat flagCheckBox;
    public final CustomEditText subjectEditText;
    public final CustomEditText remarkEditText;
    public final LabelTextView remarkLabel;
    public final CustomEditText referenceEditText;
    public final LabelTextView quotedText;
    public final LabelTextView referenceField;
    public final View quotedTextLabel;
    public final View bodyFilesLabel;


    /**
     * Arguments are matched purely by position, so two neighbouring parameters of the same type,
     * such as the six token inputs, can be swapped by a caller without a compile error, and every
     * alias would follow the swap.
     */
    public FormViewBinding(
            FrameLayout rootView,
            Button cancelButton,
            Button saveButton,
            MaterialButton shareButton,
            MaterialButton refreshButton,
            MaterialButton retryButton,
            MaterialButton removeButton,
            MaterialButton addButton,
            MaterialButton attachButton,
            TokenCompleteTextView watchersInput,
            TokenCompleteTextView ccInput,
            TokenCompleteTextView bccInput,
            TokenCompleteTextView tagsInput,
            TokenCompleteTextView labelsInput,
            TokenCompleteTextView recipientsInput,
            NestedScrollView contentScroll,
            FileRecyclerView previewList,
            FileRecyclerView attachmentList,
            Group previewGroup,
            Group loadingGroup,
            Group emptyGroup,
            Group optionsGroup,
            Group attachmentGroup,
            Group errorGroup,
            ImageView statusImage,
            ImageView iconImage,
            ImageView infoImage,
            ImageView errorIconImage,
            ImageView avatarImage,
            ImageView thumbnailImage,
            ImageView closeImage,
            ImageView deleteImage,
            CircularProgressIndicator progressIndicator,
            SwitchCompat enabledSwitch,
            CustomEditText summaryInput,
            TextView statusLabelText,
            TextView dateLabelText,
            TextView titleLabelText,
            TextView ownerLabelText,
            TextView referenceLabelText,
            TextView subjectLabelText,
            LabelTextView ownerLabel,
            LabelTextView statusLabel,
            LabelTextView startDateLabel,
            LabelTextView categoryLabel,
            LabelTextView codeLabel,
            LabelTextView descriptionLabel,
            LabelTextView commentLabel,
            LabelTextView endDateLabel,
            LabelTextView priorityLabel,
            LabelTextView nameLabel,
            LabelTextView referenceLabel,
            CustomEditText titleInput,
            CustomEditText noteInput,
            View dividerView,
            View spacerView) {
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.shareButton = shareButton;
        this.refreshButton = refreshButton;
        this.retryButton = retryButton;
        this.removeButton = removeButton;
        this.addButton = addButton;
        this.attachButton = attachButton;
        this.watchersInput = watchersInput;
        this.ccInput = ccInput;
        this.bccInput = bccInput;
        this.tagsInput = tagsInput;
        this.labelsInput = labelsInput;
        this.recipientsInput = recipientsInput;
        this.contentScroll = contentScroll;
        this.previewList = previewList;
        this.attachmentList = attachmentList;
        this.previewGroup = previewGroup;
        this.loadingGroup = loadingGroup;
        this.emptyGroup = emptyGroup;
        this.optionsGroup = optionsGroup;
        this.attachmentGroup = attachmentGroup;
        this.errorGroup = errorGroup;
        this.statusImage = statusImage;
        this.iconImage = iconImage;
        this.infoImage = infoImage;
        this.errorIconImage = errorIconImage;
        this.avatarImage = avatarImage;
        this.thumbnailImage = thumbnailImage;
        this.closeImage = closeImage;
        this.deleteImage = deleteImage;
        this.progressIndicator = progressIndicator;
        this.enabledSwitch = enabledSwitch;
        this.summaryInput = summaryInput;
        this.statusLabelText = statusLabelText;
        this.dateLabelText = dateLabelText;
        this.titleLabelText = titleLabelText;
        this.ownerLabelText = ownerLabelText;
        this.referenceLabelText = referenceLabelText;
        this.subjectLabelText = subjectLabelText;
        this.ownerLabel = ownerLabel;
        this.statusLabel = statusLabel;
        this.startDateLabel = startDateLabel;
        this.categoryLabel = categoryLabel;
        this.codeLabel = codeLabel;
        this.descriptionLabel = descriptionLabel;
        this.commentLabel = commentLabel;
        this.endDateLabel = endDateLabel;
        this.priorityLabel = priorityLabel;
        this.nameLabel = nameLabel;
        this.referenceLabel = referenceLabel;
        this.titleInput = titleInput;
        this.noteInput = noteInput;
        this.dividerView = dividerView;
        this.spacerView = spacerView;
        // Aliases are set from the parameters rather than the fields, so their order relative to
        // the block above does not matter; because every field is final, each alias stays fixed
        // for the lifetime of the binding.
        this.senderChipView = recipientsInput;
        this.signatoryChips = recipientsInput;
        this.userTokenView = tagsInput;
        this.toChips = tagsInput;
        this.receiverTokenView = tagsInput;
        this.signatureTokenView = labelsInput;
        this.toTokenView = bccInput;
        this.ccTokenView = ccInput;
        this.bccTokenView = watchersInput;
        this.ccChips = ccInput;
        this.bccChips = watchersInput;
        this.bodyFileRecyclerView = attachmentList;
        this.bodyFileListView = attachmentList;
        this.fileRecyclerView = attachmentList;
        this.filesRecyclerView = attachmentList;
        this.attachmentRecyclerView = previewList;
        this.attachmentListView = previewList;
        this.attachmentsRecyclerView = previewList;
        this.senderText = attachButton;
        this.securityText = addButton;
        this.priorityText = retryButton;
        this.letterTypeText = refreshButton;
        this.attachmentTypeText = shareButton;
        this.textViewSecurity = addButton;
        this.textViewPriority = retryButton;
        this.textViewLetterType = refreshButton;
        this.textViewAttachmentType = shareButton;
        this.addAttachmentButton = cancelButton;
        this.addBodyFileButton = saveButton;
        this.progressView = progressIndicator;
        this.contentView = contentScroll;
        this.subjectLabel = endDateLabel;
        this.toLabel = categoryLabel;
        // In SendDraftFragment's order: sender = group_sender, properties = group_final_info,
        // content = group_draft_receiver, receivers = group_final_receiver, quoted = group_subject
        // (subject, description and quoted body), files = group_extensions.
        this.senderSectionTitle = referenceLabelText;
        this.senderSectionIcon = thumbnailImage;
        this.senderSectionLayout = attachmentGroup;
        this.propertiesSectionTitle = titleLabelText;
        this.propertiesSectionIcon = errorIconImage;
        this.propertiesSectionLayout = emptyGroup;
        this.contentSectionTitle = statusLabelText;
        this.contentSectionIcon = iconImage;
        this.contentSectionLayout = previewGroup;
        this.receiversSectionTitle = ownerLabelText;
        this.receiversSectionIcon = avatarImage;
        this.receiversSectionLayout = optionsGroup;
        this.quotedSectionTitle = subjectLabelText;
        this.quotedSectionIcon = closeImage;
        this.quotedSectionLayout = errorGroup;
        this.filesSectionTitle = dateLabelText;
        this.filesSectionIcon = infoImage;
        this.filesSectionLayout = loadingGroup;
        this.errorView = removeButton;
        this.senderDivider = deleteImage;
        this.senderLabel = commentLabel;
        this.startDateField = commentLabel;
        this.senderChipLabel = descriptionLabel;
        this.signatureLabel = codeLabel;
        this.userLabel = priorityLabel;
        this.ccLabel = startDateLabel;
        this.bccLabel = statusLabel;
        this.codeField = statusLabel;
        this.bccDivider = statusImage;
        this.flagCheckBox = enabledSwitch;
        this.subjectEditText = titleInput;
        this.remarkEditText = summaryInput;
        this.remarkLabel = ownerLabel;
        this.referenceEditText = noteInput;
        this.quotedText = referenceLabel;
        this.referenceField = referenceLabel;
        this.quotedTextLabel = spacerView;
        this.bodyFilesLabel = dividerView;
    }

}

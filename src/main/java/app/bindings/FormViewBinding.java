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

/**
 * Holds one reference per view of the form layout. Every field is final and public, so each
 * reference is fixed once the constructor has run.
 */
public final class FormViewBinding {

    /**
     * Plain Buttons for the cancel and save actions. The remaining action buttons are
     * MaterialButtons.
     */
    public final Button cancelButton;

    public final Button saveButton;

    public final MaterialButton shareButton;

    public final MaterialButton refreshButton;

    public final MaterialButton retryButton;

    public final MaterialButton removeButton;

    public final MaterialButton addButton;

    public final MaterialButton attachButton;

    /**
     * Token inputs, which hold their entries as chips rather than free text.
     */
    public final TokenCompleteTextView watchersInput;

    public final TokenCompleteTextView ccInput;

    public final TokenCompleteTextView bccInput;

    public final TokenCompleteTextView tagsInput;

    public final TokenCompleteTextView labelsInput;

    public final TokenCompleteTextView recipientsInput;

    /**
     * Scroll container for the form content.
     */
    public final NestedScrollView contentScroll;

    /**
     * Two separate file lists, one for previews and one for attachments, so each can be filled on
     * its own.
     */
    public final FileRecyclerView previewList;

    public final FileRecyclerView attachmentList;

    /**
     * ConstraintLayout Groups. Setting visibility on a Group applies it to every view the Group
     * references, so loading, empty, error, preview, option and attachment sections each switch as
     * one unit.
     */
    public final Group previewGroup;

    public final Group loadingGroup;

    public final Group emptyGroup;

    public final Group optionsGroup;

    public final Group attachmentGroup;

    public final Group errorGroup;

    public final ImageView statusImage;

    public final ImageView iconImage;

    public final ImageView infoImage;

    public final ImageView errorIconImage;

    public final ImageView avatarImage;

    public final ImageView thumbnailImage;

    public final ImageView closeImage;

    public final ImageView deleteImage;

    /**
     * Circular progress shown while content loads.
     */
    public final CircularProgressIndicator progressIndicator;

    public final SwitchCompat enabledSwitch;

    /**
     * Summary, title and note use CustomEditText rather than a plain EditText.
     */
    public final CustomEditText summaryInput;

    /**
     * Plain TextViews hold the caption texts. The LabelTextView fields further down are a separate
     * set of views.
     */
    public final TextView statusLabelText;

    public final TextView dateLabelText;

    public final TextView titleLabelText;

    public final TextView ownerLabelText;

    public final TextView referenceLabelText;

    public final TextView subjectLabelText;

    /**
     * LabelTextView fields for owner, status, dates, category, code, description, comment,
     * priority, name and reference.
     */
    public final LabelTextView ownerLabel;

    public final LabelTextView statusLabel;

    public final LabelTextView startDateLabel;

    public final LabelTextView categoryLabel;

    public final LabelTextView codeLabel;

    public final LabelTextView descriptionLabel;

    public final LabelTextView commentLabel;

    public final LabelTextView endDateLabel;

    public final LabelTextView priorityLabel;

    public final LabelTextView nameLabel;

    public final LabelTextView referenceLabel;

    public final CustomEditText titleInput;

    public final CustomEditText noteInput;

    /**
     * Views with no content of their own, used for the divider and the spacing.
     */
    public final View dividerView;

    public final View spacerView;

    /**
     * Parameters come in the same order as the field declarations. Each argument is stored as
     * given, with no null check, so a null view stays null in its field.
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
        // Assignments follow the parameter order one to one. Keep both lists aligned when adding
        // or removing a view.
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
    }

}

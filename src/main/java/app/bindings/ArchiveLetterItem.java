/*
 * Holds the views of the personal archive letter search form in final fields that are set once, in
 * the constructor. The eighteen constructor parameters fill the first group of fields one to one.
 * The second group is assigned from those same arguments, so each alias holds the very object of
 * its counterpart, and a change made through either name shows on the same view. Nothing here
 * creates or looks up a view; the caller passes each one in.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.ui.ContentTextView;
import com.jaltetec.didgah.common.ui.LabelTextView;

/**
 * The views of the personal letter archive search form (fragment_personal_archive_letter_search).
 * The form code and the state observer name some of them differently; those names refer to the
 * same views.
 */
public final class ArchiveLetterItem {

    public final FrameLayout root;
    public final TextInputEditText letterNoEdit;
    public final ContentTextView startDateText;
    public final TextInputEditText incomingNoEdit;
    /**
     * Both remove buttons are typed as plain View, and they are handed out again as timeToView and
     * timeFromView.
     */
    public final View removeEndDateButton;
    public final View removeStartDateButton;
    /**
     * Same object as errorView.
     */
    public final Button retryButton;
    public final ScrollView content;
    public final TextInputEditText subjectEdit;
    public final TextInputEditText receiverTitleEdit;
    public final TextInputEditText senderTitleEdit;
    public final CircularProgressIndicator progressBar;
    /**
     * This one token view backs both userTokenView and tagsView, so the two aliases name a single
     * widget.
     */
    public final TokenCompleteTextView tagTokenView;
    public final ContentTextView endDateText;
    /**
     * Same object as letterTypeText and folderFlagView.
     */
    public final ContentTextView folderFlagText;
    public final ContentTextView partitionText;
    public final LabelTextView partitionLabelText;
    public final ContentTextView searchFlagText;

    /**
     * The alias fields start here; none of them has its own constructor argument.
     */
    public final ContentTextView letterTypeText;
    public final ScrollView contentView;
    public final CircularProgressIndicator progressView;
    public final Button errorView;
    public final TokenCompleteTextView userTokenView;
    public final TokenCompleteTextView tagsView;
    public final LabelTextView partitionLabel;
    public final ContentTextView partitionView;
    public final ContentTextView dateFromView;
    public final View timeFromView;
    public final ContentTextView dateToView;
    public final View timeToView;
    public final ContentTextView folderFlagView;
    public final ContentTextView searchFlagView;

    /**
     * Arguments are positional, and five of them are ContentTextView and five TextInputEditText,
     * so swapping two of the same type still compiles but binds the wrong view.
     */
    public ArchiveLetterItem(FrameLayout root, TextInputEditText letterNoEdit, ContentTextView startDateText,
                             TextInputEditText incomingNoEdit, View removeEndDateButton, View removeStartDateButton,
                             Button retryButton, ScrollView content, TextInputEditText subjectEdit,
                             TextInputEditText receiverTitleEdit, TextInputEditText senderTitleEdit,
                             CircularProgressIndicator progressBar, TokenCompleteTextView tagTokenView,
                             ContentTextView endDateText, ContentTextView folderFlagText, ContentTextView partitionText,
                             LabelTextView partitionLabelText, ContentTextView searchFlagText) {
        // Each parameter goes to the field of the same name.
        this.root = root;
        this.letterNoEdit = letterNoEdit;
        this.startDateText = startDateText;
        this.incomingNoEdit = incomingNoEdit;
        this.removeEndDateButton = removeEndDateButton;
        this.removeStartDateButton = removeStartDateButton;
        this.retryButton = retryButton;
        this.content = content;
        this.subjectEdit = subjectEdit;
        this.receiverTitleEdit = receiverTitleEdit;
        this.senderTitleEdit = senderTitleEdit;
        this.progressBar = progressBar;
        this.tagTokenView = tagTokenView;
        this.endDateText = endDateText;
        this.folderFlagText = folderFlagText;
        this.partitionText = partitionText;
        this.partitionLabelText = partitionLabelText;
        this.searchFlagText = searchFlagText;
        // The folder flag is the letter type picker; the remove buttons clear the dates.
        this.letterTypeText = folderFlagText;
        // Every alias copies an argument already stored above; a null argument leaves both of its
        // names null.
        this.contentView = content;
        this.progressView = progressBar;
        this.errorView = retryButton;
        this.userTokenView = tagTokenView;
        this.tagsView = tagTokenView;
        this.partitionLabel = partitionLabelText;
        this.partitionView = partitionText;
        this.dateFromView = startDateText;
        // The time aliases are the date remove buttons, typed only as View.
        this.timeFromView = removeStartDateButton;
        this.dateToView = endDateText;
        this.timeToView = removeEndDateButton;
        this.folderFlagView = folderFlagText;
        this.searchFlagView = searchFlagText;
    }
}

/*
 * Lets the user build a search over the personal letter archive, then shows the results in a
 * PersonalLetterArchiveFragment. onCreateView inflates the form and binds its views. onViewCreated
 * gets a fragment-scoped SearchViewModel, whose SearchFilter holds the chosen indices and dates.
 * Dialog, date-picker and tag-picker callbacks write into that filter and refresh the matching
 * labels. The Search menu item reads the text fields and the filter into a LetterSource and pushes
 * the results fragment onto the back stack, while Clear resets both the fields and the filter. The
 * menu and date callbacks read the view model, so onViewCreated must have run first.
 */
package com.jaltetec.didgah.correspondence.letter.archive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.bindings.ArchiveLetterItem;
import app.bridge.CallbackAdapter;
import app.bridge.MediaSourceBuilder;
import androidx.lifecycle.ViewModelProvider;
import datepicker.DatePickerFragment;
import datepicker.DatePickerListener;
import app.documentmanager.config.DocumentManagerConfig;
import app.filepicker.AlertDialogFragment;
import app.letter.FilterState;
import app.letter.LetterSource;
import app.log.AppLogger;

import calendar.CalendarException;
import calendar.CalendarType2;

import callbacks.SearchFilter;
import callbacks.SearchState;
import callbacks.SearchViewModel;

import cartable.FolderType;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.common.ui.ContentTextView;
import com.jaltetec.didgah.common.ui.LabelTextView;
import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.PartitionQueryLoader;

import app.errordialog.CorrespondenceErrorDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.tag.MessageEntry;

import util.MessageUtils;

import views.ViewLookup;

public class PersonalLetterArchiveSearchFragment extends BaseFragment implements DatePickerListener {

    public final CorrespondenceErrorDialog filter = new CorrespondenceErrorDialog();

    /**
     * View binding built in onCreateView; it is null before then, and every widget-touching method
     * here reads it.
     */
    public ArchiveLetterItem binding;

    /**
     * Display names for the folder, search-flag and partition choices, each indexed by the
     * matching SearchFilter index. Apart from the partition label in the clear handler, they are
     * indexed without a null check, so they must be filled before those handlers run.
     */
    public String[] letterTypeNames, searchFlagNames, partitionNames;

    /**
     * Created in onViewCreated; its searchFilter is where the selected indices and dates are kept
     * between callbacks.
     */
    public SearchViewModel viewModel;

    /**
     * Configuration passed to the view-model factory in onViewCreated.
     */
    public DocumentManagerConfig repository;

    /**
     * Returns the field's text with surrounding whitespace removed, or null when the field has no
     * Editable; an empty field gives an empty string, not null.
     */
    @Nullable
    public static String getTrimmedText(@NonNull final TextInputEditText editText) {
        if (editText.getText() != null)
            return editText.getText().toString().trim();

        return null;
    }

    /**
     * Copies the chips into a new MessageEntry list that becomes LetterSource.tags, or returns
     * null when MessageUtils.isEmpty reports no chips. Every chip must be a MessageEntry, or the
     * cast throws ClassCastException.
     */
    @Nullable
    public static ArrayList<MessageEntry> toTokenList(@Nullable final List<ChipItem> chipItemList) {
        if (MessageUtils.isEmpty(chipItemList))
            return null;
        final ArrayList<MessageEntry> tokenList = new ArrayList<>();
        for (final ChipItem chipItem : chipItemList)
            tokenList.add((MessageEntry) chipItem);
        return tokenList;
    }

    /**
     * Shows each date, or the unknown text, and shows a remove button only beside a set date. A
     * date counts as set only when it is greater than 0, which is why the clear action stores 0.
     */
    public final void updateDateTimeLabels(final SearchFilter item) {
        boolean isStartDateSelected = viewModel.searchFilter.startDate > 0;
        boolean isEndDateSelected = viewModel.searchFilter.endDate > 0;
        binding.startDateText.setText(isStartDateSelected ? getItem(item.startDate) : getString(R.string.fragment_cartable_personal_archive_letter_search__unknown));
        binding.endDateText.setText(isEndDateSelected ? getItem(item.endDate) : getString(R.string.fragment_cartable_personal_archive_letter_search__unknown));

        binding.removeStartDateButton.setVisibility(isStartDateSelected ? View.VISIBLE : View.GONE);
        binding.removeEndDateButton.setVisibility(isEndDateSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Formats a timestamp with CalendarType2. On a CalendarException it logs under the
     * updateDateTimeLabels name and returns null, and that null is what setText then receives.
     */
    private String getItem(final long date) {
        try {
            return CalendarType2.INSTANCE.format(date);
        } catch (final CalendarException e) {
            AppLogger.getInstance().error("PersonalLetterArchiveSearchFragment.updateDateTimeLabels()", e);
            return null;
        }
    }

    /**
     * Acts only on request code 0 with RESULT_OK, replacing the tokens in the tag view with the
     * returned chip list; any other code or result is ignored.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // Null data gives a null list, which goes to setTokens as is. The cast to List is
            // checked at run time, but the element type is not.
            final List<ChipItem> selectedTags = data != null ? (List<ChipItem>) data.getSerializableExtra("key_selected_tags") : null;
            binding.tagTokenView.setTokens(selectedTags);
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_personal_letter_archive_search, menu);
    }

    @Override
    public final View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = getLayoutInflater().inflate(R.layout.fragment_personal_archive_letter_search, null, false);

        // Looks up every required child view; the first missing one is reported below
        int missingId;
        // missingId is set before each lookup, so breaking out of this block leaves the ID of the
        // first view that was not found. Views looked up without keeping the result are only
        // required to exist.
        bindViews:
        {
            missingId = R.id.fragment_cartable_personal_archive_letter_search_for_references__edit_text_letter_no;
            final TextInputEditText letterNoEdit = (TextInputEditText) ViewLookup.findChildViewById(missingId, view);
            if (letterNoEdit == null) break bindViews;

            missingId = R.id.fragment_cartable_personal_archive_letter_search_for_references__start_date_label;
            if ((LabelTextView) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_cartable_personal_archive_letter_search_for_references__text_view_start_date;
            final ContentTextView startDateText = (ContentTextView) ViewLookup.findChildViewById(missingId, view);
            if (startDateText == null) break bindViews;

            missingId = R.id.fragment_ersonal_archive_letter_search__edit_text_incoming_no;
            final TextInputEditText incomingNoEdit = (TextInputEditText) ViewLookup.findChildViewById(missingId, view);
            if (incomingNoEdit == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_references__letter_no_container;
            if ((TextInputLayout) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__button_remove_end_date;
            final Button removeEndDateButton = (Button) ViewLookup.findChildViewById(missingId, view);
            if (removeEndDateButton == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__button_remove_start_date;
            final Button removeStartDateButton = (Button) ViewLookup.findChildViewById(missingId, view);
            if (removeStartDateButton == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search_button_retry;
            final MaterialButton retryButton = (MaterialButton) ViewLookup.findChildViewById(missingId, view);
            if (retryButton == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__content;
            final ScrollView content = (ScrollView) ViewLookup.findChildViewById(missingId, view);
            if (content == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__edit_text_letter_subject;
            final TextInputEditText subjectEdit = (TextInputEditText) ViewLookup.findChildViewById(missingId, view);
            if (subjectEdit == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__edit_text_receiver_title;
            final TextInputEditText receiverTitleEdit = (TextInputEditText) ViewLookup.findChildViewById(missingId, view);
            if (receiverTitleEdit == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__edit_text_sender_title;
            final TextInputEditText senderTitleEdit = (TextInputEditText) ViewLookup.findChildViewById(missingId, view);
            if (senderTitleEdit == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__end_date_label;
            if ((LabelTextView) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__folder_flag_label;
            if ((LabelTextView) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__incoming_no_container;
            if ((TextInputLayout) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__letter_subject_container;
            if ((TextInputLayout) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__progress_bar;
            final CircularProgressIndicator progressBar = (CircularProgressIndicator) ViewLookup.findChildViewById(missingId, view);
            if (progressBar == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__receiver_title_container;
            if ((TextInputLayout) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__search_flag_label;
            if ((LabelTextView) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__sender_title_container;
            if ((TextInputLayout) ViewLookup.findChildViewById(missingId, view) == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__tag_token_view;
            final TokenCompleteTextView tagTokenView = (TokenCompleteTextView) ViewLookup.findChildViewById(missingId, view);
            if (tagTokenView == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__text_view_end_date;
            final ContentTextView endDateText = (ContentTextView) ViewLookup.findChildViewById(missingId, view);
            if (endDateText == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__text_view_folder_flag;
            final ContentTextView folderFlagText = (ContentTextView) ViewLookup.findChildViewById(missingId, view);
            if (folderFlagText == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__text_view_partition;
            final ContentTextView partitionText = (ContentTextView) ViewLookup.findChildViewById(missingId, view);
            if (partitionText == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__text_view_partition_label;
            final LabelTextView partitionLabelText = (LabelTextView) ViewLookup.findChildViewById(missingId, view);
            if (partitionLabelText == null) break bindViews;

            missingId = R.id.fragment_personal_archive_letter_search__text_view_search_flag;
            final ContentTextView searchFlagText = (ContentTextView) ViewLookup.findChildViewById(missingId, view);
            if (searchFlagText == null) break bindViews;

            // The root is cast to FrameLayout, so the layout's top-level view must be one.
            binding = new ArchiveLetterItem((FrameLayout) view, letterNoEdit, startDateText,
                    incomingNoEdit, removeEndDateButton, removeStartDateButton, retryButton, content,
                    subjectEdit, receiverTitleEdit, senderTitleEdit, progressBar, tagTokenView,
                    endDateText, folderFlagText, partitionText, partitionLabelText, searchFlagText);

            // Sets the host activity's title, skipped when the fragment is not attached.
            if (getActivity() != null)
                getActivity().setTitle(R.string.activity_correspondence_navigation__brief_personal_archive_letter);

            return binding.root;
        }
        // Reached only through a break; the saved ID is turned into its resource name for the
        // exception message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.menu_fragment_personal_letter_archive_search__item_clear_filter) {
            // When detached, the item is consumed without doing anything.
            if (getActivity() == null) return true;
            SearchFilter filters = viewModel.searchFilter;
            binding.subjectEdit.setText("");
            binding.senderTitleEdit.setText("");
            binding.receiverTitleEdit.setText("");
            binding.incomingNoEdit.setText("");
            binding.letterNoEdit.setText("");
            binding.tagTokenView.clear();

            // Reads the same view-model field already held in filters, so the resets below are
            // what the label code then shows.
            final SearchFilter currentFilter = viewModel.searchFilter;
            if (currentFilter != null) {
                // The partition goes back to the view model's selected folder index rather than to
                // 0. Folder and search flag go back to index 0, and both dates to 0, meaning
                // unset.
                currentFilter.partitionIndex = viewModel.getSelectedFolderIndex();
                currentFilter.folderIndex = 0;
                currentFilter.searchFlagIndex = 0;
                currentFilter.startDate = 0L;
                currentFilter.endDate = 0L;
            }

            // The partition label is refreshed only when names are loaded and the index lies
            // inside the array; otherwise the old text stays.
            if (partitionNames != null) {
                if (filters.partitionIndex >= 0 && filters.partitionIndex < this.partitionNames.length)
                    binding.partitionText.setText(partitionNames[filters.partitionIndex]);
            }

            // After the reset both indices are 0, so the first folder and search-flag names are
            // shown; the not_selected branches apply only to negative indices.
            if (filters.folderIndex >= 0)
                binding.folderFlagText.setText(letterTypeNames[filters.folderIndex]);
            else {
                binding.folderFlagText.setText(R.string.not_selected);
            }

            if (filters.searchFlagIndex >= 0)
                binding.searchFlagText.setText(searchFlagNames[filters.searchFlagIndex]);
            else {
                binding.searchFlagText.setText(R.string.not_selected);
            }

            updateDateTimeLabels(viewModel.searchFilter);
            return true;
        } else if (id == R.id.menu_fragment_personal_letter_archive_search__item_search) {
            // Search needs an attached activity, a view whose parent can host the results, and a
            // loaded state, since the staff configuration comes from that state. Without them the
            // tap is consumed and nothing happens.
            if (getActivity() == null || getView() == null || viewModel.getState().getValue() == null)
                return true;
            final SearchFilter searchFilter = viewModel.searchFilter;
            final LetterSource searchInfo = getLetterSearchInfo(searchFilter);

            final CorrespondenceConfiguration configuration = viewModel.getState().getValue().staff;

            final Fragment fragment = new PersonalLetterArchiveFragment();

            final Bundle args = new Bundle();
            // Both values go in through putSerializable, so their types must be Serializable.
            args.putSerializable("key_request", searchInfo);
            args.putSerializable("key_configuration", configuration);

            fragment.setArguments(args);

            final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The results are added, not replaced, into the container that holds this fragment's
            // view, so this form stays underneath. The back-stack entry lets Back remove the
            // results and return to it.
            transaction.add(((View) getView().getParent()).getId(), fragment, null);
            transaction.addToBackStack("key_letter_archive");
            // commit schedules the transaction; it runs after this method returns, not
            // immediately.
            transaction.commit();
            return true;
        }


        // Items not handled here are left for other handlers.
        return false;
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        repository = DocumentManagerConfig.forVersion(requireActivity().getApplication());

        MediaSourceBuilder factory = new MediaSourceBuilder(requireActivity().getApplication(), repository, false);
        ViewModelProvider factories = new ViewModelProvider(this, factory);
        // The provider is keyed to this fragment, so the same SearchViewModel and its filter are
        // returned for it across configuration changes.
        viewModel = factories.get(SearchViewModel.class);

        // Fills partitionNames with each folder's queryName in state order, then shows the name at
        // the filter's partitionIndex. It shows not_selected when that index is out of range or
        // there are no folders.
        final Observer<SearchState> memberObserver = searchState -> {
            int y = searchState.folders.size();
            if (y > 0) {
                partitionNames = new String[y];
                int count = 0;

                int selectIndex = viewModel.searchFilter.partitionIndex;
                for (PartitionQueryLoader partitionQuery : searchState.folders) {
                    partitionNames[count] = partitionQuery.queryName;
                    count++;
                }

                if (selectIndex >= 0 && selectIndex < partitionNames.length)
                    binding.partitionText.setText(partitionNames[selectIndex]);
                else {
                    binding.partitionText.setText(R.string.not_selected);
                }
            } else {
                binding.partitionText.setText(R.string.not_selected);
            }
        };
        // State changes go through a CallbackAdapter built with code 0 and this fragment; using
        // the view lifecycle owner stops delivery once the view is destroyed.
        viewModel.getState().observe(getViewLifecycleOwner(), new CallbackAdapter(0, this));

        // Selection dialogs are looked up by tag in the activity's fragment manager, and only one
        // already present there gets a listener. A dialog still open when this view is recreated
        // is thus wired to the new binding and view model.
        final AlertDialogFragment partitionDialog = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("tag_dialog_select_partition_query");
        if (partitionDialog != null) {
            partitionDialog.setItemClickListener((message, which) -> {
                // The clicked position is stored as is. getLetterSearchInfo treats partition index
                // 0 as none and maps index n to folders entry n-1.
                viewModel.searchFilter.partitionIndex = which;
                binding.partitionText.setText(partitionNames[which]);
            });
        }

        final AlertDialogFragment folderDialog = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("tag_dialog_select_folder_flag");
        if (folderDialog != null) {
            folderDialog.setItemClickListener((message, which) -> {
                // Positions 1 to 4 later select a FolderType in getLetterSearchInfo; other
                // positions give none.
                viewModel.searchFilter.folderIndex = which;
                binding.folderFlagText.setText(letterTypeNames[which]);
            });
        }

        final AlertDialogFragment searchFlagDialog = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("tag_dialog_select_search_flag");
        if (searchFlagDialog != null) {
            searchFlagDialog.setItemClickListener((message, which) -> {
                // This position is later used directly as the FilterState ordinal.
                viewModel.searchFilter.searchFlagIndex = which;
                binding.searchFlagText.setText(searchFlagNames[which]);
            });
        }
    }

    /**
     * Builds the request for the results fragment from the text fields and the filter, or returns
     * null when detached. Text values are trimmed, and the dates are copied unchanged, with 0
     * meaning unset.
     */
    private LetterSource getLetterSearchInfo(final SearchFilter filter) {
        if (getActivity() == null)
            return null;
        // Get all search parameters
        final String subject = getTrimmedText(binding.subjectEdit);
        final String letterNo = getTrimmedText(binding.letterNoEdit);
        final String incomingNo = getTrimmedText(binding.incomingNoEdit);
        final long fromDate = filter.startDate;
        final long untilDate = filter.endDate;
        final String sender = getTrimmedText(binding.senderTitleEdit);
        final String receiver = getTrimmedText(binding.receiverTitleEdit);
        FolderType folderType = null;
        // Folder index 1 to 4 selects a FolderType; 0 or any other value leaves it null.
        switch (filter.folderIndex) {
            case 1:
                folderType = FolderType.LETTER_INCOMING;
                break;
            case 2:
                folderType = FolderType.LETTER_OUTGOING;
                break;
            case 3:
                folderType = FolderType.LETTER_FORWARDED;
                break;
            case 4:
                folderType = FolderType.LETTER_DELETED;
                break;
        }
        // The search-flag index must be a valid FilterState ordinal; any value outside that range
        // throws ArrayIndexOutOfBoundsException.
        final FilterState filterState = FilterState.values()[filter.searchFlagIndex];
        // Get selected partition; index 0 means none, so list entries start at 1
        PartitionQueryLoader partitionQueryLoader = null;
        int partitionIndex;
        // For example, with three folders, partitionIndex 2 selects folders.get(1), while 0 or 4
        // leaves the partition null.
        if (viewModel.state.getValue() != null
                && (partitionIndex = viewModel.searchFilter.partitionIndex) > 0
                && partitionIndex <= viewModel.state.getValue().folders.size())
            partitionQueryLoader = viewModel.state.getValue().folders.get(viewModel.searchFilter.partitionIndex - 1);
        // Get selected tags
        final ArrayList<MessageEntry> selectedTags = toTokenList(binding.tagTokenView.getTokens());
        final LetterSource searchInfo = new LetterSource();
        searchInfo.subject = subject;
        searchInfo.letterNo = letterNo;
        searchInfo.incomingNo = incomingNo;
        searchInfo.fromDate = fromDate;
        searchInfo.toDate = untilDate;
        searchInfo.senderTitle = sender;
        searchInfo.receiverTitle = receiver;
        searchInfo.folderType = folderType;
        searchInfo.filterState = filterState;
        searchInfo.partition = partitionQueryLoader;
        searchInfo.tags = selectedTags;
        return searchInfo;
    }

    /**
     * The two pickers are told apart by fragment tag; any other tag changes nothing but still
     * refreshes the labels. Calendar.getInstance uses the default time zone, so the stored bounds
     * are that zone's day edges. Each pick can pull the other bound along, so start never ends up
     * after end.
     */
    @Override
    public final void onDateSet(final DatePickerFragment view, final int y, final int m, final int d) {
        if ("tag_date_picker_dialog_start".equals(view.getTag())) {
            // Set Date
            final Calendar calendar = Calendar.getInstance();
            // The start date is stored as the very beginning of the chosen day. The month is
            // zero-based.
            calendar.set(y, m, d, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final long timeInMillis = calendar.getTimeInMillis();
            final SearchFilter searchFilter = viewModel.searchFilter;
            if (searchFilter != null) {
                searchFilter.startDate = timeInMillis;
                final long endDate = searchFilter.endDate;
                // Example: the end is at the last millisecond of day N and day N+2 is picked as
                // start. Midnight of N+2 is not before the end, so the end moves to that same
                // midnight.
                if (endDate > 0L && timeInMillis >= endDate)
                    searchFilter.endDate = timeInMillis;
            }
        } else if ("tag_date_picker_dialog_end".equals(view.getTag())) {
            // Set Date
            final Calendar calendar = Calendar.getInstance();
            // The end is stored as the day's last millisecond, 23:59:59.999, so the whole chosen
            // day falls inside the range.
            calendar.set(y, m, d, 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            final long timeInMillis = calendar.getTimeInMillis();
            final SearchFilter searchFilter = viewModel.searchFilter;
            if (searchFilter != null) {
                searchFilter.endDate = timeInMillis;
                final long startDate = searchFilter.startDate;
                // Example: the start is at midnight of day N. Picking day N-1 as end gives
                // 23:59:59.999 of N-1, which is before the start, so the start moves back to that
                // instant. Picking day N itself keeps both.
                if (startDate > 0L && timeInMillis <= startDate)
                    searchFilter.startDate = timeInMillis;
            }
        }
        // Runs after either picker, so the labels and remove buttons match the filter.
        updateDateTimeLabels(viewModel.searchFilter);
    }
}

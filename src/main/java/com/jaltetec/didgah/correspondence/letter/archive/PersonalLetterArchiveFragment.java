/*
 * Shows the personal letter archive as a list. onCreateView inflates a layout whose root is a
 * CustomRecyclerView and wraps it in an ArchiveListBinding. It also reads the configuration and
 * the letter request from the arguments. onViewCreated attaches listListener and, when a request
 * is present, starts the loading indicator. It then sends the request through
 * LetterItem.startAction under a fresh id taken from CartableFragment.latestRequestId, with
 * requestListener and appState. The filter menu item pops the back stack.
 */
package com.jaltetec.didgah.correspondence.letter.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.google.android.material.internal.a_2;

import java.util.HashSet;

import app.filepicker.ActivityHolder;
import com.jaltetec.didgah.correspondence.letter.archive.ArchiveListBinding;
import app.documentmanager.config.DocumentManagerConfig;
import app.errordialog.CorrespondenceErrorDialog;
import app.cartable.letter.LetterItem;
import callbacks.LetterCallback;
import app.letter.LetterSource;

public class PersonalLetterArchiveFragment extends BaseFragment
{
    public final CorrespondenceErrorDialog accessHelper = new CorrespondenceErrorDialog();
    public final a_2 listListener = new a_2(8, this);
    /**
     * Passed to LetterItem.startAction as the listener for the archive request.
     */
    public final LetterCallback requestListener = new LetterCallback(0, this);
    public final HashSet selectedItems = new HashSet<>();
    public LetterSource request;
    public Configuration configuration;
    /**
     * Set in onViewCreated from the application and passed on to startAction.
     */
    public DocumentManagerConfig appState;
    public ArchiveListBinding recyclerBinding;
    /**
     * The calendar the list's date headers are shown in.
     */
    public calendar.CalendarType headerItemCallback = calendar.CalendarType.JALALI;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Enables the options menu, so the filter item inflated in onCreateOptionsMenu is shown.
        enableOptionsMenu();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_personal_letter_archive, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent; the root must be a CustomRecyclerView, because it is cast to
        // that type for both the root and the list.
        View view = getLayoutInflater()
                .inflate(R.layout.fragment_personal_archive_letter, null, false);

        if (view == null)
            throw new NullPointerException("rootView");

        // The same view serves as both the root and the list in the binding.
        recyclerBinding = new ArchiveListBinding(
                (CustomRecyclerView) view,
                (CustomRecyclerView) view,
                29,
                false);

        final Bundle arguments = getArguments();

        if (arguments != null)
        {
            // Both stay null when there are no arguments; a null request makes onViewCreated skip
            // loading.
            configuration = (Configuration) arguments.getSerializable("key_configuration");
            request = (LetterSource) arguments.getSerializable("key_request");
        }

        if (getActivity() != null)
        {
            getActivity().setTitle(R.string.activity_correspondence_navigation__brief_personal_archive_letter);
        }

        return (CustomRecyclerView) recyclerBinding.rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (getActivity() == null)
            return false;

        // Choosing filter returns to the previous entry on the back stack.
        if (item.getItemId() == R.id.menu_fragment_personal_letter_archive__item_filter)
        {
            getActivity().getSupportFragmentManager().popBackStack();

            return true;
        }

        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Without a context or an activity nothing is set up, not even the list listener.
        if (getContext() == null || getActivity() == null)
            return;

        appState = DocumentManagerConfig.forVersion(requireActivity().getApplication());

        ((CustomRecyclerView) recyclerBinding.recyclerView)
                .setCustomRecyclerViewListener(listListener, true);

        // With no request, null items are given to addItems instead of starting a load.
        if (request != null)
        {
            ((CustomRecyclerView) recyclerBinding.recyclerView).startLoading();

            // The pre-increment gives this request a new id shared through CartableFragment; for
            // example, a latestRequestId of 4 becomes 5, and 5 is sent.
            if (getActivity() != null)
                LetterItem.startAction(
                        ++CartableFragment.latestRequestId,
                        getActivity(),
                        requestListener,
                        request,
                        1,
                        appState);
        }
        else
            ((CustomRecyclerView) recyclerBinding.recyclerView).addItems(null, true, false);

    }
}

/*
 * Lists the final receiver groups held in the activity-scoped SendDraftViewModel's formState, and
 * opens AddFinalReceiversFragment to add or edit a group. The add menu item calls
 * openAddFragment(null); editing passes an existing group. Because the add screen replaces this
 * fragment in the activity container and is put on the back stack, popping it recreates this view.
 * onViewCreated then builds a fresh adapter from formState.recipientList, so groups the add screen
 * wrote are shown.
 */
package com.jaltetec.didgah.correspondence.draft.send;

import app.log.AppLogger;
import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.correspondence.draft.FinalReceiverAdapter;
import app.correspondence.draft.ReceiverActionCallback;
import app.correspondence.draft.RecipientList;
import app.correspondence.draft.SendDraftViewModel;

import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;

import app.ui2.DispatchHolder;
import views.ViewLookup;

public class FinalReceiversFragment extends BaseFragment {

    public FinalReceiverAdapter adapter;
    /**
     * Shared with AddFinalReceiversFragment and SendDraftActivity through the activity's view
     * model store.
     */
    public SendDraftViewModel viewModel;

    public DispatchHolder binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableOptionsMenu();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_final_receivers, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.fragment_final_receivers, null, false);

        EmptyRecyclerView recyclerView = (EmptyRecyclerView) ViewLookup.findChildViewById(
                R.id.fragment_final_receivers__empty_recycler_view_final_receivers, contentView);
        // The recycler view is the only required view; without it, inflation fails with its
        // resource name.
        if (recyclerView == null) {
            String resourceName = contentView.getResources()
                    .getResourceName(R.id.fragment_final_receivers__empty_recycler_view_final_receivers);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout layout = (ConstraintLayout) contentView;
        binding = new DispatchHolder(layout, recyclerView);

        return layout;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_fragment_final_receivers__item_add) {
            openAddFragment(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.fragment_final_receivers__title);
        ViewModelProvider appForViewModel = new ViewModelProvider(requireActivity());
        viewModel = appForViewModel.get(SendDraftViewModel.class);

        if (getActivity() == null) {
            return;
        }

        // When formState is null, the adapter gets null instead of a list. Each
        // ReceiverActionCallback is given this fragment so that row actions can reach it.
        adapter = new FinalReceiverAdapter(
                viewModel.formState == null ? null : viewModel.formState.recipientList,
                new ReceiverActionCallback(this, 0),
                new ReceiverActionCallback(this, 1));
        binding.emptyRecyclerViewFinalReceivers.getRecyclerView().setAdapter(adapter);
        binding.emptyRecyclerViewFinalReceivers.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Opens the add/edit screen for receiverList, or for a new group when it is null. Nothing
     * happens when the fragment is detached from its activity.
     */
    public final void openAddFragment(RecipientList receiverList) {
        if (getActivity() == null)
            return;
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        AddFinalReceiversFragment fragment = new AddFinalReceiversFragment();
        Bundle arguments = new Bundle();
        // AddFinalReceiversFragment reads this key in onCreateView, so the key names must stay in
        // step.
        arguments.putSerializable("key_editing_receiver", receiverList);
        fragment.setArguments(arguments);
        fragmentTransaction.replace(R.id.activity_send_draft__container, fragment, "tag_fragment_add_final_receivers");
        // The back stack entry lets AddFinalReceiversFragment return here with popBackStack after
        // a successful submit.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

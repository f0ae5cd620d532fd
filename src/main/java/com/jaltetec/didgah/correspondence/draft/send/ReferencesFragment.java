/*
 * Shows the draft's references: a button to add references and an EmptyRecyclerView for the list.
 * After the view is built, the inner RecyclerView gets vertical padding. A
 * ReferencesResultListener is then attached twice: once to observe the shared view model's
 * stateLive, and once as the fragment result listener for "request_key_letter_archive". The
 * listeners receive this fragment, which exposes viewModel, draft, adapter and binding for them;
 * draft and adapter are not assigned in this class.
 */
package com.jaltetec.didgah.correspondence.draft.send;

import app.log.AppLogger;
import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bindings.ConstructorProvider;
import app.correspondence.draft.DraftViewState;
import app.correspondence.draft.ReferencesAdapter;
import app.correspondence.draft.ReferencesResultListener;
import app.correspondence.draft.SendDraftViewModel;
import views.ViewLookup;

import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;

public class ReferencesFragment extends BaseFragment {

    public SendDraftViewModel viewModel;
    public DraftViewState draft;

    public ConstructorProvider binding;
    public ReferencesAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.fragment_references, null, false);
        // Same lookup pattern as the other fragments: missingId names the view being looked up, so
        // the exception reports the first one that is missing.
        int missingId = R.id.fragment_references__add_references_button;
        Button button = (Button) ViewLookup.findChildViewById(R.id.fragment_references__add_references_button,
                contentView);
        if (button != null) {
            missingId = R.id.fragment_references__empty_recycler_view_references;
            EmptyRecyclerView recyclerView = (EmptyRecyclerView) ViewLookup.findChildViewById(
                    R.id.fragment_references__empty_recycler_view_references, contentView);
            if (recyclerView != null) {
                ConstraintLayout layout = (ConstraintLayout) contentView;
                binding = new ConstructorProvider(layout, button, recyclerView);
                return layout;
            }
        }
        String resourceName = contentView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The padding goes on the top and bottom only. With clipToPadding off, rows scroll through
        // the padded area instead of being cut off at it, and the first and last rows still get
        // the spacing.
        int padding = requireActivity().getResources().getDimensionPixelSize(R.dimen.vertical_recycler_view_padding);
        ((EmptyRecyclerView) binding.helper).getRecyclerView().setPadding(0, padding, 0, padding);
        ((EmptyRecyclerView) binding.helper).getRecyclerView().setClipToPadding(false);

        viewModel = new ViewModelProvider(requireActivity()).get(SendDraftViewModel.class);

        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and a new one is added when the view is recreated.
        viewModel.stateLive.observe(getViewLifecycleOwner(), new ReferencesResultListener(this));

        // This listener is bound to the fragment itself rather than its view, and it is registered
        // on the activity's fragment manager.
        requireActivity().getSupportFragmentManager().setFragmentResultListener(
                "request_key_letter_archive", this, new ReferencesResultListener(this));
    }
}

/*
 * Connects a ReferencesFragment to the draft's reference list in two ways. A letter chosen in
 * another fragment arrives through onFragmentResult and is appended to the view model's form state
 * as a DraftReference. Each SendDraftState seen by onChanged either shows progress or rebuilds the
 * list adapter from that same form state. Because the adapter receives the form state's own
 * extraItems list, the list it shows is the list this class appends to.
 */
package app.correspondence.draft;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;

import app.cartable.letter.LetterItem;
import app.controller.CallbackAdapter;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.send.ReferencesFragment;
import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;

import java.util.ArrayList;

public final class ReferencesResultListener implements Observer, FragmentResultListener
{
    public final ReferencesFragment fragment;

    public ReferencesResultListener(ReferencesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String key, Bundle bundle)
    {
        // The bundle is expected to carry a LetterItem under "key_selected_letter".
        LetterItem item = (LetterItem) bundle.getSerializable("key_selected_letter");

        ReferencesFragment f = this.fragment;
        SendDraftViewModel vm = f.viewModel;
        DraftViewState st = vm.formState;

        // The list is created on first use so that the contains and add calls below work.
        if (st.extraItems == null)
        {
            st.extraItems = new ArrayList<>();
        }

        // The reference keeps the plain letter number, time, id and type of the chosen letter.
        DraftReference ref = new DraftReference(
                item.plainLetterNo,
                item.getTime(),
                item.letterId,
                item.letterType);

        // The same letter can be referenced only once
        if (vm.formState.extraItems.contains(ref))
        {
            Toast.makeText(f.requireActivity(), R.string.fragment_draft_send__repetitive_reference, Toast.LENGTH_LONG).show();

            return;
        }

        vm.formState.extraItems.add(ref);

        // Marks the draft as changed, the same flag ReferenceSpinnerListener raises.
        vm.formState.hasCopyFlag = true;
    }

    @Override
    public void onChanged(Object result)
    {
        // This cast is why only SendDraftState values may be posted to the observed LiveData.
        SendDraftState st = (SendDraftState) result;

        if (st == null)
        {
            return;
        }

        ReferencesFragment f = this.fragment;

        // Stops before any binding access when getActivity() returns null.
        if (f.getActivity() == null)
        {
            return;
        }

        // A state in progress only shows the progress view and returns before any adapter is built.
        if (st.inProgress)
        {
            ((EmptyRecyclerView) f.binding.helper).progressView.setVisibility(View.VISIBLE);
            ((EmptyRecyclerView) f.binding.helper).contentView.setVisibility(View.INVISIBLE);
            ((EmptyRecyclerView) f.binding.helper).emptyView.setVisibility(View.INVISIBLE);

            return;
        }

        ((Button) f.binding.payload).setOnClickListener(new app.callbacks.ClickDispatcher(1, f));
        // f.draft becomes the very form-state object that onFragmentResult appends to, not a copy.
        f.draft = f.viewModel.formState;

        if (f.draft == null)
        {
            return;
        }

        // A fresh adapter is built for each settled state. Its items come from the form state, and
        // its spinner options come from the observed SendDraftState.
        f.adapter = new ReferencesAdapter(
                f.draft.extraItems,
                st.referenceTypes,
                f.calendarType,
                new CallbackAdapter(24, f));


        ((EmptyRecyclerView) f.binding.helper)
                .getRecyclerView()
                .setAdapter(f.adapter);


        ((EmptyRecyclerView) f.binding.helper).refresh();
    }
}

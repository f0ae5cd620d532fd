/*
 * Shows the onboarding header and item list. onCreateView inflates the binding and reads the
 * serialized item list from the arguments; onViewCreated then fills the header with the app name
 * argument, attaches a vertical list backed by MultiTypeAdapter when items are present, and wires
 * the action button. The items must therefore be read in onCreateView before onViewCreated uses
 * them.
 */
package com.jaltetec.didgah.common.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickDispatcher;

import com.jaltetec.didgah.common.ui.BaseFragment;

import java.util.List;

import util.MessageUtils;

import r3.CommonLayouts;
import r3.CommonStrings;
import x3.FragmentOnBoardingBinding;

public class OnBoardingFragment extends BaseFragment
{
    /**
     * OnBoardingActivity uses this tag when it places the fragment in its container.
     */
    public static final String TAG = "tag_on_boarding_fragment";

    public List<OnBoardingItem> items;
    public FragmentOnBoardingBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = FragmentOnBoardingBinding.inflate(inflater, container, false);

        if (getArguments() != null)
        {
            final String KEY_ON_BOARDING_ITEMS = "key_on_boarding_items";
            // Stays null when the arguments lack this key; the emptiness check in onViewCreated
            // then skips the list.
            items = (List<OnBoardingItem>) getArguments().getSerializable(KEY_ON_BOARDING_ITEMS);
        }

        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Each step below is skipped while getActivity() returns null.
        if (getActivity() != null)
        {
            String appName = "";
            final String KEY_APP_NAME = "key_app_name";
            if (getArguments() != null)
            {
                // A missing app name falls back to an empty string, so the header is formatted
                // with a blank name.
                appName = getArguments().getString(KEY_APP_NAME, "");
            }
            binding.headerText.setText(getString(CommonStrings.fragment_on_boarding__header, appName));
        }

        if (getActivity() != null && !MessageUtils.isEmpty(items))
        {
            binding.itemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            binding.itemsRecycler.setAdapter(new MultiTypeAdapter(items));
        }

        if (getActivity() == null)
        {
            return;
        }

        // The listener is attached only after the getActivity() check passes.
        binding.actionButton.setOnClickListener(new ClickDispatcher(2, this));
    }
}

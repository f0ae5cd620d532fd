/*
 * Lets the user pick chip tokens from an individuals page and a groups page shown in a ViewPager,
 * then returns the picks as an activity result. onCreateView inflates both page views, and
 * onViewCreated must run after it: it reads the arguments, splits the tokens by isGroup into two
 * ChipEntry lists, wires tabs, pager and search, and attaches one adapter per list. Both adapters
 * report changes to the same selectionCallback observer. The done menu item calls
 * confirmSelection, which merges both adapters' selections, puts them in the result intent with
 * the view id and finishes the activity.
 */
package com.jaltetec.didgah.chipsview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.controller.CallbackAdapter;

import com.jaltetec.didgah.correspondence.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectTokenFragment extends Fragment
{
    /**
     * Read from arguments only in SINGLE mode and -1 otherwise; a value of 1 hides the single
     * list's check boxes and the done item and keeps its default divider.
     */
    public int tokenLimit;
    public ArrayList allTokens;
    public int viewId;
    public TextView groupEmptyTextView;
    public SelectMode selectMode;
    public ArrayList singleTokens;
    public ArrayList groupTokens;
    public SelectTokenAdapter singleAdapter;
    public SelectTokenAdapter groupAdapter;
    public View singleSelectView;
    public View groupSelectView;
    /**
     * The done item is enabled only when this is nonzero.
     */
    public int selectedCount;
    public CardView searchViewContainer;
    public SearchView searchView;
    public ViewPager viewPager;
    public RecyclerView singleRecyclerView;
    public RecyclerView groupRecyclerView;
    public TextView singleEmptyTextView;
    public String singleTabTitle;
    public String groupTabTitle;
    public int singleTabIndex;
    public int groupTabIndex;
    public int selectedTabPosition;
    /**
     * One observer instance registered on both adapters.
     */
    public final androidx.viewpager2.adapter.TokenSelectionObserver selectionCallback = new androidx.viewpager2.adapter.TokenSelectionObserver(1, this);

    public final void hideKeyboard(View view)
    {
        // With no view given, falls back to the activity's focused view; focus is cleared before
        // the soft keyboard is hidden.
        if (view == null && getActivity() != null)
        {
            view = getActivity().getCurrentFocus();
        }

        if (view != null)
        {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public final void setupList(SelectMode selectMode)
    {
        // Adapters and dividers need the activity as a context, so nothing is set up without one.
        if (getActivity() == null)
        {
            return;
        }

        if (selectMode == SelectMode.SINGLE)
        {
            // Created only once; the retained fragment keeps it across view re-creation, while
            // each new RecyclerView gets it attached again.
            if (this.singleAdapter == null)
            {
                this.singleAdapter =
                        new SelectTokenAdapter(getActivity(), this.singleTokens, false, this.tokenLimit == 1);

                this.singleAdapter.registerAdapterDataObserver(this.selectionCallback);

                this.singleAdapter.fragment = this;
            }

            this.singleRecyclerView.setAdapter(this.singleAdapter);
            this.singleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

            // A one-token list keeps the default divider; otherwise the inset divider is used when
            // one could be built.
            if (this.tokenLimit != 1)
            {
                final InsetDrawable insetDrawable = createDividerDrawable();

                if (insetDrawable != null)
                {
                    divider.setDrawable(insetDrawable);
                }
            }

            this.singleRecyclerView.addItemDecoration(divider);
        }
        else if (selectMode == SelectMode.GROUP)
        {
            if (groupAdapter == null)
            {
                // The group list always shows check boxes and uses the grouped view types.
                groupAdapter = new SelectTokenAdapter(getActivity(), groupTokens, true, false);

                groupAdapter.registerAdapterDataObserver(selectionCallback);

                this.groupAdapter.fragment = this;
            }

            groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            groupRecyclerView.setAdapter(groupAdapter);

            DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            InsetDrawable insetDrawable = createDividerDrawable();

            if (insetDrawable != null)
            {
                divider.setDrawable(insetDrawable);
            }

            groupRecyclerView.addItemDecoration(divider);
        }
    }

    public final void updateEmptyState()
    {
        boolean isListEmpty;

        int listState;
        int emptyViewState;

        // A list counts as empty only when an adapter is attached and has no rows; with no adapter
        // the list stays visible. INVISIBLE keeps the hidden view's layout space.
        if (this.singleRecyclerView.getAdapter() != null && this.singleRecyclerView.getAdapter().getItemCount() == 0)
        {
            isListEmpty = true;
        }
        else
        {
            isListEmpty = false;
        }

        listState = isListEmpty ? View.INVISIBLE : View.VISIBLE;
        emptyViewState = isListEmpty ? View.VISIBLE : View.INVISIBLE;

        this.singleRecyclerView.setVisibility(listState);
        this.singleEmptyTextView.setVisibility(emptyViewState);

        if (this.groupRecyclerView.getAdapter() != null && this.groupRecyclerView.getAdapter().getItemCount() == 0)
        {
            isListEmpty = true;
        }
        else
        {
            isListEmpty = false;
        }

        listState = isListEmpty ? View.INVISIBLE : View.VISIBLE;
        emptyViewState = isListEmpty ? View.VISIBLE : View.INVISIBLE;

        this.groupRecyclerView.setVisibility(listState);
        this.groupEmptyTextView.setVisibility(emptyViewState);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps adapters, token lists and check states through
        // configuration changes; the menu flag makes onCreateOptionsMenu run.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(MenuIds.multi_select_token_menu, menu);

        MenuItem doneItem = menu.findItem(R.id.menu_fragment_multi_select_token__item_done);
        // Hidden when only one token may be picked, and enabled once something is selected.
        doneItem.setVisible(this.tokenLimit != 1);
        doneItem.setEnabled(this.selectedCount != 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Both pages come from the same layout and are not attached here; the pager adds them
        // later, and only the returned container becomes the fragment's view.
        this.singleSelectView = inflater.inflate(LayoutIds.fragment_select_token, container, false);
        this.groupSelectView = inflater.inflate(LayoutIds.fragment_select_token, container, false);

        return inflater.inflate(LayoutIds.fragment_select_token_container, container, false);
    }

    @Override
    public final void onDestroyView()
    {
        // The adapters outlive the views, so the lists let go of them here.
        this.singleRecyclerView.setAdapter(null);
        this.groupRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Other items return false so the host can handle them.
        if (item.getItemId() == R.id.menu_fragment_multi_select_token__item_done)
        {
            confirmSelection();
            return true;
        }
        return false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // This key is read back in onViewCreated to reopen the same tab.
        outState.putInt("key_Selected_tab_position", this.viewPager.getCurrentItem());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        final Bundle arguments = getArguments();

        if (arguments != null)
        {
            this.viewId = arguments.getInt("view_id");
            this.singleTabTitle = arguments.getString("single_tab_title");
            this.groupTabTitle = arguments.getString("group_tab_title");

            this.selectMode = (SelectMode) arguments.getSerializable("select_mode");
            // Any mode other than SINGLE, or a missing limit argument, leaves -1.
            this.tokenLimit = this.selectMode == SelectMode.SINGLE ? arguments.getInt("token_limit", -1) : -1;
            final List tmpTokens = (List) arguments.getSerializable("all_tokens");

            if (tmpTokens != null)
            {
                // Copied into a new list so the fragment holds its own ArrayList.
                this.allTokens = new ArrayList(tmpTokens);
            }

            SelectTokenActivity.cachedData = null;

            this.singleTokens = new ArrayList<>();
            this.groupTokens = new ArrayList<>();

            if (allTokens != null)
            {
                // Each chip goes to exactly one list by isGroup, wrapped in a ChipEntry with a
                // null second argument.
                for (Object allToken : allTokens)
                {
                    ChipItem chip = (ChipItem) allToken;

                    if (chip.isGroup())
                    {
                        groupTokens.add(new ChipEntry(chip, null));
                    }
                    else
                    {
                        singleTokens.add(new ChipEntry(chip, null));
                    }
                }
            }
        }

        // LTR gives single 0 and group 1; RTL in GROUP mode gives single 1 and group 0, so the
        // group page comes first. In SINGLE mode the single index stays 0, the only page.
        this.singleTabIndex = getResources().getBoolean(R.bool.locale_is_rtl) &&
                this.selectMode == SelectMode.GROUP ? 1 : 0;

        this.groupTabIndex = getResources().getBoolean(R.bool.locale_is_rtl) ? 0 : 1;

        if (savedInstanceState != null)
        {
            // A restored tab wins; otherwise the single tab opens first.
            this.selectedTabPosition = savedInstanceState.getInt("key_Selected_tab_position",
                    this.singleTabIndex);
        }
        else
        {
            this.selectedTabPosition = this.singleTabIndex;
        }

        this.searchViewContainer = view.findViewById(R.id.fragment_select_token_container__search_view_container);
        this.searchView = view.findViewById(R.id.fragment_select_token_container__search_view);

        this.viewPager = view.findViewById(R.id.fragment_select_token_container__view_pager);

        TabLayout tabLayout = view.findViewById(R.id.fragment_select_token_container__tab_layout);
        tabLayout.setupWithViewPager(this.viewPager);
        // setupWithViewPager links tabs to pages; this listener only toggles the search box for
        // the chosen tab.
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(0, this));

        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The adapter reads singleSelectView and groupSelectView, which onCreateView must already
        // have inflated; the current item is set only after the adapter exists.
        this.viewPager.setAdapter(new SelectTokenPagerAdapter(0, this));
        this.viewPager.setCurrentItem(this.selectedTabPosition);

        if (this.selectMode == SelectMode.SINGLE)
        {
            tabLayout.setVisibility(View.GONE);
            // A single page has nothing to scroll to, so the overscroll effect is turned off.
            this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        else if (this.selectMode == SelectMode.GROUP)
        {
            tabLayout.setVisibility(View.VISIBLE);
            this.viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }

        // Starts with the search field expanded; query text events go to a CallbackAdapter of kind
        // 26 holding this fragment.
        this.searchView.onActionViewExpanded();
        this.searchView.setOnQueryTextListener(new CallbackAdapter(26, this));

        // Lookups are scoped to each page view, since both pages share one layout and so the same
        // ids; each list field is assigned before setupList uses it.
        final CardView listContainer = this.singleSelectView.findViewById(R.id.fragment_select_token__list_container);
        this.singleRecyclerView = this.singleSelectView.findViewById(R.id.fragment_select_token__list);
        this.singleEmptyTextView = this.singleSelectView.findViewById(R.id.fragment_select_token__empty_text_view);
        listContainer.requestLayout();

        setupList(SelectMode.SINGLE);

        this.groupRecyclerView = this.groupSelectView.findViewById(R.id.fragment_select_token__list);
        this.groupEmptyTextView = this.groupSelectView.findViewById(R.id.fragment_select_token__empty_text_view);

        setupList(SelectMode.GROUP);

        if (singleTokens.isEmpty())
        {
            singleEmptyTextView.setText(R.string.fragment_select_token__list_empty_message);

            // The keyboard is hidden only if the empty page is the one opened; the group check
            // applies only in GROUP mode, where that page exists.
            if (selectedTabPosition == singleTabIndex)
            {
                hideKeyboard(view);
            }
        }

        if (groupTokens.isEmpty())
        {
            groupEmptyTextView.setText(R.string.fragment_select_token__list_empty_message);

            if (selectMode == SelectMode.GROUP)
            {
                if (selectedTabPosition == groupTabIndex)
                {
                    hideKeyboard(view);
                }
            }
        }

        // Runs after both adapters are attached, since a list without an adapter is treated as
        // non-empty.
        updateEmptyState();
    }

    public final void confirmSelection()
    {
        if (getActivity() == null)
            return;

        hideKeyboard(null);

        final Intent intent = new Intent();

        // Group selections come first; the HashSet then drops chips picked in both lists, and the
        // resulting order is not kept.
        ArrayList groupMembers = groupAdapter.collectSelectedTokens();
        HashSet<ChipItem> allItems = new HashSet<ChipItem>(groupMembers);
        allItems.addAll(singleAdapter.collectSelectedTokens());

        intent.putExtra("selected_tokens", new ArrayList(allItems));
        intent.putExtra("view_id", this.viewId);
        // RESULT_OK with selected_tokens and view_id goes to the calling activity before it
        // finishes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public final InsetDrawable createDividerDrawable()
    {
        if (getActivity() == null)
        {
            return null;
        }

        // Insets the theme's listDivider on the start side: with a 16 px margin, LTR gives left 16
        // and right 0, and RTL gives left 0 and right 16. Returns null when detached.
        final int[] themeAttributes = {android.R.attr.listDivider};
        TypedArray styledAttributes = this.getActivity().obtainStyledAttributes(themeAttributes);
        Drawable divider = styledAttributes.getDrawable(0);
        int dividerMargin = getResources().getDimensionPixelSize(R.dimen.list_item_multi_select_token_divider_margin_margin);
        boolean isRtl = getResources().getBoolean(R.bool.locale_is_rtl);
        InsetDrawable insetDrawable = new InsetDrawable(divider, isRtl ? 0 : dividerMargin, 0, isRtl ? dividerMargin : 0, 0);
        styledAttributes.recycle();

        return insetDrawable;
    }
}

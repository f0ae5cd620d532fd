/*
 * Reacts to tab selection for three targets picked by kind: 0 shows or hides the search box of a
 * SelectTokenFragment, 1 moves a ViewPager to the tab's position, and any other kind moves a
 * ViewPager2 with smooth scrolling. target is cast per kind, so it must match.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener
{
    public final int kind;
    public final Object target;

    public TabSelectedListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        switch (kind)
        {
            case 0:
                SelectTokenFragment fragment = (SelectTokenFragment) target;
                if (tab.getPosition() == fragment.singleTabIndex)
                {
                    // On the single tab the search box shows only when that list has tokens; the
                    // group tab hides it.
                    fragment.searchViewContainer.setVisibility(!fragment.singleTokens.isEmpty() ? View.VISIBLE : View.GONE);
                }
                else if (tab.getPosition() == fragment.groupTabIndex)
                {
                    fragment.searchViewContainer.setVisibility(View.GONE);
                }

                break;
            case 1:
                ViewPager viewPager = (ViewPager) target;
                viewPager.setCurrentItem(tab.getPosition());
                break;
            default:
                ViewPager2 viewPager2 = (ViewPager2) target;
                viewPager2.setCurrentItem(tab.getPosition(), true);
                break;
        }
    }

    /**
     * Unselect and reselect need no action.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
    }
}

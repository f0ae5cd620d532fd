/*
 * Serves prebuilt page views for three screens, picked by pageType: 0 for SelectTokenFragment, 1
 * for LetterDetailFragment, any other value for DraftDetailFragment. Each method casts owner to
 * the class for its type, so a mismatched pair throws ClassCastException. The owner keeps the page
 * views: instantiateItem adds the one for a position to the container and returns the view itself
 * as the page key, destroyItem only removes it, and isViewFromObject matches by identity. Page
 * counts and titles follow the owner's mode and tab index fields.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

public final class SelectTokenPagerAdapter extends PagerAdapter {
    /**
     * Selects the owner class and branch in every method; fixed at construction.
     */
    public final int pageType;
    public final Fragment owner;

    public SelectTokenPagerAdapter(int pageType, Fragment owner)
    {
        this.pageType = pageType;
        this.owner = owner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removing rather than discarding leaves the view with its owner, so instantiateItem can
        // add the same object again; every branch does the same.
        switch (pageType)
        {
            case 0:
                if (object instanceof View)
                {
                    container.removeView((View) object);
                }

                break;
            case 1:
                if (object instanceof View)
                {
                    container.removeView((View) object);
                }
                break;
            default:
                if (object instanceof View)
                {
                    container.removeView((View) object);
                }
                break;
        }
    }

    @Override
    public int getCount()
    {
        switch (pageType)
        {
            case 0:
                SelectTokenFragment fragment = (SelectTokenFragment) owner;
                // One page in SINGLE mode, otherwise two; the other screens always have two.
                return fragment.selectMode == SelectMode.SINGLE ? 1 : 2;
            case 1:
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        switch (pageType)
        {
            case 0:
                if (object instanceof View)
                {
                    Object tag = ((View) object).getTag();
                    // Reports the position stored as the view's tag. The tag must be non-null and
                    // hold an integer string, or toString or parseInt throws. For page type 0, instantiateItem
                    // stores that tag.
                    return Integer.parseInt(tag.toString());
                }

                // Keys that are not views keep their place.
                return PagerAdapter.POSITION_UNCHANGED;
            case 1:
                if (object instanceof View)
                {
                    Object tag = ((View) object).getTag();
                    // Same parsing as for type 0: a null tag or a non-integer string throws.
                    return Integer.parseInt(tag.toString());
                }

                return PagerAdapter.POSITION_UNCHANGED;
            default:
                if (object instanceof View)
                {
                    Object tag = ((View) object).getTag();
                    return Integer.parseInt(tag.toString());
                }

                return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        switch (pageType)
        {
            case 0:
                SelectTokenFragment fragment = (SelectTokenFragment) owner;

                // The single index is tested first, and an unknown position gets no title.
                if (position == fragment.singleTabIndex)
                {
                    return fragment.singleTabTitle;
                }
                else if (position == fragment.groupTabIndex)
                {
                    return fragment.groupTabTitle;
                }
                else
                {
                    return null;
                }

            case 1:
                LetterDetailFragment fragment1 = (LetterDetailFragment) owner;

                // getString needs an attached fragment, so a detached one gets no title.
                if (fragment1.getActivity() != null)
                {
                    if (position == fragment1.defaultTabPosition)
                    {
                        return fragment1.getString(R.string.main_info);
                    }
                    else if (position == fragment1.oppositeTabPosition)
                    {
                        return fragment1.getString(R.string.detail);
                    }
                    else
                    {
                        return null;
                    }
                }
                else
                {
                    return null;
                }
            default:
                DraftDetailFragment fragment2 = (DraftDetailFragment) owner;

                // rtlTabPosition carries the first tab's title and ltrTabPosition the second's.
                if (position == fragment2.rtlTabPosition)
                {
                    return fragment2.getString(R.string.fragment_draft_detail__tab_1_title);
                }
                else if (position == fragment2.ltrTabPosition)
                {
                    return fragment2.getString(R.string.fragment_draft_detail__tab_2_title);
                }
                else
                {
                    return null;
                }
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position)
    {
        switch (pageType)
        {
            case 0:
                View view;

                SelectTokenFragment fragment = (SelectTokenFragment) owner;

                // When both indices are 0, as in RTL SINGLE mode, position 0 resolves to the
                // single page.
                if (position == fragment.singleTabIndex)
                {
                    view = fragment.singleSelectView;
                }
                else if (position == fragment.groupTabIndex)
                {
                    view = fragment.groupSelectView;
                }
                else
                {
                    view = null;
                }

                if (view != null)
                {
                    // Stores the position as the tag that getItemPosition parses; in LTR GROUP
                    // mode the group page gets tag 1, which parses back to 1.
                    view.setTag(position);
                }

                container.addView(view);
                return view;
            case 1:
                View view2;

                LetterDetailFragment fragment2 = (LetterDetailFragment) owner;

                if (position == fragment2.defaultTabPosition)
                {
                    view2 = fragment2.tab1View;
                }
                else if (position == fragment2.oppositeTabPosition)
                {
                    view2 = fragment2.tab2View;
                }
                else
                {
                    view2 = null;
                }

                // A position matching neither tab, or a null tab view, throws
                // IllegalArgumentException instead of adding nothing.
                if (view2 == null)
                {
                    throw new IllegalArgumentException();
                }

                container.addView(view2);
                return view2;
            default:
                View view3;
                DraftDetailFragment fragment3 = (DraftDetailFragment) owner;

                if (position == fragment3.rtlTabPosition)
                {
                    view3 = fragment3.tab1View;
                }
                else if (position == fragment3.ltrTabPosition)
                {
                    view3 = fragment3.tab2View;
                }
                else
                {
                    view3 = null;
                }

                // Same rule as for letter tabs: no matching view means IllegalArgumentException.
                if (view3 == null)
                {
                    throw new IllegalArgumentException();
                }

                container.addView(view3);
                return view3;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        switch (pageType)
        {
            case 0:
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            case 1:
                return view == object;
            default:
                return view == object;
        }
    }
}

/*
 * Hosts the onboarding screen: onCreate inflates the layout, checks that the fragment container
 * exists, and on first creation adds an OnBoardingFragment whose arguments are the intent's
 * extras. Back navigation always pops the back stack, then starts CorrespondenceActivity and
 * finishes this activity, so leaving onboarding lands on the correspondence screen.
 */
package com.jaltetec.didgah.common.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;

import androidx.viewbinding.ViewBindings;

import r3.CommonIds;
import r3.CommonLayouts;

public class OnBoardingActivity extends BaseActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(CommonLayouts.activity_onboarding, null, false);
        int containerId = CommonIds.activity_on_boarding__fragment_container;
        // the layout must contain the fragment container
        if ((FrameLayout) ViewBindings.findChildViewById(view, containerId) == null)
        {
            String resourceName = view.getResources().getResourceName(containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView((CoordinatorLayout) view);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null)
        {
            // The extras become the fragment's arguments, so the caller's item list and app name
            // keys reach it.
            final Bundle arguments = getIntent().getExtras();

            Fragment fragment = new OnBoardingFragment();
            fragment.setArguments(arguments);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerId, fragment, OnBoardingFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public final void onBackPressed()
    {
        // The default back handling is not invoked; this activity is replaced by
        // CorrespondenceActivity rather than simply closed.
        getSupportFragmentManager().popBackStack();

        Intent intent = new Intent(this, CorrespondenceActivity.class);
        startActivity(intent);
        finish();
    }
}

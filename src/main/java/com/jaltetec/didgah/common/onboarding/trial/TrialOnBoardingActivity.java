package com.jaltetec.didgah.common.onboarding.trial;

import com.jaltetec.didgah.common.onboarding.OnBoardingActivity;

/**
 * The on-boarding screen shown for a trial subscription: the same items screen as
 * OnBoardingActivity, which the window-insets listener tells apart to give it a top padding.
 */
public class TrialOnBoardingActivity extends OnBoardingActivity {
}

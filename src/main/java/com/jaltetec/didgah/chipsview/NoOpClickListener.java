/*
 * Click listener whose onClick changes no state, so clicks have no effect.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener
{
    public NoOpClickListener()
    {
    }

    @Override
    public void onClick(View view)
    {
        int i = SmoothCheckBox.DEFAULT_VALUE;
    }
}

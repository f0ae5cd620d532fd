/*
 * Paints the navigation drawer background from the theme's primary, primary dark and accent
 * colors, built in each constructor. On tablets, except under one package name, a drawable
 * resource is used; elsewhere a bottom-right to top-left linear gradient is built, two colors in
 * night mode and three in day mode, with the color order reversed for right-to-left locales. On
 * phones a window insets listener is also attached to this layout.
 */
package com.jaltetec.didgah.common.ui;

import app.bridge.CallbackAdapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import res.Attrs;
import res.Bools;
import res.Drawables;

import androidx.core.view.ViewCompat;

public class NavigationDrawerBackgroundLayout extends LinearLayout
{
    public static int DEFAULT_VALUE;
    public Drawable background;

    public final void applyBackground()
    {
        // The three colors are read into one TypedArray; a missing attribute gives 0 for that
        // color.
        TypedValue typedValue = new TypedValue();
        int[] attrs = new int[]{Attrs.colorPrimary, Attrs.colorPrimaryDark, Attrs.colorAccent};
        TypedArray arr = getContext().obtainStyledAttributes(typedValue.data, attrs);
        int colorPrimary = arr.getColor(0, 0);
        int colorPrimaryDark = arr.getColor(1, 0);
        int colorAccent = arr.getColor(2, 0);
        arr.recycle();

        // A background is only built while the field is still null; an existing one is reused.
        if (background == null)
        {
            boolean isRtl = getResources().getBoolean(Bools.locale_is_rtl);

            // Tablets get the header drawable unless the app runs under the one package name
            // excluded here.
            if (getResources().getBoolean(Bools.device_is_tablet)
                    && !"com.jaltetec.didgah.saferemotetool".equals(getContext().getPackageName()))
            {
                background = ContextCompat.getDrawable(getContext(), Drawables.background_navigation_drawer_header);
            }
            else
            {
                // Night mode uses a two-color gradient
                if ((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                {
                    background = new GradientDrawable(GradientDrawable.Orientation.BR_TL, isRtl ? new int[]{
                            colorPrimaryDark,
                            colorAccent
                    } : new int[]{
                            colorAccent,
                            colorPrimaryDark
                    });
                }
                else
                {
                    // Example in day mode left to right: accent, primary, primary dark run from
                    // bottom-right to top-left; a right-to-left locale gives primary dark,
                    // primary, accent.
                    background = new GradientDrawable(GradientDrawable.Orientation.BR_TL, isRtl ? new int[]{
                            colorPrimaryDark,
                            colorPrimary,
                            colorAccent
                    } : new int[]{
                            colorAccent,
                            colorPrimary,
                            colorPrimaryDark
                    });
                }
                // mutate gives this drawable its own state before its gradient type and shape are
                // set.
                background.mutate();
                ((GradientDrawable) background).setGradientType(GradientDrawable.LINEAR_GRADIENT);
                ((GradientDrawable) background).setShape(GradientDrawable.RECTANGLE);
            }
        }

        setBackground(background);

        // The insets listener is attached only when the device is not a tablet.
        if (!getResources().getBoolean(Bools.device_is_tablet))
        {
            ViewCompat.setOnApplyWindowInsetsListener(this, new CallbackAdapter(5, this));
        }
    }

    public NavigationDrawerBackgroundLayout(final Context context)
    {
        super(context);
        applyBackground();
    }

    public NavigationDrawerBackgroundLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        applyBackground();
    }

    public NavigationDrawerBackgroundLayout(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }
}

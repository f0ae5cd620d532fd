/*
 * Shows a ProgressDialog built from public fields set before show(): onCreateDialog applies style,
 * indeterminate state, cancelability, title and message, and tints the spinner with colorAccent.
 * setProgressValue later moves the dialog between spinner and percent display, and
 * isProgressDialogShowing lets callers such as resolveAndDeliver check it before dismissing. The
 * instance is retained, so the fields and the dialog reference outlive configuration changes.
 */
package app.filepicker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.res.Attributes;
import util.MessageUtils;

import java.text.NumberFormat;

public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment
{
    // region Fields

    public ProgressDialog progressDialog;
    public String message;
    public String title;
    public boolean indeterminate = true;
    public boolean cancelable = false;
    public int progressStyle = ProgressDialog.STYLE_SPINNER;

    // endregion


    // region Methods

    public final boolean isProgressDialogShowing()
    {
        // False before onCreateDialog has run, since progressDialog is still null.
        return progressDialog != null && progressDialog.isShowing();
    }

    public final void setProgressValue(int value)
    {
        if (progressDialog != null)
        {
            // A negative value turns it back to indeterminate and hides the percent; a value like
            // 40 on an indeterminate dialog turns on the percent display first.
            if (value < 0)
            {
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressPercentFormat(null);
                indeterminate = true;
            }
            else if (progressDialog.isIndeterminate())
            {
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
                indeterminate = false;
            }
            // Runs for negative values too; the value is passed on unchanged.
            progressDialog.setProgress(value);
        }
    }

    @Override
    public final void onDestroyView()
    {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance())
        {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        setRetainInstance(true);

        progressDialog = new ProgressDialog(getContext());

        progressDialog.setProgressStyle(progressStyle);
        // A null number format hides the "current/max" text; only the percent can show.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setIndeterminate(indeterminate);
        if (indeterminate)
        {
            progressDialog.setProgressPercentFormat(null);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // cancelable defaults to false, so back presses don't close it, and touches outside never
        // do.
        setCancelable(cancelable);

        Dialog dialog = getDialog();
        // Applies only when the fragment already has a dialog; the new dialog gets its
        // cancelability from setCancelable above.
        if (dialog != null)
        {
            dialog.setCancelable(isCancelable());
        }

        if (title != null)
        {
            progressDialog.setTitle(MessageUtils.formatText(getActivity(), title));
        }

        if (message != null)
        {
            progressDialog.setMessage(MessageUtils.formatText(getActivity(), message));
        }

        // A fresh ProgressBar supplies the theme's spinner drawable, tinted with colorAccent
        // through MULTIPLY; only the indeterminate spinner style is tinted.
        if (indeterminate && progressStyle == ProgressDialog.STYLE_SPINNER)
        {
            ProgressDialog progressDialog = this.progressDialog;
            Context themedContext = getContext();
            TypedValue typedValue = new TypedValue();

            ProgressBar progressBar = new ProgressBar(themedContext);
            progressBar.setIndeterminate(true);
            Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
            themedContext.getTheme().resolveAttribute(Attributes.colorAccent, typedValue, true);
            // typedValue.data holds the colour only when colorAccent resolves to a colour value.
            indeterminateDrawable.setColorFilter(typedValue.data, PorterDuff.Mode.MULTIPLY);
            progressDialog.setIndeterminateDrawable(indeterminateDrawable);
        }

        return progressDialog;
    }

    // endregion
}

/*
 * Shows an AlertDialog built from public fields that the caller sets before show(). onCreateDialog
 * first runs applyCallerNames, then builds the dialog through AlertDialogBuilder with title,
 * message, up to two buttons and an optional item list, and keeps it in alertDialog. Once the
 * dialog exists, setItemClickListener and setPositiveButton put in DialogItemClickListener and
 * DialogButtonListener, which call back and then dismiss. Cancel and dismiss events are passed on
 * to the optional listeners, and the instance is retained so the fields outlive configuration
 * changes.
 */
package app.filepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.DialogShowListener;
import app.dialog.AlertDialogBuilder;
import app.res.Attributes;
import util.MessageUtils;

public class AlertDialogFragment extends androidx.fragment.app.DialogFragment
{
    // region Fields

    public androidx.appcompat.app.AlertDialog alertDialog;
    public String title;
    public String message;
    /**
     * Used only when message is null; 0 means no resource.
     */
    public int messageRes;
    public String positiveText;
    /**
     * Read only when positiveText is null, and the same holds for the negative pair.
     */
    public int positiveTextRes;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public int negativeTextRes;
    public DialogInterface.OnClickListener negativeListener;
    public boolean cancelableOutside;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    /**
     * -1 leaves no item checked in the single-choice list.
     */
    public int checkedItem = -1;
    /**
     * Null or ITEMS shows a plain list; only SINGLE_CHOICE_ITEMS changes the list type.
     */
    public ListMode itemsMode;
    public CancelListener cancelListener;
    public android.content.DialogInterface.OnDismissListener dismissListener;
    /**
     * Adds thin dividers between list rows when the dialog has a list.
     */
    public boolean showDivider;

    // Other screens set these settings under other names; applyCallerNames reads them when the
    // dialog is built: cancelable is passed to setCancelable, and singleChoice shows the
    // items as a single-choice list unless a list mode is already set.
    public boolean cancelable = true;
    public boolean singleChoice;

    // endregion


    // region Types

    public enum ListMode
    {
        ITEMS, SINGLE_CHOICE_ITEMS, MULTIPLE_CHOICE_ITEMS
    }

    // endregion


    // region Methods

    public final void setItems(CharSequence[] items, @Nullable DialogInterface.OnClickListener onClickListener)
    {
        this.items = items;
        itemsListener = onClickListener;
        // Called before show(), since the list is only read when onCreateDialog runs.
        itemsMode = ListMode.ITEMS;
    }

    public final void setItemClickListener(final DialogInterface.OnClickListener onClickListener)
    {
        // Does nothing until onCreateDialog has set alertDialog, and the new listener is not
        // stored when there is no list view.
        androidx.appcompat.app.AlertDialog dialog = alertDialog;
        if (dialog != null)
        {
            AdapterView listView = dialog.getListView();
            if (listView != null)
            {
                itemsListener = onClickListener;
                // The wrapper dismisses the dialog after the callback, so the list no longer keeps
                // the dialog open.
                listView.setOnItemClickListener(new DialogItemClickListener(this, onClickListener));
            }
        }
    }

    public final void setPositiveButton(@Nullable final DialogInterface.OnClickListener onClickListener)
    {
        androidx.appcompat.app.AlertDialog dialog = alertDialog;
        if (dialog != null && dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE) != null)
        {
            positiveListener = onClickListener;
            // Replaces the button's own click handling; id 0 passes which=0 to the callback, then
            // dismisses.
            alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogButtonListener(AlertDialogFragment.this, onClickListener, 0));
        }
    }

    public final void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener onClickListener)
    {
        this.items = items;
        this.checkedItem = checkedItem;
        itemsListener = onClickListener;
        itemsMode = ListMode.SINGLE_CHOICE_ITEMS;
    }

    @Override
    public final void onDestroyView()
    {
        Dialog dialog = getDialog();
        // With a retained instance, the dismiss message would close the dialog when the view is
        // destroyed on a configuration change; clearing it keeps the dialog showing.
        if (dialog != null && getRetainInstance())
        {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if (cancelListener != null)
        {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // super runs first, so the fragment's own dismiss handling finishes before the listener
        // runs.
        super.onDismiss(dialog);
        if (dismissListener != null)
        {
            dismissListener.onDismiss(dialog);
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The fields are not saved to the Bundle, so retaining the instance keeps them across
        // recreation.
        setRetainInstance(true);
        applyCallerNames();

        AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
        AlertDialogBuilder params = builder;

        if (title != null)
        {
            params.setTitle(title);
        }

        if (message != null || messageRes != 0)
        {
            // A set message string wins over messageRes; both are formatted through MessageUtils.
            params.setMessage(message != null ? MessageUtils.formatText(getActivity(), message) : MessageUtils.formatTextResource(getActivity(), messageRes));
        }

        if (positiveText != null || positiveTextRes != 0)
        {
            builder.setPositiveButton(positiveText == null ? getString(positiveTextRes) : positiveText, positiveListener);
        }

        if (negativeText != null || negativeTextRes != 0)
        {
            builder.setNegativeButton(negativeText == null ? getString(negativeTextRes) : negativeText, negativeListener);
        }

        // A list appears only when both items and a listener exist; MULTIPLE_CHOICE_ITEMS also
        // falls into the plain setItems path.
        if (itemsListener != null && items != null)
        {
            if (itemsMode == ListMode.SINGLE_CHOICE_ITEMS)
            {
                builder.setSingleChoiceItems(items, checkedItem, itemsListener);
            }
            else
            {
                params.setItems(items, itemsListener);
            }
        }

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(cancelableOutside);

        if (showDivider && alertDialog.getListView() != null)
        {
            int color = MessageUtils.getAttributeColor(getActivity(), Attributes.colorOnSurface);

            // The divider is colorOnSurface at alpha 25 of 255, about 10%: black gives argb(25, 0,
            // 0, 0).
            alertDialog.getListView().setDivider(new ColorDrawable(Color.argb(25, Color.red(color), Color.green(color), Color.blue(color))));

            float scale = Resources.getSystem().getDisplayMetrics().density;
            // One dp in pixels from the system density: density 2.0 gives a 2 px divider.
            alertDialog.getListView().setDividerHeight((int) (1 * scale));
            alertDialog.getListView().setFooterDividersEnabled(false);
            // An empty footer view with footer dividers turned off keeps a divider from being
            // drawn under the last row.
            alertDialog.getListView().addFooterView(new View(getActivity()));
        }

        alertDialog.setOnShowListener(new DialogShowListener(AlertDialogFragment.this, 3));

        if (cancelListener != null)
        {
            // The same listener is also called by onCancel above.
            alertDialog.setOnCancelListener(cancelListener);
        }

        return alertDialog;
    }

    /**
     * Reads the settings given under the other names into the fields the dialog is built from; a
     * value already set under the main name wins.
     */
    public final void applyCallerNames()
    {
        if (singleChoice && itemsMode == null)
        {
            itemsMode = ListMode.SINGLE_CHOICE_ITEMS;
        }
        // Runs before the dialog is created, so the setting applies to the new dialog.
        setCancelable(cancelable);
    }

    // endregion
}

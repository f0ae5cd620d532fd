/*
 * Shows the letters referenced by a draft, one card per DraftReference, with its letter type,
 * number, formatted date, a spinner to choose the reference type, and a remove button. Rows are
 * inflated once in onCreateViewHolder, which checks that every required child view is present, and
 * filled in onBindViewHolder. Spinner picks and removals go through ReferenceSpinnerListener and
 * ClickActionListener, which reach the owning fragment through onRemove. The item list is the same
 * list the fragment's form state holds, so changes made through the listeners act on the draft
 * directly.
 */
package app.correspondence.draft;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import calendar.CalendarType;
import date.DateConversionException;
import date.DateFormatter;
import app.controller.CallbackAdapter;
import app.correspondence.click.ClickActionListener;
import app.log.AppLogger;
import views.ViewLookup;

import com.jaltetec.didgah.common.ui.ContentTextView;
import com.jaltetec.didgah.common.ui.LabelTextView;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.databinding.ListItemReferenceBinding;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public final class ReferencesAdapter extends RecyclerView.Adapter
{
    /**
     * Its target is cast to ReferencesFragment by ReferenceSpinnerListener. When this is null,
     * spinner picks are dropped.
     */
    public final CallbackAdapter onRemove;
    /**
     * Holds DraftReference objects. ReferencesResultListener passes the form state's extraItems
     * list here, so this is the draft's own list and not a copy.
     */
    public final List items;
    /**
     * Supplies the reference types shown in every row's spinner. It may be null, in which case
     * spinners are left without a new adapter.
     */
    public final ReferenceTypeHolder spinnerOptions;
    /**
     * Chooses which DateFormatter formats reference dates.
     */
    public final CalendarType resolver;

    public ReferencesAdapter(List items,
                             ReferenceTypeHolder spinnerOptions,
                             CalendarType resolver,
                             CallbackAdapter onRemove)
    {
        this.items = items;
        this.spinnerOptions = spinnerOptions;
        this.resolver = resolver;
        this.onRemove = onRemove;
    }

    /**
     * A null list counts as empty, so the adapter can be built before the form state has any
     * references.
     */
    @Override
    public final int getItemCount()
    {
        List items = this.items;
        if (items != null)
        {
            return items.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // Holders always come from onCreateViewHolder, so the cast holds and binding is set.
        ReferenceViewHolder holder = (ReferenceViewHolder) viewHolder;

        DraftReference ref = (DraftReference) items.get(position);

        CalendarType resolver = this.resolver;
        ReferenceViewHolder vh = holder;
        DraftReference item = ref;
        ReferenceTypeHolder options = this.spinnerOptions;

        View itemView = holder.itemView;

        ListItemReferenceBinding binding = holder.binding;

        TextView viewReferenceType = binding.textViewContentReference;
        Spinner spinnerReferenceType = binding.spinnerReferenceType;

        // letterType must be non-null. The text comes from the string resource that
        // getTitleResourceId returns.
        viewReferenceType.setText(item.letterType.getTitleResourceId());

        ContentTextView viewReference = binding.textViewContentReferenceNumber;

        viewReference.setText(item.referenceNo);

        // A date that cannot be formatted is only logged. The date view is then cleared.
        try
        {
            ContentTextView viewDate = binding.textViewContentReferenceDate;

            DateFormatter formatter;
            // The formatter is looked up per bind from the calendar type, so dates follow whatever
            // calendar the adapter was built with.
            formatter = DateFormatter.getInstance(resolver);

            String formattedDate = formatter.format(itemView.getContext(), item.referenceDate);

            viewDate.setText(formattedDate);
        }
        catch (DateConversionException exception)
        {
            AppLogger.getInstance().error("ReferencesFragmentReferenceViewHolder.bind()", Log.getStackTraceString(exception));
            // Recycled rows keep their old text, so without this clear a row could show the
            // previous item's date.
            binding.textViewContentReferenceDate.setText("");
        }


        // The list given to the spinner adapter is the shared referenceTypes list, not a copy.
        if (options != null && options.referenceTypes != null)
        {
            Context context = itemView.getContext();

            ArrayList items = options.referenceTypes;
            int itemResource = com.jaltetec.didgah.correspondence.R.layout.custom_spinner_item;
            int text1 = android.R.id.text1;

            // A new spinner adapter is built on every bind, using the custom item layout for the
            // closed view and a separate layout for the drop-down.
            SpinnerItemAdapter adapter = new SpinnerItemAdapter(context, itemResource, text1, items);
            adapter.setDropDownViewResource(com.jaltetec.didgah.correspondence.R.layout.custom_spinner_deop_down_item);
            spinnerReferenceType.setAdapter(adapter);
            // The position is found with indexOf, which relies on DraftRecipient equality with the
            // item's stored type.
            spinnerReferenceType.setSelection(options.referenceTypes.indexOf(item.referenceType));
        }

        // A new listener replaces the previous one on each bind. That keeps one listener per
        // spinner even though views are recycled.
        ReferenceSpinnerListener spinnerClickActionListener = new ReferenceSpinnerListener(this, vh);

        spinnerReferenceType.setOnItemSelectedListener(spinnerClickActionListener);


        Button viewRemoveItem = binding.buttonRemove;
        // Removal is handled by ClickActionListener, which gets this adapter and the holder so it
        // can find the row at click time.
        ClickActionListener itemClickActionListener = new ClickActionListener(1, this, vh);

        viewRemoveItem.setOnClickListener(itemClickActionListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        int resource = R.layout.list_item_reference;

        ViewGroup parentViewGroup = parent;
        boolean flag = false;
        // The view is inflated with the parent's layout params but not attached; RecyclerView
        // attaches it itself.
        View view = inflater.inflate(resource, parentViewGroup, flag);

        int barrier = R.id.list_item_reference__barrier;
        // Each required child is looked up in turn. The first missing one throws a
        // NullPointerException naming its resource, so a broken layout fails at creation and not
        // later during binding.
        Barrier barrierView = (Barrier) ViewLookup.findChildViewById(barrier, view);

        if (barrierView == null)
        {
            String missingId = view.getResources().getResourceName(barrier);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int buttonRemove = R.id.list_item_reference__button_remove;
        View buttonView = ViewLookup.findChildViewById(buttonRemove, view);
        Button button = (Button) buttonView;

        if (button == null)
        {
            String missingId = view.getResources().getResourceName(buttonRemove);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int cardViewReference = R.id.list_item_reference__card_view_reference;
        MaterialCardView cardView = (MaterialCardView) ViewLookup.findChildViewById(cardViewReference, view);

        if (cardView == null)
        {
            String missingId = view.getResources().getResourceName(cardViewReference);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int spinnerReferenceType = R.id.list_item_reference__spinner_reference_type;
        Spinner spinner = (Spinner) ViewLookup.findChildViewById(spinnerReferenceType, view);

        if (spinner == null)
        {
            String missingId = view.getResources().getResourceName(spinnerReferenceType);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int content = R.id.list_item_reference__text_view_content_reference;
        View referenceView = ViewLookup.findChildViewById(content, view);
        ContentTextView refer = (ContentTextView) referenceView;

        if (refer == null)
        {
            String missingId = view.getResources().getResourceName(content);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int refDate = R.id.list_item_reference__text_view_content_reference_date;
        View dateView = ViewLookup.findChildViewById(refDate, view);
        ContentTextView dateRefer = (ContentTextView) dateView;

        if (dateRefer == null)
        {
            String missingId = view.getResources().getResourceName(refDate);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int refNo = R.id.list_item_reference__text_view_content_reference_number;
        View numberView = ViewLookup.findChildViewById(refNo, view);
        ContentTextView viewRefer = (ContentTextView) numberView;

        if (viewRefer == null)
        {
            String missingId = view.getResources().getResourceName(refNo);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int referTypeLabel = R.id.list_item_reference__text_view_label_object_reference_type;
        View typeLabelView = ViewLookup.findChildViewById(referTypeLabel, view);
        LabelTextView viewOb = (LabelTextView) typeLabelView;

        if (viewOb == null)
        {
            String missingId = view.getResources().getResourceName(referTypeLabel);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int referLabelRes = R.id.list_item_reference__text_view_label_reference;
        View referenceLabelView = ViewLookup.findChildViewById(referLabelRes, view);
        LabelTextView labelRefer = (LabelTextView) referenceLabelView;

        if (labelRefer == null)
        {
            String missingId = view.getResources().getResourceName(referLabelRes);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int referDateResLabel = R.id.list_item_reference__text_view_label_reference_date;
        View dateLabelView = ViewLookup.findChildViewById(referDateResLabel, view);
        LabelTextView labelReferDate = (LabelTextView) dateLabelView;

        if (labelReferDate == null)
        {
            String missingId = view.getResources().getResourceName(referDateResLabel);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        int referNoLabel = R.id.list_item_reference__text_view_label_reference_number;
        View numberLabelView = ViewLookup.findChildViewById(referNoLabel, view);
        LabelTextView labelReferNall = (LabelTextView) numberLabelView;

        if (labelReferNall == null)
        {
            String missingId = view.getResources().getResourceName(referNoLabel);
            NullPointerException throwable;
            throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw throwable;
        }

        // The root of list_item_reference must be a ConstraintLayout or this cast fails.
        ConstraintLayout layout = (ConstraintLayout) view;
        // The arguments are positional. The three ContentTextViews share a type, so swapping any
        // two would still compile but would put the number, date or type text in the wrong place.
        ListItemReferenceBinding referenceBinding = new ListItemReferenceBinding(
                layout,
                button,
                spinner,
                refer,
                dateRefer,
                viewRefer);


        ReferenceViewHolder holder = new ReferenceViewHolder(layout);
        holder.binding = referenceBinding;

        return holder;
    }
}

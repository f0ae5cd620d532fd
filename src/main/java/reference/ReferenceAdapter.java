/*
 * Binds one row layout for three item kinds, choosing the kind by each item's class and filling
 * the same holder fields. Any text a kind lacks is set to null, so a recycled row keeps nothing
 * from its previous item. History rows fold and unfold through checkedStates, indexed by position.
 * Reference and precedent rows go through the activity's access check before their action runs.
 * Dates use the configured calendar and show empty when the time is not positive, the activity is
 * gone, or conversion fails.
 */
package reference;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import java.util.ArrayList;
import java.util.List;

import app.letter.QueueItem;
import app.letter.StoredItem;
import app.letter.SyncRecord;
import app.cartable.letter.CartableClickAction;
import app.reference.ReferenceHolder;
import calendar.CalendarType;
import date.DateConversionException;
import date.DateFormatter;

/**
 * The cards of a letter's supplementary lists. Mode 0 shows the history (QueueItem: sender,
 * comment, priority, dates; a tap folds the comment open or shut, kept in checkedStates), mode 1
 * the references (SyncRecord) and mode 2 the precedents (StoredItem). A tap on a reference or
 * precedent goes, once accessResult allows command, to CartableClickAction kind 2, which opens
 * the referenced letter or draft or tells why it cannot.
 */
public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceHolder> {
    /**
     * Number of comment lines a folded history row shows.
     */
    private static final int COLLAPSED_LINES = 2;

    public AppCompatActivity activity;
    public CalendarType configuration;
    /**
     * May be set to null, which getItemCount treats as an empty list.
     */
    public List items = new ArrayList<>();
    public int mode;
    /**
     * One fold flag per position. A position with no flag shows folded, and taps on it are
     * ignored.
     */
    public final List<Boolean> checkedStates = new ArrayList<>();
    public final List<Integer> counts = new ArrayList<>();
    public Configuration.AccessResult accessResult;
    public Command command;

    public ReferenceAdapter(AppCompatActivity activity, CalendarType configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ReferenceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReferenceHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_letter_supplementary, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReferenceHolder holder, int position) {
        Object item = items.get(position);
        // Cleared first because holders are recycled. An item of none of the three kinds is left
        // unclickable instead of keeping a previous row's listener.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
        if (item instanceof QueueItem) {
            QueueItem history = (QueueItem) item;
            holder.titleText.setText(history.title);
            holder.subtitleText.setText(history.priority != null ? history.priority.title : null);
            holder.descriptionText.setText(history.description);
            holder.dateText.setText(formatDate(history.instanceDate));
            // A deadline of 0 or less means none, so the second date is left blank.
            holder.secondDateText.setText(history.deadlineDate > 0 ? formatDate(history.deadlineDate) : null);
            boolean expanded = position < checkedStates.size() && checkedStates.get(position);
            holder.descriptionText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            // The position is looked up at tap time, not captured at bind time, because rows can
            // move after binding.
            holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        } else if (item instanceof SyncRecord) {
            SyncRecord reference = (SyncRecord) item;
            holder.titleText.setText(reference.referenceNo);
            holder.subtitleText.setText(reference.type);
            holder.descriptionText.setText(null);
            holder.dateText.setText(formatDate(reference.date));
            holder.secondDateText.setText(null);
            holder.itemView.setOnClickListener(v -> open(holder));
        } else if (item instanceof StoredItem) {
            StoredItem document = (StoredItem) item;
            holder.titleText.setText(document.referenceNo);
            holder.subtitleText.setText(null);
            holder.descriptionText.setText(document.subject);
            holder.dateText.setText(formatDate(document.date));
            holder.secondDateText.setText(null);
            holder.itemView.setOnClickListener(v -> open(holder));
        }
    }

    /**
     * Folds a history comment open or shut.
     */
    public void toggle(int position) {
        if (position < 0 || position >= checkedStates.size())
            return;
        // notifyItemChanged rebinds the row, which applies the new line limit.
        checkedStates.set(position, !checkedStates.get(position));
        notifyItemChanged(position);
    }

    /**
     * Runs the row's action once the access check passes.
     */
    public void open(ReferenceHolder holder) {
        // A negative adapter position means the row is no longer in the adapter, so the tap is
        // dropped.
        if (activity == null || holder.getAdapterPosition() < 0)
            return;
        ((BaseActivity) activity).checkAccess(accessResult, command, new CartableClickAction(holder.getAdapterPosition(), 2, holder));
    }

    /**
     * Tells the user why a reference cannot be opened.
     */
    public static void showMessage(ReferenceAdapter adapter, String message) {
        // Static, so it can be called with just the adapter; it does nothing once the activity is
        // gone.
        if (adapter.activity != null)
            Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
    }

    private String formatDate(long time) {
        // Non-positive times stand for no date and produce null, which clears the text view.
        if (time <= 0 || activity == null)
            return null;
        try {
            return DateFormatter.getInstance(configuration).formatDate(time);
        } catch (DateConversionException e) {
            return null;
        }
    }
}

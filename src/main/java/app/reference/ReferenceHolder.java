/*
 * Binds one row of a supplementary list. The constructor looks up the five text views of the
 * list_item_letter_supplementary layout once. openReference starts LetterDetailActivity for a
 * letter id, using the activity of the owning adapter.
 */
package app.reference;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.LetterDetailActivity;

import reference.ReferenceAdapter;

/**
 * A card of a supplementary list (reference.ReferenceAdapter); a tap on an accessible reference
 * opens the referenced letter.
 */
public class ReferenceHolder extends RecyclerView.ViewHolder {

    /**
     * The owning adapter; openReference reads its activity each time it is called.
     */
    public final ReferenceAdapter adapter;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView dateText;
    public final TextView secondDateText;

    /**
     * Each findViewById runs only here, so binding a row later needs no view lookups. An id
     * missing from the inflated layout leaves that field null.
     */
    public ReferenceHolder(ReferenceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleText = itemView.findViewById(R.id.list_item_letter_supplementary__text_view_title);
        subtitleText = itemView.findViewById(R.id.list_item_letter_supplementary__text_view_subtitle);
        descriptionText = itemView.findViewById(R.id.list_item_letter_supplementary__text_view_description);
        dateText = itemView.findViewById(R.id.list_item_letter_supplementary__text_view_date);
        secondDateText = itemView.findViewById(R.id.list_item_letter_supplementary__text_view_second_date);
    }

    /**
     * Does nothing when the adapter has no activity. Otherwise the intent carries key_mode 1, with
     * the given id under key_letter_id.
     */
    public void openReference(String letterId) {
        if (adapter.activity == null)
            return;
        Intent intent = new Intent(adapter.activity, LetterDetailActivity.class);
        intent.putExtra("key_mode", 1);
        intent.putExtra("key_letter_id", letterId);
        adapter.activity.startActivity(intent);
    }
}

package app.reference;

import android.content.Intent;

import com.jaltetec.didgah.correspondence.letter.LetterDetailActivity;

/**
 * A row of a reference list; a tap on an accessible reference opens the referenced letter.
 */
public class ReferenceHolder {

    public final ReferenceAdapter adapter;

    public ReferenceHolder(ReferenceAdapter adapter) {
        this.adapter = adapter;
    }

    public void openReference(String letterId) {
        if (adapter.context == null)
            return;
        Intent intent = new Intent(adapter.context, LetterDetailActivity.class);
        intent.putExtra("key_mode", 1);
        intent.putExtra("key_letter_id", letterId);
        adapter.context.startActivity(intent);
    }
}

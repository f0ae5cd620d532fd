/*
 * Wraps a draft destination secretarial as a chip that shows its title and allows only one
 * selection.
 */
package app.correspondence.draft;

import android.text.TextUtils;

import com.jaltetec.didgah.chipsview.SelectMode;
import com.jaltetec.didgah.correspondence.draft.model.DraftDestinationSecretarialModel;

public final class SecretarialChipItem extends com.jaltetec.didgah.chipsview.ChipItem
{
    public final String secretarialId;
    public final String title;

    public SecretarialChipItem(DraftDestinationSecretarialModel model)
    {
        // Only the id and title are kept from the model.
        secretarialId = model.ID;
        title = model.Title;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof SecretarialChipItem)
        {
            SecretarialChipItem chip = (SecretarialChipItem) obj;
            // Chips match on secretarial id alone, so two chips with the same id but different
            // titles count as one. Null ids are equal to each other.
            return TextUtils.equals(secretarialId, chip.secretarialId);
        }

        return false;
    }

    @Override
    public final SelectMode getSelectMode()
    {
        // SINGLE lets only one secretarial chip be selected at a time.
        return SelectMode.SINGLE;
    }

    @Override
    public final String getTitle()
    {
        return title;
    }
}

/*
 * Wraps a draft destination sender as a chip that shows the sender's full title and allows only
 * one selection.
 */
package app.correspondence.draft;

import android.text.TextUtils;

import com.jaltetec.didgah.chipsview.SelectMode;
import com.jaltetec.didgah.correspondence.draft.model.DraftDestinationSenderModel;

public final class SenderChipItem extends com.jaltetec.didgah.chipsview.ChipItem
{
    public final String senderId;
    public final String title;

    public SenderChipItem(DraftDestinationSenderModel model)
    {
        senderId = model.ID;
        // The chip title is the model's FullTitle.
        title = model.FullTitle;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof SenderChipItem)
        {
            SenderChipItem chip = (SenderChipItem) obj;
            // Chips match on sender id alone; the title plays no part. TextUtils.equals makes two
            // null ids equal.
            return TextUtils.equals(senderId, chip.senderId);
        }

        return false;
    }

    @Override
    public final SelectMode getSelectMode()
    {
        // SINGLE allows only one sender chip to be selected at a time.
        return SelectMode.SINGLE;
    }

    @Override
    public final String getTitle()
    {
        return title;
    }
}

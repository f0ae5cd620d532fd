/*
 * Holds one recipient of a draft, built from a picked ReceiverChip plus its receive type, and
 * converts itself into a DraftReceiverModel for sending. Two receivers are treated as the same
 * entry when they share id and receive type.
 */
package app.correspondence.draft;

import android.text.TextUtils;

import core.DataExchange;

import com.jaltetec.didgah.correspondence.draft.model.DraftReceiverModel;

import java.io.Serializable;
import java.util.Objects;

public final class DraftReceiver implements DataExchange, Serializable
{
    public String comments;
    public String id;
    public String title;
    public ReceiverType type;
    public ReceiveType receiveType;

    public DraftReceiver(ReceiverChip chip, ReceiveType type)
    {
        // With a null chip, id, title and type stay null and only receiveType is set.
        if (chip != null)
        {
            this.id = chip.key;
            this.title = chip.title;
            this.type = chip.type;
        }

        receiveType = type;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        Class aClass = obj.getClass();

        // An exact class match is required, so a subclass instance never compares equal.
        if (aClass != DraftReceiver.class)
        {
            return false;
        }

        DraftReceiver receiver = (DraftReceiver) obj;
        // TextUtils.equals is null-safe, so two receivers with null ids and the same receiveType
        // are equal. Title and comments play no part in equality.
        boolean equals = TextUtils.equals(id, receiver.id);

        if (equals && receiveType == receiver.receiveType)
        {
            return true;
        }

        return false;
    }

    @Override
    public final Object exchange(Object[] a)
    {
        DraftReceiverModel model = new DraftReceiverModel();

        Object object = model;

        DraftReceiverModel m = model;
        m.ID = this.id;
        m.FullTitle = this.title;
        m.Comments = this.comments;

        // The enums are sent as their string values, for example CC as "cc". When an enum is null,
        // the model field keeps its default.
        if (this.receiveType != null)
        {
            m.ReceiveType = this.receiveType.getValue();
        }

        if (this.type != null)
        {
            m.Type = this.type.getValue();
        }

        return object;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same two fields that equals compares, so equal receivers land in the same
        // hash bucket.
        Object[] objects = {this.id, this.receiveType};
        int hash = Objects.hash(objects);
        return hash;
    }

    public DraftReceiver()
    {
    }
}

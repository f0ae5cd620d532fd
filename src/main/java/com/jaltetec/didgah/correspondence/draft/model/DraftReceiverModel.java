/*
 * Converts a receiver entry into a DraftReceiver, copying the ID, full title and comments and
 * resolving two string codes, ReceiveType through ReceiveType.get and Type through
 * ReceiverType.get. DraftSendRequestModel and the forward and reply initial data carry lists of
 * this model, where the codes stay in string form.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.DraftReceiver;
import app.correspondence.draft.ReceiverType;

import core.DataExchange;

public class DraftReceiverModel implements DataExchange {
    public String Type;
    public String ReceiveType;
    public String ID;
    public String FullTitle;
    public String Comments;

    @Override
    public DraftReceiver exchange(Object... params) {
        DraftReceiver item = new DraftReceiver();
        item.id = ID;
        item.title = FullTitle;
        item.comments = Comments;
        // qualified because the field of the same name hides the type
        item.receiveType = app.correspondence.draft.ReceiveType.get(this.ReceiveType);
        item.type = ReceiverType.get(this.Type);

        return item;
    }
}

package app.holder;

import com.jaltetec.didgah.correspondence.letter.model.IncomingResponseForCheckReceiversBeforeForwardModel;
import com.jaltetec.didgah.correspondence.letter.model.IncomingResponseForCheckStaffGroupReceiversBeforeForwardModel;

import java.util.ArrayList;

import forwarding.ForwardErrorCode;

/**
 * Up to three values handed to a request together, in the order the request reads them.
 * Built from the forward's receiver check answer, it is that check's result: first the
 * receivers already holding the letter, second its ForwardErrorCode, third
 * the staffs found inside group receivers, as ForwardTargets.
 */
public class ValueHolder {
    public Object first;
    public Object second;
    public Object third;

    public ValueHolder() {
    }

    public ValueHolder(Object first) {
        this.first = first;
        if (first instanceof IncomingResponseForCheckReceiversBeforeForwardModel) {
            IncomingResponseForCheckReceiversBeforeForwardModel model = (IncomingResponseForCheckReceiversBeforeForwardModel) first;
            ArrayList targets = null;
            if (model.staffsInStaffGroups != null) {
                targets = new ArrayList();
                for (IncomingResponseForCheckStaffGroupReceiversBeforeForwardModel staff : model.staffsInStaffGroups) {
                    targets.add(staff.exchange());
                }
            }
            this.first = model.encReceiverIDs;
            this.second = ForwardErrorCode.get(model.CheckReceiverResult);
            this.third = targets;
        }
    }
}

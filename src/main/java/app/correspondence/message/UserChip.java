/*
 * Represents one user as a chip that shows userTitle and allows single selection only. It converts
 * back to a UserInfoModel carrying the same encUserId and userTitle.
 */
package app.correspondence.message;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.SelectMode;
import com.jaltetec.didgah.correspondence.message.model.UserInfoModel;

import core.DataExchange;

public final class UserChip extends ChipItem implements DataExchange {
    public String encUserId;
    public String userTitle;

    @Override
    public boolean equals(Object obj) {
        // Equality looks at encUserId alone and ignores the title; the other chip's encUserId must
        // be non-null or equals throws.
        return obj instanceof UserChip && ((UserChip) obj).encUserId.equals(this.encUserId);
    }

    @Override
    public Object exchange(Object[] params) {
        UserInfoModel model = new UserInfoModel();
        model.encUserID = this.encUserId;
        model.userTitle = this.userTitle;
        return model;
    }

    @Override
    public SelectMode getSelectMode() {
        return SelectMode.SINGLE;
    }

    @Override
    public String getTitle() {
        return this.userTitle;
    }
}

/*
 * Group recipient chip that reports GROUP select mode, which makes RecipientChip.isGroup true, and
 * holds a list of member chips. getMembers and copy hand out new ArrayLists, so callers can resize
 * them without touching the stored list. The member objects themselves are not copied.
 * containsMember and applyTypeToMembers both work on such a copy.
 */
package correspondence.recipient;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.SelectMode;

import java.util.ArrayList;
import java.util.List;

public final class GroupRecipientChip extends RecipientChip {

    @Override
    public SelectMode getSelectMode() {
        return SelectMode.GROUP;
    }

    @Override
    public List getMembers() {
        if (members != null) {
            return new ArrayList(this.members);
        }
        return null;
    }

    @Override
    public ChipItem copy() {
        final GroupRecipientChip copy = new GroupRecipientChip();

        copy.key = key;
        copy.title = title;
        copy.type = type;
        if (members != null) {
            copy.members = new ArrayList<>(members);
        }
        return copy;
    }

    // the member's type is ignored while comparing
    public boolean containsMember(final StaffRecipientChip personCom) {
        // Clearing hasType makes RecipientChip.equals match on key alone; finally restores the
        // caller's flag even if contains throws.
        final boolean oldHasType = personCom.hasType;
        personCom.hasType = false;
        try {
            final List staff = getMembers();
            return staff != null && staff.contains(personCom);
        } catch (final Exception ignored) {
            // Any failure, such as an element whose equals rejects the argument, counts as not a
            // member.
            return false;
        } finally {
            personCom.hasType = oldHasType;
        }
    }

    public ArrayList applyTypeToMembers() {
        final List members = getMembers();
        if (members == null) {
            return null;
        }
        // Every element must be a StaffRecipientChip; any other type throws ClassCastException.
        for (final Object o : members) {
            final StaffRecipientChip member = (StaffRecipientChip) o;
            // The member objects are the ones held in the stored list, so they take the group's
            // type too.
            member.type = type;
            member.hasType = true;
        }
        // The cast holds because getMembers always builds an ArrayList.
        return (ArrayList) members;
    }

    public List members;
}

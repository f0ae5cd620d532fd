package correspondence.recipient;

import java.util.ArrayList;

/**
 * Receives the staffs a lookup found (StaffRecipientChip items).
 */
public interface StaffListener {

    void onStaffInfoLoaded(ArrayList staffs);
}

/*
 * Opens the supplementary info screen from either a letter or a draft detail fragment, chosen by
 * kind. The mode, access result and command travel as intent extras, while the data is handed over
 * through the static SupplementaryInfoActivity.dataSet, set just before the activity starts. The
 * two branches differ only in the fragment class used to start the activity.
 */
package app.letter;

import android.content.Intent;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

import app.util.ActionCallback;

import java.io.Serializable;

public final class SupplementaryInfoLauncher implements ActionCallback {
    /**
     * 0 means the fragment is a LetterDetailFragment; any other value casts it to
     * DraftDetailFragment, and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final DetailFragment fragment;
    public final int mode;
    public final Configuration.AccessResult access;
    public final Command command;
    public final Serializable data;

    public SupplementaryInfoLauncher(DetailFragment detailFragment, int i, Configuration.AccessResult accessResult, Command command, Serializable serializable, int kind) {
        this.kind = kind;
        this.fragment = detailFragment;
        this.mode = i;
        this.access = accessResult;
        this.command = command;
        this.data = serializable;
    }

    @Override
    public final void perform() {
        switch (this.kind) {
            case 0:
                LetterDetailFragment letterDetailFragment = (LetterDetailFragment) this.fragment;
                Intent intent = new Intent(letterDetailFragment.getActivity(), SupplementaryInfoActivity.class);
                intent.putExtra("key_mode", this.mode);
                intent.putExtra("key_has_show_detail_access", this.access);
                intent.putExtra("key_has_show_detail_command", this.command);
                // dataSet is static, so each launch overwrites the value left by the one before.
                SupplementaryInfoActivity.dataSet = this.data;
                letterDetailFragment.startActivity(intent);
                return;
            default:
                DraftDetailFragment draftDetailFragment = (DraftDetailFragment) this.fragment;
                Intent intent2 = new Intent(draftDetailFragment.getActivity(), SupplementaryInfoActivity.class);
                intent2.putExtra("key_mode", this.mode);
                intent2.putExtra("key_has_show_detail_access", this.access);
                intent2.putExtra("key_has_show_detail_command", this.command);
                // Set the same way as in the letter branch, just before the activity starts.
                SupplementaryInfoActivity.dataSet = this.data;
                draftDetailFragment.startActivity(intent2);
                return;
        }
    }
}

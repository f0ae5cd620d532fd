package app.release;

import com.jaltetec.didgah.common.update.model.AppUpdateModel;
import com.jaltetec.didgah.common.update.model.ReleaseModel;

import java.util.ArrayList;

import model.ReleaseInfo;

/**
 * The outcome of an update check: the releases (newest first), each marked newer or not than the
 * installed version, and whether to check again at the next start.
 */
public class StatusState {

    public final ArrayList<ReleaseInfo> versions = new ArrayList<>();
    public final boolean checkAgain;
    public final int installedVersion;

    public StatusState(AppUpdateModel model, int installedVersion) {
        this.installedVersion = installedVersion;
        this.checkAgain = model.CheckAgain;
        if (model.Versions != null) {
            for (ReleaseModel release : model.Versions) {
                if (release != null)
                    versions.add(release.exchange(installedVersion));
            }
        }
    }

    /**
     * True when a release newer than the installed one exists.
     */
    public boolean hasNewerVersion() {
        for (ReleaseInfo info : versions) {
            if (info.isNewer)
                return true;
        }
        return false;
    }
}

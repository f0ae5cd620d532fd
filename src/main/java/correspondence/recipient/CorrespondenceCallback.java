package correspondence.recipient;

import com.jaltetec.didgah.common.configuration.Configuration;

import java.util.ArrayList;

import forwarding.LetterConfiguration;
import app.correspondence.click.DraftConfig;

/**
 * Adds correspondence-specific notifications to the configuration callback.
 * CorrespondenceCallbackAdapter supplies empty defaults for all of them.
 */
public interface CorrespondenceCallback extends Configuration.ConfigurationCallback
{
    void onGroupsLoaded(ArrayList list);

    void onInfoLoaded(LetterConfiguration letterConfiguration);

    void onAllGroupsProcessed();

    void onDetailsLoaded(DraftConfig draftConfig);

    void onStaffGroupsLoaded(ArrayList staffGroups);
}

/*
 * Builds a Configuration by hand and checks the two ways access can be granted.
 * DocumentManagerAccessPolicy reads per-command grants, each with a subscription type, from
 * AccessCode.commands. CorrespondenceConfiguration reads the plain numeric codes in
 * AccessCode.codes. The same configuration object is reused, so replacing its DOCUMENT_MANAGER
 * entry switches the second check over to the code list.
 */
package correspondence.recipient;

import static org.junit.Assert.assertEquals;

import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Configuration.AccessResult;
import com.jaltetec.didgah.common.version.SystemModule;

import org.junit.Test;

import session.SubscriptionType;

/**
 * The access rules besides those CoreTest sees from the main screen: commands not granted, and the access codes
 * older servers answer instead of commands.
 */
public class AccessRulesTest {

    @Test
    public void commandsNotGrantedAndAccessCodesOfOlderServers() {
        AccessCode commands = new AccessCode(SystemModule.DOCUMENT_MANAGER);
        AccessCode.CommandAccess showLetters = new AccessCode.CommandAccess();
        // Only ShowLetterCartable is granted, at BASE level.
        showLetters.commandId = CorrespondenceCommand.ShowLetterCartable.getCommandId();
        showLetters.subscriptionType = SubscriptionType.BASE.getValue();
        commands.commands.add(showLetters);
        Configuration configuration = new Configuration();
        configuration.accessCodes.put(SystemModule.DOCUMENT_MANAGER, commands);

        CorrespondenceConfiguration policy = new DocumentManagerAccessPolicy(configuration);
        // No subscription known counts as BASE.
        assertEquals(AccessResult.HAS_FULL_ACCESS, policy.checkShowLetterCartableAccess(null));
        // Delete is not in the command list, so it is refused even for STANDARD.
        assertEquals(AccessResult.HAS_NOT_ACCESS, policy.checkDeleteLetterAccess(SubscriptionType.STANDARD));

        AccessCode codes = new AccessCode(SystemModule.DOCUMENT_MANAGER);
        codes.codes.add(110009);
        codes.codes.add(110012);
        configuration.accessCodes.put(SystemModule.DOCUMENT_MANAGER, codes);
        // This configuration reads the code list; only 110009 and 110012 are given.
        CorrespondenceConfiguration older = new CorrespondenceConfiguration(configuration);
        assertEquals(AccessResult.HAS_FULL_ACCESS, older.checkShowLetterCartableAccess(SubscriptionType.BASE));
        // Marking read needs both of its codes.
        assertEquals(AccessResult.HAS_NOT_ACCESS, older.checkSetLetterReadOrUnreadAccess(SubscriptionType.BASE));
    }
}

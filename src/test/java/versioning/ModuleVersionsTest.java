package versioning;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltetec.didgah.common.version.SystemModule;
import com.jaltetec.didgah.common.version.Versions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The module API versions the client agrees with the server, and their cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleVersionsTest {

    @Test
    public void takesTheNewestVersionBothSidesHave() {
        String[] client = {"V1", "V2", "V3"};
        // V2 is the newest entry in both lists; V3 exists only on the client.
        assertEquals("V2", ModuleVersions.negotiate(client, new String[]{"V0", "V1", "V2"}));
        // No shared entry, or no server list at all, gives an empty string.
        assertEquals("", ModuleVersions.negotiate(client, new String[]{"V9"}));
        assertEquals("", ModuleVersions.negotiate(client, null));
    }

    @Test
    public void storesOneVersionPerModuleAndForgetsTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        Versions versions = new Versions();
        versions.documentManagerVersions = new String[]{"V20211117", "V20230114"};

        ModuleVersions.store(app, versions, new ModuleVersionModel[]{
                model("DOCUMENT_MANAGER", "V20211117", "V20230114", "V20990101"),
                model("KERNEL", "V20220531"),
                model("ORGANIZER", "V20200101")});
        // V20990101 is offered only by the server, so the newest shared version is V20230114.
        assertEquals("V20230114", ModuleVersions.getVersion(app, SystemModule.DOCUMENT_MANAGER));
        assertEquals("V20220531", ModuleVersions.getVersion(app, SystemModule.KERNEL));
        // The server offers no common version, and the client has no organizer list.
        assertEquals("", ModuleVersions.getVersion(app, SystemModule.COMMON));
        assertEquals("", ModuleVersions.getVersion(app, SystemModule.ORGANIZER));

        // A later answer without the module drops its version.
        ModuleVersions.store(app, versions, new ModuleVersionModel[]{model("KERNEL", "V20220531")});
        // Each store replaces the whole set, so DOCUMENT_MANAGER, which is absent from this
        // answer, now reads empty.
        assertEquals("", ModuleVersions.getVersion(app, SystemModule.DOCUMENT_MANAGER));

        ModuleVersions.clear(app);
        // clear empties every module's entry, so KERNEL reads empty as well.
        assertEquals("", ModuleVersions.getVersion(app, SystemModule.KERNEL));
    }

    private static ModuleVersionModel model(String module, String... versions) {
        // One server entry: a module name as text and the versions it offers.
        ModuleVersionModel model = new ModuleVersionModel();
        model.Module = module;
        model.Versions = versions;
        return model;
    }
}

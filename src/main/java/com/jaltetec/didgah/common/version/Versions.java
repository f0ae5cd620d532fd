package com.jaltetec.didgah.common.version;

/**
 * The API versions this client supports, per module, in ascending order. The kernel and common
 * lists are those of the common base (see FlagFactory's controllers); each app sets the lists of
 * its own modules. A module without a list is always called without a version segment.
 */
public class Versions {

    public String[] kernelVersions = new String[]{
            "V20220531",
            "V20230523",
            "V20231204",
            "V20231206",
            "V20250123"
    };
    public String[] commonVersions = new String[]{
            "V20220830",
            "V20230517",
            "V20230807",
            "V20231130",
            "V20260310",
            "V20260721"
    };
    public String[] documentManagerVersions = new String[0];

    /**
     * The supported versions of a module, or an empty array.
     */
    public String[] getSupportedVersions(SystemModule module) {
        String[] versions;
        switch (module) {
            case KERNEL:
                versions = kernelVersions;
                break;
            case COMMON:
                versions = commonVersions;
                break;
            case DOCUMENT_MANAGER:
                versions = documentManagerVersions;
                break;
            default:
                versions = null;
                break;
        }
        return versions == null ? new String[0] : versions;
    }
}

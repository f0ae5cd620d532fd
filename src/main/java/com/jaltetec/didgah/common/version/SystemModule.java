package com.jaltetec.didgah.common.version;

/**
 * The server modules whose API the apps call. Each module has its own API version.
 */
public enum SystemModule {
    KERNEL,
    COMMON,
    DOCUMENT_MANAGER,
    PERSONNEL_SYSTEM,
    FIXED_ASSETS,
    ORGANIZER,
    FILE_MANAGEMENT_SYSTEM,
    TIME_KEEPER,
    JALTETEC_SUPPORT,
    ASSESSMENT,
    PAYROLL,
    INVENTORY,
    WELFARE,
    TASK_MANAGER,
    BPMS,
    EDMS,
    LOGISTICS_COMMON
}

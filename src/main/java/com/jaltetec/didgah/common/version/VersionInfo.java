package com.jaltetec.didgah.common.version;

/**
 * ServerUrls under the name some request classes use: VersionInfo.baseUrl is ServerUrls.baseUrl (the
 * same static field, inherited).
 */
public abstract class VersionInfo extends ServerUrls {
}

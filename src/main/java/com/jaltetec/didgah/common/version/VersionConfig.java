package com.jaltetec.didgah.common.version;

/**
 * ServerUrls under the name some request classes use: VersionConfig.baseUrl is ServerUrls.baseUrl (the
 * same static field, inherited).
 */
public abstract class VersionConfig extends ServerUrls {
}

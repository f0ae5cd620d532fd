package com.jaltetec.didgah.common.version;

/**
 * ServerUrls under the name some request classes use: ServerConfig.baseUrl is ServerUrls.baseUrl (the
 * same static field, inherited).
 */
public abstract class ServerConfig extends ServerUrls {
}

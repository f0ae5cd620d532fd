package app.documentmanager.config;

/**
 * Document manager version V20211117: the base behaviour, no flag of its own.
 */
public class DocumentManagerConfigV1 extends DocumentManagerConfig {
}

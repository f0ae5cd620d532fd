package app.storage;

import java.io.Serializable;

/**
 * An entry of a letter's supplementary lists (history, references, precedents), passed to
 * SupplementaryInfoActivity inside a Serializable list.
 */
public interface Persistable extends Serializable {
}

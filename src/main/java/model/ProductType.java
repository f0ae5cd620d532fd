package model;

/**
 * The product this build is. The update check sends it as its ordinal.
 */
public enum ProductType {
    CORRESPONDENCE
}

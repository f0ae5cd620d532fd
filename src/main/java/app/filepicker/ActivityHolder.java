package app.filepicker;

import app.tag.TagTargetType;

/**
 * Holder of a tag request: the reference whose tags are read (id and target type), or the tag
 * changes to send (tags to attach and tags to detach). The int argument of the constructors is
 * the mask of the values left at their defaults (null).
 */
public final class ActivityHolder {
    public Object referenceId;
    public Object referenceType;
    public Object attachedTags;
    public Object detachedTags;

    /**
     * A reference whose tags are read.
     */
    public ActivityHolder(String referenceId, TagTargetType referenceType, int defaultsMask, boolean unused) {
        this.referenceId = referenceId;
        this.referenceType = referenceType;
    }

    /**
     * An empty set of tag changes, filled in by the caller.
     */
    public ActivityHolder(int defaultsMask) {
    }
}

/*
 * Holds an event that says whether a metadata update succeeded; equality, hash code and text all
 * depend only on that one flag.
 */
package com.brisaza.cutegirls.events;

public final class MetadataUpdatedEvent {
    private final boolean success;

    public MetadataUpdatedEvent(boolean success) {
        this.success = success;
    }

    /**
     * The no-argument form stands for a failed update.
     */
    private MetadataUpdatedEvent() {
        this(false);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MetadataUpdatedEvent) {
                MetadataUpdatedEvent other = (MetadataUpdatedEvent) o;
                if (this.success == other.success) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int value = this.success ? 1 : 0;
        // true hashes to 1 and false to 0, so the two possible values hash apart.
        return value != 0 ? 1 : value;
    }

    @Override
    public final String toString() {
        return "MetadataUpdated(success=" + this.success + ")";
    }
}

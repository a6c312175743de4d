/*
 * Holds an event with a name and a count. The only public constructor gives an empty name and a
 * count of zero, so every instance built that way equals every other and shares one hash code.
 */
package com.brisaza.cutegirls.events;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumsChangedEvent {
    private final String name;
    private final int count;

    public AlbumsChangedEvent() {
        this("");
    }

    private AlbumsChangedEvent(String name) {
        this.name = name;
        this.count = 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AlbumsChangedEvent) {
                AlbumsChangedEvent other = (AlbumsChangedEvent) o;
                // Intrinsics.areEqual counts two null names as equal, and a null name never equals
                // a non-null one.
                if (Intrinsics.areEqual(this.name, other.name) && this.count == other.count) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String value = this.name;
        // Combines the name's hash times 31 with the count, using 0 in place of a null name.
        return (value != null ? value.hashCode() : 0) * 31 + this.count;
    }

    @Override
    public final String toString() {
        return "AlbumsChangedEvent(name=" + this.name + ", count=" + this.count + ")";
    }
}

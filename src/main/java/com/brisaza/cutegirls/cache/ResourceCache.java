/*
 * Holds one shared resource list and a position in static fields. setResources copies the items
 * into a fresh ArrayList, so later changes to the caller's list don't reach the cache;
 * getResources returns null before the first set.
 */
package com.brisaza.cutegirls.cache;

import com.brisaza.cutegirls.models.yandex.Resource;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceCache {
    private static ArrayList<Resource> resources;
    private static int position;
    public static final ResourceCache INSTANCE = new ResourceCache();

    public static int getPosition() {
        return position;
    }

    public static void setPosition(int position) {
        ResourceCache.position = position;
    }

    private ResourceCache() {
    }

    public static void setResources(List<Resource> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        resources = new ArrayList<>();
        resources.addAll(list);
    }

    public static ArrayList<Resource> getResources() {
        return resources;
    }

    public static void clear() {
        ArrayList<Resource> arrayList = resources;
        if (arrayList != null) {
            // Empties the list in place, so a list already obtained from getResources() also
            // becomes empty; the position then resets to 0.
            arrayList.clear();
        }
        position = 0;
    }
}

/*
 * Gives per-name album counts backed by the private "albums_prefs" preferences file, with a
 * built-in table for some names. One shared object is kept in the static instance field:
 * setInstance must run before Companion.instance(), which throws while it is unset. getAlbumCount
 * goes through getPrefs() on every call, so it always reflects whatever count is currently stored
 * under the name.
 */
package com.brisaza.cutegirls.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumPrefs {
    public static AlbumPrefs instance;
    public static final Companion Companion = new Companion((byte) 0);
    private final Application context;

    public AlbumPrefs(Application context) {
        // Throws on a null context before the field is assigned.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Replaces the shared object; passing null makes Companion.instance() throw again.
     */
    public static final void setInstance(AlbumPrefs albumPrefs) {
        instance = albumPrefs;
    }

    public static final AlbumPrefs getInstance() {
        return instance;
    }

    public final SharedPreferences getPrefs() {
        // The file is looked up again on every call, so each read sees the current stored values.
        SharedPreferences prefs = this.context.getSharedPreferences("albums_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPreferences(\"albums_prefs\", Context.MODE_PRIVATE)");
        return prefs;
    }

    // Falls back to a built-in count while nothing other than the default 1 is stored for the key.
    public final int getAlbumCount(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // A missing key reads as 1, so an absent key and a stored 1 look the same here and both
        // take the fallback.
        int i = getPrefs().getInt(name, 1);
        if (i == 1) {
            // A name in the table returns its fixed count; any other name leaves the switch and
            // gets 1. A stored 5, by contrast, skips the switch and returns 5.
            switch (name) {
                case "bunnada":
                    return 252;
                case "yenchibi":
                    return 250;
                case "nene":
                    return 263;
                case "lilly":
                    return 184;
                case "hariwon":
                    return 157;
                case "mitu":
                    return 22;
                case "fon":
                    return 130;
                case "kkaimuk":
                    return 1213;
                case "hoailinh":
                    return 98;
                case "chanya":
                    return 227;
                case "khanhha":
                    return 324;
                case "thuha":
                    return 40;
                case "kieutrinhxiu":
                    return 156;
                case "ynhu":
                    return 74;
                case "midu":
                    return 374;
                case "huongle":
                    return 119;
                case "gumiho":
                    return 89;
                case "unknown":
                    return 19;
                case "ngoctrinh":
                    return 354;
                case "khanhchi":
                    return 217;
                case "thuylinh":
                    return 83;
                case "honghanh":
                    return 49;
                case "thuannhi":
                    return 114;
                case "ribisachi":
                    return 90;
                case "thuynguyen":
                    return 72;
                case "nianpnn":
                    return 216;
            }
        }
        // Reached with a stored value other than 1, or with 1 for a name not in the table.
        return i;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        // Throws when no instance has been set yet.
        public static AlbumPrefs instance() {
            // Reads the static field through getInstance(); Intrinsics throws
            // UninitializedPropertyAccessException when it is null, so this never returns null.
            AlbumPrefs prefs = AlbumPrefs.getInstance();
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return prefs;
        }
    }
}

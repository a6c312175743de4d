/*
 * Reads app metadata as JSON from the private "metadata" preferences file, falling back to the
 * bundled metadata.json asset, and parses it with Gson into MetadataInfo. getInfoItem and
 * getServerUrl each call getMetadata, so every lookup re-reads and re-parses the whole document.
 * One shared object lives in the static instance field; setInstance must run before
 * Companion.getInstance(), which throws while it is unset. setLastUpdated writes a date into the
 * same file under its own key.
 */
package com.brisaza.cutegirls.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brisaza.cutegirls.models.InfoItem;
import com.brisaza.cutegirls.models.MetadataInfo;
import com.brisaza.cutegirls.utils.AppStoreLinks;
import com.brisaza.cutegirls.utils.UtilsKt;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MetadataStore {
    public static MetadataStore instance;
    public static final Companion Companion = new Companion((byte) 0);
    private final Application context;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        // Throws when no instance has been set yet.
        public static MetadataStore getInstance() {
            // Throws UninitializedPropertyAccessException through Intrinsics when no instance has
            // been set.
            MetadataStore store = MetadataStore.getInstance();
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return store;
        }
    }

    public MetadataStore(Application application) {
        Intrinsics.checkNotNullParameter(application, "context");
        this.context = application;
    }

    public static final void setInstance(MetadataStore metadataStore) {
        instance = metadataStore;
    }

    public static final MetadataStore getInstance() {
        return instance;
    }

    public final void setLastUpdated(Date date) {
        SharedPreferences.Editor edit = getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "getPrefs().edit()");
        // apply() queues the write to disk without blocking the caller.
        UtilsKt.putDate(edit, "last_updated", date).apply();
    }

    // Uses the stored content, or the bundled metadata.json when none is stored.
    public final MetadataInfo getMetadata() {
        String string = getPrefs().getString("content", "");
        // A stored blank or whitespace-only string counts as missing too.
        if (string == null || StringsKt.isBlank(string)) {
            string = AppStoreLinks.AppStoreHelper.readAssetText(this.context, "metadata.json");
        }
        MetadataInfo info;
        try {
            MetadataInfo parsed = new Gson().fromJson(string, MetadataInfo.class);
            Intrinsics.checkNotNullExpressionValue(parsed, "Gson().fromJson(string, MetadataInfo.class)");
            info = parsed;
        } catch (Throwable unused) {
            info = new MetadataInfo();
        }
        return info;
    }

    public final InfoItem getInfoItem(String id) {
        List<InfoItem> items = getMetadata().getInfo();
        if (items == null) {
            return null;
        }
        // Returns the first item whose id equals the argument; a null list or no match gives null.
        for (InfoItem item : items) {
            if (Intrinsics.areEqual(item.getId(), id)) {
                return item;
            }
        }
        return null;
    }

    public final String getServerUrl() {
        String serverUrl = getMetadata().getConfigs().getServerUrl();
        // A blank configured URL falls back to a built-in default.
        if (!StringsKt.isBlank(serverUrl)) {
            return serverUrl;
        }
        return "https://server.example/";
    }

    public final SharedPreferences getPrefs() {
        // This is a separate file from "albums_prefs", opened in private mode.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("metadata", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPreferences(\"metadata\", Context.MODE_PRIVATE)");
        return sharedPreferences;
    }
}

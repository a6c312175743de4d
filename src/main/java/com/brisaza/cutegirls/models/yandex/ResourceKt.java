/*
 * Builds Glide image URLs for a resource and reads an album name from its path. Both URL builders
 * read the stored token from app preferences on every call and attach it as an Authorization
 * header, so the next URL built picks up a changed token. previewUrl prefers the preview link and
 * falls back to the file link. getAlbumName splits the path on "/" by hand and keeps one part.
 */
package com.brisaza.cutegirls.models.yandex;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.brisaza.cutegirls.GlobalApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class ResourceKt {
    public static final GlideUrl previewUrl(Resource resource) {
        String token = GlobalApp.Companion.getApp().getAppPreferences().getString("token", "");
        // The header value is "Oauth " followed by the token read just above.
        LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", "Oauth " + token).build();
        CharSequence preview = resource.getPreview();
        // A null or blank preview falls back to the full file URL; with neither there is nothing to
        // load, so null is returned, as originalUrl does.
        String source = (preview == null || StringsKt.isBlank(preview)) ? resource.getFile() : resource.getPreview();
        return source != null ? new GlideUrl(source, headers) : null;
    }

    public static final GlideUrl originalUrl(Resource resource) {
        String token = GlobalApp.Companion.getApp().getAppPreferences().getString("token", "");
        LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", "Oauth " + token).build();
        String file = resource.getFile();
        // With no file link there is nothing to load, so callers must handle a null result.
        if (file != null) {
            return new GlideUrl(file, headers);
        }
        return null;
    }

    // Splits an album path on "/" and returns its third part, the album name.
    public static final String getAlbumName(Resource resource) {
        String path = resource.getPath();
        if (path != null) {
            // Only paths under disk:/albums/ can yield a name; any other path, or a null path,
            // returns null.
            if (path.startsWith("disk:/albums/")) {
                CharSequence sequence = path;
                String[] delimiters = new String[1];
                int start = 0;
                delimiters[0] = "/";
                String delimiter = delimiters[0];
                List list;
                if (delimiter.length() != 0) {
                    // Each "/" found closes one part at the text before it, and the next search
                    // starts just past it; the text after the last "/" is added once the loop
                    // ends.
                    int index = StringsKt.indexOf(sequence, delimiter, 0, false);
                    if (index == -1) {
                        list = CollectionsKt.listOf(sequence.toString());
                    } else {
                        ArrayList<String> parts = new ArrayList<>(10);
                        do {
                            parts.add(sequence.subSequence(start, index).toString());
                            start = index + delimiter.length();
                            index = StringsKt.indexOf(sequence, delimiter, start, false);
                        } while (index != -1);
                        parts.add(sequence.subSequence(start, sequence.length()).toString());
                        list = parts;
                    }
                } else {
                    Sequence<IntRange> ranges = SequencesKt.sequenceOf(StringsKt.getIndices(sequence));
                    Iterable iterable = SequencesKt.asIterable(ranges);
                    Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (IntRange range : (Iterable<IntRange>) iterable) {
                        collection.add(StringsKt.substring(sequence, range));
                    }
                    list = (List) collection;
                }
                // "disk:/albums/Summer/a.jpg" splits into "disk:", "albums", "Summer" and "a.jpg",
                // so index 2 gives "Summer"; "disk:/albums/" splits into three parts with an empty
                // last one, so it returns an empty string.
                if (list.size() > 2) {
                    return (String) list.get(2);
                }
            }
        }
        return null;
    }
}

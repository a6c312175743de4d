/*
 * Handles a tap on a gallery item, where the first argument is the tapped position. The fragment's
 * current resources are copied into ResourceCache together with that position. DetailActivity is
 * then started for a result under the fragment's request code, so returning restores the scroll
 * position. Album galleries also pass disable_detail. Nothing happens while the fragment has no
 * activity.
 */
package com.brisaza.cutegirls.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brisaza.cutegirls.cache.ResourceCache;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class ItemClickAction extends Lambda implements Function3 {
    final GalleryFragment fragment;
    final boolean reset;
    final List items;
    final int total;

    ItemClickAction(GalleryFragment fragment, boolean reset, List items, int total) {
        super(3);
        this.fragment = fragment;
        this.reset = reset;
        this.items = items;
        this.total = total;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        int position = ((Number) first).intValue();
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // The cached list is a new copy made by toMutableList, so batches the gallery adds
            // later do not change what the detail screen received.
            ResourceCache.INSTANCE.setResources(kotlin.collections.CollectionsKt.toMutableList((Collection) GalleryFragment.getResources(fragment)));
            ResourceCache.INSTANCE.setPosition(position);
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("name", GalleryFragment.getAlbumName(fragment));
            if (GalleryFragment.getType(fragment) == GalleryFragment.GalleryType.ALBUM) {
                intent.putExtra("disable_detail", true);
            }
            fragment.startActivityForResult(intent, GalleryFragment.getRequestCode(fragment));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Fetches the next album batch when the adapter invokes it. It acts only for ALBUM galleries, only
 * while the offset has not passed the total of the batch the adapter was built from, and only when
 * no request is pending. loading is set before the request, and loadPage's callbacks clear it.
 */
package com.brisaza.cutegirls.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PageLoadAction extends Lambda implements Function0 {
    final GalleryFragment fragment;
    final boolean reset;
    final List items;
    final int total;

    PageLoadAction(GalleryFragment fragment, boolean reset, List items, int total) {
        super(0);
        this.fragment = fragment;
        this.reset = reset;
        this.items = items;
        this.total = total;
    }

    @Override
    public final Object invoke() {
        if (GalleryFragment.getType(fragment) == GalleryFragment.GalleryType.ALBUM
                && GalleryFragment.getPage(fragment) <= total
                && !GalleryFragment.isLoading(fragment)) {
            // Advance the album offset by a full page, or by what is left, then fetch it.
            int current = GalleryFragment.getPage(fragment);
            // For a page size of 20 and a total of 50, the offsets go 0, 20, 40, then 50, because
            // 40 plus 20 is not below 50 and only the remaining 10 are added.
            int next = GalleryFragment.getPage(fragment) + GalleryFragment.getPageSize(fragment);
            GalleryFragment.setPage(fragment, current + (next < total
                    ? GalleryFragment.getPageSize(fragment)
                    : total - GalleryFragment.getPage(fragment)));
            GalleryFragment.setLoading(fragment, true);
            GalleryFragment.loadPage(fragment, false, GalleryFragment.getPage(fragment));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Opens the video preview screen when a video in the list is tapped, putting the tapped resource
 * into the intent under the "resource" key; the position argument is not used.
 */
package com.brisaza.cutegirls.ui;

import android.content.Context;
import android.content.Intent;

import com.brisaza.cutegirls.models.yandex.Resource;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class VideoClickHandler extends Lambda<Unit> implements Function2<Integer, Resource, Unit> {
    final VideosFragment fragment;

    VideoClickHandler(VideosFragment fragment) {
        // Arity two matches the two arguments that invoke takes.
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Integer position, Resource resource) {
        Context activity = this.fragment.getActivity();
        // A fragment that is no longer attached has no activity, so the tap is then ignored.
        if (activity != null) {
            Intent intent = new Intent(activity, VideoPreviewActivity.class);
            intent.putExtra("resource", (Serializable) resource);
            this.fragment.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}

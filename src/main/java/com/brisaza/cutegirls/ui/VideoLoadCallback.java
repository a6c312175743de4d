/*
 * Handles the album's video-folder request from GalleryFragment. A successful response with at
 * least one item marks videos as loaded, which lets the scroll listener show and hide the video
 * button, and shows the button at once. An unsuccessful response or an empty list leaves the
 * button as it is, and a failure is only logged.
 */
package com.brisaza.cutegirls.ui;

import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VideoLoadCallback implements Callback<ResourcesResponse> {
    final GalleryFragment fragment;

    VideoLoadCallback(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ResourcesResponse> call, Throwable t) {
        t.printStackTrace();
    }

    @Override
    public final void onResponse(Call<ResourcesResponse> call, Response<ResourcesResponse> response) {
        if (response.isSuccessful()) {
            ResourcesResponse body = response.body();
            if (body != null) {
                List<Resource> items = body.getItems();
                if (items != null && !items.isEmpty()) {
                    GalleryFragment.markVideosLoaded(fragment);
                    GalleryFragment.getBinding(fragment).fabVideo.show();
                }
            }
        }
    }
}

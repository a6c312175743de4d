/*
 * Shows a pull-to-refresh list of videos from a remote folder service, either a recent-video feed
 * or one album's videos chosen by the "name" argument. On view creation the list, spacing and
 * scroll position are set up and a first load starts, while a swipe reloads and replaces the list.
 * The network callback drops folders, stores the returned token in app preferences and hands the
 * files to appendVideos, which builds the adapter once over the shared resources list and
 * refreshes it afterwards. The first visible position is kept in ResourceCache across views, and
 * an optional Reloadable host receives search-menu taps.
 */
package com.brisaza.cutegirls.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.binding.VideosBinding;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.cache.ResourceCache;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;
import com.brisaza.cutegirls.services.YandexService;
import com.brisaza.cutegirls.services.YandexServiceHelper;
import com.brisaza.cutegirls.ui.widgets.ExLinearLayoutManager;
import com.brisaza.cutegirls.ui.widgets.ExStaggeredGridLayoutManager;
import com.brisaza.cutegirls.ui.widgets.SpacingItemDecoration;
import com.brisaza.cutegirls.ui.widgets.VideoAdapter;
import com.brisaza.cutegirls.utils.UtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VideosFragment extends Fragment {
    private VideosBinding binding;
    private VideoAdapter adapter;
    /**
     * The adapter is given this list itself, so appendVideos changes it in place and never
     * replaces it.
     */
    private ArrayList<Resource> resources = new ArrayList<>();
    private boolean loading;
    private String albumName;
    private SpacingItemDecoration spacesItemDecoration;
    /**
     * Set only when the host activity implements Reloadable, and cleared again on detach.
     */
    private Reloadable listener;
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options-menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Reloadable) {
            listener = (Reloadable) context;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, com.brisaza.prettygirl.R.layout.fragment_videos, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A null or blank name makes loadVideos ask for the recent-video feed instead of an album.
        albumName = arguments != null ? arguments.getString("name") : null;

        spacesItemDecoration = new SpacingItemDecoration((int) getResources().getDimension(com.brisaza.prettygirl.R.dimen.item_pad));

        if (binding.rvVideos.getItemDecorationCount() > 0) {
            binding.rvVideos.removeItemDecoration(spacesItemDecoration);
        }

        binding.rvVideos.addItemDecoration(spacesItemDecoration);

        binding.rvVideos.setLayoutManager(new ExLinearLayoutManager(getContext()));

        int itemCount = resources.size();
        int position = ResourceCache.getPosition();
        // The saved position is only used if it falls inside the items already held, e.g. position
        // 12 with 20 items scrolls, but with 5 items it does not.
        if (position >= 0 && itemCount > position) {
            binding.rvVideos.scrollToPosition(ResourceCache.getPosition());
        }
        loadVideos(false);

        Context context = getContext();
        if (context != null) {
            binding.swipeLayout.setWaveColor(ContextCompat.getColor(context, com.brisaza.prettygirl.R.color.colorPrimary));
            binding.swipeLayout.setColorSchemeColors(ContextCompat.getColor(context, com.brisaza.prettygirl.R.color.white));
        }
        // A swipe passes true so the results replace the list rather than being appended.
        binding.swipeLayout.setOnRefreshListener(() -> loadVideos(true));

        binding.rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The position is saved once scrolling settles, so it reflects where the user
                // stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = binding.rvVideos.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ResourceCache.setPosition(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
                    } else if (layoutManager instanceof ExStaggeredGridLayoutManager) {
                        // A staggered grid reports one first-visible index per span; the first
                        // span's is kept, and an empty result leaves the saved value unchanged.
                        int[] pos = ((ExStaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                        if (pos.length != 0) {
                            ResourceCache.setPosition(pos[0]);
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.brisaza.prettygirl.R.menu.search_icon_menu, menu);
        MenuItem item = menu.findItem(com.brisaza.prettygirl.R.id.action_search);
        // The search item is shown only when there is a host that can act on it.
        item.setVisible(listener != null);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.brisaza.prettygirl.R.id.action_search) {
            if (listener != null) {
                listener.reload();
            }
        }

        // The item is always passed on to the base class, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void loadVideos(boolean clearExisting) {
        Call<ResourcesResponse> request;
        // The last argument marks which parameters take their default values
        if (albumName == null || StringsKt.isBlank(albumName)) {
            // Without an album the recent feed is requested with the configured video limit and
            // media type "video".
            request = YandexService.YandexServiceDefaults.getRecentImages(YandexServiceHelper.companion.getInstance().getYandexService(),
                    MetadataStore.Companion.getInstance().getMetadata().getConfigs().getVideoLimit(), "video", null, 4);
        } else {
            // With an album the path is built from its name, e.g. "beach" gives
            // "albums/beach/videos".
            request = YandexService.YandexServiceDefaults.getAlbumList(YandexServiceHelper.companion.getInstance().getYandexService(),
                    "albums/" + albumName + "/videos", null, null, 0, 14);
        }
        request.enqueue(new Callback<ResourcesResponse>() {
            @Override
            public final void onResponse(Call<ResourcesResponse> call, Response<ResourcesResponse> response) {
                // The loading animation is hidden whether the answer succeeded or not.
                UtilsKt.hideView(binding.lottieView);
                loading = false;
                // An error answer ends a pull to refresh too, or its spinner would stay.
                binding.swipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    ResourcesResponse body = response.body();
                    UtilsKt.ifBothNotNull(body, body != null ? body.getItems() : null,
                            (ResourcesResponse responseBody, List<Resource> items) -> {
                                // The body's token is stored under "token" in app preferences,
                                // replacing any earlier value.
                                GlobalApp.Companion.getApp().getAppPreferences().edit()
                                        .putString("token", responseBody.getToken()).apply();
                                // Folders are skipped, only files are shown
                                List<Resource> videos = new ArrayList<>();
                                for (Resource resource : items) {
                                    if (!"dir".equals(resource.getType())) {
                                        videos.add(resource);
                                    }
                                }
                                appendVideos(clearExisting, videos);
                                return Unit.INSTANCE;
                            });
                }
                // Runs after both success and error answers, so the empty message follows the
                // adapter's current count.
                updateEmptyState();
            }

            @Override
            public final void onFailure(Call<ResourcesResponse> call, Throwable t) {
                // On failure the list stays as it was; only the indicators are cleared and the
                // empty message rechecked.
                t.printStackTrace();
                loading = false;
                UtilsKt.hideView(binding.lottieView);
                updateEmptyState();
                binding.swipeLayout.setRefreshing(false);
            }
        });
    }

    private void updateEmptyState() {
        // A null adapter means no load has added items yet, which also counts as empty.
        if (adapter == null || adapter.getItemCount() == 0) {
            UtilsKt.showView(binding.tvEmpty);
        } else {
            UtilsKt.hideView(binding.tvEmpty);
        }
    }

    private void appendVideos(boolean clearExisting, List<Resource> items) {
        synchronized (resources) {
            binding.swipeLayout.setRefreshing(false);
            loading = false;

            // On refresh the old items are dropped first; otherwise new items go after the
            // existing ones.
            if (clearExisting) resources.clear();
            resources.addAll(items);

            if (adapter == null) {
                // Built once with a reference to resources, so later changes to the list need only
                // a notify.
                adapter = new VideoAdapter(resources, new VideoClickHandler(this));

                // Stable ids must be set before the adapter is attached, since RecyclerView
                // rejects the change once the adapter has observers.
                adapter.setHasStableIds(true);
                binding.rvVideos.setAdapter(adapter);
                binding.rvVideos.setCacheManager(adapter);
            } else {
                // The whole data set is notified because a refresh can replace every item.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache may never have been created, so it is only cleared when present.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}

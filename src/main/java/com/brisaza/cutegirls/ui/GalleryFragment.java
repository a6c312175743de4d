/*
 * Shows a scrolling gallery of media items in one of four modes (NEW, RANDOM, VIDEO or ALBUM),
 * chosen by the arguments that Factory writes and onCreate reads back. onViewCreated sets the
 * layout manager, starts the first request, and wires up pull to refresh, scroll tracking, the
 * video button and the layout-mode event. loadPage picks the service call for the mode and hands
 * the filtered items to updateAdapter, which grows the resources list behind a single
 * PhotoAdapter. The helper classes in this package reach the private state through the static
 * accessors. page and loading together drive album paging from PageLoadAction.
 */
package com.brisaza.cutegirls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.binding.GalleryBinding;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.cache.ResourceCache;
import com.brisaza.cutegirls.events.SignalEvent;
import com.brisaza.cutegirls.models.InfoItem;
import com.brisaza.cutegirls.models.MetadataInfoKt;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;
import com.brisaza.cutegirls.services.YandexService;
import com.brisaza.cutegirls.services.YandexServiceHelper;
import com.brisaza.cutegirls.ui.widgets.ExLinearLayoutManager;
import com.brisaza.cutegirls.ui.widgets.ExStaggeredGridLayoutManager;
import com.brisaza.cutegirls.ui.widgets.PhotoAdapter;
import com.brisaza.cutegirls.ui.widgets.SpacingItemDecoration;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.brisaza.prettygirl.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import live.event.bus.EventBus;
import live.event.bus.LiveEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GalleryFragment extends Fragment {
    public static final GalleryFragment.Factory FACTORY = new GalleryFragment.Factory();
    /**
     * Album details looked up by name in onCreate; this stays null when the store has none, and
     * the info menu action then does nothing.
     */
    private InfoItem infoItem;
    /**
     * Host activity, kept only when it implements Reloadable; it is null while detached, and the
     * search item is then hidden.
     */
    private Reloadable callbacks;
    /**
     * Set by VideoLoadCallback once the album's video list comes back non-empty; until then the
     * scroll listener leaves the video button alone.
     */
    private boolean videosLoaded;
    private HashMap viewCache;
    private PhotoAdapter adapter;
    /**
     * Offset of the next album request, counted in items rather than pages; only ALBUM requests
     * pass it, PageLoadAction advances it and a pull to refresh sets it back to 0.
     */
    private int page;
    /**
     * True while a PageLoadAction request is pending and cleared by either loadPage callback, so
     * paging does not start a second album request on top of it.
     */
    private boolean loading;
    private MenuItem gridMenuItem;
    /**
     * A single instance created in onViewCreated, which setupLayoutManager removes and re-adds so
     * that switching modes never stacks the spacing.
     */
    private SpacingItemDecoration spacesItemDecoration;
    private GalleryBinding binding;
    /**
     * Request code for the detail screen opened by ItemClickAction; onActivityResult matches it to
     * restore the scroll position.
     */
    private final int requestCode;
    private final int pageSize;
    /**
     * Backing list handed to the adapter when it is built; batches are cleared and appended while
     * holding a lock on this list.
     */
    private ArrayList<Resource> resources;
    /**
     * Defaults to NEW until onCreate reads the arguments.
     */
    private GalleryFragment.GalleryType type;
    private String albumName;

    public GalleryFragment() {
        this.requestCode = 100;
        // The page size is read once from the stored config here, so a later config change does
        // not alter a fragment that is already built.
        this.pageSize = MetadataStore.Companion.getInstance().getMetadata().getConfigs().getAlbumSize();
        this.resources = new ArrayList<>();
        this.type = GalleryFragment.GalleryType.NEW;
        this.albumName = "";
    }

    /**
     * Static accessors through which PageLoadAction, ItemClickAction and VideoLoadCallback read
     * and change this fragment's private state.
     */
    public static final int getPage(GalleryFragment fragment) {
        return fragment.page;
    }

    public static final void setPage(GalleryFragment fragment, int page) {
        fragment.page = page;
    }

    public static final void setLoading(GalleryFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static final void loadPage(GalleryFragment fragment, boolean reset, int page) {
        fragment.loadPage(reset, page);
    }

    public static final GalleryBinding getBinding(GalleryFragment fragment) {
        return fragment.binding;
    }

    public static final boolean getVideosLoaded(GalleryFragment fragment) {
        return fragment.videosLoaded;
    }

    public static final void markVideosLoaded(GalleryFragment fragment) {
        fragment.videosLoaded = true;
    }

    public static final String getAlbumName(GalleryFragment fragment) {
        return fragment.albumName;
    }

    public static final boolean isLoading(GalleryFragment fragment) {
        return fragment.loading;
    }

    public static final GalleryFragment.GalleryType getType(GalleryFragment fragment) {
        return fragment.type;
    }

    public static final int getPageSize(GalleryFragment fragment) {
        return fragment.pageSize;
    }

    public static final ArrayList getResources(GalleryFragment fragment) {
        return fragment.resources;
    }

    public static final int getRequestCode(GalleryFragment fragment) {
        return fragment.requestCode;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        this.setHasOptionsMenu(true);
        Bundle arguments = this.getArguments();
        GalleryFragment.GalleryType found = null;
        Integer typeCode;
        if (arguments != null) {
            // getInt returns 0 for a missing key, which is NEW's code, so a bundle without a type
            // still yields NEW.
            typeCode = arguments.getInt("type");
        } else {
            typeCode = null;
        }
        // A null code, or one that matches no type, leaves found null and NEW is used; for
        // example, a code of 7 gives NEW.
        for (GalleryFragment.GalleryType candidate : GalleryFragment.GalleryType.values()) {
            if (typeCode != null && candidate.code == typeCode.intValue()) {
                found = candidate;
                break;
            }
        }
        this.type = found == null ? GalleryFragment.GalleryType.NEW : found;
        Bundle nameArguments = this.getArguments();
        String name;
        if (nameArguments == null || (name = nameArguments.getString("name")) == null) {
            name = "";
        }
        this.albumName = name;
        // The lookup runs after albumName is set; modes other than ALBUM look up the empty name.
        InfoItem item = MetadataStore.Companion.getInstance().getInfoItem(this.albumName);
        if (item != null) {
            this.infoItem = item;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements Reloadable gets the search action; other hosts leave
        // callbacks null.
        if (context instanceof Reloadable) {
            this.callbacks = (Reloadable) context;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.callbacks = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the root view itself;
        // binding must be set here before onViewCreated uses it.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_photos, container, false);
        this.binding = (GalleryBinding) inflated;
        return this.binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The decoration must exist before setupLayoutManager runs, because that method adds it in
        // list mode.
        this.spacesItemDecoration = new SpacingItemDecoration((int) this.getResources().getDimension(R.dimen.item_pad));
        this.setupLayoutManager();
        // The first load uses the current offset, which is 0 for a new fragment.
        this.loadPage(false, this.page);
        Context context = this.getContext();
        // The refresh colors are applied only while a context is available.
        if (context != null) {
            this.binding.swipeLayout.setWaveColor(ContextCompat.getColor(context, R.color.colorPrimary));
            this.binding.swipeLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.white));
        }

        this.binding.swipeLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A pull to refresh restarts from the first item (offset 0), as the first load
                // does, and clears the list once a non-empty result arrives.
                GalleryFragment.this.page = 0;
                GalleryFragment.this.loadPage(true, GalleryFragment.this.page);
            }
        });
        this.binding.rvGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // The first visible position is stored only when scrolling stops, so one write is
                // made per scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView rvGallery = binding.rvGallery;
                    RecyclerView.LayoutManager lm = rvGallery.getLayoutManager();
                    // A linear manager reports a single first position; the staggered grid reports
                    // one per span, and the first span's value is stored, guarded against an empty
                    // array.
                    if (lm instanceof LinearLayoutManager) {
                        ResourceCache.INSTANCE.setPosition(((LinearLayoutManager) lm).findFirstVisibleItemPosition());
                        return;
                    }
                    if (lm instanceof ExStaggeredGridLayoutManager) {
                        int[] pos = ((ExStaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                        if (pos.length != 0) {
                            ResourceCache.INSTANCE.setPosition(pos[0]);
                        }
                    }
                }
            }
        });
        // Only albums can have a video button: a side request lists albums/<name>/videos, and
        // VideoLoadCallback offers the button only if that list has items.
        if (this.type == GalleryFragment.GalleryType.ALBUM) {
            YandexService service = YandexServiceHelper.companion.getInstance().getYandexService();
            String path = "albums/" + this.albumName + "/videos";
            YandexService.YandexServiceDefaults.getAlbumList(service, path, null, null, 1, 6)
                    .enqueue(new VideoLoadCallback(this));
            // A second scroll listener, added for albums only, hides the button while scrolling
            // toward the end and shows it again on scrolling back, but only after videos were
            // found.
            this.binding.rvGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    if (GalleryFragment.this.videosLoaded) {
                        FloatingActionButton fab = binding.fabVideo;
                        // A positive dy is a scroll toward the end of the list; zero or negative
                        // shows the button.
                        if (dy > 0) {
                            fab.hide();
                            return;
                        }
                        fab.show();
                    }
                }

                @Override
                public final void onScrollStateChanged(RecyclerView rv, int newState) {
                    super.onScrollStateChanged(rv, newState);
                    // When scrolling stops, the button returns even after a downward fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && GalleryFragment.this.videosLoaded) {
                        binding.fabVideo.show();
                    }
                }
            });
        } else {
            // Other modes never offer the video button.
            UtilsKt.hideView(this.binding.fabVideo);
        }

        // A tap logs the event and opens the video list for albumName.
        this.binding.fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Analytics.AnalyticsHelper.logEvent(getContext(), "view video list", null);
                Intent intent = new Intent(getContext(), VideosActivity.class);
                intent.putExtra("name", albumName);
                startActivity(intent);
            }
        });
        // The grid menu action posts this key, so this fragment and any other one observing it
        // rebuild their layout through refreshGridList; the observer is bound to the view's
        // lifecycle owner rather than the fragment's.
        LifecycleOwner owner = this.getViewLifecycleOwner();
        EventBus.observe("refresh_grid_list", owner, new Observer() {
            @Override
            public final void onChanged(Object event) {
                refreshGridList(GalleryFragment.this);
            }
        });
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            // Search is shown only when the host can reload.
            searchItem.setVisible(this.callbacks != null);
        }

        this.gridMenuItem = menu.findItem(R.id.action_grid);
        if (this.gridMenuItem != null) {
            // VIDEO always uses the list layout, so the toggle is hidden there.
            this.gridMenuItem.setVisible(this.type != GalleryFragment.GalleryType.VIDEO);
        }

        if (this.gridMenuItem != null) {
            // The icon shows the mode a tap switches to: list mode shows the grid icon, grid mode
            // the list icon.
            if (GlobalApp.Companion.getApp().getAppPreferences().getBoolean("isList", false)) {
                this.gridMenuItem.setIcon(R.drawable.ic_grid);
            } else {
                this.gridMenuItem.setIcon(R.drawable.ic_list);
            }
        }

        MenuItem infoItem = menu.findItem(R.id.action_info);
        if (infoItem != null) {
            // Info is offered only for albums.
            infoItem.setVisible(this.type == GalleryFragment.GalleryType.ALBUM);
        }

        // The info icon is tinted white through TintIconAction, which receives the icon and this
        // fragment's context.
        UtilsKt.ifBothNotNull(infoItem.getIcon(), this.getContext(), new TintIconAction(infoItem));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
            case R.id.action_grid: {
                // Flips the stored mode and posts the event; this fragment observes the same key
                // in onViewCreated, so it switches layout along with the others.
                boolean isList = !GlobalApp.Companion.getApp().getAppPreferences().getBoolean("isList", false);
                GlobalApp.Companion.getApp().getAppPreferences().edit().putBoolean("isList", isList).apply();
                EventBus.post("refresh_grid_list", new LiveEvent(new SignalEvent(), 1));
                break;
            }
            case R.id.action_info: {
                InfoItem info = this.infoItem;
                if (info != null) {
                    Analytics.AnalyticsHelper.logEvent(this.getContext(), "clickInfo", null);
                    // The description is turned into styled text; the message view is looked up
                    // only after show(), since the dialog's content exists only once it is shown.
                    TextView message = (TextView) new AlertDialog.Builder(this.getContext())
                            .setTitle(R.string.info)
                            .setMessage(UtilsKt.toHtmlSpanned(MetadataInfoKt.desc(info)))
                            .setPositiveButton(R.string.close, DismissAction.INSTANCE)
                            .setCancelable(true).show()
                            .findViewById(android.R.id.message);
                    if (message != null) {
                        // Web, email, phone and map text become clickable. The movement method is
                        // needed for the links to react to taps.
                        Linkify.addLinks(message, Linkify.ALL);
                        message.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                break;
            }
            case R.id.action_search: {
                Reloadable reloadable = this.callbacks;
                if (reloadable != null) {
                    // Reloading is left to the host activity.
                    reloadable.reload();
                }
                break;
            }
            default:
                break;
        }

        // Every branch falls through to the superclass result rather than returning true itself.
        return super.onOptionsItemSelected(item);
    }

    private final void setupLayoutManager() {
        // The mode is read from the shared preferences; VIDEO overrides it to list.
        boolean isList = GlobalApp.Companion.getApp().getAppPreferences().getBoolean("isList", false);
        if (this.type == GalleryFragment.GalleryType.VIDEO) {
            isList = true;
        }

        RecyclerView rvGallery = this.binding.rvGallery;
        // Any earlier spacing is dropped first, so list mode ends with exactly one spacing
        // decoration and grid mode with none.
        if (rvGallery.getItemDecorationCount() > 0) {
            this.binding.rvGallery.removeItemDecoration(this.spacesItemDecoration);
        }

        if (!isList) {
            // Grid mode uses the staggered grid with its default span count and no spacing.
            int spanCount = ExStaggeredGridLayoutManager.getDefaultSpan();
            this.binding.rvGallery.setLayoutManager(new ExStaggeredGridLayoutManager(spanCount));
        } else {
            this.binding.rvGallery.addItemDecoration(this.spacesItemDecoration);
            this.binding.rvGallery.setLayoutManager(new ExLinearLayoutManager(this.getContext()));
        }

        // A new layout manager starts at the top, so the saved position is applied again when the
        // list is long enough.
        this.scrollToSavedPosition();
    }

    private final void loadPage(final boolean reset, int page) {
        // Only ALBUM passes page and pageSize; the other modes request a fixed limit from the
        // config and ignore page, while reset only matters later in updateAdapter.
        GalleryFragment.GalleryType currentType = this.type;
        Call call;
        switch (currentType) {
            case RANDOM: {
                YandexService service = YandexServiceHelper.companion.getInstance().getYandexService();
                call = YandexService.YandexServiceDefaults.getRandomImages(service,
                        MetadataStore.Companion.getInstance().getMetadata().getConfigs().getRandomLimit());
                break;
            }
            case VIDEO: {
                YandexService service = YandexServiceHelper.companion.getInstance().getYandexService();
                call = YandexService.YandexServiceDefaults.getRecentImages(service,
                        MetadataStore.Companion.getInstance().getMetadata().getConfigs().getVideoLimit(), "video", null, 4);
                break;
            }
            case ALBUM: {
                call = YandexService.YandexServiceDefaults.getAlbumResources(YandexServiceHelper.companion.getInstance().getYandexService(),
                        this.albumName, page, this.pageSize, null, null, 24);
                break;
            }
            default: {
                YandexService service = YandexServiceHelper.companion.getInstance().getYandexService();
                call = YandexService.YandexServiceDefaults.getRecentImages(service,
                        MetadataStore.Companion.getInstance().getMetadata().getConfigs().getRecentLimit(), null, null, 6);
                break;
            }
        }

        // Both callbacks clear loading, hide lottieView and stop the refresh indicator, so a
        // failed request can be retried by paging or by pulling.
        call.enqueue(new Callback<ResourcesResponse>() {
            @Override
            public final void onFailure(Call<ResourcesResponse> call, Throwable t) {
                t.printStackTrace();
                GalleryFragment.this.loading = false;
                GalleryFragment.this.binding.lottieView.setVisibility(View.GONE);
                GalleryFragment.this.binding.swipeLayout.setRefreshing(false);
            }

            @Override
            public final void onResponse(Call<ResourcesResponse> call, Response<ResourcesResponse> response) {
                GalleryFragment.this.binding.lottieView.setVisibility(View.GONE);
                GalleryFragment.this.loading = false;
                // An error or empty answer ends a pull to refresh too, or its spinner would stay.
                GalleryFragment.this.binding.swipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    Object body = response.body();
                    ResourcesResponse result = response.body();

                    final class ResultHandler extends Lambda implements Function2 {
                        ResultHandler() {
                            super(2);
                        }

                        @Override
                        public final Object invoke(Object first, Object second) {
                            ResourcesResponse responseBody = (ResourcesResponse) first;
                            List items = (List) second;
                            // The response token is saved to preferences on every successful
                            // batch.
                            GlobalApp.Companion.getApp().getAppPreferences().edit().putString("token", responseBody.getToken()).apply();
                            // Directories are left out of the gallery.
                            Collection filtered = new ArrayList();
                            // Only non-dir items pass; for example, items of type file, dir and
                            // file leave two for the adapter.
                            for (Object element : items) {
                                if (!"dir".equals(((Resource) element).getType())) {
                                    filtered.add(element);
                                }
                            }
                            // reset comes from this loadPage call, so a pull to refresh replaces
                            // the list while paging appends to it.
                            updateAdapter(GalleryFragment.this, reset, (List) filtered, responseBody.getTotal());
                            return Unit.INSTANCE;
                        }
                    }

                    // The handler receives the body and its item list through ifBothNotNull; a
                    // null body yields a null list argument.
                    UtilsKt.ifBothNotNull(body, result != null ? result.getItems() : null, new ResultHandler());
                }
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail screen started by ItemClickAction uses this code; returning from it
        // scrolls back to the saved position.
        if (requestCode == this.requestCode) {
            this.scrollToSavedPosition();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final void scrollToSavedPosition() {
        // With 30 items, a saved position of 12 scrolls there; a position of 30 or more, or a
        // negative one, is ignored.
        int totalCount = this.resources.size();
        int position = ResourceCache.INSTANCE.getPosition();
        if (position < 0) {
            return;
        }
        if (totalCount > position) {
            this.binding.rvGallery.scrollToPosition(ResourceCache.INSTANCE.getPosition());
        }
    }

    public static final void refreshGridList(GalleryFragment fragment) {
        MenuItem gridMenuItem = fragment.gridMenuItem;
        // The menu item exists only after onCreateOptionsMenu, which a tab not yet shown has not
        // had; its layout follows the mode all the same.
        if (gridMenuItem != null) {
            if (GlobalApp.Companion.getApp().getAppPreferences().getBoolean("isList", false)) {
                gridMenuItem.setIcon(R.drawable.ic_grid);
            } else {
                gridMenuItem.setIcon(R.drawable.ic_list);
            }
        }
        // Rebuilds the layout manager for the new mode, which also applies the saved position
        // again.
        fragment.setupLayoutManager();
    }

    public static final void updateAdapter(GalleryFragment fragment, boolean reset, List items, int total) {
        // An empty batch changes nothing, so the items already shown stay on screen.
        if (!items.isEmpty()) {
            // The lock on resources covers clearing, appending and notifying together.
            synchronized (fragment.resources) {
                fragment.binding.swipeLayout.setRefreshing(false);
                fragment.loading = false;
                // Without reset the batch follows the existing items; for example, 20 items plus a
                // batch of 20 gives 40.
                if (reset) {
                    fragment.resources.clear();
                }
                fragment.resources.addAll((Collection) items);
                PhotoAdapter current = fragment.adapter;
                // The adapter is built once, from the first non-empty batch; the paging and click
                // actions keep that batch's reset, items and total, so PageLoadAction compares
                // offsets against the first response's total.
                if (current == null) {
                    fragment.adapter = new PhotoAdapter(fragment.type == GalleryFragment.GalleryType.VIDEO,
                            (List) fragment.resources,
                            new PageLoadAction(fragment, reset, items, total),
                            new ItemClickAction(fragment, reset, items, total));
                    PhotoAdapter created = fragment.adapter;
                    if (created != null) {
                        // Stable ids are set before the adapter is attached to the RecyclerView,
                        // which does not allow changing them once observers are registered.
                        created.setHasStableIds(true);
                    }
                    fragment.binding.rvGallery.setAdapter(fragment.adapter);
                } else {
                    // Later batches only notify the existing adapter that its data changed.
                    current.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * code is what Factory stores in the arguments and onCreate matches against; NEW's code 0 is
     * also what a missing type reads as.
     */
    public enum GalleryType {
        NEW(0),
        RANDOM(1),
        VIDEO(2),
        ALBUM(3);

        public static final Companion Companion = new Companion();
        final int code;

        GalleryType(int code) {
            this.code = code;
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }

    /**
     * Builds fragments with the type code and album name in their arguments, which onCreate reads
     * back; the one-argument form passes an empty name.
     */
    public static final class Factory {
        private Factory() {
        }

        public static GalleryFragment create(GalleryFragment.GalleryType type) {
            return create(type, "");
        }

        public static GalleryFragment create(GalleryFragment.GalleryType type, String albumName) {
            GalleryFragment fragment = new GalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", albumName);
            bundle.putInt("type", type.code);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}

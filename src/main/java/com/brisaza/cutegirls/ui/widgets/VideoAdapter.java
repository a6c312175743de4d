/*
 * Binds resources to video tiles in a RecyclerView and also serves as the Toro player selector and
 * cache manager for their container. Each bind stores the video URI on the holder, loads the
 * preview through Glide, writes an album tag and attaches a click listener that reports the bound
 * position and resource. select() starts from Toro's default selection and drops the player whose
 * order equals playingIndex. getKeyForOrder uses the position as the cache key.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.GlideKt;
import com.brisaza.cutegirls.utils.ImageTransitions;
import com.brisaza.prettygirl.R;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import timber.log.Timber;

public final class VideoAdapter extends RecyclerView.Adapter implements CacheManager, PlayerSelector {
    private final List<Resource> resources;
    private final Function2<Integer, Resource, Unit> itemClickedListener;
    /**
     * Toro's stock selector; select() filters its result.
     */
    private final PlayerSelector selector = PlayerSelector.DEFAULT;
    /**
     * A value below zero turns off the filtering in select().
     */
    private final AtomicInteger playingIndex = new AtomicInteger(-1);

    /**
     * These static accessors let VideoClickListener read the callback and the list.
     */
    public static final Function2 getItemClickedListener(VideoAdapter videoAdapter) {
        return videoAdapter.itemClickedListener;
    }

    public static final List getResources(VideoAdapter videoAdapter) {
        return videoAdapter.resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        return new VideoViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        // A new listener is created on every bind and captures the position as bound, replacing
        // the one left from the holder's previous item.
        videoViewHolder.itemView.setOnClickListener((View.OnClickListener) new VideoClickListener(this, i));
        Resource resource = this.resources.get(i);
        videoViewHolder.videoUri = Uri.parse(resource.getFile());
        GlideKt.with(videoViewHolder.photoView)
                .load(ResourceKt.previewUrl(resource))
                .transition(ImageTransitions.INSTANCE.forPosition(videoViewHolder.getAdapterPosition()))
                .into(videoViewHolder.photoView);

        String albumName = ResourceKt.getAlbumName(resource);
        // Without an album name the tag is cleared, so a recycled holder shows no earlier item's tag.
        if (albumName != null) {
            // Example: an album named "cats" shows as "#cats".
            videoViewHolder.tagView.setText((CharSequence) "#".concat(albumName));
        } else {
            videoViewHolder.tagView.setText("");
        }
    }

    public VideoAdapter(List<Resource> resources, Function2<? super Integer, ? super Resource, Unit> itemClickedListener) {
        super();
        this.resources = resources;
        this.itemClickedListener = (Function2<Integer, Resource, Unit>) itemClickedListener;
    }

    @Override
    public final Collection<ToroPlayer> select(Container container, List<ToroPlayer> list) {
        Collection<ToroPlayer> selected = this.selector.select(container, list);
        // Copying into a new list means the filtering below never modifies the collection returned
        // by the default selector.
        ArrayList result = new ArrayList();
        result.addAll(selected);
        // Leave out the player whose order equals playingIndex.
        if (playingIndex.get() >= 0) {
            Iterable<Object> iterable = result;
            Collection arrayList = new ArrayList();
            for (Object obj : iterable) {
                Object obj2 = obj;
                // Example: with playingIndex 2 and players of order 1, 2 and 3, only players 1 and
                // 3 are returned.
                if (((ToroPlayer) obj).getPlayerOrder() != playingIndex.get()) {
                    arrayList.add(obj2);
                }
            }
            Iterable iterable2 = (List) arrayList;
            result.clear();
            result.addAll((Collection) iterable2);
        }
        return (Collection) result;
    }

    @Override
    public final int getItemCount() {
        return this.resources.size();
    }

    @Override
    public final long getItemId(int i) {
        long itemId;
        // The id hash, the resource hash and, when present, the file hash are added in int
        // arithmetic and only then widened to long.
        int hash = this.resources.get(i).getResourceId().hashCode() + this.resources.get(i).hashCode();
        String file = this.resources.get(i).getFile();
        if (file != null) {
            itemId = (long) (hash + file.hashCode());
        } else {
            itemId = (long) hash;
        }
        StringBuilder stringBuilder = new StringBuilder("hash = ");
        stringBuilder.append(itemId);
        // Every id computed here is logged at debug level through Timber.
        Timber.d(stringBuilder.toString());
        return itemId;
    }

    @Override
    public final Object getKeyForOrder(int position) {
        // Toro stores playback info under this key, so saved state follows the position rather
        // than the resource at it.
        return Integer.valueOf(position);
    }
}

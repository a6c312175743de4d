/*
 * Binds a list of resources to photo tiles in a RecyclerView. Each tile loads the resource's
 * preview through Glide, slides in with an animation picked by scroll direction, and shows or
 * hides a play icon according to a flag fixed at construction. Binding the last item invokes the
 * load-more callback. Taps go through PhotoClickListener, which reads this adapter's resources
 * list and click callback. The list is stored as given, not copied.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.GlideKt;
import com.brisaza.cutegirls.utils.ImageTransitions;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.brisaza.prettygirl.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    final List<Resource> resources;
    private final Function0<Unit> loadMoreListener;
    /**
     * Position of the last animated item; comparing it with the next bound position tells whether
     * the list is moving down or up.
     */
    private int lastAnimatedPosition;
    private final boolean showPlayIcon;
    final Function3<Integer, Resource, PhotoViewHolder, Unit> itemClickedListener;

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo, viewGroup, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(inflate);
        // One listener is set per holder at creation; it reads the holder's current position at
        // click time, so it stays correct after recycling.
        photoViewHolder.itemView.setOnClickListener((View.OnClickListener) new PhotoClickListener(this, photoViewHolder));
        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder photoViewHolder, int i) {
        PhotoViewHolder photoViewHolder2 = photoViewHolder;
        Resource resource = this.resources.get(i);
        GlideKt.with(photoViewHolder2.photoView)
                .load(ResourceKt.previewUrl(resource))
                .transition(ImageTransitions.INSTANCE.forPosition(i))
                .into(photoViewHolder2.photoView);

        // Items appearing past the first rows slide in from the scroll direction.
        if (i > 2) {
            View view = photoViewHolder2.itemView;
            // Example: with lastAnimatedPosition 5, binding 6 loads up_from_bottom and binding 4
            // loads down_from_top; each then stores its own position.
            Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(),
                    i > this.lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            photoViewHolder2.itemView.startAnimation(loadAnimation);
            this.lastAnimatedPosition = i;
        }
        // Only the last position triggers load-more, for example position 19 of 20 items; an empty
        // list binds nothing and never triggers it.
        if (i >= getItemCount() - 1) {
            this.loadMoreListener.invoke();
        }

        // The visibility is set on every bind because recycled holders keep whatever visibility
        // they had before.
        if (this.showPlayIcon) {
            UtilsKt.showView(photoViewHolder2.playView);
        } else {
            UtilsKt.hideView(photoViewHolder2.playView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(PhotoViewHolder photoViewHolder) {
        PhotoViewHolder photoViewHolder2 = photoViewHolder;
        super.onViewDetachedFromWindow(photoViewHolder2);
        // Cancels a slide-in that is still running, so the view is not reused mid-animation.
        photoViewHolder2.itemView.clearAnimation();
    }

    public PhotoAdapter(boolean showPlayIcon, List<Resource> resources, Function0<Unit> loadMoreListener,
            Function3<? super Integer, ? super Resource, ? super PhotoViewHolder, Unit> itemClickedListener) {
        super();
        this.showPlayIcon = showPlayIcon;
        this.resources = resources;
        this.loadMoreListener = loadMoreListener;
        this.itemClickedListener = (Function3<Integer, Resource, PhotoViewHolder, Unit>) itemClickedListener;
    }

    @Override
    public final int getItemCount() {
        return this.resources.size();
    }

    @Override
    public final long getItemId(int position) {
        // Adds the id's hash to the resource's own hash, widening to long first so the sum cannot
        // overflow int.
        return (long) this.resources.get(position).getResourceId().hashCode() + this.resources.get(position).hashCode();
    }
}

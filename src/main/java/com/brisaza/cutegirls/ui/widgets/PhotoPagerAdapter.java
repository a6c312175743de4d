/*
 * Pager adapter for a full-screen photo viewer. Each page inflates a layout, shows a Lottie
 * loading animation and asks Glide for the original image, with the preview as a thumbnail
 * request. The listener on the preview request hides the animation once the preview finishes or
 * fails. The inflated view itself is the page key: instantiateItem adds it and destroyItem removes
 * it.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.CustomRequestBuilder;
import com.brisaza.cutegirls.utils.GlideKt;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.brisaza.prettygirl.R;

import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {
    private final List<Resource> photos;

    public PhotoPagerAdapter(List<Resource> list) {
        super();
        this.photos = list;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so identity is a direct
        // comparison.
        return view.equals(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo_viewer, viewGroup, false);
        Resource resource = this.photos.get(i);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgPhoto);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) inflate.findViewById(R.id.lottieView);
        // Shown at the start of every page; only the preview request's listener hides it.
        UtilsKt.showView(lottieAnimationView);
        // The preview is loaded as a thumbnail while the original image loads.
        CustomRequestBuilder<Drawable> thumbnailRequest = GlideKt.with(inflate.getContext())
                .load(ResourceKt.previewUrl(resource))
                .listener(new LottieRequestListener(lottieAnimationView));
        GlideKt.with(inflate.getContext())
                .load(ResourceKt.originalUrl(resource))
                .thumbnail(thumbnailRequest)
                .into(imageView);

        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    public final Resource getPhoto(int position) {
        // Out-of-range positions such as -1 or size return null instead of throwing.
        if (position < 0 || this.photos.size() <= position) {
            return null;
        }
        return this.photos.get(position);
    }

    @Override
    public final int getCount() {
        return this.photos.size();
    }
}

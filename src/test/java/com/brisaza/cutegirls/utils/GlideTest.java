/*
 * Robolectric test of the app's Glide setup. defaults() writes a prefer_rgb_565 flag into the
 * metadata store, tears Glide down and initialises it again so the module reads the new value,
 * then returns the options of a fresh request. The test checks the decode format for both flag
 * values, and that the app's request manager and builder types survive apply, clone, thumbnail and
 * default options.
 */
package com.brisaza.cutegirls.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brisaza.cutegirls.cache.MetadataStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CustomGlideModule takes its bitmap format from metadata; GlideKt hands out the app's request types. */
@RunWith(RobolectricTestRunner.class)
public class GlideTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Glide is a process-wide singleton, and tearing it down after each test keeps its state out
     * of the next one.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private Options defaults(boolean preferRgb565) {
        MetadataStore.getInstance().getPrefs().edit()
                .putString("content", "{\"configs\":{\"prefer_rgb_565\":" + preferRgb565 + "}}").commit();
        // The module reads the metadata only when Glide initialises, so the teardown before get()
        // is what makes the newly committed flag take effect.
        Glide.tearDown();
        Glide.get(context);
        return GlideKt.with(context).load(new GlideUrl("http://127.0.0.1:1/a.jpg")).getOptions();
    }

    @Test
    public void moduleAppliesTheFormatFromMetadataAndRequestsKeepTheAppTypes() {
        Options rgb = defaults(true);
        assertEquals(DecodeFormat.PREFER_RGB_565, rgb.get(Downsampler.DECODE_FORMAT));
        // With RGB 565 preferred, hardware bitmaps must also be disallowed.
        assertEquals(false, rgb.get(Downsampler.ALLOW_HARDWARE_CONFIG));
        assertEquals(DecodeFormat.PREFER_ARGB_8888, defaults(false).get(Downsampler.DECODE_FORMAT));

        CustomRequestManager manager = GlideKt.with(new ImageView(context));
        CustomRequestBuilder<Drawable> builder = manager.load(new GlideUrl("http://127.0.0.1:1/b.jpg"));
        assertTrue(builder.apply(new RequestOptions().centerCrop()) instanceof CustomRequestBuilder);
        assertTrue(builder.clone().thumbnail(manager.load(new GlideUrl("http://127.0.0.1:1/x"))) instanceof CustomRequestBuilder);
        // Default options set on the manager apply to requests made afterwards: width 10 shows up,
        // while the decode format stays ARGB 8888 from the last defaults(false) initialisation.
        manager.applyDefaultRequestOptions(new RequestOptions().override(10));
        assertEquals(10, manager.load(new GlideUrl("http://127.0.0.1:1/y")).getOverrideWidth());
        assertEquals(DecodeFormat.PREFER_ARGB_8888, manager.load(new GlideUrl("http://127.0.0.1:1/y")).getOptions().get(Downsampler.DECODE_FORMAT));
    }
}

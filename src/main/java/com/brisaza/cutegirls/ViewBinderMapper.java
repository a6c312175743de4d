/*
 * Tells the data binding library which binding class to build for each of nine layouts.
 * getDataBinder looks the layout id up in layoutIds to get a small index, checks the root view's
 * tag against the expected string, and constructs the matching binding, throwing when the tag is
 * missing or unexpected; layouts not in the table give null. getLayoutId maps the same tag strings
 * back to layout ids, and collectDependencies passes the library the base adapters mapper as well.
 * The layout table, the index switch and both tag tables must be changed together when a layout is
 * added.
 */
package com.brisaza.cutegirls;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.brisaza.cutegirls.binding.AdContentBindingImpl;
import com.brisaza.cutegirls.binding.AdContentLayoutBindingImpl;
import com.brisaza.cutegirls.binding.FeedCardBinding;
import com.brisaza.cutegirls.binding.GalleryBindingImpl;
import com.brisaza.cutegirls.binding.GirlsListBindingImpl;
import com.brisaza.cutegirls.binding.LoadingBindingImpl;
import com.brisaza.cutegirls.binding.PlayerBindingImpl;
import com.brisaza.cutegirls.binding.ResultCardBinding;
import com.brisaza.cutegirls.binding.VideoDetailBindingImpl;
import com.brisaza.cutegirls.binding.VideosBindingImpl;
import com.brisaza.prettygirl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ViewBinderMapper extends DataBinderMapper {

  // Maps layout resource ids to internal binding indices
  private static final SparseIntArray layoutIds = new SparseIntArray(9);

  static {
    layoutIds.put(R.layout.activity_album, 1);
    layoutIds.put(R.layout.activity_detail, 2);
    layoutIds.put(R.layout.activity_splash, 3);
    layoutIds.put(R.layout.activity_video_preview, 4);
    layoutIds.put(R.layout.activity_videos, 5);
    layoutIds.put(R.layout.fragment_girls, 6);
    layoutIds.put(R.layout.fragment_photos, 7);
    layoutIds.put(R.layout.fragment_videos, 8);
    layoutIds.put(R.layout.item_girl, 9);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_photos gives 7, which selects the GalleryBindingImpl case; an id
    // absent from the table gives 0 and the else branch returns null.
    int id = layoutIds.get(layoutId);
    if (id > 0) {
      // The root tag names the layout variant the view was inflated from; without it the binding
      // class cannot be chosen.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }

      switch (id) {
        case 1:
          if ("layout/activity_album_0".equals(tag)) {
            return new AdContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_album is invalid. Received: " + tag);
        case 2:
          if ("layout/activity_detail_0".equals(tag)) {
            return new VideoDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
        case 3:
          if ("layout/activity_splash_0".equals(tag)) {
            return new LoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        case 4:
          if ("layout/activity_video_preview_0".equals(tag)) {
            return new PlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_preview is invalid. Received: " + tag);
        case 5:
          if ("layout/activity_videos_0".equals(tag)) {
            return new AdContentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_videos is invalid. Received: " + tag);
        case 6:
          if ("layout/fragment_girls_0".equals(tag)) {
            return new GirlsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_girls is invalid. Received: " + tag);
        case 7:
          if ("layout/fragment_photos_0".equals(tag)) {
            return new GalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photos is invalid. Received: " + tag);
        case 8:
          if ("layout/fragment_videos_0".equals(tag)) {
            return new VideosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_videos is invalid. Received: " + tag);
        // item_girl is the only layout with two variants: the default folder and the layout-v21
        // folder tag their roots differently and get different binding classes, so the variant
        // inflated for the running platform level decides which one is built.
        case 9:
          if ("layout/item_girl_0".equals(tag)) {
            return new ResultCardBinding(component, view);
          }
          if ("layout-v21/item_girl_0".equals(tag)) {
            return new FeedCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_girl is invalid. Received: " + tag);
        default:
            break;
      }
    } else {
      return null;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array gives null; for a known layout the first view must carry a tag or this
    // throws, and otherwise the result is null.
    if (view == null) {
      return null;
    } else if (view.length == 0) {
      return null;
    } else {
      int findId = layoutIds.get(layoutId);
      if (findId > 0 && view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The library also consults every mapper returned here for layouts this one does not know.
    List<DataBinderMapper> list = new ArrayList<>(1);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the root tags checked above; an unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    // Both item_girl tags map to the same layout id, so the ten keys give nine distinct values.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    // No layout declares a variable, so only the "_all" id is known.
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keyed by exactly the tag strings getDataBinder compares against, including both item_girl
   * variants.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_album_0", R.layout.activity_album);
      sKeys.put("layout/activity_detail_0", R.layout.activity_detail);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_video_preview_0", R.layout.activity_video_preview);
      sKeys.put("layout/activity_videos_0", R.layout.activity_videos);
      sKeys.put("layout/fragment_girls_0", R.layout.fragment_girls);
      sKeys.put("layout/fragment_photos_0", R.layout.fragment_photos);
      sKeys.put("layout/fragment_videos_0", R.layout.fragment_videos);
      sKeys.put("layout/item_girl_0", R.layout.item_girl);
      sKeys.put("layout-v21/item_girl_0", R.layout.item_girl);
    }
  }
}

// Stand-in for toro's Container: the RecyclerView that lists players; it keeps the CacheManager
// it is given.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import im.ene.toro.CacheManager;

public class Container extends RecyclerView {
  private CacheManager cacheManager;

  public Container(Context context) {
    super(context);
  }

  public Container(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCacheManager(CacheManager cacheManager) {
    this.cacheManager = cacheManager;
  }

  public CacheManager getCacheManager() {
    return cacheManager;
  }
}

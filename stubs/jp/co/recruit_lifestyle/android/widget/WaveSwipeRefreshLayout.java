// Stand-in for WaveSwipeRefreshLayout: hands on to androidx SwipeRefreshLayout; the wave colour
// becomes the progress circle's background and its OnRefreshListener is a kind of the parent's.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {
  public WaveSwipeRefreshLayout(Context context) {
    super(context);
  }

  public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setWaveColor(int color) {
    setProgressBackgroundColorSchemeColor(color);
  }

  public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
  }
}

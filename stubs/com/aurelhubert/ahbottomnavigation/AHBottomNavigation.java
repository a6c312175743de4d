// Stand-in for AHBottomNavigation: a LinearLayout bar of tabs (icon, title, badge); a tap selects a
// tab through the OnTabSelectedListener; coloured mode paints the bar in the current tab's colour.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {
  public interface OnTabSelectedListener {
    boolean onTabSelected(int position, boolean wasSelected);
  }

  private static final class Item {
    final CharSequence title;
    final Drawable icon;
    final int color;
    String notification = "";
    ImageView iconView;
    TextView titleView;
    TextView badgeView;

    Item(CharSequence title, Drawable icon, int color) {
      this.title = title;
      this.icon = icon;
      this.color = color;
    }
  }

  private final List<Item> items = new ArrayList<>();
  private int currentItem;
  private int accentColor = Color.BLUE;
  private int notificationBackgroundColor = Color.RED;
  private boolean forceTint;
  private boolean colored;
  private boolean translucentNavigationEnabled;
  private OnTabSelectedListener tabSelectedListener;

  public AHBottomNavigation(Context context) {
    this(context, null);
  }

  public AHBottomNavigation(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  /**
   * Unlike the library, whose public addItem takes an AHBottomNavigationItem, this stub adds a tab
   * from a title, icon and colour, and only code in its own package can call it.
   */
  void addItem(CharSequence title, Drawable icon, int color) {
    items.add(new Item(title, icon, color));
  }

  void removeAllItems() {
    items.clear();
    currentItem = 0;
  }

  /** Rebuilds the tab views from the items, their badges and the colour settings. */
  public void refresh() {
    removeAllViews();
    int pad = (int) (6 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < items.size(); i++) {
      Item item = items.get(i);
      final int position = i;
      FrameLayout tab = new FrameLayout(getContext());
      tab.setOnClickListener(v -> setCurrentItem(position, true));
      LinearLayout column = new LinearLayout(getContext());
      column.setOrientation(VERTICAL);
      column.setGravity(Gravity.CENTER);
      column.setPadding(pad, pad, pad, pad);
      item.iconView = new ImageView(getContext());
      item.iconView.setImageDrawable(item.icon == null ? null : item.icon.mutate());
      item.titleView = new TextView(getContext());
      item.titleView.setText(item.title);
      item.titleView.setGravity(Gravity.CENTER);
      column.addView(item.iconView);
      column.addView(item.titleView);
      tab.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      item.badgeView = new TextView(getContext());
      item.badgeView.setTextColor(Color.WHITE);
      item.badgeView.setMinWidth(pad * 2);
      item.badgeView.setGravity(Gravity.CENTER);
      tab.addView(item.badgeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
      addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
    updateViews();
  }

  private void updateViews() {
    for (int i = 0; i < items.size(); i++) {
      Item item = items.get(i);
      if (item.titleView == null) continue;
      boolean selected = i == currentItem;
      int inactive = colored ? Color.argb(170, 255, 255, 255) : Color.GRAY;
      int tint = selected ? (colored ? Color.WHITE : accentColor) : inactive;
      item.titleView.setTextColor(tint);
      if (forceTint) item.iconView.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
      else item.iconView.clearColorFilter();
      item.badgeView.setText(item.notification);
      item.badgeView.setBackgroundColor(notificationBackgroundColor);
      item.badgeView.setVisibility(item.notification.isEmpty() ? View.GONE : View.VISIBLE);
    }
    if (colored && currentItem < items.size()) setBackgroundColor(items.get(currentItem).color);
  }

  public void setAccentColor(int color) {
    accentColor = color;
    updateViews();
  }

  public void setNotificationBackgroundColorResource(int colorRes) {
    notificationBackgroundColor = ContextCompat.getColor(getContext(), colorRes);
    updateViews();
  }

  public void setForceTint(boolean forceTint) {
    this.forceTint = forceTint;
    updateViews();
  }

  public void setColored(boolean colored) {
    this.colored = colored;
    updateViews();
  }

  /**
   * The flag is only stored in this stub; the library uses it to pad the bar for a translucent
   * system navigation bar.
   */
  public void setTranslucentNavigationEnabled(boolean enabled) {
    translucentNavigationEnabled = enabled;
  }

  /** Shows text in the badge of the tab at itemPosition; an empty text hides the badge. */
  public void setNotification(String title, int itemPosition) {
    if (itemPosition < 0 || itemPosition >= items.size()) {
      throw new IndexOutOfBoundsException("no tab at " + itemPosition + " of " + items.size());
    }
    items.get(itemPosition).notification = title == null ? "" : title;
    updateViews();
  }

  public void setOnTabSelectedListener(OnTabSelectedListener listener) {
    tabSelectedListener = listener;
  }

  public void setCurrentItem(int position) {
    setCurrentItem(position, true);
  }

  /** Selects a tab; with useCallback the listener is asked first and can refuse by returning false. */
  public void setCurrentItem(int position, boolean useCallback) {
    if (position < 0 || position >= items.size()) return;
    if (useCallback && tabSelectedListener != null
        && !tabSelectedListener.onTabSelected(position, position == currentItem)) {
      return;
    }
    currentItem = position;
    updateViews();
  }

  public int getCurrentItem() {
    return currentItem;
  }
}

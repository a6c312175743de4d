// Stand-in for the tooltip library's TooltipBuilder: builds a small PopupWindow showing the menu
// item's title in the given colour below the item's action view, dismissed on tap or outside touch.
package com.widgets.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class TooltipBuilder {
  private final MenuItem item;
  private boolean arrow;
  private boolean cancelable;
  private boolean dismissOnClick;
  private boolean dismissOnOutsideTouch;
  private int backgroundColor = Color.DKGRAY;

  public TooltipBuilder(MenuItem item) {
    this.item = item;
  }

  public TooltipBuilder withArrow() {
    arrow = true;
    return this;
  }

  public TooltipBuilder cancelable() {
    cancelable = true;
    return this;
  }

  public TooltipBuilder dismissOnClick() {
    dismissOnClick = true;
    return this;
  }

  public TooltipBuilder dismissOnOutsideTouch() {
    dismissOnOutsideTouch = true;
    return this;
  }

  public TooltipBuilder backgroundColor(int color) {
    backgroundColor = color;
    return this;
  }

  public Tooltip build() {
    View anchor = item.getActionView();
    if (anchor == null) throw new IllegalStateException("the menu item has no action view");
    Context context = anchor.getContext();
    int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
    LinearLayout content = new LinearLayout(context);
    content.setOrientation(LinearLayout.VERTICAL);
    content.setGravity(Gravity.CENTER_HORIZONTAL);
    if (arrow) {
      TextView tip = new TextView(context);
      tip.setText("\u25B2");
      tip.setTextColor(backgroundColor);
      content.addView(tip);
    }
    TextView text = new TextView(context);
    text.setText(item.getTitle());
    text.setTextColor(Color.WHITE);
    text.setBackgroundColor(backgroundColor);
    text.setPadding(pad, pad / 2, pad, pad / 2);
    content.addView(text);
    PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, cancelable);
    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popup.setOutsideTouchable(dismissOnOutsideTouch);
    if (dismissOnClick) content.setOnClickListener(v -> popup.dismiss());
    return new Tooltip(anchor, popup);
  }

  /** The built tooltip: show() puts it below the anchor once the anchor is in a window. */
  public static final class Tooltip {
    private final View anchor;
    private final PopupWindow popup;

    Tooltip(View anchor, PopupWindow popup) {
      this.anchor = anchor;
      this.popup = popup;
    }

    public void show() {
      anchor.post(() -> {
        if (anchor.getWindowToken() != null && !popup.isShowing()) popup.showAsDropDown(anchor);
      });
    }
  }
}

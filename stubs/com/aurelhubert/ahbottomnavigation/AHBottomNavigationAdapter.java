// Stand-in for AHBottomNavigation's AHBottomNavigationAdapter: inflates a menu resource and fills
// an AHBottomNavigation with one tab per menu item (title, icon, one colour each).
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class AHBottomNavigationAdapter {
  private final Menu menu;

  public AHBottomNavigationAdapter(Activity activity, int menuRes) {
    menu = new PopupMenu(activity, new View(activity)).getMenu();
    activity.getMenuInflater().inflate(menuRes, menu);
  }

  public void setupWithBottomNavigation(AHBottomNavigation bottomNavigation, int[] colors) {
    bottomNavigation.removeAllItems();
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      int color = colors != null && i < colors.length ? colors[i] : 0;
      bottomNavigation.addItem(item.getTitle(), item.getIcon(), color);
    }
    bottomNavigation.refresh();
  }
}

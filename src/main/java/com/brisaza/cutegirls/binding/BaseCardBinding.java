/*
 * Holds the photo image and the two text views that both card layouts share, so callers can fill
 * either card through one type; it observes no fields.
 */
package com.brisaza.cutegirls.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseCardBinding extends ViewDataBinding {

  public final ImageView photo;
  public final TextView badge;
  public final TextView name;

  protected BaseCardBinding(Object obj, View root, ImageView photo, TextView badge, TextView name) {
    super(obj, root, 0);
    this.photo = photo;
    this.badge = badge;
    this.name = name;
  }

}

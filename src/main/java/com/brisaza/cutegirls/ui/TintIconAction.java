/*
 * Tints the info menu icon white, taking the icon as the first argument and the context for
 * resolving the color as the second. The drawable is wrapped with DrawableCompat so tinting works
 * across platform versions, then set back on the item.
 */
package com.brisaza.cutegirls.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brisaza.prettygirl.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class TintIconAction extends Lambda implements Function2 {
    final MenuItem infoItem;

    TintIconAction(MenuItem infoItem) {
        super(2);
        this.infoItem = infoItem;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Drawable icon = (Drawable) first;
        Context context = (Context) second;
        Drawable tinted = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, R.color.white));
        infoItem.setIcon(tinted);
        return Unit.INSTANCE;
    }
}

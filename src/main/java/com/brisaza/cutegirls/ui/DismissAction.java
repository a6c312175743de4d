/*
 * Stateless dialog button listener that only dismisses its dialog; the info dialog's close button
 * shares INSTANCE.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

final class DismissAction implements DialogInterface.OnClickListener {
    public static final DismissAction INSTANCE = new DismissAction();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

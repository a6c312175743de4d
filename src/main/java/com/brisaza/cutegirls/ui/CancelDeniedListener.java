/*
 * Dialog button listener that calls cancel on the handler of the pending permission request it was
 * built with; the dialog's button index is ignored.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.runtime.util.PendingPermissionRequest;

final class CancelDeniedListener implements DialogInterface.OnClickListener {
   /**
    * Set once by the constructor and read on each click.
    */
   final PendingPermissionRequest request;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.request.handler.cancel();
   }

   CancelDeniedListener(PendingPermissionRequest request) {
      this.request = request;
   }
}

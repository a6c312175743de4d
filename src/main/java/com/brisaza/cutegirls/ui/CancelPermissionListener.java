/*
 * Dialog button listener that calls cancel on the handler of the given pending permission request,
 * whichever button index is reported.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.runtime.util.PendingPermissionRequest;

final class CancelPermissionListener implements DialogInterface.OnClickListener {
   /**
    * Set by the constructor; the same request is shared with the other button of that dialog.
    */
   final PendingPermissionRequest request;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.request.handler.cancel();
   }

   CancelPermissionListener(PendingPermissionRequest request) {
      this.request = request;
   }
}

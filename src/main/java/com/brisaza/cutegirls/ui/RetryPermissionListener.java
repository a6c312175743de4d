/*
 * Dialog button listener that calls retry on the pending permission request's handler when its
 * button is pressed.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.runtime.util.PendingPermissionRequest;

final class RetryPermissionListener implements DialogInterface.OnClickListener {
   /**
    * Set by the constructor; shared with the cancel button of the same dialog.
    */
   final PendingPermissionRequest request;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.request.handler.retry();
   }

   RetryPermissionListener(PendingPermissionRequest request) {
      this.request = request;
   }
}

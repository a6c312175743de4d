/*
 * Dialog button listener that asks the pending request's handler to open the app settings page.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.runtime.util.PendingPermissionRequest;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
   /**
    * Set by the constructor; shared with the cancel button of the same dialog.
    */
   final PendingPermissionRequest request;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.request.handler.openAppSettings();
   }

   OpenSettingsListener(PendingPermissionRequest request) {
      this.request = request;
   }
}

/*
 * Positive-button listener of the album info dialog. It dismisses the dialog and starts
 * AlbumActivity with the album's id as the "name" extra.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisaza.cutegirls.models.InfoItem;

final class ViewAlbumListener implements DialogInterface.OnClickListener {
   /**
    * Set by the constructor and read on click.
    */
   final InfoItem albumInfo;
   final VideoPreviewActivity activity;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Dismissed before the new activity starts.
      dialog.dismiss();
      Intent intent = new Intent(this.activity, AlbumActivity.class);
      intent.putExtra("name", this.albumInfo.getId());
      this.activity.startActivity(intent);
   }

   ViewAlbumListener(InfoItem albumInfo, VideoPreviewActivity activity) {
      this.albumInfo = albumInfo;
      this.activity = activity;
   }
}

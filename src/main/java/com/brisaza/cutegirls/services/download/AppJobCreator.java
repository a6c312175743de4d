/*
 * Maps a job tag to a new job instance for the job library, covering three tags, and each call
 * builds a fresh object.
 */
package com.brisaza.cutegirls.services.download;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class AppJobCreator implements JobCreator {
   @Override
   public final Job create(String tag) {
      // The hash only narrows the case; equals must still confirm the tag, because different
      // strings can share a hash.
      switch(tag.hashCode()) {
         case -576124889:
            if (tag.equals("GetAlbumCountJob")) {
               return new GetAlbumCountJob();
            }
            break;
         case 456709621:
            if (tag.equals("DownloadJob")) {
               return new DownloadJob();
            }
            break;
         case 1171273976:
            if (tag.equals("GetMetadataJob")) {
               return new GetMetadataJob();
            }
      }

      // Unknown tags, or a hash match that fails equals, give null.
      return null;
   }
}

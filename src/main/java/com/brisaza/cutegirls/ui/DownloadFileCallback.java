/*
 * Stateless singleton callback that casts its two arguments to the file and the name and queues a
 * DownloadJob for them.
 */
package com.brisaza.cutegirls.ui;

import com.brisaza.cutegirls.services.download.DownloadJob;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DownloadFileCallback extends Lambda implements Function2 {
   public static final DownloadFileCallback INSTANCE;

   @Override
   public final Object invoke(Object fileArg, Object nameArg) {
      // The casts throw if a caller passes anything other than strings.
      String file = (String) fileArg;
      String name = (String) nameArg;
      // wallpaper is passed as false, its default
      DownloadJob.Companion.enqueue(file, false, name, true);
      return Unit.INSTANCE;
   }

   static {
      INSTANCE = new DownloadFileCallback();
   }

   DownloadFileCallback() {
      // Arity 2 matches Function2.
      super(2);
   }
}

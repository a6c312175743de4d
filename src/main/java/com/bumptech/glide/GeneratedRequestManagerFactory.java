// Stands for the request manager factory Glide's annotation processor generates (the processor does not run here).
package com.bumptech.glide;

import android.content.Context;

import com.brisaza.cutegirls.utils.CustomRequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Makes Glide build a CustomRequestManager wherever it builds a request manager, so that
 * GlideKt.with returns one.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    return new CustomRequestManager(glide, lifecycle, treeNode, context);
  }
}

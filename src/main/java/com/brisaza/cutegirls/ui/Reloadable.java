/*
 * A single no-argument callback; what reload does is left to each implementer.
 */
package com.brisaza.cutegirls.ui;

public interface Reloadable {
   void reload();
}

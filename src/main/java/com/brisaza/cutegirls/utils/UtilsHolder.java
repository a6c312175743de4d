/*
 * Holds one Companion instance whose private constructor blocks other instances.
 */
package com.brisaza.cutegirls.utils;

public final class UtilsHolder {

  public static final Companion companion = new Companion();

  public static final class Companion {

    private Companion() {
    }
  }
}

/*
 * An empty FileProvider subclass; all its behaviour comes from androidx.
 */
package com.brisaza.cutegirls.utils;

public final class GenericFileProvider extends androidx.core.content.FileProvider {}

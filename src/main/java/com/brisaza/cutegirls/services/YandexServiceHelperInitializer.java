/*
 * Serves as the lazy's no-argument initializer: each invoke returns the helper already built by
 * the holder class, so the lazy only caches that same instance.
 */
package com.brisaza.cutegirls.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class YandexServiceHelperInitializer extends Lambda implements Function0 {
    public static final YandexServiceHelperInitializer INSTANCE = new YandexServiceHelperInitializer();

    @Override
    public final Object invoke() {
        return YandexServiceHelper.YandexServiceHelperHolder.INSTANCE.getHelper();
    }

    YandexServiceHelperInitializer() {
        super(0);
    }
}

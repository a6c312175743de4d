package com.brisaza.cutegirls.events;

/**
 * Has no fields; a receiver learns only from its type.
 */
public final class SignalEvent {
}

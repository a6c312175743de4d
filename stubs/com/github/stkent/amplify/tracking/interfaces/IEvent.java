// Stand-in for amplify's IEvent: something the app tracks, stored under its tracking key.
package com.github.stkent.amplify.tracking.interfaces;

public interface IEvent {
  String getTrackingKey();
}

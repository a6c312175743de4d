// Stand-in for amplify's IEventListener: told each time a tracked event happens.
package com.github.stkent.amplify.tracking.interfaces;

public interface IEventListener {
  void notifyEventTriggered(IEvent event);
}

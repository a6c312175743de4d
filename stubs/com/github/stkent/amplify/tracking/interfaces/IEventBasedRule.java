// Stand-in for amplify's IEventBasedRule: allows the prompt or not from a value tracked for an
// event (for example how many times it happened).
package com.github.stkent.amplify.tracking.interfaces;

public interface IEventBasedRule<T> {
  boolean shouldAllowFeedbackPrompt(T trackedValue);
}

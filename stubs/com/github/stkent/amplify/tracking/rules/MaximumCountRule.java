// Stand-in for amplify's MaximumCountRule: allows the prompt while an event happened fewer than
// the given number of times.
package com.github.stkent.amplify.tracking.rules;

import com.github.stkent.amplify.tracking.interfaces.IEventBasedRule;

public final class MaximumCountRule implements IEventBasedRule<Integer> {
  private final int maximumCount;

  public MaximumCountRule(int maximumCount) {
    this.maximumCount = maximumCount;
  }

  @Override
  public boolean shouldAllowFeedbackPrompt(Integer count) {
    return count < maximumCount;
  }
}

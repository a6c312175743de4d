// Stand-in for amplify's IEnvironmentBasedRule: allows the prompt or not from the device's state.
package com.github.stkent.amplify.tracking.interfaces;

import android.content.Context;

public interface IEnvironmentBasedRule {
  boolean shouldAllowFeedbackPrompt(Context context);
}

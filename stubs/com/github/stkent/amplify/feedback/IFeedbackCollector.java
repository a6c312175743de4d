// Stand-in for amplify's IFeedbackCollector: collects the user's feedback (by opening another
// app); returns whether it could.
package com.github.stkent.amplify.feedback;

import android.content.Context;

public interface IFeedbackCollector {
  boolean collectFeedback(Context context);
}

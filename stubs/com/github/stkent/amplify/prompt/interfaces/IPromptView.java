// Stand-in for amplify's IPromptView: a view that asks the user and reports how the prompt ended.
package com.github.stkent.amplify.prompt.interfaces;

import android.content.Context;

import com.github.stkent.amplify.tracking.interfaces.IEventListener;

public interface IPromptView {
  Context getContext();

  void presentPrompt(IEventListener listener);
}

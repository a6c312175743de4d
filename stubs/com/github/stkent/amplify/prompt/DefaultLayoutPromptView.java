// Stand-in for amplify's DefaultLayoutPromptView: a LinearLayout, hidden until presented, that asks
// whether the user enjoys the app, then to rate it or to send feedback, with yes/no buttons.
package com.github.stkent.amplify.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.stkent.amplify.prompt.interfaces.IPromptView;
import com.github.stkent.amplify.tracking.PromptInteractionEvent;
import com.github.stkent.amplify.tracking.interfaces.IEventListener;

public class DefaultLayoutPromptView extends LinearLayout implements IPromptView {
  private final TextView question;
  private final Button yesButton;
  private final Button noButton;

  public DefaultLayoutPromptView(Context context) {
    this(context, null);
  }

  public DefaultLayoutPromptView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    question = new TextView(context);
    yesButton = new Button(context);
    yesButton.setText("Yes");
    noButton = new Button(context);
    noButton.setText("No");
    LinearLayout buttons = new LinearLayout(context);
    buttons.addView(yesButton);
    buttons.addView(noButton);
    addView(question);
    addView(buttons);
    setVisibility(GONE);
  }

  @Override
  public void presentPrompt(IEventListener listener) {
    CharSequence appName = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
    ask("Enjoying " + appName + "?",
        () -> ask("Would you mind rating it?",
            () -> finish(listener, PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK),
            () -> finish(listener, PromptInteractionEvent.USER_DECLINED_FEEDBACK)),
        () -> ask("Would you mind giving us some feedback?",
            () -> finish(listener, PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK),
            () -> finish(listener, PromptInteractionEvent.USER_DECLINED_FEEDBACK)));
    setVisibility(VISIBLE);
  }

  private void ask(String text, Runnable onYes, Runnable onNo) {
    question.setText(text);
    yesButton.setOnClickListener(v -> onYes.run());
    noButton.setOnClickListener(v -> onNo.run());
  }

  private void finish(IEventListener listener, PromptInteractionEvent event) {
    setVisibility(GONE);
    listener.notifyEventTriggered(event);
  }
}

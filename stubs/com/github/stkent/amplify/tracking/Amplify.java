// Stand-in for amplify's Amplify: the rating prompt's set-up and rules. promptIfReady shows the
// prompt view when every rule allows it; each answer is counted in SharedPreferences and handed
// to the positive or critical feedback collectors.
package com.github.stkent.amplify.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.github.stkent.amplify.feedback.IFeedbackCollector;
import com.github.stkent.amplify.prompt.interfaces.IPromptView;
import com.github.stkent.amplify.tracking.interfaces.IEnvironmentBasedRule;
import com.github.stkent.amplify.tracking.interfaces.IEvent;
import com.github.stkent.amplify.tracking.interfaces.IEventBasedRule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Amplify {
  private static final String TAG = "Amplify";
  private static final long DAY_MS = 24L * 60 * 60 * 1000;
  private static final String LAST_CRASH = "last_crash_time";
  private static Amplify sharedInstance;
  private static boolean crashHandlerInstalled;

  private final Application app;
  private final SharedPreferences prefs;
  private IFeedbackCollector[] positiveCollectors = new IFeedbackCollector[0];
  private IFeedbackCollector[] criticalCollectors = new IFeedbackCollector[0];
  private final List<IEnvironmentBasedRule> environmentRules = new ArrayList<>();
  private final Map<IEvent, List<IEventBasedRule<Integer>>> totalCountRules = new LinkedHashMap<>();
  private int installCooldownDays;
  private int updateCooldownDays;
  private int crashCooldownDays;

  private Amplify(Application app) {
    this.app = app;
    prefs = app.getSharedPreferences("amplify", Context.MODE_PRIVATE);
  }

  /** Makes the shared instance; an uncaught exception records its time for the crash cooldown. */
  public static synchronized Amplify initSharedInstance(Application app) {
    sharedInstance = new Amplify(app);
    if (!crashHandlerInstalled) {
      crashHandlerInstalled = true;
      Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
        sharedInstance.prefs.edit().putLong(LAST_CRASH, System.currentTimeMillis()).commit();
        if (previous != null) previous.uncaughtException(thread, error);
      });
    }
    return sharedInstance;
  }

  public static synchronized Amplify getSharedInstance() {
    if (sharedInstance == null) throw new IllegalStateException("call Amplify.initSharedInstance first");
    return sharedInstance;
  }

  public Amplify setPositiveFeedbackCollectors(IFeedbackCollector... collectors) {
    positiveCollectors = collectors;
    return this;
  }

  public Amplify setCriticalFeedbackCollectors(IFeedbackCollector... collectors) {
    criticalCollectors = collectors;
    return this;
  }

  public Amplify setInstallTimeCooldownDays(int days) {
    installCooldownDays = days;
    return this;
  }

  public Amplify setLastUpdateTimeCooldownDays(int days) {
    updateCooldownDays = days;
    return this;
  }

  public Amplify setLastCrashTimeCooldownDays(int days) {
    crashCooldownDays = days;
    return this;
  }

  public Amplify addEnvironmentBasedRule(IEnvironmentBasedRule rule) {
    environmentRules.add(rule);
    return this;
  }

  public Amplify addTotalEventCountRule(IEvent event, IEventBasedRule<Integer> rule) {
    totalCountRules.computeIfAbsent(event, e -> new ArrayList<>()).add(rule);
    return this;
  }

  public void promptIfReady(IPromptView promptView) {
    if (shouldPrompt()) promptView.presentPrompt(event -> onPromptEvent(event, promptView.getContext()));
  }

  private void onPromptEvent(IEvent event, Context context) {
    String key = countKey(event);
    prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    IFeedbackCollector[] collectors = event == PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK ? positiveCollectors
        : event == PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK ? criticalCollectors : new IFeedbackCollector[0];
    for (IFeedbackCollector collector : collectors) {
      if (collector.collectFeedback(context)) break;
    }
  }

  private static String countKey(IEvent event) {
    return "total_count_" + event.getTrackingKey();
  }

  private boolean shouldPrompt() {
    for (IEnvironmentBasedRule rule : environmentRules) {
      if (!rule.shouldAllowFeedbackPrompt(app)) return blocked(rule.getClass().getSimpleName());
    }
    PackageInfo info;
    try {
      info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return blocked("no package info");
    }
    long now = System.currentTimeMillis();
    if (now - info.firstInstallTime < installCooldownDays * DAY_MS) return blocked("install time cooldown");
    if (now - info.lastUpdateTime < updateCooldownDays * DAY_MS) return blocked("last update cooldown");
    long lastCrash = prefs.getLong(LAST_CRASH, 0L);
    if (lastCrash > 0 && now - lastCrash < crashCooldownDays * DAY_MS) return blocked("last crash cooldown");
    for (Map.Entry<IEvent, List<IEventBasedRule<Integer>>> entry : totalCountRules.entrySet()) {
      int count = prefs.getInt(countKey(entry.getKey()), 0);
      for (IEventBasedRule<Integer> rule : entry.getValue()) {
        if (!rule.shouldAllowFeedbackPrompt(count)) return blocked(entry.getKey().getTrackingKey() + " count");
      }
    }
    return true;
  }

  private static boolean blocked(String reason) {
    Log.d(TAG, "prompt not shown: " + reason);
    return false;
  }
}

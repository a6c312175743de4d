/*
 * Splash screen that plays the layout's loading animation and, when it ends, opens the main screen
 * and finishes itself so Back doesn't return to it. Only the end of the animation triggers
 * navigation.
 */
package com.brisaza.cutegirls.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brisaza.cutegirls.binding.LoadingBinding;
import com.brisaza.prettygirl.R;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
   private HashMap viewCache;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ((LoadingBinding)DataBindingUtil.setContentView((Activity)this, R.layout.activity_splash)).loadingLottieView
            .addAnimatorListener((Animator.AnimatorListener)(new Animator.AnimatorListener() {
         @Override
         public void onAnimationEnd(Animator animation) {
            Intent intent = new Intent((Context)SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      }));
   }

   @Override
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A stored null reads back as a miss, so an id with no view is looked up again on every
      // call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}

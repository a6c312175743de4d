package com.brisaza.cutegirls.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

@SuppressLint({"Registered"})
public class BaseActivity extends AppCompatActivity {
   private HashMap viewCache;

   // Looks a view up by id once and caches it for later calls
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A missing view is cached as null, so it is looked up again on every call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}

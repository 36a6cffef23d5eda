/*
 * Runs one of several zero-argument actions against a KtvActivity, picked by the action code fixed
 * at construction, so one class can serve as many different Kotlin callbacks. Codes 0, 5 and 11
 * and the default return what KtvDownloadManager.get, KtvPlayback.get, getDownloads or
 * getFavorites give, and code 1 builds a KtvFavorites; every other code acts on the activity and
 * returns Unit.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.content.Intent;

import app.model.PreferenceStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class KtvActionFunction extends Lambda implements Function0 {
   /**
    * Selects the branch taken in invoke; it never changes after construction.
    */
   public final int action;
   public final KtvActivity activity;

   public KtvActionFunction(KtvActivity activity, int action) {
      // Arity 0, matching Function0.
      super(0);
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      switch(this.action) {
         case 0:
            return KtvDownloadManager.get(this.activity);
         case 1: {
            KtvActivity context = this.activity;
            PreferenceStore session = PreferenceStore.getInstance(context);
            String username;
            // The favorites key joins the backend URL and the username with a colon; a null
            // username becomes empty, so a URL u with no user gives the key "u:".
            return new KtvFavorites(context, session.getBackendUrl() + ":" + ((username = session.getUsername()) == null ? "" : username));
         }
         case 2:
            this.activity.loadMeta();
            return Unit.INSTANCE;
         case 3: {
            Context context = this.activity;
            context.startActivity(new Intent(context, KtvPlayerActivity.class));
            return Unit.INSTANCE;
         }
         case 4: {
            KtvActivity activity = this.activity;
            activity.getPlayback().clearQueue();
            activity.renderQueueButton();
            return Unit.INSTANCE;
         }
         case 5:
            return KtvPlayback.get(this.activity);
         case 6:
            this.activity.reload();
            return Unit.INSTANCE;
         case 7: {
            // Codes 7 to 10 hand the activity a new Artist, Language, Category or WordCount built
            // from null arguments.
            Artist channel = new Artist(null, null);
            this.activity.select(channel);
            return Unit.INSTANCE;
         }
         case 8: {
            Language filters = new Language(null);
            this.activity.replaceFilter(filters);
            return Unit.INSTANCE;
         }
         case 9: {
            Category category = new Category(null);
            this.activity.replaceFilter(category);
            return Unit.INSTANCE;
         }
         case 10: {
            WordCount wordCount = new WordCount(null);
            this.activity.replaceFilter(wordCount);
            return Unit.INSTANCE;
         }
         case 11:
            return this.activity.getDownloads();
         // Code 12 and any other unlisted code land here and return the activity's favorites.
         default:
            return this.activity.getFavorites();
      }
   }
}

package com.dralera.client.ui.ktv;

import android.content.Context;
import android.content.Intent;

import app.core.AppContainer;
import app.model.Session;

/**
 * No-argument callback whose behaviour is chosen by the action code passed at construction.
 */
public final class KtvActionFunction extends k5.i_2 implements j5.a_2 {
   public final int action;
   public final KtvActivity activity;

   public KtvActionFunction(KtvActivity activity, int action) {
      super(0);
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object b() {
      switch(this.action) {
         case 0:
            return KtvDownloadManager.get(this.activity);
         case 1: {
            KtvActivity context = this.activity;
            Session session = AppContainer.from(context).session;
            String username;
            // The key is server, a colon, then the username; a null username becomes empty, so
            // server "s" with no username gives "s:".
            return new DownloadWorker(context, session.getServer() + ":" + ((username = session.getUsername()) == null ? "" : username));
         }
         case 2:
            this.activity.loadMeta();
            return W4.m_2.a;
         case 3: {
            Context context = this.activity;
            context.startActivity(new Intent(context, KtvPlayerActivity.class));
            return W4.m_2.a;
         }
         case 4: {
            KtvActivity activity = this.activity;
            // The queue button is re-rendered right after clearing so it reflects the emptied
            // queue.
            activity.getPlayback().clearQueue();
            activity.renderQueueButton();
            return W4.m_2.a;
         }
         case 5:
            return KtvPlayback.get(this.activity);
         case 6:
            this.activity.reload();
            return W4.m_2.a;
         case 7: {
            Channel channel = new Channel(null, null);
            this.activity.select(channel);
            return W4.m_2.a;
         }
         case 8: {
            BundleFilters filters = new BundleFilters(null);
            this.activity.replaceFilter(filters);
            return W4.m_2.a;
         }
         case 9: {
            Category category = new Category(null);
            this.activity.replaceFilter(category);
            return W4.m_2.a;
         }
         case 10: {
            WordCount wordCount = new WordCount(null);
            this.activity.replaceFilter(wordCount);
            return W4.m_2.a;
         }
         case 11:
            return this.activity.getDownloads();
         // Any action code outside 0 to 11 returns the favorites.
         default:
            return this.activity.getFavorites();
      }
   }
}

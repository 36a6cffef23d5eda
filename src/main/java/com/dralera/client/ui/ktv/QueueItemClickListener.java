/*
 * Routes a queue row's button click to the adapter's callbacks with the entry's key: code 0 calls
 * onTop, and any other code calls onRemove.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

public final class QueueItemClickListener implements View.OnClickListener {
   /**
    * Fixed at construction.
    */
   public final int action;
   public final QueueAdapter adapter;
   public final KtvQueueEntry entry;

   public QueueItemClickListener(QueueAdapter adapter, KtvQueueEntry entry, int action) {
      this.action = action;
      this.adapter = adapter;
      this.entry = entry;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            this.adapter.onTop.invoke(this.entry.key);
            return;
         default:
            this.adapter.onRemove.invoke(this.entry.key);
            return;
      }
   }
}

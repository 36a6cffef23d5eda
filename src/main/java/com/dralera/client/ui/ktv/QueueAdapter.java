/*
 * Feeds a RecyclerView with the queue held in entries, one row per KtvQueueEntry. Each bound row
 * shows a position marker, title, artist and the song's download state read through the owning
 * KtvDownloadManager, and wires its move-to-top and remove buttons to QueueItemClickListener,
 * which passes the entry's key to onTop or onRemove. Callers can swap the list directly, since
 * entries is public and not final.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import app.databinding.QueueRowBinding;
import com.dralera.client.data.KtvSong;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class QueueAdapter extends RecyclerView.Adapter<QueueViewHolder> {
   public final KtvDownloadManager owner;
   public final Function1 onTop;
   public final Function1 onRemove;
   /**
    * Starts as an empty list; getItemCount reports its size and each bind indexes into it.
    */
   public List entries;

   public QueueAdapter(KtvDownloadManager owner, Function1 onTop, Function1 onRemove) {
      this.owner = owner;
      this.onTop = onTop;
      this.onRemove = onRemove;
      this.entries = CollectionsKt.emptyList();
      // A row is known by its place, so the rows rebuilt as downloads and playback change keep focus.
      setHasStableIds(true);
   }

   @Override
   public final long getItemId(int position) {
      // Ids are positions, so the row at position 3 always has id 3 whatever song it holds.
      return position;
   }

   @Override
   public final int getItemCount() {
      return this.entries.size();
   }

   @Override
   public final void onBindViewHolder(QueueViewHolder viewHolder, int position) {
      KtvQueueEntry entry = (KtvQueueEntry)this.entries.get(position);
      KtvSong song = entry.song;
      QueueRowBinding binding = viewHolder.binding;
      ((TextView)binding.ktvQueueIndex).setText(position == 0 ? "\u266a" : String.valueOf(position + 1));
      String title = song.title;
      ((TextView)binding.ktvQueueTitle).setText(title);
      String artistText = song.artistLabel();
      TextView artistView = (TextView)binding.ktvQueueArtist;
      artistView.setText(artistText);
      boolean empty = song.artistNames.isEmpty();
      // The artist line is hidden when the song has no artist names.
      artistView.setVisibility(empty ? View.GONE : View.VISIBLE);
      TextView stateView = (TextView)binding.ktvQueueState;
      // The download state of the song: progress while it downloads, a mark once it is kept.
      KtvDownloadManager.bindState(stateView, this.owner, song.id);

      // Move-to-top is hidden on the first two rows and shown from position 2 onward.
      int moveTopVisibility = position <= 1 ? View.GONE : View.VISIBLE;
      View moveTopView = (TextView)binding.ktvQueueMoveTop;
      moveTopView.setVisibility(moveTopVisibility);
      // Listeners are rebuilt on every bind so a reused holder acts on the entry it now shows, not
      // one from an earlier bind.
      moveTopView.setOnClickListener(new QueueItemClickListener(this, entry, 0));
      QueueItemClickListener removeListener = new QueueItemClickListener(this, entry, 1);
      ((TextView)binding.ktvQueueRemove).setOnClickListener(removeListener);
   }

   @Override
   public final QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without attaching; RecyclerView attaches the row itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(2131558508, parent, false);
      // missingId advances with each lookup, so the thrown message names the first child not
      // found.
      int missingId = 2131362436;
      TextView artistView = (TextView)ViewBindings.findChildViewById(view, 2131362436);
      if (artistView != null) {
         missingId = 2131362437;
         TextView indexView = (TextView)ViewBindings.findChildViewById(view, 2131362437);
         if (indexView != null) {
            missingId = 2131362439;
            TextView moveTopView = (TextView)ViewBindings.findChildViewById(view, 2131362439);
            if (moveTopView != null) {
               missingId = 2131362440;
               TextView removeView = (TextView)ViewBindings.findChildViewById(view, 2131362440);
               if (removeView != null) {
                  missingId = 2131362444;
                  TextView stateView = (TextView)ViewBindings.findChildViewById(view, 2131362444);
                  if (stateView != null) {
                     missingId = 2131362445;
                     TextView titleView = (TextView)ViewBindings.findChildViewById(view, 2131362445);
                     if (titleView != null) {
                        LinearLayout layout = (LinearLayout)view;
                        QueueRowBinding binding = new QueueRowBinding(layout, artistView, indexView, moveTopView, removeView, stateView, titleView);
                        return new QueueViewHolder(binding);
                     }
                  }
               }
            }
         }
      }

      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }
}

package com.dralera.client.ui.ktv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppContainer;
import app.databinding.QueueRowBinding;
import app.model.Song;
import app.state.QueueStateText;

import java.util.List;

/**
 * Adapter for the song queue. entries is replaced as a whole list and is read by position on every
 * bind.
 */
public final class QueueAdapter extends z1.H_2 {
   public final KtvDownloadManager owner;
   public final j5.l_2 onTop;
   public final j5.l_2 onRemove;
   public List entries;

   public QueueAdapter(KtvDownloadManager owner, QueueEntryAction onTop, QueueEntryAction onRemove) {
      this.owner = owner;
      this.onTop = onTop;
      this.onRemove = onRemove;
      this.entries = X4.t_2.b;
   }

   @Override
   public final int a() {
      // The row count always equals the current entries list size.
      return this.entries.size();
   }

   @Override
   public final void i(z1.g0_2 holder, int position) {
      QueueViewHolder viewHolder = (QueueViewHolder)holder;
      KtvQueueEntry entry = (KtvQueueEntry)this.entries.get(position);
      Song song = entry.song;
      QueueRowBinding binding = viewHolder.binding;
      ((TextView)binding.ktvQueueIndex).setText(position == 0 ? "\u266a" : String.valueOf(position + 1));
      String title = song.title;
      ((TextView)binding.ktvQueueTitle).setText(title);
      String artistText = song.getArtistText();
      TextView artistView = (TextView)binding.ktvQueueArtist;
      artistView.setText(artistText);
      boolean empty = song.artists.isEmpty();
      // The artist line is hidden whenever the artists list is empty, whatever getArtistText()
      // returns.
      artistView.setVisibility(empty ? View.GONE : View.VISIBLE);
      String progress = song.progress;
      TextView stateView = (TextView)binding.ktvQueueState;
      // A non-null progress overrides the state text with a fixed string and colour; otherwise
      // QueueStateText sets the text from song.state.
      if (progress != null) {
         Context context = ((LinearLayout)binding.root).getContext();
         stateView.setText(context.getString(2131952031));
         stateView.setTextColor(Y3.a_2.z(context, 2131099776));
      } else {
         QueueStateText.apply(stateView, this.owner, song.state);
      }

      // The move-to-top button is hidden for positions 0 and 1 and shown from position 2 on.
      int moveTopVisibility = position <= 1 ? View.GONE : View.VISIBLE;
      View moveTopView = (TextView)binding.ktvQueueMoveTop;
      moveTopView.setVisibility(moveTopVisibility);
      // Listeners are recreated on every bind so a recycled row carries the entry now at its
      // position.
      moveTopView.setOnClickListener(new QueueItemClickListener(this, entry, 0));
      QueueItemClickListener removeListener = new QueueItemClickListener(this, entry, 1);
      ((TextView)binding.ktvQueueRemove).setOnClickListener(removeListener);
   }

   /**
    * Inflates a queue row and checks each required child in turn. It throws a NullPointerException
    * naming the first missing id.
    */
   @Override
   public final z1.g0_2 k(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(2131558508, parent, false);
      int missingId = 2131362436;
      TextView artistView = (TextView)AppContainer.findChildViewById(view, 2131362436);
      if (artistView != null) {
         missingId = 2131362437;
         TextView indexView = (TextView)AppContainer.findChildViewById(view, 2131362437);
         if (indexView != null) {
            missingId = 2131362439;
            TextView moveTopView = (TextView)AppContainer.findChildViewById(view, 2131362439);
            if (moveTopView != null) {
               missingId = 2131362440;
               TextView removeView = (TextView)AppContainer.findChildViewById(view, 2131362440);
               if (removeView != null) {
                  missingId = 2131362444;
                  TextView stateView = (TextView)AppContainer.findChildViewById(view, 2131362444);
                  if (stateView != null) {
                     missingId = 2131362445;
                     TextView titleView = (TextView)AppContainer.findChildViewById(view, 2131362445);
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

/*
 * Shows the saved watch history from HistoryDao as text rows, rebuilt on every resume, and hands
 * the chosen VodHistory to FunVideoPlayerActivity to play. The histories field and the adapter's
 * rows are built from the same list in the same order, so a click position maps straight to its
 * record.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.db.HistoryDao;
import com.pelsatro.goddess.vod.model.VodHistory;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

/** The films watched (the player's HistoryDao), the last first; OK resumes one where it stood. */
public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView historyList;
    private TextView emptyText;
    private List<VodHistory> histories = new ArrayList<VodHistory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goddess_activity_history);
        historyList = (ListView) findViewById(R.id.lv_history);
        emptyText = (TextView) findViewById(R.id.tv_error);
        historyList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the player saves where it stood as it stops: the list is read again on each return
        histories = HistoryDao.getInstance(this).findAll();
        List<String> titles = new ArrayList<String>();
        for (VodHistory history : histories) {
            String episode = history.getEpisodeName();
            // Row text is the title, then two spaces and the episode if there is one: title A with
            // episode E2 gives "A  E2", and with a null or empty episode just "A".
            titles.add(history.getTitle() + (episode == null || episode.isEmpty() ? "" : "  " + episode));
        }
        historyList.setAdapter(new ArrayAdapter<String>(this, R.layout.chal_kind_item, R.id.tv_name, titles));
        // The error text doubles as the empty-list notice.
        emptyText.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FunVideoPlayerActivity.class);
        // The record goes as a Serializable extra; video_type 1 is the value the player takes for
        // a film history.
        intent.putExtra("history", histories.get(position));
        intent.putExtra("video_type", 1);
        startActivity(intent);
    }
}

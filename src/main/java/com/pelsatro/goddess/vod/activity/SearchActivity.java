/*
 * Runs a film search on a background thread when the keyword field's editor action fires, and
 * shows the returned films in a MovieAdapter grid with an error line when none come back. The
 * movies field always holds the list the current adapter shows, so a clicked position opens
 * FMovieContentActivity with that film and the appType extra.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.adapter.MovieAdapter;
import com.pelsatro.goddess.vod.bean.VodMovie;
import com.pelsatro.goddess.vod.servers.VodServer;
import com.pelsatro.sll.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Film search: the keyword typed and confirmed lists the films whose names hold it; OK opens a film's detail. */
public class SearchActivity extends BaseActivity {
    private EditText searchEdit;
    private TvRecyclerView resultRecycler;
    private TextView errorText;
    private List<VodMovie> movies = new ArrayList<VodMovie>();
    /**
     * Passed through to the detail screen unchanged.
     */
    private String appType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goddess_activity_search);
        appType = getIntent().getStringExtra("appType");

        errorText = (TextView) findViewById(R.id.tv_error);
        resultRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // the IME's search action, or ENTER (heard on its down and up: searched once)
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The keyword is trimmed first, so spaces alone count as empty.
                    search(v.getText().toString().trim());
                }
                // Returning true consumes every editor action, including the ignored key-up, so
                // nothing else handles it.
                return true;
            }
        });
        resultRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent(SearchActivity.this, FMovieContentActivity.class);
                intent.putExtra("movie", movies.get(position));
                intent.putExtra("appType", appType);
                startActivity(intent);
            }
        });
    }

    private void search(final String keyword) {
        // An empty keyword sends no request and leaves the last results on screen.
        if (keyword.isEmpty()) {
            return;
        }
        // Each confirmed keyword starts its own thread; results reach the screen in the order the
        // requests finish.
        new Thread() {
            @Override
            public void run() {
                // The keyword is URL-encoded as UTF-8 into the key parameter: star wars becomes
                // key=star+wars.
                final List<VodMovie> found = new VodServer().requestMovies(
                        Config.serverHost + "/?s=search&key=" + URLEncoder.encode(keyword, StandardCharsets.UTF_8));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(found);
                    }
                });
            }
        }.start();
    }

    private void showResults(List<VodMovie> found) {
        movies = found;
        // Unlike the category screen, the adapter is set even for no results, so earlier results
        // are cleared while the error line shows.
        errorText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
        MovieAdapter adapter = new MovieAdapter(this);
        adapter.setData(movies);
        resultRecycler.setAdapter(adapter);
    }
}

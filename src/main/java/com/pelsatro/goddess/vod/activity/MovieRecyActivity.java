/*
 * Loads the films of the VodCategory passed as extra home on a plain background thread, then on
 * the UI thread either shows the error text or fills a MovieAdapter and focuses the grid. The
 * movies field is the list the adapter shows, so a click position indexes it to open
 * FMovieContentActivity with that film and the appType extra passed through.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huishi.auxc.util.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.adapter.MovieAdapter;
import com.pelsatro.goddess.vod.bean.VodCategory;
import com.pelsatro.goddess.vod.bean.VodMovie;
import com.pelsatro.goddess.vod.servers.VodServer;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

/** The films of a category (extra "home", a VodCategory of the VOD home) as posters; OK opens a film's detail. */
public class MovieRecyActivity extends BaseActivity {
    private TvRecyclerView movieRecycler;
    private TextView errorText;
    private List<VodMovie> movies = new ArrayList<VodMovie>();
    private String appType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goddess_activity_movie_recy);
        // The home extra is required: the title, the request address and the log line all read
        // category.
        final VodCategory category = (VodCategory) getIntent().getSerializableExtra("home");
        // appType is only carried on to the detail screen.
        appType = getIntent().getStringExtra("appType");

        ((TextView) findViewById(R.id.tv_title)).setText(category.getTitle());
        errorText = (TextView) findViewById(R.id.tv_error);
        movieRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        movieRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                openMovieDetail(movies.get(position));
            }
        });

        // 从后台加载该类别的影片
        new Thread() {
            @Override
            public void run() {
                // The request address is the server host joined with the category's path, with no
                // separator added: a path of /movies gives serverHost followed by "/movies".
                final List<VodMovie> loaded = new VodServer().requestMovies(Config.serverHost + category.getPath());
                Logger.log("category " + category.getType() + ": " + loaded.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMovies(loaded);
                    }
                });
            }
        }.start();
    }

    private void showMovies(List<VodMovie> loaded) {
        // Assigned before the empty check so the click listener indexes the same list the adapter
        // shows.
        movies = loaded;
        // On an empty result no adapter is set, so the grid stays blank under the load error text.
        if (loaded.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.goddess_load_error);
            return;
        }
        MovieAdapter adapter = new MovieAdapter(this);
        adapter.setData(movies);
        movieRecycler.setAdapter(adapter);
        // Posted to run after the current UI work, once the new adapter is attached.
        movieRecycler.post(new Runnable() {
            @Override
            public void run() {
                movieRecycler.requestFocus();
            }
        });
    }

    private void openMovieDetail(VodMovie movie) {
        Intent intent = new Intent(this, FMovieContentActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }
}

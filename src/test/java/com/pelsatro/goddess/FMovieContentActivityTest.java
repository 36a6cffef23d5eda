package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.standin.GoddessStandIn;
import com.pelsatro.goddess.vod.activity.FMovieContentActivity;
import com.pelsatro.goddess.vod.activity.FunVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodHistory;
import com.pelsatro.sll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class FMovieContentActivityTest {
    private GoddessStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GoddessTestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    @Test
    public void detailShowsTheFilmAndPlaysItsFirstEpisode() throws Exception {
        Movie movie = new Movie();
        movie.setId(101);
        movie.setName("The Long Road");
        movie.setVideoUrl("/?s=detail&id=101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMovieContentActivity.class)
                .putExtra("movie", movie)
                .putExtra("appType", "hke360");
        FMovieContentActivity activity = Robolectric.buildActivity(FMovieContentActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.movie_name);

        GoddessTestSupport.await(() -> name.getText().length() > 0);
        assertEquals("The Long Road", name.getText().toString());
        assertEquals("导演: Lin Wei", ((TextView) activity.findViewById(R.id.movie_direct)).getText().toString());
        assertEquals("2019 | Hong Kong", ((TextView) activity.findViewById(R.id.movie_year)).getText().toString());
        GridView episodes = activity.findViewById(R.id.gridView_mContent_page);
        assertEquals(2, episodes.getAdapter().getCount());

        activity.findViewById(R.id.btn_player).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("video_type", 0));
        VodHistory history = (VodHistory) play.getSerializableExtra("history");
        assertEquals("The Long Road", history.getTitle());
        assertEquals("film-101-1", history.getCurrentEpisode().getFilmId());
        assertEquals(2, history.getEpisodes().size());
    }

    @Test
    public void playStartsTheFilmThroughTheP2pProxy() throws Exception {
        FunVideoPlayerActivity player = GoddessTestSupport.open(FunVideoPlayerActivity.class, playTheFilm());
        ShadowVideoView video = shadowOf((IVideoView) player.findViewById(R.id.ivideovview));
        // the film plan names no P2P server: the account's is used
        GoddessTestSupport.await(() -> video.getVideoPath() != null);
        assertEquals("http://127.0.0.1:9906/film-101-1.ts", video.getVideoPath());
        assertEquals("127.0.0.1:9906", standIn.commands.get(0).get("server"));
    }

    @Test
    public void upInTheFilmsPlayerListsItsEpisodes() throws Exception {
        FunVideoPlayerActivity player = GoddessTestSupport.open(FunVideoPlayerActivity.class, playTheFilm());
        GoddessTestSupport.keys(player, KeyEvent.KEYCODE_DPAD_UP);
        PopupWindow episodes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(episodes.isShowing());
        assertEquals(2, ((ListView) episodes.getContentView()).getAdapter().getCount());
    }

    @Test
    public void theFilmPlaysAgainWhenThePlayerComesBack() throws Exception {
        ActivityController<FunVideoPlayerActivity> player = Robolectric.buildActivity(FunVideoPlayerActivity.class, playTheFilm()).setup();
        GoddessTestSupport.await(() -> standIn.commands.size() == 1);
        // the user leaves for the launcher, which stops the film, and comes back
        player.pause().stop().restart().resume();
        GoddessTestSupport.await(() -> standIn.commands.size() == 2);
        assertEquals("film-101-1", standIn.commands.get(1).get("id"));
    }

    /** OK on the detail's first episode: the player's intent that the detail starts. */
    private Intent playTheFilm() throws Exception {
        Movie movie = new Movie();
        movie.setVideoUrl("/?s=detail&id=101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMovieContentActivity.class)
                .putExtra("movie", movie)
                .putExtra("appType", "hke360");
        FMovieContentActivity activity = GoddessTestSupport.open(FMovieContentActivity.class, intent);
        GridView episodes = activity.findViewById(R.id.gridView_mContent_page);
        GoddessTestSupport.await(() -> episodes.getAdapter() != null);

        GoddessTestSupport.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        return shadowOf(activity).getNextStartedActivity();
    }
}

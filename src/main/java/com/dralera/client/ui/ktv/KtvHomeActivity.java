/*
 * A TV-style KTV song browser: a grid of tiles opens panes, and openPane swaps the visible views,
 * bumps a generation counter and fills the shared list for the chosen pane. Song-list panes page
 * through the server via loadNextPage, driven by the scroll listener, and each answer is dropped
 * if its generation no longer matches. Queue, favourites, downloads and local files read the
 * shared playback queue, favourites store, download manager and storage scan. The playback
 * listener and clock run between onStart and onStop, while the download listener stays registered
 * from onCreate to onDestroy.
 */
package com.dralera.client.ui.ktv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import app.player.EditorActionDispatcher;
import app.player.ScrollFocusRunnable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.box.api.BoxApiClient;
import app.di.AppContainer;
import app.model.ListRequest;
import app.model.PreferenceStore;

import com.dralera.client.R;
import com.dralera.client.data.ArtistEntry;
import com.dralera.client.data.KtvMeta;
import com.dralera.client.data.KtvSong;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

/**
 * The KTV home: tiles for its panes (local and USB files, downloads, the queue, search, new, hot,
 * by language, by category, artists, favourites). Song panes load the server's list page by page;
 * a song row queues the song (★ toggles a favourite); the queue pane moves songs to the top and
 * removes them; the bar below shows the queue and opens the player.
 */
public final class KtvHomeActivity extends AppCompatActivity {
    /**
     * The pane on screen; openPane is the only place that changes it, and the list loaders check
     * it before touching the views.
     */
    public KtvPane pane = KtvPane.TILES;
    public KtvPlayback playback;
    public KtvDownloadManager downloads;
    public KtvFavorites favorites;
    /**
     * Null until the KtvLaunch.meta answer arrives; while null, renderFilters hides the chips and
     * loadNextPage has no language or category to ask for.
     */
    public KtvMeta meta;
    /** The artist of the ARTIST_SONGS pane. */
    public ArtistEntry currentArtist;
    /** The language or category chosen in its pane (null: the first one). */
    public LabeledString selectedSongFilter;
    /**
     * Replaced on every finished scan, even when the answer is too late to be shown.
     */
    public List<File> localVideos = Collections.emptyList();
    public GridLayout tiles;
    public LinearLayout content;
    public LinearLayout filters;
    public LinearLayout searchBar;
    public EditText searchInput;
    public TextView title;
    public TextView emptyView;
    public TextView queueBar;
    public RecyclerView songList;
    public RecyclerView artistGrid;
    public KtvSongAdapter songAdapter;
    public QueueAdapter queueAdapter;
    public ArtistAdapter artistAdapter;
    /**
     * The last page loaded for the current song pane; openPane sets it to 0, so the first request
     * asks for page 1.
     */
    public int page;
    /**
     * The server's song count for the pane; openPane sets Integer.MAX_VALUE so that the count
     * check in loadNextPage cannot stop the first request.
     */
    public int total;
    /**
     * True while a page request is in flight, so repeated scroll events start only one request.
     */
    public boolean loading;
    /**
     * Incremented by every openPane; async callbacks compare it with the value they started with
     * to drop answers meant for a pane that has since been left or reopened.
     */
    public int generation;
    /**
     * Added in onStart and removed in onStop, so queue changes made while the screen is stopped
     * are picked up by the onQueueChanged call in onStart.
     */
    public final CompletionCallback queueListener = this::onQueueChanged;
    public final android.os.Handler clockHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    public final ClockTickRunnable clockTick = new ClockTickRunnable(this);
    public TextView clock;
    public View keysRow;
    /**
     * Unlike queueListener, this stays registered while the activity exists, from onCreate to
     * onDestroy.
     */
    public final SongChangeListener downloadListener = this::onSongChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv_home);
        this.playback = KtvPlayback.get(this);
        this.downloads = KtvDownloadManager.get(this);
        PreferenceStore prefs = PreferenceStore.getInstance(this);
        // The browser's list (KtvActionFunction kind 1): server, a colon, then the username.
        String username = prefs.getUsername();
        this.favorites = new KtvFavorites(this, prefs.getBackendUrl() + ":" + (username == null ? "" : username));
        this.tiles = findViewById(R.id.ktv_home_tiles);
        this.content = findViewById(R.id.ktv_home_content);
        this.filters = findViewById(R.id.ktv_home_filters);
        this.searchBar = findViewById(R.id.ktv_home_search_bar);
        this.searchInput = findViewById(R.id.ktv_home_search_input);
        this.searchInput.setOnEditorActionListener(new EditorActionDispatcher(this, 3));
        this.title = findViewById(R.id.ktv_home_title);
        this.emptyView = findViewById(R.id.ktv_home_empty);
        this.queueBar = findViewById(R.id.ktv_home_queue_bar);
        this.songList = findViewById(R.id.ktv_home_songs);
        this.clock = findViewById(R.id.ktv_home_clock);
        // The on-screen keys of the search pane type into the search field.
        LinearLayout keys = findViewById(R.id.ktv_home_keys);
        // One focusable key for each of the 26 letters and 10 digits.
        for (char key : "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()) {
            TextView button = new TextView(this);
            button.setText(String.valueOf(key));
            button.setTextSize(18f);
            button.setPadding(10, 4, 10, 4);
            button.setFocusable(true);
            button.setBackgroundResource(R.drawable.ktv_player_button);
            KeywordClickAction action = new KeywordClickAction(this, key);
            button.setOnClickListener(v -> action.invoke());
            keys.addView(button);
        }
        // openPane shows and hides this parent container rather than the keys layout itself.
        this.keysRow = (View) keys.getParent();
        this.artistGrid = findViewById(R.id.ktv_home_artists);
        // The adapters take Kotlin function types, so each Java lambda casts its argument and
        // returns Unit.INSTANCE.
        this.songAdapter = new KtvSongAdapter(song -> { pickSong((KtvSong) song); return Unit.INSTANCE; },
                song -> { toggleFavorite((KtvSong) song); return Unit.INSTANCE; },
                () -> this.downloads, () -> this.favorites);
        this.queueAdapter = new QueueAdapter(this.downloads, key -> { applyQueueAction((String) key, KtvQueueAction.PRIORITIZE); return Unit.INSTANCE; },
                key -> { applyQueueAction((String) key, KtvQueueAction.REMOVE); return Unit.INSTANCE; });
        this.artistAdapter = new ArtistAdapter(artist -> { openArtist((ArtistEntry) artist); return Unit.INSTANCE; });
        this.songList.setLayoutManager(new LinearLayoutManager(this));
        this.songList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads ahead when the last visible row is within 5 of the end: with 50 rows,
                // showing row 45 asks for the next page; loadNextPage's own guards absorb the
                // repeated calls.
                if (pane.isSongList() && layout.findLastVisibleItemPosition() >= songAdapter.getItemCount() - 5) {
                    loadNextPage();
                }
            }
        });
        this.artistGrid.setLayoutManager(new GridLayoutManager(this, 5));
        this.artistGrid.setAdapter(this.artistAdapter);
        findViewById(R.id.ktv_home_search_button).setOnClickListener(v -> search());
        findViewById(R.id.ktv_home_play).setOnClickListener(v -> openPlayer());
        // ARTIST_SONGS gets no tile because it is reached only through openArtist, and TILES is
        // the grid itself.
        for (KtvPane each : KtvPane.values()) {
            if (each == KtvPane.TILES || each == KtvPane.ARTIST_SONGS) {
                continue;
            }
            TextView tile = new TextView(this);
            tile.setText(paneTitle(each));
            tile.setTextSize(24f);
            tile.setPadding(24, 32, 24, 32);
            tile.setFocusable(true);
            tile.setBackgroundResource(R.drawable.ktv_player_button);
            tile.setOnClickListener(v -> openPane(each));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins(8, 8, 8, 8);
            this.tiles.addView(tile, params);
        }
        this.downloads.listeners.add(this.downloadListener);
        // Meta arrives asynchronously; if a language or category pane is already open, reopening
        // it draws the chips, picks the first choice and starts its first page.
        KtvLaunch.meta(this, api(), result -> {
            this.meta = result;
            if (this.pane == KtvPane.LANGUAGE || this.pane == KtvPane.CATEGORY) {
                openPane(this.pane);
            }
            return Unit.INSTANCE;
        });
        // The screen always starts on the tile grid.
        openPane(KtvPane.TILES);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.playback.listeners.add(this.queueListener);
        // Redraws the queue bar at once, because changes made while stopped were not heard.
        onQueueChanged();
        this.clockHandler.post(this.clockTick);
    }

    @Override
    protected void onStop() {
        this.playback.listeners.remove(this.queueListener);
        this.clockHandler.removeCallbacks(this.clockTick);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.downloads.listeners.remove(this.downloadListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes from an artist's songs to the artists, from any other pane to the tiles, and
        // from the tiles out of the activity.
        if (this.pane == KtvPane.ARTIST_SONGS) {
            openPane(KtvPane.ARTIST);
        } else if (this.pane != KtvPane.TILES) {
            openPane(KtvPane.TILES);
        } else {
            super.onBackPressed();
        }
    }

    private BoxApiClient api() {
        return AppContainer.get(this).client;
    }

    private String paneTitle(KtvPane each) {
        String[] titles = getResources().getStringArray(R.array.ktv_pane_titles);
        // Indexed by enum ordinal, so the string array must list the titles in KtvPane order; a
        // shorter array throws.
        return titles[each.ordinal()];
    }

    /** Shows a pane: the tiles, or its list (songs, artists, queue, files) and its controls. */
    public final void openPane(KtvPane next) {
        this.pane = next;
        // Incrementing first makes any page or scan answer still in flight for the previous pane
        // stale.
        this.generation++;
        boolean home = next == KtvPane.TILES;
        this.tiles.setVisibility(home ? View.VISIBLE : View.GONE);
        this.content.setVisibility(home ? View.GONE : View.VISIBLE);
        this.title.setText(next == KtvPane.ARTIST_SONGS && this.currentArtist != null ? this.currentArtist.name : paneTitle(next));
        this.searchBar.setVisibility(next == KtvPane.SEARCH ? View.VISIBLE : View.GONE);
        this.keysRow.setVisibility(next == KtvPane.SEARCH ? View.VISIBLE : View.GONE);
        this.artistGrid.setVisibility(next == KtvPane.ARTIST ? View.VISIBLE : View.GONE);
        this.songList.setVisibility(next == KtvPane.ARTIST ? View.GONE : View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        // renderFilters reads this.pane, so the pane must be set before it runs.
        renderFilters();
        switch (next) {
            case QUEUE:
                this.songList.setAdapter(this.queueAdapter);
                onQueueChanged();
                break;
            case FAVORITE:
                // A copy, so the adapter never holds the favourites store's own list.
                showSongs(new ArrayList<>(this.favorites.favorites));
                break;
            case DOWNLOAD:
                showSongs(downloadSongs());
                break;
            case LOCAL:
                // The list starts empty and is filled when the asynchronous scan returns.
                showSongs(new ArrayList<>());
                scanLocalFiles();
                break;
            case ARTIST:
                // The artists are fetched once, page 1 only, and kept across pane switches.
                if (this.artistAdapter.getItemCount() == 0) {
                    KtvLaunch.artists(this, api(), 1, result -> {
                        this.artistAdapter.appendArtists(result);
                        return Unit.INSTANCE;
                    });
                }
                break;
            case TILES:
                break;
            // Song-list panes restart paging; loading is cleared so the new pane may request at
            // once, and the old answer is dropped by the generation check. SEARCH waits for
            // search() to request.
            default:
                showSongs(new ArrayList<>());
                this.page = 0;
                this.total = Integer.MAX_VALUE;
                this.loading = false;
                if (next != KtvPane.SEARCH) {
                    loadNextPage();
                }
                break;
        }
    }

    private void showSongs(List<KtvSong> songs) {
        this.songList.setAdapter(this.songAdapter);
        this.songAdapter.items = songs;
        this.songAdapter.notifyDataSetChanged();
        // Song-list panes show the empty text only after a page answer (in loadNextPage), so it
        // does not flash before the first answer.
        this.emptyView.setVisibility(songs.isEmpty() && !this.pane.isSongList() ? View.VISIBLE : View.GONE);
    }

    /** The language and category panes show their choices as chips; the first is chosen at first. */
    private void renderFilters() {
        this.filters.removeAllViews();
        boolean language = this.pane == KtvPane.LANGUAGE;
        if (this.meta == null || (!language && this.pane != KtvPane.CATEGORY)) {
            this.filters.setVisibility(View.GONE);
            return;
        }
        List<LabeledString> choices = language ? this.meta.languages : this.meta.categories;
        // Keeps the chosen chip if it is still among the choices, otherwise falls back to the
        // first; an empty list leaves null, and loadNextPage then requests nothing.
        if (this.selectedSongFilter == null || !choices.contains(this.selectedSongFilter)) {
            this.selectedSongFilter = choices.isEmpty() ? null : choices.get(0);
        }
        this.filters.setVisibility(View.VISIBLE);
        for (LabeledString choice : choices) {
            TextView chip = new TextView(this);
            chip.setText(choice.name);
            chip.setTextSize(18f);
            chip.setPadding(16, 6, 16, 6);
            chip.setFocusable(true);
            chip.setSelected(choice == this.selectedSongFilter);
            chip.setBackgroundResource(R.drawable.ktv_player_button);
            chip.setOnClickListener(v -> {
                this.selectedSongFilter = choice;
                // Reopening the pane clears the list and paging and loads the first page of the
                // new choice.
                openPane(this.pane);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(8);
            this.filters.addView(chip, params);
        }
    }

    /** The next page of the pane's song list: new, hot, by language or category, an artist's, or the search. */
    public final void loadNextPage() {
        // Stops when a request is in flight, when every song counted by the server is already
        // loaded, or when the pane shows no server songs.
        if (this.loading || this.songAdapter.getItemCount() >= this.total || !this.pane.isSongList()) {
            return;
        }
        KtvPane current = this.pane;
        String keyword = null;
        Long categoryId = null;
        String languageId = null;
        Long artistId = null;
        String sort = null;
        if (current == KtvPane.SEARCH) {
            keyword = this.searchInput.getText().toString().trim();
            // A blank or all-space search sends no request.
            if (keyword.isEmpty()) {
                return;
            }
        } else if (current == KtvPane.NEW || current == KtvPane.HOT) {
            sort = current == KtvPane.NEW ? "new" : "hot";
        } else if (current == KtvPane.LANGUAGE || current == KtvPane.CATEGORY) {
            if (this.selectedSongFilter == null) {
                return;
            }
            if (current == KtvPane.LANGUAGE) {
                languageId = this.selectedSongFilter.key;
            } else {
                // Category keys must be numeric text; anything else throws NumberFormatException
                // here.
                categoryId = Long.valueOf(this.selectedSongFilter.key);
            }
        } else if (current == KtvPane.ARTIST_SONGS && this.currentArtist != null) {
            artistId = this.currentArtist.id;
        }
        this.loading = true;
        // After page 2 has loaded this requests page 3; page advances only when the answer
        // arrives.
        int next = this.page + 1;
        int started = this.generation;
        KtvLaunch.songs(this, api(), keyword, new ListRequest(next, categoryId, languageId, null, null, artistId, null, sort), songs -> {
            // A stale answer changes nothing; openPane has already reset loading and paging for
            // the new pane.
            if (started != this.generation) {
                return Unit.INSTANCE;
            }
            this.loading = false;
            this.page = next;
            // Once the loaded count reaches this total, the guard at the top stops further
            // requests.
            this.total = songs.getTotal();
            this.songAdapter.addItems(songs.getSongs());
            this.emptyView.setVisibility(this.songAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            return Unit.INSTANCE;
        });
    }

    /** An on-screen key: appends its character to the search and searches again. */
    public final void appendKeyword(char key) {
        // Each key press reopens the search pane through search(), so results restart from page 1
        // with the longer keyword.
        this.searchInput.append(String.valueOf(key));
        search();
    }

    public final void renderClock() {
        this.clock.setText(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date()));
    }

    /** The keyboard's search (or done, or enter) in the search field searches, as the search button does. */
    public static boolean handleEditorAction(KtvHomeActivity activity, TextView v, int actionId, KeyEvent event) {
        // Accepts the IME search or done action, or an Enter key-down; any other action, or a null
        // event with another action, is left to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        activity.search();
        return true;
    }

    public final void search() {
        // openPane resets the list and paging but does not load for SEARCH, so the first page is
        // requested here.
        openPane(KtvPane.SEARCH);
        loadNextPage();
    }

    public final void openArtist(ArtistEntry artist) {
        this.currentArtist = artist;
        openPane(KtvPane.ARTIST_SONGS);
    }

    /** The songs kept offline on the usable storages. */
    public final List<KtvSong> downloadSongs() {
        List<KtvSong> songs = new ArrayList<>();
        for (StoreState state : this.downloads.getStorages(false)) {
            // Songs on storages reported as not usable are left out of the list.
            if (!this.downloads.isStorageUsable(state)) {
                continue;
            }
            for (Object each : state.store.songs()) {
                DownloadedSong song = (DownloadedSong) each;
                // The null path marks a server song, unlike localSong, which fills in the file
                // path.
                songs.add(new KtvSong(song.songId, song.title, song.artistNames, song.durationSeconds, null));
            }
        }
        return songs;
    }

    /** The shared storage and each mounted volume (USB included), less the ejected ones. */
    public final List<File> storageRoots() {
        LinkedHashSet<File> roots = new LinkedHashSet<>();
        // A LinkedHashSet keeps the shared storage first and drops a volume whose derived root is
        // already listed.
        roots.add(Environment.getExternalStorageDirectory());
        // Each mounted volume's root lies above its app folder (<root>/Android/data/<package>/files).
        for (File dir : getExternalFilesDirs(null)) {
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                continue;
            }
            String path = dir.getAbsolutePath();
            // For a directory like /storage/X/Android/data/p/files the root becomes /storage/X; if
            // "/Android/" is not found, or is at index 0, the directory itself is kept.
            int cut = path.indexOf("/Android/");
            roots.add(cut > 0 ? new File(path.substring(0, cut)) : dir);
        }
        List<File> usable = new ArrayList<>();
        for (File root : roots) {
            // Both sides end in exactly one slash, so an excluded /storage/usb1 becomes
            // /storage/usb1/ and does not match /storage/usb10/.
            String path = root.getAbsolutePath().replaceAll("/+$", "") + "/";
            boolean excluded = false;
            for (String gone : this.downloads.excludedPaths) {
                excluded |= path.startsWith(gone.replaceAll("/+$", "") + "/");
            }
            if (!excluded) {
                usable.add(root);
            }
        }
        return usable;
    }

    /** Lists the video files of 1 MiB or more on the storages (MediaFileScan) into the LOCAL pane. */
    public final void scanLocalFiles() {
        // Taken before the scan starts; the songs are shown only if no openPane ran since and the
        // pane is still LOCAL.
        int started = this.generation;
        KtvLaunch.localFiles(this, files -> {
            this.localVideos = new ArrayList<>(files);
            if (started == this.generation && this.pane == KtvPane.LOCAL) {
                List<KtvSong> songs = new ArrayList<>();
                for (File file : files) {
                    songs.add(localSong(file));
                }
                showSongs(songs);
            }
            return Unit.INSTANCE;
        });
    }

    /** A local file as a song: a negative id from its path, its name as the title. */
    public final KtvSong localSong(File file) {
        // Masks the path hash to 0..2147483647 and subtracts it from -1, so ids run from -1 down
        // to -2147483648; a hash of 5 gives -6, and the same path always gives the same id.
        long id = -1L - (file.getAbsolutePath().hashCode() & 0x7fffffffL);
        return new KtvSong(id, file.getName(), Collections.emptyList(), null, file.getAbsolutePath());
    }

    /** Queues a song at the end. */
    public final void pickSong(KtvSong song) {
        // Each entry gets a fresh random key, so the same song can be queued twice and each copy
        // can be moved or removed on its own.
        this.playback.playQueue.queue.entries.add(new KtvQueueEntry(UUID.randomUUID().toString(), song));
        // The queue is saved before refreshQueue, which lets playback react to the change.
        this.playback.playQueue.saveQueue();
        this.playback.refreshQueue();
        Toast.makeText(this, getString(R.string.ktv_song_queued, song.title), Toast.LENGTH_SHORT).show();
    }

    public final void toggleFavorite(KtvSong song) {
        boolean added = this.favorites.toggleFavorite(song);
        Toast.makeText(this, getString(added ? R.string.ktv_favorite_added : R.string.ktv_favorite_removed, song.title), Toast.LENGTH_SHORT).show();
        // The favourites pane is rebuilt from the store; on other panes the song's id is passed to
        // removeSongById.
        if (this.pane == KtvPane.FAVORITE) {
            showSongs(new ArrayList<>(this.favorites.favorites));
        } else {
            this.songAdapter.removeSongById(song.id);
        }
    }

    /** Move to top or remove the queue entry with this key; the playing song follows the head. */
    public final void applyQueueAction(String key, KtvQueueAction action) {
        List<KtvQueueEntry> entries = this.playback.playQueue.queue.entries;
        // Only the first entry with the key is changed; an unknown key changes nothing.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).key.equals(key)) {
                if (action == KtvQueueAction.PRIORITIZE) {
                    this.playback.playQueue.queue.prioritize(i);
                } else {
                    entries.remove(i);
                }
                this.playback.playQueue.saveQueue();
                this.playback.refreshQueue();
                if (action == KtvQueueAction.PRIORITIZE) {
                    // The moved song's row (now the second) keeps focus once the list is laid out again.
                    this.songList.post(new ScrollFocusRunnable(this.songList, 1, 3));
                }
                return;
            }
        }
    }

    public final void openPlayer() {
        // An empty queue shows a toast instead of opening the player.
        if (this.playback.playQueue.queue.entries.isEmpty()) {
            Toast.makeText(this, R.string.ktv_queue_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, KtvPlayerActivity.class));
    }

    private void onQueueChanged() {
        List<KtvQueueEntry> entries = this.playback.playQueue.queue.entries;
        this.queueBar.setText(getString(R.string.ktv_queue_count, entries.size()) + "   " + this.playback.getStatusText());
        // A copy, so the adapter's rows stay fixed until the next notification even if the queue
        // changes.
        this.queueAdapter.entries = new ArrayList<>(entries);
        this.queueAdapter.notifyDataSetChanged();
        // Only the queue pane uses the empty text for the queue; other panes keep their own state.
        if (this.pane == KtvPane.QUEUE) {
            this.emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Download states change the song's rows, which keep focus; a storage mounted or removed (null) rescans the files pane. */
    private void onSongChanged(Long songId) {
        // A null id stands for a storage change and redraws every row; a song id is passed to
        // removeSongById.
        if (songId == null) {
            this.songAdapter.notifyDataSetChanged();
        } else {
            this.songAdapter.removeSongById(songId);
        }
        this.queueAdapter.notifyDataSetChanged();
        // Only storage changes rescan the files or rebuild the downloads list; single song updates
        // leave those panes as they are.
        if (songId == null && this.pane == KtvPane.LOCAL) {
            scanLocalFiles();
        } else if (songId == null && this.pane == KtvPane.DOWNLOAD) {
            showSongs(downloadSongs());
        }
    }
}

/*
 * Drives a KTV song browser: filter chips, an artist list, a search field, a paged song list and a
 * play queue. Filters live in one map keyed by event class, so each kind holds at most one choice;
 * select, replaceFilter and the search handler edit that map and then reload, which bumps a
 * generation counter and fetches page 1 through KtvLaunch.songs. Scrolling near the end fetches
 * further pages, while a loading flag stops overlapping requests. Queue edits go to the lazily
 * created playback object's queue, which is saved and then refreshed.
 */
package com.dralera.client.ui.ktv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import app.player.EditorActionDispatcher;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.box.api.BoxApiClient;
import app.di.AppContainer;
import app.model.ListRequest;

import com.dralera.client.R;
import com.dralera.client.data.ArtistEntry;
import com.dralera.client.data.KtvMeta;
import com.dralera.client.data.KtvSong;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * The KTV song browser: filter chips (category, language, word count), the artist list, a search
 * field, the song list page by page (★ toggles a favourite, a click queues the song) and the queue
 * with move-to-top and remove; the play button opens the KTV player on the queue.
 */
public final class KtvActivity extends AppCompatActivity {
    /** Word-count chips: songs whose title has this many characters. */
    static final int[] WORD_COUNTS = {1, 2, 3, 4, 5};

    /**
     * Each helper is built by KtvActionFunction on first access; the getters below cast the lazy
     * value to its type.
     */
    public final Lazy downloads = LazyKt.lazy(new KtvActionFunction(this, 0));
    public final Lazy favorites = LazyKt.lazy(new KtvActionFunction(this, 1));
    public final Lazy playback = LazyKt.lazy(new KtvActionFunction(this, 5));
    /** The chosen filters, one per kind (Artist, Category, Language, WordCount, SearchQuery). */
    public final Map<Class<?>, KtvEvent> filters = new LinkedHashMap<>();
    /**
     * Null until the meta request answers; renderFilters reads its categories and languages, so
     * refreshFilters skips the chips while it is null.
     */
    public KtvMeta meta;
    public KtvSongAdapter songAdapter;
    public ArtistAdapter artistAdapter;
    public QueueAdapter queueAdapter;
    public LinearLayout filterRow;
    public RecyclerView songList;
    public RecyclerView queueList;
    public TextView queueButton;
    public TextView statusView;
    public EditText searchInput;
    /**
     * page is the last page loaded (0 before any); total is the server's song count, which reload
     * sets to Integer.MAX_VALUE so the first loadNextPage is not blocked.
     */
    public int page;
    public int total;
    /**
     * True while a page request is running; loadNextPage returns at once while it is set.
     */
    public boolean loading;
    /** Bumped by each reload, so a page of an older filter that arrives late is dropped. */
    public int generation;
    /**
     * Kept in fields so the same listener object is later removed; a fresh method reference would
     * be a different object and remove would not find it.
     */
    public final CompletionCallback queueListener = this::renderQueueButton;
    private final SongChangeListener songChangeListener = this::onSongChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv);
        this.filterRow = findViewById(R.id.ktv_filter_row);
        this.songList = findViewById(R.id.ktv_song_list);
        this.queueList = findViewById(R.id.ktv_queue_list);
        this.queueButton = findViewById(R.id.ktv_queue_button);
        this.statusView = findViewById(R.id.ktv_status);
        this.searchInput = findViewById(R.id.ktv_search_input);
        this.searchInput.setOnEditorActionListener(new EditorActionDispatcher(this, 2));
        // The first two callbacks cast the adapter's untyped argument to KtvSong and forward it to
        // pick and toggleFavorite.
        this.songAdapter = new KtvSongAdapter(song -> { pick((KtvSong) song); return Unit.INSTANCE; },
                song -> { toggleFavorite((KtvSong) song); return Unit.INSTANCE; },
                new KtvActionFunction(this, 11), new KtvActionFunction(this, 12));
        this.songList.setLayoutManager(new LinearLayoutManager(this));
        this.songList.setAdapter(this.songAdapter);
        this.songList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 40 songs loaded, a visible position of 35 or more asks for the next page;
                // loadNextPage's guard turns the repeated calls from each scroll event into no-ops
                // while a page is in flight.
                if (layout.findLastVisibleItemPosition() >= songAdapter.getItemCount() - 5) {
                    loadNextPage();
                }
            }
        });
        // An artist click goes through select, so it adds to the other filters rather than
        // clearing them.
        this.artistAdapter = new ArtistAdapter(artist -> {
            ArtistEntry entry = (ArtistEntry) artist;
            select(new Artist(entry.id, entry.name));
            return Unit.INSTANCE;
        });
        RecyclerView artistList = findViewById(R.id.ktv_artist_list);
        artistList.setLayoutManager(new LinearLayoutManager(this));
        artistList.setAdapter(this.artistAdapter);
        // Queue rows hand back their entry key, which moveToTop and remove look up in the playback
        // queue.
        this.queueAdapter = new QueueAdapter(getDownloads(), key -> { moveToTop((String) key); return Unit.INSTANCE; },
                key -> { remove((String) key); return Unit.INSTANCE; });
        this.queueList.setLayoutManager(new LinearLayoutManager(this));
        this.queueList.setAdapter(this.queueAdapter);
        findViewById(R.id.ktv_play_button).setOnClickListener(new KtvClickListener(this, 0));
        findViewById(R.id.ktv_clear_queue_button).setOnClickListener(new KtvClickListener(this, 1));
        findViewById(R.id.ktv_search_button).setOnClickListener(new KtvClickListener(this, 2));
        this.queueButton.setOnClickListener(v -> this.queueList.setVisibility(
                this.queueList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Added here and removed in onDestroy, so the listener lives as long as the activity.
        getDownloads().listeners.add(this.songChangeListener);
        new KtvActionFunction(this, 2).invoke();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The queue listener is active only between onStart and onStop; the render right after
        // catches queue changes made while the screen was stopped.
        getPlayback().listeners.add(this.queueListener);
        renderQueueButton();
    }

    @Override
    protected void onStop() {
        getPlayback().listeners.remove(this.queueListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getDownloads().listeners.remove(this.songChangeListener);
        super.onDestroy();
    }

    public final KtvPlayback getPlayback() {
        return (KtvPlayback) this.playback.getValue();
    }

    public final KtvDownloadManager getDownloads() {
        return (KtvDownloadManager) this.downloads.getValue();
    }

    public final KtvFavorites getFavorites() {
        return (KtvFavorites) this.favorites.getValue();
    }

    private BoxApiClient api() {
        return AppContainer.get(this).client;
    }

    /** Loads the categories and languages into chips, the artists into their list, then the songs. */
    public final void loadMeta() {
        // Both requests are started without waiting, and reload runs right after, so the songs do
        // not depend on the chips or the artist list being there.
        KtvLaunch.meta(this, api(), result -> {
            this.meta = result;
            renderFilters();
            return Unit.INSTANCE;
        });
        KtvLaunch.artists(this, api(), 1, result -> {
            this.artistAdapter.appendArtists(result);
            return Unit.INSTANCE;
        });
        reload();
    }

    private void renderFilters() {
        // Chips are rebuilt from scratch on each call; each group starts with an "all" chip, shown
        // selected when the map has no filter of that kind.
        this.filterRow.removeAllViews();
        addChip(getString(R.string.ktv_all_categories), new KtvActionFunction(this, 9), this.filters.get(Category.class) == null);
        for (LabeledString category : this.meta.categories) {
            Category event = new Category(Long.valueOf(category.key));
            // A chip shows selected when its event equals the stored Category.
            addChip(category.name, () -> { replaceFilter(event); return Unit.INSTANCE; }, event.equals(this.filters.get(Category.class)));
        }
        addChip(getString(R.string.ktv_all_languages), new KtvActionFunction(this, 8), this.filters.get(Language.class) == null);
        for (LabeledString language : this.meta.languages) {
            Language event = new Language(language.key);
            addChip(language.name, () -> { replaceFilter(event); return Unit.INSTANCE; }, event.equals(this.filters.get(Language.class)));
        }
        addChip(getString(R.string.ktv_all_word_counts), new KtvActionFunction(this, 10), this.filters.get(WordCount.class) == null);
        for (int count : WORD_COUNTS) {
            addChip(getString(R.string.ktv_word_count, count), new KtvFilterAction(this, count),
                    new WordCount(count).equals(this.filters.get(WordCount.class)));
        }
        // The artist chip appears only while an artist filter is set, and is always shown
        // selected.
        Artist artist = (Artist) this.filters.get(Artist.class);
        if (artist != null) {
            addChip(artist.name + " ✕", new KtvActionFunction(this, 7), true);
        }
    }

    private void addChip(String text, kotlin.jvm.functions.Function0 action, boolean selected) {
        TextView chip = new TextView(this);
        chip.setText(text);
        // Text size is in sp; padding and margin are in pixels.
        chip.setTextSize(18f);
        chip.setPadding(16, 6, 16, 6);
        chip.setFocusable(true);
        // The selected state lets the background drawable mark the current choice.
        chip.setSelected(selected);
        chip.setBackgroundResource(R.drawable.ktv_player_button);
        chip.setOnClickListener(v -> action.invoke());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(8);
        this.filterRow.addView(chip, params);
    }

    /**
     * Adds a filter choice: an artist (one with no id clears the artist), a search, or EmptyItem,
     * which clears every filter.
     */
    public final void select(KtvEvent event) {
        // EmptyItem clears every kind, the search filter included, but leaves the text in the
        // search field.
        if (event instanceof EmptyItem) {
            this.filters.clear();
        } else if (event instanceof Artist && ((Artist) event).id == null) {
            this.filters.remove(Artist.class);
        } else {
            // Keyed by runtime class, so a second artist or search replaces the first.
            this.filters.put(event.getClass(), event);
        }
        refreshFilters();
    }

    /** Replaces the filter of the same kind; a choice without a value ("all") drops it. */
    public final void replaceFilter(KtvEvent event) {
        // A Category with no id, a Language with no code or a WordCount with no count is the "all"
        // choice; any other event kind is never empty here and is stored.
        boolean empty = event instanceof Category ? ((Category) event).id == null
                : event instanceof Language ? ((Language) event).code == null
                : event instanceof WordCount && ((WordCount) event).count == null;
        if (empty) {
            this.filters.remove(event.getClass());
        } else {
            this.filters.put(event.getClass(), event);
        }
        refreshFilters();
    }

    /**
     * Chips are redrawn only once meta has arrived; the song reload happens either way.
     */
    private void refreshFilters() {
        if (this.meta != null) {
            renderFilters();
        }
        reload();
    }

    /** Starts the song list again from page 1 with the current filters. */
    public final void reload() {
        // Requests already in flight captured the old value, so their answers fail the check in
        // loadNextPage's callback and are dropped.
        this.generation++;
        this.page = 0;
        this.total = Integer.MAX_VALUE;
        // Cleared so the new filter can load at once even while an older request is still running;
        // that older answer is discarded by the generation check.
        this.loading = false;
        this.songAdapter.items = new ArrayList<>();
        this.songAdapter.notifyDataSetChanged();
        loadNextPage();
    }

    public final void loadNextPage() {
        // Returns while a page is in flight or once the loaded count reaches total; e.g. with
        // total 45 and 45 songs shown, nothing is requested.
        if (this.loading || this.songAdapter.getItemCount() >= this.total) {
            return;
        }
        this.loading = true;
        // The page number and generation are captured before the call, because the callback can
        // run after a reload has changed both.
        int next = this.page + 1;
        int current = this.generation;
        SearchQuery search = (SearchQuery) this.filters.get(SearchQuery.class);
        Category category = (Category) this.filters.get(Category.class);
        Language language = (Language) this.filters.get(Language.class);
        Artist artist = (Artist) this.filters.get(Artist.class);
        WordCount wordCount = (WordCount) this.filters.get(WordCount.class);
        // Each missing filter sends null in its place; the request carries the page, category id,
        // language code, artist id and word count, with three slots always null.
        ListRequest request = new ListRequest(next, category == null ? null : category.id, language == null ? null : language.code,
                null, null, artist == null ? null : artist.id, wordCount == null ? null : wordCount.count, null);
        KtvLaunch.songs(this, api(), search == null ? null : search.keyword, request, songs -> {
            // A stale answer leaves loading untouched, since reload has already reset it for the
            // new generation.
            if (current != this.generation) {
                return Unit.INSTANCE;
            }
            this.loading = false;
            this.page = next;
            this.total = songs.getTotal();
            this.songAdapter.addItems(songs.getSongs());
            // A total of 0 shows the no-songs text; otherwise the total is shown.
            this.statusView.setText(this.total == 0 ? getString(R.string.ktv_no_songs) : getString(R.string.ktv_song_total, this.total));
            return Unit.INSTANCE;
        });
    }

    /** Queues a song at the end. */
    public final void pick(KtvSong song) {
        KtvPlayback playback = getPlayback();
        // Each entry gets a random key, so the same song can be queued twice and each copy moved
        // or removed on its own.
        playback.playQueue.queue.entries.add(new KtvQueueEntry(UUID.randomUUID().toString(), song));
        // The queue is saved after every edit and then refreshQueue is called; moveToTop and
        // remove follow the same order.
        playback.playQueue.saveQueue();
        playback.refreshQueue();
        Toast.makeText(this, getString(R.string.ktv_song_queued, song.title), Toast.LENGTH_SHORT).show();
    }

    public final void toggleFavorite(KtvSong song) {
        boolean added = getFavorites().toggleFavorite(song);
        Toast.makeText(this, getString(added ? R.string.ktv_favorite_added : R.string.ktv_favorite_removed, song.title), Toast.LENGTH_SHORT).show();
        // The song leaves the shown list whether it was added to or removed from the favourites.
        this.songAdapter.removeSongById(song.id);
    }

    /**
     * Linear search by entry key; -1 when no entry has it.
     */
    private int indexOf(String key) {
        List<KtvQueueEntry> entries = getPlayback().playQueue.queue.entries;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public final void moveToTop(String key) {
        int index = indexOf(key);
        // Index 0 is already on top and -1 is absent, so both leave the queue as it is.
        if (index > 0) {
            KtvPlayback playback = getPlayback();
            playback.playQueue.queue.prioritize(index);
            playback.playQueue.saveQueue();
            playback.refreshQueue();
        }
    }

    public final void remove(String key) {
        int index = indexOf(key);
        // A key not in the queue is ignored.
        if (index >= 0) {
            KtvPlayback playback = getPlayback();
            playback.playQueue.queue.entries.remove(index);
            playback.playQueue.saveQueue();
            playback.refreshQueue();
        }
    }

    /** The queue button shows how many songs wait; the queue list shows them. */
    public final void renderQueueButton() {
        List<KtvQueueEntry> entries = getPlayback().playQueue.queue.entries;
        this.queueButton.setText(getString(R.string.ktv_queue_count, entries.size()));
        // The adapter gets a copy, so later queue edits appear only at the next render.
        this.queueAdapter.entries = new ArrayList<>(entries);
        this.queueAdapter.notifyDataSetChanged();
    }

    /**
     * A null id redraws every song row; otherwise that song is taken out of the list. The queue
     * list is redrawn in both cases.
     */
    private void onSongChanged(Long songId) {
        if (songId == null) {
            this.songAdapter.notifyDataSetChanged();
        } else {
            this.songAdapter.removeSongById(songId);
        }
        this.queueAdapter.notifyDataSetChanged();
    }

    /** Play: opens the player on the queue. */
    public static void onPrimaryClick(KtvActivity activity, View view) {
        // An empty queue shows a toast and the player is not opened.
        if (activity.getPlayback().playQueue.queue.entries.isEmpty()) {
            Toast.makeText(activity, R.string.ktv_queue_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        new KtvActionFunction(activity, 3).invoke();
    }

    /** Clear queue. */
    public static void onSecondaryClick(KtvActivity activity, View view) {
        new KtvActionFunction(activity, 4).invoke();
    }

    /** The keyboard's search (or done, or enter) in the search field searches, as the search button does. */
    public static boolean handleEditorAction(KtvActivity activity, TextView v, int actionId, KeyEvent event) {
        // Other actions return false so default handling goes on; Enter counts only on key down,
        // so one press searches once, not again on key up.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        onTertiaryClick(activity, v);
        return true;
    }

    /** Search: the typed keyword becomes the search filter; an empty one drops it. */
    public static void onTertiaryClick(KtvActivity activity, View view) {
        // A keyword of only spaces trims to empty and drops the search; the reload is called
        // directly, since the search has no chip to redraw.
        String keyword = activity.searchInput.getText().toString().trim();
        if (keyword.isEmpty()) {
            activity.filters.remove(SearchQuery.class);
            activity.reload();
        } else {
            // select stores the search in the filter map and reloads from page 1.
            activity.select(new SearchQuery(keyword));
        }
    }
}

/*
 * Shows the detail page of one video item for a remote-controlled TV screen and starts playback or
 * toggles a favorite from it. onCreate reads the Movie from the intent, wires the views, installs
 * the handler and key listeners, and only then starts MovieDetailLoader. The loader fetches a
 * "$$"-separated detail string, fills movieInfo and allSets, and picks a layout by episode count:
 * none, a single episode, one grid of up to nine episodes, or pages of ten-episode ranges in
 * seriesGrid whose selection fills pageGrid. Handler message 0 installs the range adapter and
 * message 1 renders the text fields. A single ImageSelecter frame is moved over whatever view is
 * focused. Playing always builds or loads a History and hands it to FunVideoPlayerActivity. The
 * menu key flips the episode order and saves it in the "MyOrder" preferences.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import core.app.data.storage.db.VodDbHelper;
import core.base.common.utils.DateUtil;
import core.base.common.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.GetUrl;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.pelsatro.goddess.vod.view.SharePopWindow;
import com.pelsatro.sll.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FMovieContentActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener,
		OnItemSelectedListener {

	private Context context;
	// show
	private TextView descriptionText, nameText, gradeText, actorText,
			directorText, yearText, dateTimeText, menuText;
	private ImageView posterView;
	private GridView pageGrid, seriesGrid;
	private Button infoButton, playButton;
	// 图片框
	private ImageSelecter focusFrame;
	/**
	 * Receives the parsed title, poster path and episode list; every History built for playback
	 * reads them from here.
	 */
	private Content content;
	private Movie movie;
	// data
	private HashMap<String, Object> movieInfo = new HashMap<String, Object>();
	/**
	 * Every parsed episode in display order. It stays null until the loader runs, and the menu key
	 * can reverse it in place when there are no range pages.
	 */
	private ArrayList<SingleSet> allSets = null;

	// page
	private List<SingleSet> pageSets = null;
	/**
	 * One entry per ten-episode range, holding the label under "setion" and the range's upper
	 * bound under "count". It stays null when the item has fewer than ten episodes, and onKeyDown
	 * uses that to choose how to reorder.
	 */
	private List<HashMap<String, Object>> pageItems = null;
	/**
	 * The slice of pageItems shown in seriesGrid, at most ten ranges, rebuilt by loadPage.
	 */
	private List<HashMap<String, Object>> currentPageItems = null;
	/**
	 * Both names always end up pointing at the same adapter; handler message 0 installs whatever
	 * pageAdapter holds.
	 */
	private SimpleAdapter pageAdapter = null, sectionAdapter = null;
	private SingleSetAdapter setAdapter = null;
	private Handler handler;
	private Bitmap posterBitmap;
	/**
	 * Set once the title and poster fields have been parsed; handler message 1 only loads the
	 * poster when it is true.
	 */
	private boolean hasMovieInfo = false;
	private String url;

	private Button collectButton;
	private String movieName;
	private SharedPreferences orderPrefs;
	private SharedPreferences.Editor prefsEditor;
	private SharePopWindow sharePopup;
	private String hostUrl;

	private String channelName;
	/**
	 * Grid positions start at -1, meaning nothing selected yet, and are checked before getChildAt
	 * is used. currentPage is 1-based and pageCount counts pages of up to ten ranges.
	 */
	private int selectedPageIndex = -1, selectedSeriesIndex = -1,
			currentPage = 1, pageCount = 1;
	private String tmpUrl;
	private String appType;
	/**
	 * Mirrors the saved "order" preference; onItemSelected reverses each page's episodes when it
	 * is true.
	 */
	private boolean reversedOrder = false;
	private String sourceActivity;
	/**
	 * Drives the clock text; onDestroy cancels it.
	 */
	private Timer clockTimer;

	/**
	 * Background thread that downloads and parses the detail text, then updates the UI through
	 * runOnUiThread or handler messages.
	 */
	class MovieDetailLoader extends Thread {

		public MovieDetailLoader(String url) {
		}

		@Override
		public void run() {
			// Fills a local map first and publishes it to the field only after all nine fixed
			// fields are read. A response with too few fields throws inside the try, so the field
			// keeps its previous map.
			HashMap<String, Object> movieInfo = new HashMap<String, Object>();
			// A new list on each run, so the episodes of a previous load are not kept.
			FMovieContentActivity.this.allSets = new ArrayList<SingleSet>();
			GetUrl getUrl = new GetUrl();
			LogUtil.debug("GetUrl.url = " + hostUrl + movie.getVideoUrl());
			try {
				String getRes = getUrl.Get(hostUrl + movie.getVideoUrl());
				// A null response leaves the page without details or episodes.
				if (getRes == null) {
					return;
				} else if (getRes != null) {

					// fields are separated by "$$", name and address of an episode by "!!"
					String[] res = getRes.split("\\$\\$");
					movieInfo.put("movieName", res[0].trim());
					content.setMovieName(res[0].trim());
					LogUtil.debug("movieName=" + res[0].trim());
					movieInfo.put("movieImage", res[1].trim());
					content.setMovieImage(res[1].trim());
					hasMovieInfo = true;
					movieInfo.put("direct", res[2].trim());
					movieInfo.put("actor", res[3].trim());
					movieInfo.put("area", res[4].trim());
					movieInfo.put("date", res[5].trim());
					movieInfo.put("grade", res[6].trim());
					movieInfo.put("this", res[7].trim());
					movieInfo.put("movieText", res[8].trim());
					FMovieContentActivity.this.movieInfo = movieInfo;

					List<SingleSet> singleSets = new ArrayList<SingleSet>();
					// Fields from index 9 on are episodes, and the last field is never read. Field
					// 9 becomes episode 1 through setFiguer(i - 8), field 10 becomes episode 2,
					// and so on.
					for (int i = 9; i < res.length - 1; i++) {
						// tmp[0] is the episode's display name and tmp[1] its address; an entry
						// with an empty name is skipped.
						String[] tmp = res[i].split("\\!\\!");
						System.out.println("tmp = " + tmp);

						if (tmp[0].isEmpty()) {
							continue;
						}
						SingleSet set = new SingleSet();
						String videoId = tmp[1];
						LogUtil.debug(videoId);

						int slashIndex = videoId.lastIndexOf("/");
						int suffixIndex = videoId.lastIndexOf(".ts");
						// The socket is the text from index 6 up to the last slash, and the id is
						// the text between that slash and the ".ts" suffix, or ".flv" when there
						// is no ".ts".
						String socket = videoId.substring(6, slashIndex);
						String channelName;
						LogUtil.debug(suffixIndex);
						// Text after the suffix is used as the channel name. For ".ts" the offset
						// is 3 characters and for ".flv" it is 4, the length of each suffix.
						if (suffixIndex == -1) {
							suffixIndex = videoId.lastIndexOf(".flv");
							channelName = videoId.substring(suffixIndex + 4).trim();
						} else {
							channelName = videoId.substring(suffixIndex + 3).trim();
						}
						if (channelName == null || channelName.equals("")) {
							channelName = null;
						}
						String id = videoId.substring(slashIndex + 1, suffixIndex);

						LogUtil.debug(socket);
						LogUtil.debug(channelName);
						// Trailing text of five characters or fewer, or none at all, falls back to
						// the episode's display name. For an address ending in ".ts" with nothing
						// after it, the name comes from tmp[0].
						if (channelName == null || channelName.length() <= 5) {
							set.setChannelName(tmp[0].trim());
						} else if (channelName.length() > 5) {
							set.setChannelName(channelName);
						}

						set.setSocket(socket);
						set.setFiguer(i - 8);
						set.setChannelUrl(id);
						singleSets.add(set);
						allSets.add(set);
					}
					content.setSingleSets(singleSets);

					// With no episodes the fields are not rendered, because message 1 is never
					// sent.
					if (allSets.size() == 0) {
						return;
					} else if (allSets.size() == 1) {
						// A single episode hides the menu hint because reordering does nothing;
						// onKeyDown also ignores the menu key in this case.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuText.setVisibility(View.GONE);
								movie.setType("2");
								handler.sendEmptyMessage(1);
							}
						});
					} else if (allSets.size() < 10) {
						// One to nine episodes go straight into pageGrid, and seriesGrid is hidden
						// by showPageSets.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuText.setVisibility(View.VISIBLE);
								movie.setType("3");
								showPageSets(allSets);
								handler.sendEmptyMessage(1);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuText.setVisibility(View.VISIBLE);
							}
						});
						// Ten or more episodes are grouped into ranges. buildPages runs on this
						// thread and hands the adapter to the UI thread through message 0, before
						// message 1 renders the text.
						movie.setType("3");
						buildPages(allSets);
						handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("-----------onCreate----------");
		setContentView(R.layout.factivity_movie_content);
		context = this;
		Intent intent = getIntent();
		movie = (Movie) intent.getSerializableExtra("movie");
		appType = intent.getStringExtra("appType");
		content = new Content();

		// The default server; a video opened from history may override it below.
		hostUrl = Config.serverHost;

		// Only the "com.pelsatro.mainfunbox" package reads the caller tag. When the caller is
		// "history", the host stored with the movie replaces the default, so the detail and poster
		// come from the server the item was saved from.
		if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
			sourceActivity = intent.getStringExtra("activity");
			if ("history".equals(sourceActivity)) {
				hostUrl = movie.getHost();
				LogUtil.debug("hosturl=" + hostUrl);
			}
		}

		seriesGrid = (GridView) findViewById(R.id.grid);
		seriesGrid.setOnItemSelectedListener(this);
		seriesGrid.setFocusable(true);
		seriesGrid.setFocusableInTouchMode(true);

		pageGrid = (GridView) findViewById(R.id.gridView_mContent_page);
		pageGrid.setFocusable(true);
		pageGrid.setFocusableInTouchMode(true);
		descriptionText = (TextView) findViewById(R.id.text_mcontent_page);
		posterView = (ImageView) findViewById(R.id.image_mcontent_page);
		nameText = (TextView) findViewById(R.id.movie_name);
		gradeText = (TextView) findViewById(R.id.movie_grade);
		yearText = (TextView) findViewById(R.id.movie_year);
		directorText = (TextView) findViewById(R.id.movie_direct);
		actorText = (TextView) findViewById(R.id.movie_actor);
		// 点播信息按钮
		infoButton = (Button) findViewById(R.id.tv_info_button);
		dateTimeText = (TextView) findViewById(R.id.tv_datatime);
		// 收藏按钮
		collectButton = (Button) findViewById(R.id.collect);
		playButton = (Button) findViewById(R.id.btn_player);
		menuText = (TextView) findViewById(R.id.tv_menu);
		focusFrame = (ImageSelecter) findViewById(R.id.iv_select);
		// 背景
		RelativeLayout rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		if ("xingchen".equals(appType)) {
			rl_bg.setBackgroundResource(R.drawable.xingchen_background);
		} else if ("yueyu".equals(appType)) {
			rl_bg.setBackgroundResource(R.drawable.yueyu_background);
		}
		playButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);

		// The play button starts with focus; onWindowFocusChanged places the frame on it once the
		// window is shown.
		playButton.requestFocus();
		playButton.setOnFocusChangeListener(this);
		collectButton.setOnFocusChangeListener(this);
		infoButton.setOnFocusChangeListener(this);
		playButton.setFocusableInTouchMode(true);
		collectButton.setFocusableInTouchMode(true);
		infoButton.setFocusableInTouchMode(true);

		getSharedPreferences("MyHistory", Activity.MODE_PRIVATE);
		orderPrefs = getSharedPreferences("MyOrder", Activity.MODE_PRIVATE);

		// Movie id 1 uses the follow wording on the button and any other id uses the collect
		// wording. The current collected state decides whether the cancel variant is shown.
		if (VodDbHelper.getInstance(TVApplication.getInstance()).isCollected(movie)) {
			if (movie.getId() == 1) {
				collectButton.setText(getResources()
						.getString(R.string.cancel_follow_videos));
			} else {
				collectButton.setText(getResources().getString(
						R.string.cancel_collect));
			}

		} else {
			if (movie.getId() == 1) {
				collectButton.setText(getResources().getString(
						R.string.follow_videos));
			} else {
				collectButton.setText(getResources().getString(
						R.string.collect));
			}
		}
		System.out.println("url =" + url + ";urlTmp =" + tmpUrl
				+ ";movieName=" + movieName + ";channelName=" + channelName);

		if (movie != null) {
			loadMovie();
		}
		Log.d("MovieContentActivity", "----url = " + url);

		// The handler must exist before the loader thread starts, because the loader sends
		// messages to it.
		this.handler = new Handler() {
			public void handleMessage(Message paramMessage) {
				switch (paramMessage.what) {
				case 0:
					FMovieContentActivity.this.seriesGrid
							.setAdapter(FMovieContentActivity.this.pageAdapter);
					break;
				case 1:
					// 评分
					if ("10.0".equals(movieInfo.get("grade").toString())) {
						FMovieContentActivity.this.gradeText
								.setVisibility(View.GONE);
					} else {
						gradeText.setVisibility(View.VISIBLE);
						FMovieContentActivity.this.gradeText
								.setText(movieInfo.get("grade").toString()
										+ "分");
					}
					// Shows the date and area as one line, e.g. "2010 | area".
					String year = movieInfo.get("date").toString() + " | "
							+ movieInfo.get("area").toString();
					FMovieContentActivity.this.yearText.setText(year);
					// 导演信息
					FMovieContentActivity.this.directorText.setText("导演: "
							+ movieInfo.get("direct").toString());
					// 演员信息
					FMovieContentActivity.this.actorText.setText("演员: "
							+ movieInfo.get("actor").toString());
					// 点播名称
					FMovieContentActivity.this.nameText.setText(movieInfo.get(
							"movieName").toString());
					// 简介
					String averageString = ((String) movieInfo
							.get("movieText")).replace("<br />&nbsp;\t<br />",
							"");
					FMovieContentActivity.this.descriptionText
							.setText(averageString);
					refreshInfo();
					// 是否有 海报
					if (hasMovieInfo) {
						loadPoster(movieInfo.get("movieImage").toString());
					}
					break;
				case 2:
					posterView.setImageBitmap(posterBitmap);
				}
			}

		};

		if (movie != null) {
			// The loader needs movie for its request, so it runs only when the intent carried one.
			new MovieDetailLoader(url).start();
		}

		pageGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the clicked position under "RecordNumBer" before playback starts.
				helperSharedPreferences
						.putValue("RecordNumBer", position, context);

				SingleSet set = (SingleSet) parent.getAdapter()
						.getItem(position);
				// Builds a History that starts at the clicked episode with duration 0 and carries
				// the full episode list, the poster address and the host, so the player can switch
				// episodes.
				History history = new History();
				history.setSingleSet(set);
				List<SingleSet> singleSets = content.getSingleSets();
				history.setSingleSets(singleSets);
				history.setMovieName(content.getMovieName());
				history.setHtmlUrl(movie.getVideoUrl());
				history.setImageUrl(hostUrl + content.getMovieImage());
				LogUtil.debug("imageUrl=" + hostUrl
						+ content.getMovieImage());
				history.setDuration(0);
				history.setId(movie.getId());
				history.setHost(hostUrl);

				playHistory(history);
			}
		});

		pageGrid.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The remembered position lets the up-key handler clear this cell's highlight
				// later.
				selectedPageIndex = position;
				moveHighlight(view, R.drawable.ic_button_focuse_bottom);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		pageGrid.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						break;

					case KeyEvent.KEYCODE_DPAD_UP:
						// Moving up from the episodes goes to the play button when there are no
						// ranges. Otherwise all three buttons are made unfocusable so focus lands
						// in seriesGrid, and the frame returns to the remembered range.
						if (seriesGrid.getVisibility() == View.GONE) {
							playButton.setFocusableInTouchMode(true);
							playButton.setFocusableInTouchMode(true);
							playButton.setFocusable(true);
						} else {
							collectButton.setFocusableInTouchMode(false);
							collectButton.setFocusable(false);
							playButton.setFocusableInTouchMode(false);
							playButton.setFocusable(false);
							infoButton.setFocusableInTouchMode(false);
							infoButton.setFocusable(false);
						}

						if (selectedSeriesIndex != -1) {
							moveHighlight(
									pageGrid.getChildAt(selectedPageIndex),
									R.color.tm);

							moveHighlight(
									seriesGrid.getChildAt(selectedSeriesIndex),
									R.drawable.ic_button_focuse_center);

							((TextView) seriesGrid.getChildAt(
									selectedSeriesIndex).findViewById(
									R.id.channel_list))
									.setBackgroundResource(R.drawable.fun_item_setion_bg_selecter);

							seriesGrid.setSelection(selectedSeriesIndex);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:

						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

					default:
						break;
					}
				}
				// Every key listener returns false, so the default focus movement still happens
				// after these adjustments.
				return false;
			}
		});

		seriesGrid.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Selection is posted so it runs after the key is processed. The frame
						// then moves to the first episode cell, and the range cell gets its
						// unfocused background.
						pageGrid.post(new Runnable() {
							@Override
							public void run() {
								pageGrid.setSelection(0);
							}
						});
						if (selectedSeriesIndex != -1) {
							((TextView) seriesGrid.getChildAt(
									selectedSeriesIndex).findViewById(
									R.id.channel_list))
									.setBackgroundResource(R.drawable.fun_item_setion_bg);
							seriesGrid.setSelection(selectedSeriesIndex);
							// 集数选择
							moveHighlight(pageGrid.getChildAt(0),
									R.drawable.ic_button_focuse_bottom);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						// 播放按钮
						collectButton.setFocusableInTouchMode(true);
						collectButton.setFocusable(true);
						playButton.setFocusableInTouchMode(true);
						playButton.setFocusableInTouchMode(true);
						playButton.setFocusable(true);
						infoButton.setFocusableInTouchMode(true);
						infoButton.setFocusable(true);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// Left on the first cell of a page, or on position 0, turns back one page.
						// Right on position 9, the last of ten cells, turns forward. The bounds
						// checks live in previousPage and nextPage.
						if (selectedSeriesIndex % 10 == 0) {
							previousPage();
						}
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (selectedSeriesIndex == 9) {
							nextPage();
						}
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

					default:
						break;
					}
				}
				return false;
			}
		});

		playButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Down or left from the play button selects the first range. This is
						// posted so that getChildAt(0) is measured after the selection is applied.
						seriesGrid.post(new Runnable() {
							@Override
							public void run() {
								seriesGrid.setSelection(0);
								moveHighlight(seriesGrid.getChildAt(0),
										R.drawable.ic_button_focuse_center);
							}
						});
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:// 左
						seriesGrid.post(new Runnable() {
							@Override
							public void run() {
								seriesGrid.setSelection(0);
								moveHighlight(seriesGrid.getChildAt(0),
										R.drawable.ic_button_focuse_center);
							}
						});
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

					default:
						break;
					}
				}
				return false;
			}
		});

		collectButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						seriesGrid.post(new Runnable() {
							@Override
							public void run() {
								seriesGrid.setSelection(0);
								moveHighlight(seriesGrid.getChildAt(0),
										R.drawable.ic_button_focuse_center);
							}
						});
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:// 左
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// Moving right from the collect button makes the info button focusable so
						// focus can reach it.
						infoButton.setFocusableInTouchMode(true);
						infoButton.setFocusable(true);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

					default:
						break;
					}
				}
				return false;
			}
		});

		infoButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						seriesGrid.post(new Runnable() {
							@Override
							public void run() {
								seriesGrid.setSelection(0);
								moveHighlight(seriesGrid.getChildAt(0),
										R.drawable.ic_button_focuse_center);
							}
						});
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:// 左
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

					default:
						break;
					}
				}
				return false;
			}
		});

		clockTimer = new Timer();
		// The first update comes after one second and then every 500 ms. TimerTask runs on the
		// timer's own thread, so updateDateTime posts the text change to the UI thread.
		clockTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				updateDateTime();
			}
		}, 1000, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != clockTimer) {
			clockTimer.cancel();
			clockTimer = null;
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId())
		{
		// 播放
		case R.id.btn_player: {
			// intent跳转
			List<SingleSet> singleSets = content.getSingleSets();
			// Before the loader finishes there is no episode list, and the button does nothing.
			if (singleSets == null) {
				return;
			}
			LogUtil.debug("singleSets=" + singleSets.size());

			if (singleSets.size() > 0) {
				// A saved history for this title resumes where it was left. Otherwise playback
				// starts at the first episode with duration 0.
				History history = VodDbHelper.getInstance(TVApplication.getInstance()).findHistory(
						content.getMovieName());
				LogUtil.debug("history=" + history);
				if (history != null) {
					playHistory(history);
					history.setSingleSets(singleSets);
				} else {
					history = new History();
					history.setSingleSet(singleSets.get(0));
					history.setSingleSets(singleSets);
					history.setMovieName(content.getMovieName());
					LogUtil.info("-=-==-=--==--==getMovieName:"
							+ movieInfo.get("movieName").toString());

					LogUtil.info("-=-==-=--==--==getMovieName:"
							+ content.getMovieName());
					history.setHtmlUrl(movie.getVideoUrl());

					history.setImageUrl(hostUrl + content.getMovieImage());

					history.setDuration(0);
					history.setId(movie.getId());
					history.setHost(hostUrl);
					playHistory(history);
				}
			}
			break;
		}
		// 收藏
		case R.id.collect: {
			movie.setDateTime(DateUtil.getDateTime());
			movie.setHost(hostUrl);
			LogUtil.debug("hostUrl=" + hostUrl);
			// A true result switches the label to the plain collect or follow text, the same label
			// onCreate shows for an item that is not collected. A false result shows the cancel
			// text. The date and host are stored on the movie first.
			if (VodDbHelper.getInstance(TVApplication.getInstance()).toggleCollect(movie)) {
				if (movie.getId() == 1) {
					collectButton.setText(getResources().getString(
							R.string.follow_videos));
				} else {
					collectButton.setText(getResources().getString(
							R.string.collect));
				}

			} else {
				if (movie.getId() == 1) {
					collectButton.setText(getResources().getString(
							R.string.cancel_follow_videos));
				} else {
					collectButton.setText(getResources().getString(
							R.string.cancel_collect));
				}
			}
			break;
		}
		default:
			break;
		case R.id.tv_info_button: {
			// Clicking info sends focus down into the episode grid.
			infoButton.setNextFocusDownId(R.id.gridView_mContent_page);
			pageGrid.setFocusableInTouchMode(true);
			pageGrid.requestFocus();
			break;
		}

		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId())
		{
		case R.id.btn_player:
			if (hasFocus) {
				// Down and left from the play button lead to the range grid, and the frame uses
				// the top-button background.
				playButton.setNextFocusDownId(R.id.grid);
				playButton.setNextFocusLeftId(R.id.grid);
				moveHighlightTop(v, R.drawable.ic_button_focuse_top);
			}
			break;

		case R.id.collect:
			if (hasFocus) {
				collectButton.setNextFocusUpId(R.id.tv_info_button);
				collectButton.setNextFocusDownId(R.id.grid);
				moveHighlightTop(v, R.drawable.ic_button_focuse_top);
			}
			break;

		case R.id.tv_info_button:
			if (hasFocus) {
				moveHighlightTop(v, R.drawable.ic_button_focuse_top);
				// Focusing info opens a popup with the description, and losing focus dismisses it.
				// Back also dismisses it in onKeyDown.
				String desString = (String) movieInfo.get("movieText");
				sharePopup = new SharePopWindow(FMovieContentActivity.this,
						infoButton, desString);
			} else {
				if (sharePopup != null) {
					sharePopup.dismiss();
					sharePopup = null;
				}
			}
			break;
		case R.id.gridView_mContent_page:
			if (hasFocus) {
				pageGrid.setNextFocusUpId(R.id.grid);

				if (selectedSeriesIndex != -1) {
					((TextView) seriesGrid.getChildAt(selectedSeriesIndex)
							.findViewById(R.id.channel_list))
							.setBackgroundResource(R.drawable.fun_item_setion_bg);
				}
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// seriesGrid selection handler. "count" is the range's upper bound. For "11-20" the count
		// is 20 and episodes at indices 10 to 19 are copied.
		this.selectedSeriesIndex = position;
		moveHighlight(view, R.drawable.ic_button_focuse_center);
		pageSets = new ArrayList<SingleSet>();

		HashMap<String, Object> item = (HashMap<String, Object>) parent
				.getAdapter().getItem(position);
		int count = (Integer) item.get("count");

		if (allSets.size() >= count) {
			for (int i = count - 10; i < count; i++) {
				// Each episode is copied into a new SingleSet, so reversing pageSets does not
				// reorder allSets.
				SingleSet set = new SingleSet();
				set.setChannelName(allSets.get(i).getChannelName());
				set.setChannelUrl(allSets.get(i).getChannelUrl());
				set.setSocket(allSets.get(i).getSocket());
				set.setFiguer(allSets.get(i).getFiguer());
				pageSets.add(set);
			}
		} else {
			int start = allSets.size() - allSets.size() % 10;
			int end = start + allSets.size() % 10;
			for (int i = start; i < end; i++) {
				SingleSet set = new SingleSet();
				set.setChannelName(allSets.get(i).getChannelName());
				set.setChannelUrl(allSets.get(i).getChannelUrl());
				set.setSocket(allSets.get(i).getSocket());
				set.setFiguer(allSets.get(i).getFiguer());
				pageSets.add(set);
			}
		}
		if (pageSets == null || pageSets.isEmpty()) {
			return;
		}
		// Under the reversed order each ten-episode page is shown last episode first.
		if (reversedOrder) {
			Log.i("MovieContentActivity", "orderNumber=" + reversedOrder);
			Log.i("MovieContentActivity", pageSets.get(0).getChannelName());
			Collections.reverse(pageSets);
			Log.i("MovieContentActivity", pageSets.get(0).getChannelName());
		}
		setAdapter = new SingleSetAdapter(TVApplication.getInstance(), pageSets);

		pageGrid.setAdapter(setAdapter);
		seriesGrid.setSelection(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back closes the info popup first and leaves the page only when no popup is open. In both
		// cases the key is consumed.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			if (sharePopup != null) {
				sharePopup.dismiss();
				sharePopup = null;
			} else {
				finish();
			}
			return true;
		}
		if (paramInt == KeyEvent.KEYCODE_MENU) {
			// A single episode has nothing to reorder; allSets must already be loaded for this
			// check.
			if (allSets.size() == 1) {
				return true;
			}

			// The saved flag is flipped and committed each time, so the chosen order also applies
			// the next time buildPages reads it.
			boolean orderNumber = orderPrefs.getBoolean("order", false);

			// Without range pages the whole episode list is reversed and shown again. With pages
			// only the list of ranges is reversed, and the current page is reloaded from it.
			if (pageItems == null) {
				if (orderNumber) {
					Collections.reverse(allSets);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", false);
					prefsEditor.commit();
					reversedOrder = false;
				} else {
					Collections.reverse(allSets);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", true);
					prefsEditor.commit();
					reversedOrder = true;
				}
				showPageSets(allSets);
			} else {
				if (orderNumber) {
					Collections.reverse(pageItems);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", false);
					prefsEditor.commit();
					reversedOrder = false;
				} else {
					Collections.reverse(pageItems);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", true);
					prefsEditor.commit();
					reversedOrder = true;
				}
				loadPage(currentPage);
				this.sectionAdapter = new SimpleAdapter(this,
						currentPageItems, R.layout.fun_item_serion_grid,
						new String[] { "setion" },
						new int[] { R.id.channel_list });
				this.pageAdapter = this.sectionAdapter;
				// The adapter is applied through message 0, then the frame moves to the first cell
				// of whichever grid has focus.
				this.handler.sendEmptyMessage(0);
				if (seriesGrid.isFocused()) {
					LogUtil.debug("grid_page.isFocusable()");
					moveHighlight(seriesGrid.getChildAt(0),
							R.drawable.ic_button_focuse_center);
				} else if (pageGrid.isFocused()) {
					moveHighlight(pageGrid.getChildAt(0),
							R.drawable.ic_button_focuse_bottom);
				}
			}

		}

		// Keys other than back, including menu, still reach the default handling.
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("MovieContentActivity", "MovieContPage onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (playButton.isFocused()) {
				moveHighlightTop(findViewById(R.id.btn_player),
						R.drawable.ic_button_focuse_top);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Adapter for episode cells, showing each SingleSet's channel name.
	 */
	private class SingleSetAdapter extends BaseAdapter {
		private List<SingleSet> items;
		private Context context;

		public SingleSetAdapter(Context context, List<SingleSet> items) {
			super();
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mcontent_page_grid, null);
				// Stores the layout's original text size, in pixels, on the new view so a recycled
				// view can be restored later.
				convertView.setTag(((TextView) convertView
						.findViewById(R.id.channel_list)).getTextSize());
			}

			SingleSet item = (SingleSet) getItem(position);

			TextView tvChannelname = (TextView) convertView
					.findViewById(R.id.channel_list);

			// Names longer than six characters drop to size 16 in the default scaled unit. Shorter
			// names get back the stored pixel size, which a recycled cell may have lost.
			if (item.getChannelName().length() > 6) {
				tvChannelname.setTextSize(16);
			} else {
				tvChannelname.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(Float) convertView.getTag());
			}
			tvChannelname.setText(item.getChannelName());

			return convertView;
		}
	}

	/**
	 * Fills currentPageItems with page p, counted from 1. Pages before the last take exactly ten
	 * ranges from index 10 * (p - 1); the last page takes what remains. With 25 ranges pageCount
	 * is 3, page 2 takes indices 10 to 19, and page 3 takes 20 to 24. Callers read the field, not
	 * the return value.
	 */
	private List<HashMap<String, Object>> loadPage(int paramInt1) {
		if (paramInt1 != this.pageCount) {
			this.currentPageItems = new ArrayList<HashMap<String, Object>>();
			int j = 10 * (paramInt1 - 1);
			for (int i = j; i < j + 10; i++) {
				this.currentPageItems.add(this.pageItems.get(i));
			}
			return this.currentPageItems;
		}
		this.currentPageItems = new ArrayList<HashMap<String, Object>>();
		for (int k = 10 * (paramInt1 - 1);; k++) {
			if (k >= this.pageItems.size())
				return this.currentPageItems;
			this.currentPageItems.add(this.pageItems.get(k));
		}
	}

	private void previousPage() {
		// Stays on the first page. Otherwise it loads the page before and installs it through
		// message 0.
		if (this.currentPage == 1)
			return;
		this.currentPage -= 1;
		loadPage(this.currentPage);
		this.sectionAdapter = new SimpleAdapter(this, this.currentPageItems,
				R.layout.fun_item_serion_grid, new String[] { "setion" },
				new int[] { R.id.channel_list });
		this.pageAdapter = this.sectionAdapter;
		this.handler.sendEmptyMessage(0);
	}

	private void nextPage() {
		// Stops at the last page; pageCount <= currentPage also catches any page past the end.
		if ((this.currentPage == this.pageCount)
				|| (this.pageCount <= this.currentPage))
			return;
		this.currentPage += 1;
		loadPage(this.currentPage);
		this.sectionAdapter = new SimpleAdapter(this, this.currentPageItems,
				R.layout.fun_item_serion_grid, new String[] { "setion" },
				new int[] { R.id.channel_list });
		this.pageAdapter = this.sectionAdapter;
		this.handler.sendEmptyMessage(0);
	}

	private void updateDateTime() {
		// Formats the time on the timer thread and only sets the text on the UI thread.
		final String now = DateUtil.getTime();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dateTimeText.setText(now);
			}
		});
	}

	/**
	 * Frames a top button. The frame is 22 pixels wider and 26 taller than the view's visible
	 * rect, shifted 11 left and 13 up to stay centered. A button at (100, 50)-(300, 110) gets a
	 * frame at x 89, y 37 with size 222 x 86.
	 */
	private void moveHighlightTop(View paramView, int resId) {
		Rect localRect;
		int x;
		int y;
		int setWidth;
		int setHeight;
		LogUtil.trace();
		// A null view, for example a grid child not yet laid out, leaves the frame where it was.
		if (paramView == null)
			return;
		if (this.focusFrame == null)
			return;
		this.focusFrame.setBackgroundResource(resId);
		if (this.focusFrame.getVisibility() == View.GONE)
			this.focusFrame.setVisibility(View.VISIBLE);

		localRect = new Rect();
		paramView.getGlobalVisibleRect(localRect);

		x = localRect.left;
		y = localRect.top;
		setWidth = localRect.right - x;
		setHeight = localRect.bottom - y;

		setWidth += 22;
		setHeight += 26;
		x -= 11;
		y -= 13;

		this.focusFrame.setPosition(x, y, setWidth, setHeight);

		this.focusFrame.bringToFront();
		Log.d("MovieContentActivity", "xPos = " + x + " yPos = " + y
				+ " setWidth = " + setWidth + " setHeight = " + setHeight);
	}

	/**
	 * Same placement as moveHighlightTop for grid cells, with a 20 x 25 margin shifted 10 left and
	 * 12 up. A cell at (0, 0)-(100, 40) gets a frame at x -10, y -12 with size 120 x 65.
	 */
	private void moveHighlight(View view, int resId) {
		Rect localRect;
		int x;
		int y;
		int setWidth;
		int setHeight;
		LogUtil.trace();
		if (view == null) {
			return;
		}
		if (focusFrame == null) {
			return;
		}
		focusFrame.setBackgroundResource(resId);
		if (focusFrame.getVisibility() == View.GONE)
			focusFrame.setVisibility(View.VISIBLE);

		localRect = new Rect();
		view.getGlobalVisibleRect(localRect);

		x = localRect.left;
		y = localRect.top;
		setWidth = localRect.right - x;
		setHeight = localRect.bottom - y;

		setWidth += 20;
		setHeight += 25;
		x -= 10;
		y -= 12;

		focusFrame.setPosition(x, y, setWidth, setHeight);

		focusFrame.bringToFront();
		Log.d("MovieContentActivity", "xPos = " + x + " yPos = " + y
				+ " setWidth = " + setWidth + " setHeight = " + setHeight);
	}

	/**
	 * 显示单集
	 */
	private void showPageSets(List<SingleSet> sets) {
		// With few episodes the range grid is hidden and pageGrid lists every episode directly,
		// starting at the first one.
		seriesGrid.setVisibility(View.GONE);
		setAdapter = new SingleSetAdapter(this, sets);
		pageGrid.setAdapter(setAdapter);

		pageGrid.setSelection(0);
		moveHighlight(pageGrid.getChildAt(0), R.drawable.ic_button_focuse_bottom);
	}

	/**
	 * 组装 Page
	 */
	private void buildPages(List<SingleSet> sets) {
		// The list is reset first, so an empty input leaves an empty list rather than null.
		pageItems = new ArrayList<HashMap<String, Object>>();
		if (sets == null || sets.isEmpty()) {
			return;
		}
		// One range per started group of ten, with labels always ending at a multiple of ten. 23
		// episodes give 3 ranges: "1-10", "11-20" and "21-30", the last with count 30, which
		// onItemSelected trims to the real end.
		int page = sets.size() % 10 == 0 ? (sets.size() / 10)
				: (sets.size() / 10 + 1);
		int number = 0;
		String start = "1";
		HashMap<String, Object> item;
		for (int i = 0; i < page; i++) {
			item = new HashMap<String, Object>();
			number = number + 10;
			item.put("setion", start + "-" + number);
			item.put("count", number);
			start = (number + 1) + "";
			pageItems.add(item);
		}

		// Pages of up to ten ranges each, so one page of seriesGrid covers up to 100 episodes. 25
		// ranges give 3 pages.
		if (this.pageItems.size() % 10 == 0) {
			this.pageCount = (this.pageItems.size() / 10);
		} else {
			this.pageCount = (this.pageItems.size() / 10 + 1);
		}

		boolean order = orderPrefs.getBoolean("order", false);

		// Applies the saved order to the ranges and keeps reversedOrder in step for
		// onItemSelected.
		if (order) {
			Collections.reverse(this.pageItems);
			reversedOrder = true;
		} else {
			reversedOrder = false;
		}

		// Runs on the loader thread, so the adapter is handed over through message 0 rather than
		// set on the grid directly.
		loadPage(currentPage);
		this.sectionAdapter = new SimpleAdapter(this, this.currentPageItems,
				R.layout.fun_item_serion_grid, new String[] { "setion" },
				new int[] { R.id.channel_list });
		this.pageAdapter = this.sectionAdapter;
		this.handler.sendEmptyMessage(0);

	}

	/** The detail address of the movie and its listed name. */
	private void loadMovie() {
		url = hostUrl + movie.getVideoUrl();
		movieName = movie.getName();
	}

	/** The texts changed size, so the frame is placed again on the focused button. */
	private void refreshInfo() {
		if (playButton.isFocused()) {
			moveHighlightTop(playButton, R.drawable.ic_button_focuse_top);
		} else if (collectButton.isFocused()) {
			moveHighlightTop(collectButton, R.drawable.ic_button_focuse_top);
		}
	}

	private void loadPoster(String logo) {
		LogUtil.debug(hostUrl + logo);
		// The null check comes after the log line, so a null logo is still logged.
		if (logo == null) {
			return;
		}
		// Glide loads the poster from the host plus the relative path straight into posterView.
		Glide.with(TVApplication.getInstance())
				.load(hostUrl + logo).into(posterView);
	}

	private void playHistory(History history) {
		// The player receives the History as an extra together with video_type 1.
		Intent intent = new Intent(this, FunVideoPlayerActivity.class);
		intent.putExtra("history", history);
		intent.putExtra("video_type", 1);
		startActivity(intent);
	}
}

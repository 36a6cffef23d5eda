/*
 * Holds typed references to the views of one player screen layout, so callers can reach each
 * widget without repeating id lookups. bind walks the views under a FrameLayout root in a fixed
 * order and checks every required view. It then either hands all of them to the constructor or
 * throws a NullPointerException naming the first required id it could not find. A few views are
 * looked up without a check and may be null, and some required ids are checked for presence but
 * kept in no field. The constructor only stores its arguments and adds two aliases, focusView and
 * overlayView, which point at the channel focus list and one detail text. After bind returns,
 * callers read the public final fields, and nothing in the binding changes afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.common.VodSpritePreviewView;
import com.dralera.client.ui.live.ChannelFocusRecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder of view references. Every field is public and final and is set once in the
 * constructor, so a binding describes the views present at bind time. If views are later added to
 * or removed from the tree, the fields keep pointing at the objects found then. Fields are
 * declared in the same order that bind looks their views up and passes them to the constructor,
 * which makes the three lists easy to compare when one of them changes.
 */
public final class PlayerLayoutBinding {
  /**
   * The root view given to bind, narrowed to FrameLayout. Every other field refers to a view that
   * bind found by id among this root's descendants, so the binding is only as valid as the tree
   * under this frame.
   */
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * This is the first required view that bind checks. If it is absent, bind fails before any other
   * lookup and reports this view's id in the exception message.
   */
  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final View dividerView;

  /**
   * titleText through nextProgramText are required TextViews, checked by bind in the order they
   * are declared. The binding only holds them; setting their text and visibility is left to the
   * code that uses the binding.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView epgTitleText;

  @NonNull
  public final TextView epgTimeText;

  @NonNull
  public final TextView channelNameText;

  @NonNull
  public final TextView channelNumberText;

  @NonNull
  public final TextView nextProgramText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton fullscreenButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView bufferText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView qualityText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final TextView castText;

  @NonNull
  public final TextView directorText;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ScrollView detailScrollView;

  @NonNull
  public final LinearLayout sectionLayout;

  /**
   * The six separators, like dividerView, are held as plain View. bind applies no cast to them, so
   * any view class carrying the matching id is accepted, and only a missing id makes bind fail
   * here.
   */
  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorFour;

  @NonNull
  public final View separatorFive;

  @NonNull
  public final LinearLayout rowLayoutOne;

  @NonNull
  public final LinearLayout rowLayoutTwo;

  @NonNull
  public final View separatorSix;

  @NonNull
  public final LinearLayout columnLayoutOne;

  @NonNull
  public final LinearLayout columnLayoutTwo;

  @NonNull
  public final LinearLayout columnLayoutThree;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final FrameLayout overlayFrameOne;

  @NonNull
  public final FrameLayout overlayFrameTwo;

  @NonNull
  public final FrameLayout overlayFrameThree;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final LinearLayout switchRowLayout;

  /**
   * The SwitchCompat fields come from the AppCompat library. bind casts each lookup to
   * SwitchCompat, so a platform android.widget.Switch under one of these ids would throw
   * ClassCastException at the lookup rather than reach the null check.
   */
  @NonNull
  public final SwitchCompat switchOne;

  @NonNull
  public final TextView switchLabelText;

  @NonNull
  public final LinearLayout switchRowLayoutTwo;

  @NonNull
  public final TextView switchLabelTextTwo;

  @NonNull
  public final LinearLayout switchRowLayoutThree;

  @NonNull
  public final SwitchCompat switchTwo;

  @NonNull
  public final TextView optionTextOne;

  @NonNull
  public final TextView optionTextTwo;

  @NonNull
  public final LinearLayout optionRowOne;

  @NonNull
  public final TextView optionTextThree;

  @NonNull
  public final LinearLayout optionRowTwo;

  @NonNull
  public final SwitchCompat switchFour;

  @NonNull
  public final TextView optionTextFour;

  @NonNull
  public final TextView optionTextFive;

  @NonNull
  public final LinearLayout optionRowThree;

  @NonNull
  public final SwitchCompat switchFive;

  @NonNull
  public final TextView optionTextSix;

  @NonNull
  public final TextView optionTextSeven;

  @NonNull
  public final LinearLayout optionRowFour;

  @NonNull
  public final TextView optionTextEight;

  @NonNull
  public final LinearLayout bottomRowOne;

  @NonNull
  public final LinearLayout bottomRowTwo;

  @NonNull
  public final TextView footerTextOne;

  @NonNull
  public final TextView footerTextTwo;

  @NonNull
  public final ScrollView sideScrollView;

  @NonNull
  public final TextView sideText;

  /**
   * Of the five arrow images, only arrowImageFour may be null. The other four are checked by bind,
   * so a binding returned from bind holds a view in each of them.
   */
  @NonNull
  public final ImageView arrowImageOne;

  @NonNull
  public final ImageView arrowImageTwo;

  @NonNull
  public final ImageView arrowImageThree;

  /**
   * This is an optional field. bind stores whatever its lookup returns, so the field is null when
   * the layout has no view with that id, and every caller must check it before use.
   */
  @Nullable
  public final ImageView arrowImageFour;

  @NonNull
  public final ImageView arrowImageFive;

  /**
   * controlRow01 through controlRow13 are required LinearLayouts, looked up in declaration order.
   * A layout missing any one of them makes bind throw, naming that row's id.
   */
  @NonNull
  public final LinearLayout controlRow01;

  @NonNull
  public final LinearLayout controlRow02;

  @NonNull
  public final LinearLayout controlRow03;

  @NonNull
  public final LinearLayout controlRow04;

  @NonNull
  public final LinearLayout controlRow05;

  @NonNull
  public final LinearLayout controlRow06;

  @NonNull
  public final LinearLayout controlRow07;

  @NonNull
  public final LinearLayout controlRow08;

  @NonNull
  public final LinearLayout controlRow09;

  @NonNull
  public final LinearLayout controlRow10;

  @NonNull
  public final LinearLayout controlRow11;

  @NonNull
  public final LinearLayout controlRow12;

  @NonNull
  public final LinearLayout controlRow13;

  @NonNull
  public final FrameLayout overlayFrameFour;

  @NonNull
  public final LinearLayout progressRowLayout;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final FrameLayout progressFrame;

  /**
   * The four ProgressBars are all required. bind casts each lookup to ProgressBar, so a layout
   * that puts another widget type under one of these ids fails at that lookup with
   * ClassCastException.
   */
  @NonNull
  public final ProgressBar loadingBarOne;

  @NonNull
  public final ProgressBar loadingBarTwo;

  @NonNull
  public final ProgressBar loadingBarThree;

  @NonNull
  public final ProgressBar loadingBarFour;

  /**
   * This is the media3 PlayerView. bind requires it, so it is non-null on any binding that bind
   * returns.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * This is an optional field, like arrowImageFour. bind keeps the lookup result even when it is
   * null, so callers must check it before touching its children or visibility.
   */
  @Nullable
  public final LinearLayout playerControlsLayout;

  /**
   * playerRow01 through playerRow09 are required LinearLayouts. bind checks them one after
   * another, and the first one missing stops the whole bind.
   */
  @NonNull
  public final LinearLayout playerRow01;

  @NonNull
  public final LinearLayout playerRow02;

  @NonNull
  public final LinearLayout playerRow03;

  @NonNull
  public final LinearLayout playerRow04;

  @NonNull
  public final LinearLayout playerRow05;

  @NonNull
  public final LinearLayout playerRow06;

  @NonNull
  public final LinearLayout playerRow07;

  @NonNull
  public final LinearLayout playerRow08;

  @NonNull
  public final LinearLayout playerRow09;

  @NonNull
  public final RecyclerView channelListView;

  /**
   * Typed as the app's ChannelFocusRecyclerView, so bind's cast fails with ClassCastException if
   * the view with this id is of another class. The same object is exposed a second time through
   * focusView.
   */
  @NonNull
  public final ChannelFocusRecyclerView channelFocusListView;

  @NonNull
  public final RecyclerView epgListView;

  /**
   * This is an optional field; the other two category scroll fields are required. bind looks this
   * one up before it reassigns id and stores it without a null check.
   */
  @Nullable
  public final HorizontalScrollView categoryScrollOne;

  /**
   * This field is required. Around it in bind, other horizontal scroll view ids are checked for
   * presence, but only this view and categoryScrollThree are kept, apart from the optional
   * categoryScrollOne.
   */
  @NonNull
  public final HorizontalScrollView categoryScrollTwo;

  @NonNull
  public final HorizontalScrollView categoryScrollThree;

  @NonNull
  public final View playerDividerView;

  @NonNull
  public final LinearLayout playerPanelLayout;

  /**
   * detailText01 through detailText31 hold most of the text fields. All of them are required
   * except detailText19 and detailText27, which bind looks up without a check.
   */
  @NonNull
  public final TextView detailText01;

  @NonNull
  public final TextView detailText02;

  @NonNull
  public final TextView detailText03;

  @NonNull
  public final TextView detailText04;

  @NonNull
  public final TextView detailText05;

  @NonNull
  public final TextView detailText06;

  @NonNull
  public final TextView detailText07;

  @NonNull
  public final TextView detailText08;

  @NonNull
  public final TextView detailText09;

  @NonNull
  public final TextView detailText10;

  @NonNull
  public final TextView detailText11;

  @NonNull
  public final TextView detailText12;

  @NonNull
  public final TextView detailText13;

  @NonNull
  public final TextView detailText14;

  /**
   * This field is required, and the constructor also stores it as overlayView, so both fields name
   * the same TextView object.
   */
  @NonNull
  public final TextView detailText15;

  @NonNull
  public final TextView detailText16;

  @NonNull
  public final TextView detailText17;

  @NonNull
  public final TextView detailText18;

  /**
   * This is an optional field. It is null whenever the layout lacks its id, because bind neither
   * checks this lookup nor stops on it.
   */
  @Nullable
  public final TextView detailText19;

  @NonNull
  public final TextView detailText20;

  @NonNull
  public final TextView detailText21;

  @NonNull
  public final TextView detailText22;

  @NonNull
  public final TextView detailText23;

  @NonNull
  public final TextView detailText24;

  @NonNull
  public final TextView detailText25;

  @NonNull
  public final TextView detailText26;

  /**
   * This is an optional field, handled like detailText19. bind passes a null lookup result
   * straight through to the constructor.
   */
  @Nullable
  public final TextView detailText27;

  @NonNull
  public final TextView detailText28;

  @NonNull
  public final TextView detailText29;

  @NonNull
  public final TextView detailText30;

  @NonNull
  public final TextView detailText31;

  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final LinearLayout bottomLayoutOne;

  @NonNull
  public final LinearLayout bottomLayoutTwo;

  /**
   * This is the last view bind checks. Once it is found, every required view is present and bind
   * goes on to build the binding.
   */
  @NonNull
  public final VodSpritePreviewView vodSpritePreviewView;

  /** The view ActionRunnable focuses when the overlay opens (the channel column). */
  @Nullable
  public final View focusView;

  /** The view ActionRunnable reveals while the lineup loads (its loading notice). */
  @Nullable
  public final View overlayView;

  public PlayerLayoutBinding(@NonNull FrameLayout rootFrame, @NonNull LinearLayout controlsLayout,
      @NonNull View dividerView, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView timeText, @NonNull TextView durationText, @NonNull TextView epgTitleText,
      @NonNull TextView epgTimeText, @NonNull TextView channelNameText,
      @NonNull TextView channelNumberText, @NonNull TextView nextProgramText,
      @NonNull ImageButton backButton, @NonNull ImageButton fullscreenButton,
      @NonNull TextView statusText, @NonNull TextView infoText, @NonNull TextView errorText,
      @NonNull TextView bufferText, @NonNull TextView speedText, @NonNull TextView qualityText,
      @NonNull TextView ratingText, @NonNull TextView genreText, @NonNull TextView castText,
      @NonNull TextView directorText, @NonNull TextView yearText,
      @NonNull TextView descriptionText, @NonNull LinearLayout menuLayout,
      @NonNull ScrollView detailScrollView, @NonNull LinearLayout sectionLayout,
      @NonNull View separatorOne, @NonNull View separatorTwo, @NonNull View separatorThree,
      @NonNull View separatorFour, @NonNull View separatorFive, @NonNull LinearLayout rowLayoutOne,
      @NonNull LinearLayout rowLayoutTwo, @NonNull View separatorSix,
      @NonNull LinearLayout columnLayoutOne, @NonNull LinearLayout columnLayoutTwo,
      @NonNull LinearLayout columnLayoutThree, @NonNull EditText searchEdit,
      @NonNull FrameLayout overlayFrameOne, @NonNull FrameLayout overlayFrameTwo,
      @NonNull FrameLayout overlayFrameThree, @NonNull LinearLayout panelLayout,
      @NonNull ImageView logoImage, @NonNull ImageView iconImage, @NonNull FrameLayout badgeFrame,
      @NonNull TextView badgeText, @NonNull LinearLayout switchRowLayout,
      @NonNull SwitchCompat switchOne, @NonNull TextView switchLabelText,
      @NonNull LinearLayout switchRowLayoutTwo, @NonNull TextView switchLabelTextTwo,
      @NonNull LinearLayout switchRowLayoutThree, @NonNull SwitchCompat switchTwo,
      @NonNull TextView optionTextOne, @NonNull TextView optionTextTwo,
      @NonNull LinearLayout optionRowOne, @NonNull TextView optionTextThree,
      @NonNull LinearLayout optionRowTwo, @NonNull SwitchCompat switchFour,
      @NonNull TextView optionTextFour, @NonNull TextView optionTextFive,
      @NonNull LinearLayout optionRowThree, @NonNull SwitchCompat switchFive,
      @NonNull TextView optionTextSix, @NonNull TextView optionTextSeven,
      @NonNull LinearLayout optionRowFour, @NonNull TextView optionTextEight,
      @NonNull LinearLayout bottomRowOne, @NonNull LinearLayout bottomRowTwo,
      @NonNull TextView footerTextOne, @NonNull TextView footerTextTwo,
      @NonNull ScrollView sideScrollView, @NonNull TextView sideText, @NonNull ImageView arrowImageOne,
      @NonNull ImageView arrowImageTwo, @NonNull ImageView arrowImageThree,
      @Nullable ImageView arrowImageFour, @NonNull ImageView arrowImageFive,
      @NonNull LinearLayout controlRow01, @NonNull LinearLayout controlRow02,
      @NonNull LinearLayout controlRow03, @NonNull LinearLayout controlRow04,
      @NonNull LinearLayout controlRow05, @NonNull LinearLayout controlRow06,
      @NonNull LinearLayout controlRow07, @NonNull LinearLayout controlRow08,
      @NonNull LinearLayout controlRow09, @NonNull LinearLayout controlRow10,
      @NonNull LinearLayout controlRow11, @NonNull LinearLayout controlRow12,
      @NonNull LinearLayout controlRow13, @NonNull FrameLayout overlayFrameFour,
      @NonNull LinearLayout progressRowLayout, @NonNull ImageView thumbnailImage,
      @NonNull FrameLayout progressFrame, @NonNull ProgressBar loadingBarOne,
      @NonNull ProgressBar loadingBarTwo, @NonNull ProgressBar loadingBarThree,
      @NonNull ProgressBar loadingBarFour, @NonNull PlayerView playerView,
      @Nullable LinearLayout playerControlsLayout, @NonNull LinearLayout playerRow01,
      @NonNull LinearLayout playerRow02, @NonNull LinearLayout playerRow03,
      @NonNull LinearLayout playerRow04, @NonNull LinearLayout playerRow05,
      @NonNull LinearLayout playerRow06, @NonNull LinearLayout playerRow07,
      @NonNull LinearLayout playerRow08, @NonNull LinearLayout playerRow09,
      @NonNull RecyclerView channelListView, @NonNull ChannelFocusRecyclerView channelFocusListView,
      @NonNull RecyclerView epgListView, @Nullable HorizontalScrollView categoryScrollOne,
      @NonNull HorizontalScrollView categoryScrollTwo,
      @NonNull HorizontalScrollView categoryScrollThree, @NonNull View playerDividerView,
      @NonNull LinearLayout playerPanelLayout, @NonNull TextView detailText01,
      @NonNull TextView detailText02, @NonNull TextView detailText03, @NonNull TextView detailText04,
      @NonNull TextView detailText05, @NonNull TextView detailText06, @NonNull TextView detailText07,
      @NonNull TextView detailText08, @NonNull TextView detailText09, @NonNull TextView detailText10,
      @NonNull TextView detailText11, @NonNull TextView detailText12, @NonNull TextView detailText13,
      @NonNull TextView detailText14, @NonNull TextView detailText15,
      @NonNull TextView detailText16, @NonNull TextView detailText17, @NonNull TextView detailText18,
      @Nullable TextView detailText19, @NonNull TextView detailText20, @NonNull TextView detailText21,
      @NonNull TextView detailText22, @NonNull TextView detailText23, @NonNull TextView detailText24,
      @NonNull TextView detailText25, @NonNull TextView detailText26, @Nullable TextView detailText27,
      @NonNull TextView detailText28, @NonNull TextView detailText29, @NonNull TextView detailText30,
      @NonNull TextView detailText31, @NonNull View bottomDividerView,
      @NonNull LinearLayout bottomLayoutOne, @NonNull LinearLayout bottomLayoutTwo,
      @NonNull VodSpritePreviewView vodSpritePreviewView) {
    // The assignments follow the parameters one to one. Because every field is final, leaving any
    // field unassigned here would fail compilation, which catches a field added without a matching
    // assignment.
    this.rootFrame = rootFrame;
    this.controlsLayout = controlsLayout;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.durationText = durationText;
    this.epgTitleText = epgTitleText;
    this.epgTimeText = epgTimeText;
    this.channelNameText = channelNameText;
    this.channelNumberText = channelNumberText;
    this.nextProgramText = nextProgramText;
    this.backButton = backButton;
    this.fullscreenButton = fullscreenButton;
    this.statusText = statusText;
    this.infoText = infoText;
    this.errorText = errorText;
    this.bufferText = bufferText;
    this.speedText = speedText;
    this.qualityText = qualityText;
    this.ratingText = ratingText;
    this.genreText = genreText;
    this.castText = castText;
    this.directorText = directorText;
    this.yearText = yearText;
    this.descriptionText = descriptionText;
    this.menuLayout = menuLayout;
    this.detailScrollView = detailScrollView;
    this.sectionLayout = sectionLayout;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.separatorFour = separatorFour;
    this.separatorFive = separatorFive;
    this.rowLayoutOne = rowLayoutOne;
    this.rowLayoutTwo = rowLayoutTwo;
    this.separatorSix = separatorSix;
    this.columnLayoutOne = columnLayoutOne;
    this.columnLayoutTwo = columnLayoutTwo;
    this.columnLayoutThree = columnLayoutThree;
    this.searchEdit = searchEdit;
    this.overlayFrameOne = overlayFrameOne;
    this.overlayFrameTwo = overlayFrameTwo;
    this.overlayFrameThree = overlayFrameThree;
    this.panelLayout = panelLayout;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.badgeFrame = badgeFrame;
    this.badgeText = badgeText;
    this.switchRowLayout = switchRowLayout;
    this.switchOne = switchOne;
    this.switchLabelText = switchLabelText;
    this.switchRowLayoutTwo = switchRowLayoutTwo;
    this.switchLabelTextTwo = switchLabelTextTwo;
    this.switchRowLayoutThree = switchRowLayoutThree;
    this.switchTwo = switchTwo;
    this.optionTextOne = optionTextOne;
    this.optionTextTwo = optionTextTwo;
    this.optionRowOne = optionRowOne;
    this.optionTextThree = optionTextThree;
    this.optionRowTwo = optionRowTwo;
    this.switchFour = switchFour;
    this.optionTextFour = optionTextFour;
    this.optionTextFive = optionTextFive;
    this.optionRowThree = optionRowThree;
    this.switchFive = switchFive;
    this.optionTextSix = optionTextSix;
    this.optionTextSeven = optionTextSeven;
    this.optionRowFour = optionRowFour;
    this.optionTextEight = optionTextEight;
    this.bottomRowOne = bottomRowOne;
    this.bottomRowTwo = bottomRowTwo;
    this.footerTextOne = footerTextOne;
    this.footerTextTwo = footerTextTwo;
    this.sideScrollView = sideScrollView;
    this.sideText = sideText;
    this.arrowImageOne = arrowImageOne;
    this.arrowImageTwo = arrowImageTwo;
    this.arrowImageThree = arrowImageThree;
    this.arrowImageFour = arrowImageFour;
    this.arrowImageFive = arrowImageFive;
    this.controlRow01 = controlRow01;
    this.controlRow02 = controlRow02;
    this.controlRow03 = controlRow03;
    this.controlRow04 = controlRow04;
    this.controlRow05 = controlRow05;
    this.controlRow06 = controlRow06;
    this.controlRow07 = controlRow07;
    this.controlRow08 = controlRow08;
    this.controlRow09 = controlRow09;
    this.controlRow10 = controlRow10;
    this.controlRow11 = controlRow11;
    this.controlRow12 = controlRow12;
    this.controlRow13 = controlRow13;
    this.overlayFrameFour = overlayFrameFour;
    this.progressRowLayout = progressRowLayout;
    this.thumbnailImage = thumbnailImage;
    this.progressFrame = progressFrame;
    this.loadingBarOne = loadingBarOne;
    this.loadingBarTwo = loadingBarTwo;
    this.loadingBarThree = loadingBarThree;
    this.loadingBarFour = loadingBarFour;
    this.playerView = playerView;
    this.playerControlsLayout = playerControlsLayout;
    this.playerRow01 = playerRow01;
    this.playerRow02 = playerRow02;
    this.playerRow03 = playerRow03;
    this.playerRow04 = playerRow04;
    this.playerRow05 = playerRow05;
    this.playerRow06 = playerRow06;
    this.playerRow07 = playerRow07;
    this.playerRow08 = playerRow08;
    this.playerRow09 = playerRow09;
    this.channelListView = channelListView;
    this.channelFocusListView = channelFocusListView;
    this.epgListView = epgListView;
    this.categoryScrollOne = categoryScrollOne;
    this.categoryScrollTwo = categoryScrollTwo;
    this.categoryScrollThree = categoryScrollThree;
    this.playerDividerView = playerDividerView;
    this.playerPanelLayout = playerPanelLayout;
    this.detailText01 = detailText01;
    this.detailText02 = detailText02;
    this.detailText03 = detailText03;
    this.detailText04 = detailText04;
    this.detailText05 = detailText05;
    this.detailText06 = detailText06;
    this.detailText07 = detailText07;
    this.detailText08 = detailText08;
    this.detailText09 = detailText09;
    this.detailText10 = detailText10;
    this.detailText11 = detailText11;
    this.detailText12 = detailText12;
    this.detailText13 = detailText13;
    this.detailText14 = detailText14;
    this.detailText15 = detailText15;
    this.detailText16 = detailText16;
    this.detailText17 = detailText17;
    this.detailText18 = detailText18;
    this.detailText19 = detailText19;
    this.detailText20 = detailText20;
    this.detailText21 = detailText21;
    this.detailText22 = detailText22;
    this.detailText23 = detailText23;
    this.detailText24 = detailText24;
    this.detailText25 = detailText25;
    this.detailText26 = detailText26;
    this.detailText27 = detailText27;
    this.detailText28 = detailText28;
    this.detailText29 = detailText29;
    this.detailText30 = detailText30;
    this.detailText31 = detailText31;
    this.bottomDividerView = bottomDividerView;
    this.bottomLayoutOne = bottomLayoutOne;
    this.bottomLayoutTwo = bottomLayoutTwo;
    this.vodSpritePreviewView = vodSpritePreviewView;
    // focusView is not a parameter: it is set from channelFocusListView, so both fields refer to
    // one object, and focusView == channelFocusListView holds on every binding. For a binding
    // built by bind, focusView is non-null, because bind requires channelFocusListView, even
    // though the field is declared @Nullable.
    this.focusView = channelFocusListView;
    // overlayView likewise aliases detailText15, which bind also requires. Changing which argument
    // feeds these aliases changes what users of focusView and overlayView act on, without touching
    // any other field.
    this.overlayView = detailText15;
  }

  /**
   * Looks up every view by id under rootView in a fixed order, stopping at the first required view
   * that is missing, and returns a binding only when all required views were found. rootView must
   * be the layout's FrameLayout root, because the constructor call casts it to that type. Each
   * lookup also casts to the field's type, so a view of the wrong class throws ClassCastException
   * at that lookup instead of the NullPointerException at the end.
   */
  @NonNull
  public static PlayerLayoutBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    // Views looked up without a check are optional in the layout.
    int id;
    // Each break missingId leaves this labeled block, skips the return inside it, and lands on the
    // throw below. Only a pass that completes every check reaches the constructor call.
    missingId: {
      // id is assigned before any break can occur, and that is what lets the throw read it. Java's
      // definite-assignment rule accepts the read only because every break out of this block comes
      // after an assignment to id. For example, if controlsLayout is missing, id holds 2131361888
      // when the throw runs.
      id = 2131361888;
      // findChildViewById returns null when no descendant of rootView has this id. A null passes
      // the cast without error and is caught by the check below, while a non-null view of another
      // class fails the cast itself.
      LinearLayout controlsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131361888);
      if (controlsLayout == null) {
        break missingId;
      }
      // dividerView needs no cast because its field is a plain View. The same sequence of setting
      // id, looking up and breaking on null repeats for every required view that follows.
      id = 2131361889;
      View dividerView = ViewBindings.findChildViewById(rootView, 2131361889);
      if (dividerView == null) {
        break missingId;
      }
      id = 2131361896;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131361896);
      if (titleText == null) {
        break missingId;
      }
      id = 2131361897;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131361897);
      if (subtitleText == null) {
        break missingId;
      }
      id = 2131361898;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, 2131361898);
      if (timeText == null) {
        break missingId;
      }
      id = 2131361899;
      TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, 2131361899);
      if (durationText == null) {
        break missingId;
      }
      id = 2131361900;
      TextView epgTitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131361900);
      if (epgTitleText == null) {
        break missingId;
      }
      id = 2131361901;
      TextView epgTimeText = (TextView) ViewBindings.findChildViewById(rootView, 2131361901);
      if (epgTimeText == null) {
        break missingId;
      }
      id = 2131361902;
      TextView channelNameText = (TextView) ViewBindings.findChildViewById(rootView, 2131361902);
      if (channelNameText == null) {
        break missingId;
      }
      id = 2131361903;
      TextView channelNumberText = (TextView) ViewBindings.findChildViewById(rootView, 2131361903);
      if (channelNumberText == null) {
        break missingId;
      }
      id = 2131361904;
      TextView nextProgramText = (TextView) ViewBindings.findChildViewById(rootView, 2131361904);
      if (nextProgramText == null) {
        break missingId;
      }
      id = 2131361925;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, 2131361925);
      if (backButton == null) {
        break missingId;
      }
      id = 2131361956;
      ImageButton fullscreenButton = (ImageButton) ViewBindings.findChildViewById(rootView, 2131361956);
      if (fullscreenButton == null) {
        break missingId;
      }
      id = 2131361969;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, 2131361969);
      if (statusText == null) {
        break missingId;
      }
      id = 2131361970;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, 2131361970);
      if (infoText == null) {
        break missingId;
      }
      id = 2131361971;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, 2131361971);
      if (errorText == null) {
        break missingId;
      }
      id = 2131361972;
      TextView bufferText = (TextView) ViewBindings.findChildViewById(rootView, 2131361972);
      if (bufferText == null) {
        break missingId;
      }
      id = 2131361973;
      TextView speedText = (TextView) ViewBindings.findChildViewById(rootView, 2131361973);
      if (speedText == null) {
        break missingId;
      }
      id = 2131361975;
      TextView qualityText = (TextView) ViewBindings.findChildViewById(rootView, 2131361975);
      if (qualityText == null) {
        break missingId;
      }
      id = 2131361976;
      TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, 2131361976);
      if (ratingText == null) {
        break missingId;
      }
      id = 2131361977;
      TextView genreText = (TextView) ViewBindings.findChildViewById(rootView, 2131361977);
      if (genreText == null) {
        break missingId;
      }
      id = 2131361978;
      TextView castText = (TextView) ViewBindings.findChildViewById(rootView, 2131361978);
      if (castText == null) {
        break missingId;
      }
      id = 2131361979;
      TextView directorText = (TextView) ViewBindings.findChildViewById(rootView, 2131361979);
      if (directorText == null) {
        break missingId;
      }
      id = 2131361980;
      TextView yearText = (TextView) ViewBindings.findChildViewById(rootView, 2131361980);
      if (yearText == null) {
        break missingId;
      }
      id = 2131361981;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, 2131361981);
      if (descriptionText == null) {
        break missingId;
      }
      id = 2131362008;
      LinearLayout menuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362008);
      if (menuLayout == null) {
        break missingId;
      }
      id = 2131362009;
      ScrollView detailScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, 2131362009);
      if (detailScrollView == null) {
        break missingId;
      }
      id = 2131362010;
      LinearLayout sectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362010);
      if (sectionLayout == null) {
        break missingId;
      }
      id = 2131362011;
      View separatorOne = ViewBindings.findChildViewById(rootView, 2131362011);
      if (separatorOne == null) {
        break missingId;
      }
      id = 2131362012;
      View separatorTwo = ViewBindings.findChildViewById(rootView, 2131362012);
      if (separatorTwo == null) {
        break missingId;
      }
      id = 2131362013;
      View separatorThree = ViewBindings.findChildViewById(rootView, 2131362013);
      if (separatorThree == null) {
        break missingId;
      }
      id = 2131362014;
      View separatorFour = ViewBindings.findChildViewById(rootView, 2131362014);
      if (separatorFour == null) {
        break missingId;
      }
      id = 2131362015;
      View separatorFive = ViewBindings.findChildViewById(rootView, 2131362015);
      if (separatorFive == null) {
        break missingId;
      }
      id = 2131362016;
      LinearLayout rowLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362016);
      if (rowLayoutOne == null) {
        break missingId;
      }
      id = 2131362018;
      LinearLayout rowLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362018);
      if (rowLayoutTwo == null) {
        break missingId;
      }
      id = 2131362019;
      View separatorSix = ViewBindings.findChildViewById(rootView, 2131362019);
      if (separatorSix == null) {
        break missingId;
      }
      id = 2131362020;
      LinearLayout columnLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362020);
      if (columnLayoutOne == null) {
        break missingId;
      }
      id = 2131362025;
      LinearLayout columnLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362025);
      if (columnLayoutTwo == null) {
        break missingId;
      }
      id = 2131362098;
      LinearLayout columnLayoutThree = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362098);
      if (columnLayoutThree == null) {
        break missingId;
      }
      id = 2131362105;
      EditText searchEdit = (EditText) ViewBindings.findChildViewById(rootView, 2131362105);
      if (searchEdit == null) {
        break missingId;
      }
      id = 2131362189;
      FrameLayout overlayFrameOne = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362189);
      if (overlayFrameOne == null) {
        break missingId;
      }
      id = 2131362190;
      FrameLayout overlayFrameTwo = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362190);
      if (overlayFrameTwo == null) {
        break missingId;
      }
      id = 2131362191;
      FrameLayout overlayFrameThree = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362191);
      if (overlayFrameThree == null) {
        break missingId;
      }
      id = 2131362208;
      LinearLayout panelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362208);
      if (panelLayout == null) {
        break missingId;
      }
      id = 2131362287;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362287);
      if (logoImage == null) {
        break missingId;
      }
      id = 2131362288;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362288);
      if (iconImage == null) {
        break missingId;
      }
      id = 2131362289;
      FrameLayout badgeFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362289);
      if (badgeFrame == null) {
        break missingId;
      }
      id = 2131362290;
      TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, 2131362290);
      if (badgeText == null) {
        break missingId;
      }
      id = 2131362291;
      LinearLayout switchRowLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362291);
      if (switchRowLayout == null) {
        break missingId;
      }
      id = 2131362292;
      SwitchCompat switchOne = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131362292);
      if (switchOne == null) {
        break missingId;
      }
      id = 2131362293;
      TextView switchLabelText = (TextView) ViewBindings.findChildViewById(rootView, 2131362293);
      if (switchLabelText == null) {
        break missingId;
      }
      // This is a presence check only. bind fails here when this id is absent, but the view found
      // is compared with null and not passed on, so no field holds it.
      id = 2131362294;
      if ((TextView) ViewBindings.findChildViewById(rootView, 2131362294) == null) {
        break missingId;
      }
      id = 2131362295;
      LinearLayout switchRowLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362295);
      if (switchRowLayoutTwo == null) {
        break missingId;
      }
      id = 2131362296;
      TextView switchLabelTextTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131362296);
      if (switchLabelTextTwo == null) {
        break missingId;
      }
      id = 2131362297;
      LinearLayout switchRowLayoutThree = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362297);
      if (switchRowLayoutThree == null) {
        break missingId;
      }
      id = 2131362298;
      SwitchCompat switchTwo = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131362298);
      if (switchTwo == null) {
        break missingId;
      }
      id = 2131362299;
      TextView optionTextOne = (TextView) ViewBindings.findChildViewById(rootView, 2131362299);
      if (optionTextOne == null) {
        break missingId;
      }
      id = 2131362300;
      TextView optionTextTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131362300);
      if (optionTextTwo == null) {
        break missingId;
      }
      id = 2131362301;
      LinearLayout optionRowOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362301);
      if (optionRowOne == null) {
        break missingId;
      }
      id = 2131362302;
      TextView optionTextThree = (TextView) ViewBindings.findChildViewById(rootView, 2131362302);
      if (optionTextThree == null) {
        break missingId;
      }
      id = 2131362303;
      LinearLayout optionRowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362303);
      if (optionRowTwo == null) {
        break missingId;
      }
      id = 2131362304;
      SwitchCompat switchFour = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131362304);
      if (switchFour == null) {
        break missingId;
      }
      id = 2131362305;
      TextView optionTextFour = (TextView) ViewBindings.findChildViewById(rootView, 2131362305);
      if (optionTextFour == null) {
        break missingId;
      }
      id = 2131362306;
      TextView optionTextFive = (TextView) ViewBindings.findChildViewById(rootView, 2131362306);
      if (optionTextFive == null) {
        break missingId;
      }
      id = 2131362307;
      LinearLayout optionRowThree = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362307);
      if (optionRowThree == null) {
        break missingId;
      }
      id = 2131362308;
      SwitchCompat switchFive = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131362308);
      if (switchFive == null) {
        break missingId;
      }
      id = 2131362309;
      TextView optionTextSix = (TextView) ViewBindings.findChildViewById(rootView, 2131362309);
      if (optionTextSix == null) {
        break missingId;
      }
      id = 2131362310;
      TextView optionTextSeven = (TextView) ViewBindings.findChildViewById(rootView, 2131362310);
      if (optionTextSeven == null) {
        break missingId;
      }
      id = 2131362311;
      LinearLayout optionRowFour = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362311);
      if (optionRowFour == null) {
        break missingId;
      }
      id = 2131362312;
      TextView optionTextEight = (TextView) ViewBindings.findChildViewById(rootView, 2131362312);
      if (optionTextEight == null) {
        break missingId;
      }
      id = 2131362313;
      LinearLayout bottomRowOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362313);
      if (bottomRowOne == null) {
        break missingId;
      }
      id = 2131362314;
      if ((TextView) ViewBindings.findChildViewById(rootView, 2131362314) == null) {
        break missingId;
      }
      id = 2131362315;
      LinearLayout bottomRowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362315);
      if (bottomRowTwo == null) {
        break missingId;
      }
      id = 2131362316;
      TextView footerTextOne = (TextView) ViewBindings.findChildViewById(rootView, 2131362316);
      if (footerTextOne == null) {
        break missingId;
      }
      id = 2131362317;
      TextView footerTextTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131362317);
      if (footerTextTwo == null) {
        break missingId;
      }
      id = 2131362318;
      if ((TextView) ViewBindings.findChildViewById(rootView, 2131362318) == null) {
        break missingId;
      }
      id = 2131362319;
      ScrollView sideScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, 2131362319);
      if (sideScrollView == null) {
        break missingId;
      }
      id = 2131362320;
      TextView sideText = (TextView) ViewBindings.findChildViewById(rootView, 2131362320);
      if (sideText == null) {
        break missingId;
      }
      id = 2131362323;
      ImageView arrowImageOne = (ImageView) ViewBindings.findChildViewById(rootView, 2131362323);
      if (arrowImageOne == null) {
        break missingId;
      }
      id = 2131362324;
      ImageView arrowImageTwo = (ImageView) ViewBindings.findChildViewById(rootView, 2131362324);
      if (arrowImageTwo == null) {
        break missingId;
      }
      id = 2131362332;
      ImageView arrowImageThree = (ImageView) ViewBindings.findChildViewById(rootView, 2131362332);
      if (arrowImageThree == null) {
        break missingId;
      }
      // arrowImageFour is looked up with no id assignment before it and no check after it, so a
      // null result is kept and passed to the constructor. id still holds 2131362332 from
      // arrowImageThree until the next line replaces it, which does no harm because this lookup
      // never breaks.
      ImageView arrowImageFour = (ImageView) ViewBindings.findChildViewById(rootView, 2131362337);
      // id is reset before arrowImageFive's check. If arrowImageFive is missing, the message names
      // 2131362343, not the optional lookup above it or arrowImageThree's id.
      id = 2131362343;
      ImageView arrowImageFive = (ImageView) ViewBindings.findChildViewById(rootView, 2131362343);
      if (arrowImageFive == null) {
        break missingId;
      }
      id = 2131362454;
      LinearLayout controlRow01 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362454);
      if (controlRow01 == null) {
        break missingId;
      }
      id = 2131362455;
      LinearLayout controlRow02 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362455);
      if (controlRow02 == null) {
        break missingId;
      }
      id = 2131362456;
      LinearLayout controlRow03 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362456);
      if (controlRow03 == null) {
        break missingId;
      }
      id = 2131362457;
      LinearLayout controlRow04 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362457);
      if (controlRow04 == null) {
        break missingId;
      }
      id = 2131362461;
      LinearLayout controlRow05 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362461);
      if (controlRow05 == null) {
        break missingId;
      }
      id = 2131362462;
      if ((LinearLayout) ViewBindings.findChildViewById(rootView, 2131362462) == null) {
        break missingId;
      }
      id = 2131362477;
      LinearLayout controlRow06 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362477);
      if (controlRow06 == null) {
        break missingId;
      }
      id = 2131362478;
      LinearLayout controlRow07 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362478);
      if (controlRow07 == null) {
        break missingId;
      }
      id = 2131362479;
      LinearLayout controlRow08 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362479);
      if (controlRow08 == null) {
        break missingId;
      }
      id = 2131362480;
      LinearLayout controlRow09 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362480);
      if (controlRow09 == null) {
        break missingId;
      }
      id = 2131362481;
      LinearLayout controlRow10 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362481);
      if (controlRow10 == null) {
        break missingId;
      }
      id = 2131362482;
      LinearLayout controlRow11 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362482);
      if (controlRow11 == null) {
        break missingId;
      }
      id = 2131362483;
      LinearLayout controlRow12 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362483);
      if (controlRow12 == null) {
        break missingId;
      }
      id = 2131362484;
      LinearLayout controlRow13 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362484);
      if (controlRow13 == null) {
        break missingId;
      }
      id = 2131362485;
      FrameLayout overlayFrameFour = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362485);
      if (overlayFrameFour == null) {
        break missingId;
      }
      id = 2131362486;
      LinearLayout progressRowLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362486);
      if (progressRowLayout == null) {
        break missingId;
      }
      id = 2131362503;
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362503);
      if (thumbnailImage == null) {
        break missingId;
      }
      id = 2131362505;
      FrameLayout progressFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362505);
      if (progressFrame == null) {
        break missingId;
      }
      id = 2131362508;
      ProgressBar loadingBarOne = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362508);
      if (loadingBarOne == null) {
        break missingId;
      }
      id = 2131362622;
      ProgressBar loadingBarTwo = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362622);
      if (loadingBarTwo == null) {
        break missingId;
      }
      id = 2131362624;
      ProgressBar loadingBarThree = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362624);
      if (loadingBarThree == null) {
        break missingId;
      }
      id = 2131362626;
      ProgressBar loadingBarFour = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362626);
      if (loadingBarFour == null) {
        break missingId;
      }
      // The player surface is required. Its cast targets the media3 PlayerView class, so a plain
      // view under this id fails the cast rather than the null check.
      id = 2131362630;
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, 2131362630);
      if (playerView == null) {
        break missingId;
      }
      // playerControlsLayout is optional. It is looked up before id is reassigned, kept even when
      // null, and stored in a @Nullable field. id still carries playerView's value here, and the
      // next line replaces it before any check reads it.
      LinearLayout playerControlsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362676);
      id = 2131362677;
      LinearLayout playerRow01 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362677);
      if (playerRow01 == null) {
        break missingId;
      }
      id = 2131362691;
      LinearLayout playerRow02 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362691);
      if (playerRow02 == null) {
        break missingId;
      }
      id = 2131362692;
      LinearLayout playerRow03 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362692);
      if (playerRow03 == null) {
        break missingId;
      }
      id = 2131362693;
      LinearLayout playerRow04 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362693);
      if (playerRow04 == null) {
        break missingId;
      }
      id = 2131362694;
      LinearLayout playerRow05 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362694);
      if (playerRow05 == null) {
        break missingId;
      }
      id = 2131362695;
      LinearLayout playerRow06 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362695);
      if (playerRow06 == null) {
        break missingId;
      }
      id = 2131362696;
      LinearLayout playerRow07 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362696);
      if (playerRow07 == null) {
        break missingId;
      }
      id = 2131362697;
      LinearLayout playerRow08 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362697);
      if (playerRow08 == null) {
        break missingId;
      }
      id = 2131362698;
      LinearLayout playerRow09 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362698);
      if (playerRow09 == null) {
        break missingId;
      }
      id = 2131362703;
      RecyclerView channelListView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362703);
      if (channelListView == null) {
        break missingId;
      }
      id = 2131362704;
      // The object found here also becomes focusView in the constructor. This check is therefore
      // what keeps focusView non-null on every binding that bind returns.
      ChannelFocusRecyclerView channelFocusListView = (ChannelFocusRecyclerView) ViewBindings.findChildViewById(rootView, 2131362704);
      if (channelFocusListView == null) {
        break missingId;
      }
      id = 2131362706;
      RecyclerView epgListView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362706);
      if (epgListView == null) {
        break missingId;
      }
      // categoryScrollOne is optional and unchecked. Its lookup precedes the next id assignment,
      // so it can never be the id named by the exception.
      HorizontalScrollView categoryScrollOne = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362730);
      // From here to categoryScrollThree, bind checks a run of horizontal scroll view ids, and a
      // layout must contain all of them for bind to succeed. Some are checked only for presence,
      // and only two of the views found are kept, as categoryScrollTwo and categoryScrollThree.
      id = 2131362731;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362731) == null) {
        break missingId;
      }
      id = 2131362739;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362739) == null) {
        break missingId;
      }
      id = 2131362740;
      HorizontalScrollView categoryScrollTwo = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362740);
      if (categoryScrollTwo == null) {
        break missingId;
      }
      id = 2131362741;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362741) == null) {
        break missingId;
      }
      id = 2131362742;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362742) == null) {
        break missingId;
      }
      id = 2131362743;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362743) == null) {
        break missingId;
      }
      id = 2131362744;
      HorizontalScrollView categoryScrollThree = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362744);
      if (categoryScrollThree == null) {
        break missingId;
      }
      id = 2131362745;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362745) == null) {
        break missingId;
      }
      id = 2131362746;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362746) == null) {
        break missingId;
      }
      id = 2131362859;
      View playerDividerView = ViewBindings.findChildViewById(rootView, 2131362859);
      if (playerDividerView == null) {
        break missingId;
      }
      id = 2131362893;
      LinearLayout playerPanelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362893);
      if (playerPanelLayout == null) {
        break missingId;
      }
      id = 2131362916;
      TextView detailText01 = (TextView) ViewBindings.findChildViewById(rootView, 2131362916);
      if (detailText01 == null) {
        break missingId;
      }
      id = 2131362917;
      TextView detailText02 = (TextView) ViewBindings.findChildViewById(rootView, 2131362917);
      if (detailText02 == null) {
        break missingId;
      }
      id = 2131362918;
      TextView detailText03 = (TextView) ViewBindings.findChildViewById(rootView, 2131362918);
      if (detailText03 == null) {
        break missingId;
      }
      id = 2131362919;
      TextView detailText04 = (TextView) ViewBindings.findChildViewById(rootView, 2131362919);
      if (detailText04 == null) {
        break missingId;
      }
      id = 2131362920;
      TextView detailText05 = (TextView) ViewBindings.findChildViewById(rootView, 2131362920);
      if (detailText05 == null) {
        break missingId;
      }
      id = 2131362921;
      TextView detailText06 = (TextView) ViewBindings.findChildViewById(rootView, 2131362921);
      if (detailText06 == null) {
        break missingId;
      }
      id = 2131362922;
      TextView detailText07 = (TextView) ViewBindings.findChildViewById(rootView, 2131362922);
      if (detailText07 == null) {
        break missingId;
      }
      id = 2131362923;
      TextView detailText08 = (TextView) ViewBindings.findChildViewById(rootView, 2131362923);
      if (detailText08 == null) {
        break missingId;
      }
      id = 2131362924;
      TextView detailText09 = (TextView) ViewBindings.findChildViewById(rootView, 2131362924);
      if (detailText09 == null) {
        break missingId;
      }
      id = 2131362929;
      TextView detailText10 = (TextView) ViewBindings.findChildViewById(rootView, 2131362929);
      if (detailText10 == null) {
        break missingId;
      }
      id = 2131362930;
      TextView detailText11 = (TextView) ViewBindings.findChildViewById(rootView, 2131362930);
      if (detailText11 == null) {
        break missingId;
      }
      id = 2131362931;
      TextView detailText12 = (TextView) ViewBindings.findChildViewById(rootView, 2131362931);
      if (detailText12 == null) {
        break missingId;
      }
      id = 2131362932;
      TextView detailText13 = (TextView) ViewBindings.findChildViewById(rootView, 2131362932);
      if (detailText13 == null) {
        break missingId;
      }
      id = 2131362933;
      TextView detailText14 = (TextView) ViewBindings.findChildViewById(rootView, 2131362933);
      if (detailText14 == null) {
        break missingId;
      }
      TextView extraText = (TextView) ViewBindings.findChildViewById(rootView, 2131362935);
      // This id is checked for presence only. Its view is not kept, but its absence still ends
      // bind with this id in the message.
      id = 2131362936;
      if ((TextView) ViewBindings.findChildViewById(rootView, 2131362936) == null) {
        break missingId;
      }
      // detailText15 is required here and also becomes overlayView in the constructor. A layout
      // without it therefore fails bind instead of producing a binding with a null overlayView.
      id = 2131362937;
      TextView detailText15 = (TextView) ViewBindings.findChildViewById(rootView, 2131362937);
      if (detailText15 == null) {
        break missingId;
      }
      id = 2131362961;
      TextView detailText16 = (TextView) ViewBindings.findChildViewById(rootView, 2131362961);
      if (detailText16 == null) {
        break missingId;
      }
      id = 2131362964;
      TextView detailText17 = (TextView) ViewBindings.findChildViewById(rootView, 2131362964);
      if (detailText17 == null) {
        break missingId;
      }
      id = 2131362973;
      TextView detailText18 = (TextView) ViewBindings.findChildViewById(rootView, 2131362973);
      if (detailText18 == null) {
        break missingId;
      }
      // detailText19 is optional and looked up with no check, so a layout without it still binds,
      // leaving the field null. id keeps 2131362973 from detailText18 until the next line replaces
      // it.
      TextView detailText19 = (TextView) ViewBindings.findChildViewById(rootView, 2131362976);
      // id is reset before detailText20's check, so a missing detailText20 is reported under
      // 2131362977 and not under the unchecked lookup above.
      id = 2131362977;
      TextView detailText20 = (TextView) ViewBindings.findChildViewById(rootView, 2131362977);
      if (detailText20 == null) {
        break missingId;
      }
      id = 2131363030;
      TextView detailText21 = (TextView) ViewBindings.findChildViewById(rootView, 2131363030);
      if (detailText21 == null) {
        break missingId;
      }
      id = 2131363033;
      TextView detailText22 = (TextView) ViewBindings.findChildViewById(rootView, 2131363033);
      if (detailText22 == null) {
        break missingId;
      }
      id = 2131363035;
      TextView detailText23 = (TextView) ViewBindings.findChildViewById(rootView, 2131363035);
      if (detailText23 == null) {
        break missingId;
      }
      id = 2131363037;
      TextView detailText24 = (TextView) ViewBindings.findChildViewById(rootView, 2131363037);
      if (detailText24 == null) {
        break missingId;
      }
      id = 2131363038;
      TextView detailText25 = (TextView) ViewBindings.findChildViewById(rootView, 2131363038);
      if (detailText25 == null) {
        break missingId;
      }
      id = 2131363039;
      TextView detailText26 = (TextView) ViewBindings.findChildViewById(rootView, 2131363039);
      if (detailText26 == null) {
        break missingId;
      }
      // detailText27 is optional, with the same pattern as detailText19. Its null result goes
      // straight to the constructor, and id is set afresh on the next line before detailText28 is
      // checked.
      TextView detailText27 = (TextView) ViewBindings.findChildViewById(rootView, 2131363040);
      id = 2131363049;
      TextView detailText28 = (TextView) ViewBindings.findChildViewById(rootView, 2131363049);
      if (detailText28 == null) {
        break missingId;
      }
      id = 2131363050;
      TextView detailText29 = (TextView) ViewBindings.findChildViewById(rootView, 2131363050);
      if (detailText29 == null) {
        break missingId;
      }
      id = 2131363051;
      TextView detailText30 = (TextView) ViewBindings.findChildViewById(rootView, 2131363051);
      if (detailText30 == null) {
        break missingId;
      }
      id = 2131363052;
      TextView detailText31 = (TextView) ViewBindings.findChildViewById(rootView, 2131363052);
      if (detailText31 == null) {
        break missingId;
      }
      id = 2131363064;
      View bottomDividerView = ViewBindings.findChildViewById(rootView, 2131363064);
      if (bottomDividerView == null) {
        break missingId;
      }
      id = 2131363083;
      LinearLayout bottomLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363083);
      if (bottomLayoutOne == null) {
        break missingId;
      }
      id = 2131363086;
      LinearLayout bottomLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363086);
      if (bottomLayoutTwo == null) {
        break missingId;
      }
      // This is the last required lookup. Once it passes, control falls out of the checks into the
      // constructor call. That call casts rootView to FrameLayout, so a root of another type
      // throws ClassCastException rather than the NullPointerException below.
      id = 2131363087;
      VodSpritePreviewView vodSpritePreviewView = (VodSpritePreviewView) ViewBindings.findChildViewById(rootView, 2131363087);
      if (vodSpritePreviewView == null) {
        break missingId;
      }
      return new PlayerLayoutBinding((FrameLayout) rootView,
          controlsLayout, dividerView, titleText, subtitleText,
          timeText, durationText, epgTitleText, epgTimeText,
          channelNameText, channelNumberText, nextProgramText,
          backButton, fullscreenButton, statusText, infoText, errorText,
          bufferText, speedText, qualityText, ratingText, genreText,
          castText, directorText, yearText, descriptionText,
          menuLayout, detailScrollView, sectionLayout,
          separatorOne, separatorTwo, separatorThree, separatorFour, separatorFive,
          rowLayoutOne, rowLayoutTwo, separatorSix,
          columnLayoutOne, columnLayoutTwo, columnLayoutThree,
          searchEdit, overlayFrameOne, overlayFrameTwo, overlayFrameThree,
          panelLayout, logoImage, iconImage, badgeFrame, badgeText,
          switchRowLayout, switchOne, switchLabelText, switchRowLayoutTwo,
          switchLabelTextTwo, switchRowLayoutThree, switchTwo, optionTextOne,
          optionTextTwo, optionRowOne, optionTextThree, optionRowTwo, switchFour,
          optionTextFour, optionTextFive, optionRowThree, switchFive, optionTextSix,
          optionTextSeven, optionRowFour, optionTextEight,
          bottomRowOne, bottomRowTwo, footerTextOne, footerTextTwo, sideScrollView, sideText,
          arrowImageOne, arrowImageTwo, arrowImageThree, arrowImageFour, arrowImageFive,
          controlRow01, controlRow02, controlRow03, controlRow04, controlRow05,
          controlRow06, controlRow07, controlRow08, controlRow09, controlRow10,
          controlRow11, controlRow12, controlRow13,
          overlayFrameFour, progressRowLayout, thumbnailImage, progressFrame,
          loadingBarOne, loadingBarTwo, loadingBarThree, loadingBarFour,
          playerView, playerControlsLayout, playerRow01, playerRow02, playerRow03,
          playerRow04, playerRow05, playerRow06, playerRow07, playerRow08,
          playerRow09, channelListView, channelFocusListView, epgListView,
          categoryScrollOne, categoryScrollTwo, categoryScrollThree,
          playerDividerView, playerPanelLayout, detailText01, detailText02,
          detailText03, detailText04, detailText05, detailText06, detailText07,
          detailText08, detailText09, detailText10, detailText11, detailText12,
          detailText13, detailText14, detailText15, detailText16, detailText17,
          detailText18, detailText19, detailText20, detailText21, detailText22,
          detailText23, detailText24, detailText25, detailText26, detailText27,
          detailText28, detailText29, detailText30, detailText31,
          bottomDividerView, bottomLayoutOne, bottomLayoutTwo, vodSpritePreviewView);
    }
    // Reached only through break missingId, with id holding the required view that was not found.
    // getResourceName turns id into the resource's full name for the message. For example, if only
    // vodSpritePreviewView is missing, id is 2131363087 and the message names that resource. If
    // rootView's resources hold no entry for the id, getResourceName itself throws
    // Resources.NotFoundException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

/*
 * Holds typed references to the views of one player screen layout, so callers can use them without
 * repeated lookups. A caller passes an already inflated root to the static bind method. bind looks
 * up each view by resource ID beneath that root, checks that every required one exists, and then
 * hands all references to the constructor, which only stores them in final public fields. Views
 * that may be absent are looked up without a check and can leave their fields null. If a required
 * view is missing, bind stops at the first gap and throws a NullPointerException naming that
 * view's resource.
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.common.VodSpritePreviewView;
import com.dralera.client.ui.live.ChannelFocusRecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances are plain holders. Once built, the set of references never changes, but each
 * referenced view stays mutable and belongs to the hierarchy under rootView. Nothing here inflates
 * a layout, clears references or reacts to lifecycle, so a holder kept after its views are
 * detached still points at those old views.
 */
public final class PlayerScreenBinding {
  /**
   * The root handed to bind, narrowed to FrameLayout when the holder is built; every other field
   * is a view found beneath it. bind casts rather than checks, so a root of another class lets all
   * lookups run and then fails with a ClassCastException at the final construction step.
   */
  public final FrameLayout rootView;

  /**
   * Like every field without a may-be-null note, this is non-null whenever the instance comes from
   * bind, because bind breaks out before construction on the first required lookup that returns
   * null. The public constructor does not enforce this, so an instance built directly can hold
   * null in any field.
   */
  public final LinearLayout actionBar;

  /**
   * Typed as plain View, so bind stores whatever view carries this ID without a cast. Any subclass
   * in the layout is accepted here, unlike the narrower fields, whose casts can throw.
   */
  public final View headerDivider;

  public final TextView castText;

  public final TextView countryText;

  public final TextView crewLabel;

  public final TextView dateText;

  public final TextView directorText;

  public final TextView durationText;

  public final TextView genreText;

  public final TextView languageText;

  public final TextView ratingText;

  public final TextView runtimeText;

  /**
   * Held as ImageButton, so the view with this ID must be an ImageButton or a subclass. A plain
   * ImageView there would pass the lookup but fail the cast inside bind.
   */
  public final ImageButton backButton;

  public final ImageButton closeButton;

  public final TextView channelNameText;

  public final TextView infoText;

  public final TextView posterText;

  public final TextView reviewAuthorText;

  public final TextView reviewCountText;

  public final TextView reviewLabel;

  public final TextView statusText;

  public final TextView subtitleText;

  public final TextView synopsisText;

  public final TextView writerText;

  public final TextView timeText;

  public final TextView titleText;

  public final TextView captionLabel;

  public final LinearLayout captionRow;

  public final ScrollView detailScroll;

  public final LinearLayout detailContent;

  public final View bottomDivider;

  public final View controlDivider;

  public final View listDivider;

  public final View detailDivider;

  public final View infoDivider;

  public final LinearLayout bottomActionRow;

  public final LinearLayout bottomRow;

  public final View settingsDivider;

  public final LinearLayout centerPanel;

  public final LinearLayout controlRow;

  public final LinearLayout emptyStateRow;

  /**
   * Typed as EditText, so callers can read and set the entered text directly; nothing in this
   * class attaches listeners to it or reads its content.
   */
  public final EditText searchInput;

  public final FrameLayout overlayFrame;

  public final FrameLayout previewFrame;

  public final FrameLayout rightPanel;

  public final LinearLayout errorRow;

  public final ImageView logoImage;

  public final ImageView thumbnailImage;

  public final FrameLayout safetyWarningBackdrop;

  public final TextView safetyWarningTitle;

  public final LinearLayout favoriteRow;

  /**
   * Uses the appcompat SwitchCompat type, so the layout must declare this class or a subclass
   * under this ID for the cast in bind to succeed. The same holds for the other SwitchCompat
   * fields below.
   */
  public final SwitchCompat favoriteSwitch;

  public final TextView favoriteLabel;

  public final LinearLayout httpHeadersRow;

  public final TextView httpHeadersStatusText;

  public final LinearLayout subtitleRow;

  public final SwitchCompat subtitleSwitch;

  public final TextView subtitleLabel;

  public final TextView subtitleHintText;

  public final LinearLayout outboundProxyRow;

  public final TextView outboundProxyStatusText;

  public final LinearLayout sleepOptionRow;

  public final SwitchCompat sleepSwitch;

  public final TextView sleepLabel;

  public final TextView sleepHintText;

  public final LinearLayout pipRow;

  public final SwitchCompat pipSwitch;

  public final TextView pipLabel;

  public final TextView pipHintText;

  public final LinearLayout scaleRow;

  public final TextView scaleText;

  public final LinearLayout decoderRow;

  public final TextView decoderText;

  public final LinearLayout bitrateRow;

  public final LinearLayout aspectRow;

  public final TextView bitrateText;

  public final TextView scaleHintText;

  /**
   * The settings rows and icons are not reached through this ScrollView. bind finds each of them
   * by its own ID anywhere beneath the root, so moving one inside or outside this scroll view does
   * not change its lookup.
   */
  public final ScrollView settingsScroll;

  public final TextView settingsHeaderText;

  public final ImageView settingsIconOne;

  public final ImageView settingsIconTwo;

  public final ImageView settingsIconThree;

  // May be null when the layout lacks this view.
  public final ImageView settingsIconFour;

  /**
   * Required again after the optional settingsIconFour: an optional slot between them does not
   * relax the checks on its neighbours.
   */
  public final ImageView settingsIconFive;

  /**
   * Each settings item row is a separate required LinearLayout with its own lookup. In bind, one
   * extra row that no field keeps is checked between settingsItemFive and settingsItemSix, so the
   * numbering here does not match the order of checks there.
   */
  public final LinearLayout settingsItemOne;

  public final LinearLayout settingsItemTwo;

  public final LinearLayout settingsItemThree;

  public final LinearLayout settingsItemFour;

  public final LinearLayout settingsItemFive;

  public final LinearLayout settingsItemSix;

  public final LinearLayout settingsItemSeven;

  public final LinearLayout settingsItemEight;

  public final LinearLayout settingsItemNine;

  public final LinearLayout settingsItemTen;

  public final LinearLayout settingsItemEleven;

  public final LinearLayout settingsItemTwelve;

  public final LinearLayout settingsItemThirteen;

  public final FrameLayout safetyWarningCard;

  public final LinearLayout settingsBlock;

  public final ImageView settingsPreviewImage;

  /**
   * Looked up and stored like any other required FrameLayout; this class does not add, remove or
   * size its children.
   */
  public final FrameLayout playerContainer;

  /**
   * The four ProgressBar fields are looked up separately. None is shown or hidden here, so their
   * visibility comes from the layout and from whatever code uses these references.
   */
  public final ProgressBar bufferSpinner;

  public final ProgressBar loadingSpinner;

  public final ProgressBar retrySpinner;

  public final ProgressBar seekSpinner;

  /**
   * The media3 PlayerView is only referenced here. This class never attaches a player to it or
   * releases one, so playback wiring against this reference happens outside the holder.
   */
  public final PlayerView playerView;

  // May be null when the layout lacks this view.
  public final LinearLayout autoplayRow;

  /**
   * Required, even though the autoplay row declared just before it may be null; a layout lacking
   * this row makes bind throw.
   */
  public final LinearLayout playbackRow;

  public final LinearLayout playerControlsRow;

  public final LinearLayout progressRow;

  public final LinearLayout chapterRow;

  public final LinearLayout qualityRow;

  public final LinearLayout recommendRow;

  public final LinearLayout seekBarRow;

  public final LinearLayout episodeRow;

  public final LinearLayout leftPanel;

  /**
   * A standard RecyclerView reference. No adapter is set here, so the list has no items until
   * other code supplies an adapter.
   */
  public final RecyclerView categoryList;

  /**
   * Declared with the app's ChannelFocusRecyclerView class rather than RecyclerView, so the view
   * under this ID must be that class or a subclass. A plain RecyclerView in the layout would make
   * the cast in bind throw.
   */
  public final ChannelFocusRecyclerView channelList;

  public final RecyclerView programList;

  // May be null when the layout lacks this view.
  public final HorizontalScrollView categoryScroll;

  /**
   * Required, while categoryScroll just above may be null; code reading categoryScroll needs a
   * null check that this field does not.
   */
  public final HorizontalScrollView channelScroll;

  public final HorizontalScrollView programScroll;

  public final View timelineDivider;

  public final LinearLayout timelineRow;

  /**
   * Each numbered text field from here down is a separate view with its own ID and its own check
   * in bind. Nothing in this class relates them to one another or to the RecyclerView lists above.
   */
  public final TextView listHeaderOne;

  public final TextView listHeaderTwo;

  public final TextView listHeaderThree;

  public final TextView listHeaderFour;

  public final TextView listHeaderFive;

  public final TextView listItemTitleOne;

  public final TextView listItemTitleTwo;

  public final TextView listItemTitleThree;

  public final TextView listItemTitleFour;

  public final TextView listItemTitleFive;

  public final TextView listItemSubOne;

  public final TextView listItemSubTwo;

  public final TextView listItemSubThree;

  public final TextView listItemSubFour;

  public final TextView listItemSubFive;

  public final TextView listItemTimeOne;

  public final TextView listItemTimeTwo;

  public final TextView listItemTimeThree;

  // May be null when the layout lacks this view.
  public final TextView listItemTimeFour;

  /**
   * Required slot following the optional listItemTimeFour. Apart from that one, each time text
   * field is checked in bind.
   */
  public final TextView listItemTimeFive;

  public final TextView listItemBadgeOne;

  public final TextView listItemBadgeTwo;

  public final TextView listItemBadgeThree;

  public final TextView listItemBadgeFour;

  public final TextView listItemBadgeFive;

  public final TextView listItemCountOne;

  // May be null when the layout lacks this view.
  public final TextView listItemCountTwo;

  /**
   * Required again after the optional listItemCountTwo; among the count fields, that one is the
   * only one that may be absent.
   */
  public final TextView listItemCountThree;

  public final TextView listItemCountFour;

  public final TextView listItemCountFive;

  public final TextView listItemCountSix;

  public final View previewDivider;

  public final LinearLayout castRow;

  public final LinearLayout volumeRowContainer;

  /**
   * Last field. It is held as the app's VodSpritePreviewView type, so the cast in bind requires
   * the layout to use that class or a subclass under this ID.
   */
  public final VodSpritePreviewView spritePreview;

  /**
   * Stores each argument in the field of the same name, with no null checks or casts. bind is the
   * path that guarantees required views are present; code calling this constructor directly must
   * supply that guarantee itself. Arguments must follow the parameter list exactly, because many
   * neighbouring parameters share a type and a swap would still compile while wiring the wrong
   * views.
   */
  public PlayerScreenBinding(FrameLayout rootView, LinearLayout actionBar, View headerDivider,
      TextView castText, TextView countryText, TextView crewLabel, TextView dateText,
      TextView directorText, TextView durationText, TextView genreText, TextView languageText,
      TextView ratingText, TextView runtimeText, ImageButton backButton, ImageButton closeButton,
      TextView channelNameText, TextView infoText, TextView posterText, TextView reviewAuthorText,
      TextView reviewCountText, TextView reviewLabel, TextView statusText, TextView subtitleText,
      TextView synopsisText, TextView writerText, TextView timeText, TextView titleText,
      TextView captionLabel, LinearLayout captionRow, ScrollView detailScroll,
      LinearLayout detailContent, View bottomDivider, View controlDivider, View listDivider,
      View detailDivider, View infoDivider, LinearLayout bottomActionRow, LinearLayout bottomRow,
      View settingsDivider, LinearLayout centerPanel, LinearLayout controlRow,
      LinearLayout emptyStateRow, EditText searchInput, FrameLayout overlayFrame,
      FrameLayout previewFrame, FrameLayout rightPanel, LinearLayout errorRow,
      ImageView logoImage, ImageView thumbnailImage, FrameLayout safetyWarningBackdrop,
      TextView safetyWarningTitle, LinearLayout favoriteRow, SwitchCompat favoriteSwitch,
      TextView favoriteLabel, LinearLayout httpHeadersRow, TextView httpHeadersStatusText,
      LinearLayout subtitleRow, SwitchCompat subtitleSwitch, TextView subtitleLabel,
      TextView subtitleHintText, LinearLayout outboundProxyRow, TextView outboundProxyStatusText,
      LinearLayout sleepOptionRow, SwitchCompat sleepSwitch, TextView sleepLabel,
      TextView sleepHintText, LinearLayout pipRow, SwitchCompat pipSwitch, TextView pipLabel,
      TextView pipHintText, LinearLayout scaleRow, TextView scaleText, LinearLayout decoderRow,
      TextView decoderText, LinearLayout bitrateRow, LinearLayout aspectRow,
      TextView bitrateText, TextView scaleHintText, ScrollView settingsScroll,
      TextView settingsHeaderText, ImageView settingsIconOne, ImageView settingsIconTwo,
      ImageView settingsIconThree, ImageView settingsIconFour, ImageView settingsIconFive,
      LinearLayout settingsItemOne, LinearLayout settingsItemTwo, LinearLayout settingsItemThree,
      LinearLayout settingsItemFour, LinearLayout settingsItemFive, LinearLayout settingsItemSix,
      LinearLayout settingsItemSeven, LinearLayout settingsItemEight,
      LinearLayout settingsItemNine, LinearLayout settingsItemTen,
      LinearLayout settingsItemEleven, LinearLayout settingsItemTwelve,
      LinearLayout settingsItemThirteen, FrameLayout safetyWarningCard,
      LinearLayout settingsBlock, ImageView settingsPreviewImage, FrameLayout playerContainer,
      ProgressBar bufferSpinner, ProgressBar loadingSpinner, ProgressBar retrySpinner,
      ProgressBar seekSpinner, PlayerView playerView, LinearLayout autoplayRow,
      LinearLayout playbackRow, LinearLayout playerControlsRow, LinearLayout progressRow,
      LinearLayout chapterRow, LinearLayout qualityRow, LinearLayout recommendRow,
      LinearLayout seekBarRow, LinearLayout episodeRow, LinearLayout leftPanel,
      RecyclerView categoryList, ChannelFocusRecyclerView channelList, RecyclerView programList,
      HorizontalScrollView categoryScroll, HorizontalScrollView channelScroll,
      HorizontalScrollView programScroll, View timelineDivider, LinearLayout timelineRow,
      TextView listHeaderOne, TextView listHeaderTwo, TextView listHeaderThree,
      TextView listHeaderFour, TextView listHeaderFive, TextView listItemTitleOne,
      TextView listItemTitleTwo, TextView listItemTitleThree, TextView listItemTitleFour,
      TextView listItemTitleFive, TextView listItemSubOne, TextView listItemSubTwo,
      TextView listItemSubThree, TextView listItemSubFour, TextView listItemSubFive,
      TextView listItemTimeOne, TextView listItemTimeTwo, TextView listItemTimeThree,
      TextView listItemTimeFour, TextView listItemTimeFive, TextView listItemBadgeOne,
      TextView listItemBadgeTwo, TextView listItemBadgeThree, TextView listItemBadgeFour,
      TextView listItemBadgeFive, TextView listItemCountOne, TextView listItemCountTwo,
      TextView listItemCountThree, TextView listItemCountFour, TextView listItemCountFive,
      TextView listItemCountSix, View previewDivider, LinearLayout castRow,
      LinearLayout volumeRowContainer, VodSpritePreviewView spritePreview) {
    // Assignments only copy references. No view is re-parented, measured or modified, so building
    // a holder has no effect on the screen.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.headerDivider = headerDivider;
    this.castText = castText;
    this.countryText = countryText;
    this.crewLabel = crewLabel;
    this.dateText = dateText;
    this.directorText = directorText;
    this.durationText = durationText;
    this.genreText = genreText;
    this.languageText = languageText;
    this.ratingText = ratingText;
    this.runtimeText = runtimeText;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.channelNameText = channelNameText;
    this.infoText = infoText;
    this.posterText = posterText;
    this.reviewAuthorText = reviewAuthorText;
    this.reviewCountText = reviewCountText;
    this.reviewLabel = reviewLabel;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.synopsisText = synopsisText;
    this.writerText = writerText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.captionLabel = captionLabel;
    this.captionRow = captionRow;
    this.detailScroll = detailScroll;
    this.detailContent = detailContent;
    this.bottomDivider = bottomDivider;
    this.controlDivider = controlDivider;
    this.listDivider = listDivider;
    this.detailDivider = detailDivider;
    this.infoDivider = infoDivider;
    this.bottomActionRow = bottomActionRow;
    this.bottomRow = bottomRow;
    this.settingsDivider = settingsDivider;
    this.centerPanel = centerPanel;
    this.controlRow = controlRow;
    this.emptyStateRow = emptyStateRow;
    this.searchInput = searchInput;
    this.overlayFrame = overlayFrame;
    this.previewFrame = previewFrame;
    this.rightPanel = rightPanel;
    this.errorRow = errorRow;
    this.logoImage = logoImage;
    this.thumbnailImage = thumbnailImage;
    this.safetyWarningBackdrop = safetyWarningBackdrop;
    this.safetyWarningTitle = safetyWarningTitle;
    this.favoriteRow = favoriteRow;
    this.favoriteSwitch = favoriteSwitch;
    this.favoriteLabel = favoriteLabel;
    this.httpHeadersRow = httpHeadersRow;
    this.httpHeadersStatusText = httpHeadersStatusText;
    this.subtitleRow = subtitleRow;
    this.subtitleSwitch = subtitleSwitch;
    this.subtitleLabel = subtitleLabel;
    this.subtitleHintText = subtitleHintText;
    this.outboundProxyRow = outboundProxyRow;
    this.outboundProxyStatusText = outboundProxyStatusText;
    this.sleepOptionRow = sleepOptionRow;
    this.sleepSwitch = sleepSwitch;
    this.sleepLabel = sleepLabel;
    this.sleepHintText = sleepHintText;
    this.pipRow = pipRow;
    this.pipSwitch = pipSwitch;
    this.pipLabel = pipLabel;
    this.pipHintText = pipHintText;
    this.scaleRow = scaleRow;
    this.scaleText = scaleText;
    this.decoderRow = decoderRow;
    this.decoderText = decoderText;
    this.bitrateRow = bitrateRow;
    this.aspectRow = aspectRow;
    this.bitrateText = bitrateText;
    this.scaleHintText = scaleHintText;
    this.settingsScroll = settingsScroll;
    this.settingsHeaderText = settingsHeaderText;
    this.settingsIconOne = settingsIconOne;
    this.settingsIconTwo = settingsIconTwo;
    this.settingsIconThree = settingsIconThree;
    this.settingsIconFour = settingsIconFour;
    this.settingsIconFive = settingsIconFive;
    this.settingsItemOne = settingsItemOne;
    this.settingsItemTwo = settingsItemTwo;
    this.settingsItemThree = settingsItemThree;
    this.settingsItemFour = settingsItemFour;
    this.settingsItemFive = settingsItemFive;
    this.settingsItemSix = settingsItemSix;
    this.settingsItemSeven = settingsItemSeven;
    this.settingsItemEight = settingsItemEight;
    this.settingsItemNine = settingsItemNine;
    this.settingsItemTen = settingsItemTen;
    this.settingsItemEleven = settingsItemEleven;
    this.settingsItemTwelve = settingsItemTwelve;
    this.settingsItemThirteen = settingsItemThirteen;
    this.safetyWarningCard = safetyWarningCard;
    this.settingsBlock = settingsBlock;
    this.settingsPreviewImage = settingsPreviewImage;
    this.playerContainer = playerContainer;
    this.bufferSpinner = bufferSpinner;
    this.loadingSpinner = loadingSpinner;
    this.retrySpinner = retrySpinner;
    this.seekSpinner = seekSpinner;
    this.playerView = playerView;
    // May store null, because bind passes the result of an unchecked lookup for this slot.
    this.autoplayRow = autoplayRow;
    this.playbackRow = playbackRow;
    this.playerControlsRow = playerControlsRow;
    this.progressRow = progressRow;
    this.chapterRow = chapterRow;
    this.qualityRow = qualityRow;
    this.recommendRow = recommendRow;
    this.seekBarRow = seekBarRow;
    this.episodeRow = episodeRow;
    this.leftPanel = leftPanel;
    this.categoryList = categoryList;
    this.channelList = channelList;
    this.programList = programList;
    // Also possibly null for the same reason, while channelScroll and programScroll next to it
    // come from checked lookups.
    this.categoryScroll = categoryScroll;
    this.channelScroll = channelScroll;
    this.programScroll = programScroll;
    this.timelineDivider = timelineDivider;
    this.timelineRow = timelineRow;
    this.listHeaderOne = listHeaderOne;
    this.listHeaderTwo = listHeaderTwo;
    this.listHeaderThree = listHeaderThree;
    this.listHeaderFour = listHeaderFour;
    this.listHeaderFive = listHeaderFive;
    this.listItemTitleOne = listItemTitleOne;
    this.listItemTitleTwo = listItemTitleTwo;
    this.listItemTitleThree = listItemTitleThree;
    this.listItemTitleFour = listItemTitleFour;
    this.listItemTitleFive = listItemTitleFive;
    this.listItemSubOne = listItemSubOne;
    this.listItemSubTwo = listItemSubTwo;
    this.listItemSubThree = listItemSubThree;
    this.listItemSubFour = listItemSubFour;
    this.listItemSubFive = listItemSubFive;
    this.listItemTimeOne = listItemTimeOne;
    this.listItemTimeTwo = listItemTimeTwo;
    this.listItemTimeThree = listItemTimeThree;
    // Possibly null: bind looks this view up without a check.
    this.listItemTimeFour = listItemTimeFour;
    this.listItemTimeFive = listItemTimeFive;
    this.listItemBadgeOne = listItemBadgeOne;
    this.listItemBadgeTwo = listItemBadgeTwo;
    this.listItemBadgeThree = listItemBadgeThree;
    this.listItemBadgeFour = listItemBadgeFour;
    this.listItemBadgeFive = listItemBadgeFive;
    this.listItemCountOne = listItemCountOne;
    // Possibly null as well; the other count fields come from checked lookups.
    this.listItemCountTwo = listItemCountTwo;
    this.listItemCountThree = listItemCountThree;
    this.listItemCountFour = listItemCountFour;
    this.listItemCountFive = listItemCountFive;
    this.listItemCountSix = listItemCountSix;
    this.previewDivider = previewDivider;
    this.castRow = castRow;
    this.volumeRowContainer = volumeRowContainer;
    this.spritePreview = spritePreview;
  }

  /**
   * Builds a holder from an already inflated root by looking up each view by resource ID beneath
   * it. Required lookups run one after another inside the labeled block, and the first one that
   * returns null breaks out. That skips the remaining lookups and the return, and the code after
   * the block reports the missing view. Optional lookups never break. A view of the wrong class
   * under a cast ID throws ClassCastException instead of the missing-view error, and a root that
   * is not a FrameLayout fails only at the final return.
   */
  public static PlayerScreenBinding bind(View rootView) {
    // Holds the ID of the lookup in progress. Each required step sets it before searching, so when
    // a break leaves the block it still names the view that was not found. It is declared outside
    // the block so that the error path can read it.
    int id;
    // Labeled block used as a single exit for every missing-view case. A break jumps straight past
    // the return to the error path, so there is one throw instead of one per view.
    missingId: {
      // Worked case: if the actionBar lookup below returns null, the break happens while id still
      // holds this value. The thrown message then names this resource, and no later view is
      // searched.
      id = 2131361888;
      // Casting null is allowed in Java, so a missing view reaches the null check below; only a
      // present view of another class makes this cast throw.
      LinearLayout actionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = 2131361889;
      // No cast here: the field is a plain View, so any class found under this ID is accepted and
      // only absence can fail this step.
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      // Trace for a later gap: if actionBar and headerDivider are found but the castText lookup
      // returns null, id has just been overwritten with this value. The message therefore names
      // castText's resource, not an earlier one.
      id = 2131361896;
      TextView castText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }

      id = 2131361897;
      TextView countryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = 2131361898;
      TextView crewLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (crewLabel == null) {
        break missingId;
      }

      id = 2131361899;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131361900;
      TextView directorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (directorText == null) {
        break missingId;
      }

      id = 2131361901;
      TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131361902;
      TextView genreText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = 2131361903;
      TextView languageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = 2131361904;
      TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131361905;
      TextView runtimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (runtimeText == null) {
        break missingId;
      }

      id = 2131361927;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131361958;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131361971;
      TextView channelNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelNameText == null) {
        break missingId;
      }

      id = 2131361972;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131361973;
      TextView posterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posterText == null) {
        break missingId;
      }

      id = 2131361974;
      TextView reviewAuthorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewAuthorText == null) {
        break missingId;
      }

      id = 2131361975;
      TextView reviewCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewCountText == null) {
        break missingId;
      }

      id = 2131361976;
      TextView reviewLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewLabel == null) {
        break missingId;
      }

      id = 2131361978;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131361979;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131361980;
      TextView synopsisText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (synopsisText == null) {
        break missingId;
      }

      id = 2131361981;
      TextView writerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (writerText == null) {
        break missingId;
      }

      id = 2131361982;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131361983;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361984;
      TextView captionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionLabel == null) {
        break missingId;
      }

      // Steps keep a fixed order. Reordering them does not change which views are required, but it
      // changes which missing view is reported when several are absent, because only the first gap
      // is named.
      id = 2131362011;
      LinearLayout captionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (captionRow == null) {
        break missingId;
      }

      id = 2131362012;
      ScrollView detailScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (detailScroll == null) {
        break missingId;
      }

      id = 2131362013;
      LinearLayout detailContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = 2131362014;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131362015;
      View controlDivider = ViewBindings.findChildViewById(rootView, id);
      if (controlDivider == null) {
        break missingId;
      }

      id = 2131362016;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = 2131362017;
      View detailDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailDivider == null) {
        break missingId;
      }

      id = 2131362018;
      View infoDivider = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider == null) {
        break missingId;
      }

      id = 2131362019;
      LinearLayout bottomActionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomActionRow == null) {
        break missingId;
      }

      id = 2131362021;
      LinearLayout bottomRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = 2131362022;
      View settingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsDivider == null) {
        break missingId;
      }

      id = 2131362023;
      LinearLayout centerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerPanel == null) {
        break missingId;
      }

      id = 2131362028;
      LinearLayout controlRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlRow == null) {
        break missingId;
      }

      id = 2131362101;
      LinearLayout emptyStateRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateRow == null) {
        break missingId;
      }

      id = 2131362108;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131362192;
      FrameLayout overlayFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = 2131362193;
      FrameLayout previewFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = 2131362194;
      FrameLayout rightPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = 2131362211;
      LinearLayout errorRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorRow == null) {
        break missingId;
      }

      id = 2131362290;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131362291;
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131362292;
      FrameLayout safetyWarningBackdrop = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (safetyWarningBackdrop == null) {
        break missingId;
      }

      id = 2131362293;
      TextView safetyWarningTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (safetyWarningTitle == null) {
        break missingId;
      }

      id = 2131362294;
      LinearLayout favoriteRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (favoriteRow == null) {
        break missingId;
      }

      // This cast is where a layout using a different switch class would fail, with a
      // ClassCastException rather than the missing-view message.
      id = 2131362295;
      SwitchCompat favoriteSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (favoriteSwitch == null) {
        break missingId;
      }

      id = 2131362296;
      TextView favoriteLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (favoriteLabel == null) {
        break missingId;
      }

      // Required by the layout but not kept by this binding.
      id = 2131362297;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362298;
      LinearLayout httpHeadersRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (httpHeadersRow == null) {
        break missingId;
      }

      id = 2131362299;
      TextView httpHeadersStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (httpHeadersStatusText == null) {
        break missingId;
      }

      id = 2131362300;
      LinearLayout subtitleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subtitleRow == null) {
        break missingId;
      }

      id = 2131362301;
      SwitchCompat subtitleSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (subtitleSwitch == null) {
        break missingId;
      }

      id = 2131362302;
      TextView subtitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = 2131362303;
      TextView subtitleHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleHintText == null) {
        break missingId;
      }

      id = 2131362304;
      LinearLayout outboundProxyRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (outboundProxyRow == null) {
        break missingId;
      }

      id = 2131362305;
      TextView outboundProxyStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (outboundProxyStatusText == null) {
        break missingId;
      }

      id = 2131362306;
      LinearLayout sleepOptionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sleepOptionRow == null) {
        break missingId;
      }

      id = 2131362307;
      SwitchCompat sleepSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (sleepSwitch == null) {
        break missingId;
      }

      id = 2131362308;
      TextView sleepLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sleepLabel == null) {
        break missingId;
      }

      id = 2131362309;
      TextView sleepHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sleepHintText == null) {
        break missingId;
      }

      id = 2131362310;
      LinearLayout pipRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pipRow == null) {
        break missingId;
      }

      id = 2131362311;
      SwitchCompat pipSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (pipSwitch == null) {
        break missingId;
      }

      id = 2131362312;
      TextView pipLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pipLabel == null) {
        break missingId;
      }

      id = 2131362313;
      TextView pipHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pipHintText == null) {
        break missingId;
      }

      id = 2131362314;
      LinearLayout scaleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scaleRow == null) {
        break missingId;
      }

      id = 2131362315;
      TextView scaleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scaleText == null) {
        break missingId;
      }

      id = 2131362316;
      LinearLayout decoderRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (decoderRow == null) {
        break missingId;
      }

      id = 2131362317;
      TextView decoderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (decoderText == null) {
        break missingId;
      }

      id = 2131362318;
      LinearLayout bitrateRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bitrateRow == null) {
        break missingId;
      }

      // Checked for presence only: the cast result is compared with null and then dropped. A
      // layout lacking this view still makes bind throw, even though no field keeps it.
      id = 2131362319;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362320;
      LinearLayout aspectRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aspectRow == null) {
        break missingId;
      }

      id = 2131362321;
      TextView bitrateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bitrateText == null) {
        break missingId;
      }

      id = 2131362322;
      TextView scaleHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scaleHintText == null) {
        break missingId;
      }

      // Another presence-only check. Removing this view from the layout would end bind here, and
      // because id was set just before, the message names this resource.
      id = 2131362323;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362324;
      ScrollView settingsScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      id = 2131362325;
      TextView settingsHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsHeaderText == null) {
        break missingId;
      }

      id = 2131362328;
      ImageView settingsIconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsIconOne == null) {
        break missingId;
      }

      id = 2131362329;
      ImageView settingsIconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsIconTwo == null) {
        break missingId;
      }

      id = 2131362337;
      ImageView settingsIconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsIconThree == null) {
        break missingId;
      }

      // Optional view; may be null.
      ImageView settingsIconFour = (ImageView) ViewBindings.findChildViewById(rootView, 2131362342);

      // The settingsIconFour lookup just above passes its ID straight to the call and leaves id
      // untouched. That never matters, because that lookup never breaks, and this step sets id
      // again before its own search.
      id = 2131362348;
      ImageView settingsIconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsIconFive == null) {
        break missingId;
      }

      id = 2131362459;
      LinearLayout settingsItemOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemOne == null) {
        break missingId;
      }

      id = 2131362460;
      LinearLayout settingsItemTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemTwo == null) {
        break missingId;
      }

      id = 2131362461;
      LinearLayout settingsItemThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemThree == null) {
        break missingId;
      }

      id = 2131362462;
      LinearLayout settingsItemFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemFour == null) {
        break missingId;
      }

      id = 2131362466;
      LinearLayout settingsItemFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemFive == null) {
        break missingId;
      }

      // Presence-only check for a LinearLayout. bind requires this row, although afterwards only
      // the views kept in fields can be reached through the holder.
      id = 2131362467;
      if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362482;
      LinearLayout settingsItemSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemSix == null) {
        break missingId;
      }

      id = 2131362483;
      LinearLayout settingsItemSeven = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemSeven == null) {
        break missingId;
      }

      id = 2131362484;
      LinearLayout settingsItemEight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemEight == null) {
        break missingId;
      }

      id = 2131362485;
      LinearLayout settingsItemNine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemNine == null) {
        break missingId;
      }

      id = 2131362486;
      LinearLayout settingsItemTen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemTen == null) {
        break missingId;
      }

      id = 2131362487;
      LinearLayout settingsItemEleven = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemEleven == null) {
        break missingId;
      }

      id = 2131362488;
      LinearLayout settingsItemTwelve = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemTwelve == null) {
        break missingId;
      }

      id = 2131362489;
      LinearLayout settingsItemThirteen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsItemThirteen == null) {
        break missingId;
      }

      id = 2131362490;
      FrameLayout safetyWarningCard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (safetyWarningCard == null) {
        break missingId;
      }

      id = 2131362491;
      LinearLayout settingsBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsBlock == null) {
        break missingId;
      }

      id = 2131362508;
      ImageView settingsPreviewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsPreviewImage == null) {
        break missingId;
      }

      id = 2131362510;
      FrameLayout playerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = 2131362513;
      ProgressBar bufferSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (bufferSpinner == null) {
        break missingId;
      }

      id = 2131362628;
      ProgressBar loadingSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = 2131362630;
      ProgressBar retrySpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (retrySpinner == null) {
        break missingId;
      }

      id = 2131362632;
      ProgressBar seekSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (seekSpinner == null) {
        break missingId;
      }

      // The layout must declare the media3 PlayerView class or a subclass under this ID, or the
      // cast throws before the null check runs.
      id = 2131362636;
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Optional view; may be null.
      LinearLayout autoplayRow = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362682);

      // Required check after the optional autoplayRow lookup above. A null autoplayRow goes
      // straight to the constructor, while a null here ends bind.
      id = 2131362683;
      LinearLayout playbackRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playbackRow == null) {
        break missingId;
      }

      id = 2131362698;
      LinearLayout playerControlsRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerControlsRow == null) {
        break missingId;
      }

      id = 2131362699;
      LinearLayout progressRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressRow == null) {
        break missingId;
      }

      id = 2131362700;
      LinearLayout chapterRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chapterRow == null) {
        break missingId;
      }

      id = 2131362701;
      LinearLayout qualityRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (qualityRow == null) {
        break missingId;
      }

      id = 2131362702;
      LinearLayout recommendRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recommendRow == null) {
        break missingId;
      }

      id = 2131362703;
      LinearLayout seekBarRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (seekBarRow == null) {
        break missingId;
      }

      id = 2131362704;
      LinearLayout episodeRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (episodeRow == null) {
        break missingId;
      }

      id = 2131362705;
      LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = 2131362710;
      RecyclerView categoryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      // This cast is stricter than a RecyclerView cast: a plain RecyclerView under this ID throws
      // ClassCastException here instead of being stored.
      id = 2131362711;
      ChannelFocusRecyclerView channelList =
          (ChannelFocusRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = 2131362713;
      RecyclerView programList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (programList == null) {
        break missingId;
      }

      // Optional view; may be null.
      HorizontalScrollView categoryScroll =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131362737);

      // Start of a run of horizontal scroll views that are checked but not kept, mixed with the
      // two that are stored. Each checked one must exist for bind to succeed, though only
      // channelScroll, programScroll and the optional categoryScroll reach the holder.
      id = 2131362738;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362746;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // Kept as channelScroll. It sits between presence-only checks, and on failure the id
      // reported is still this step's value.
      id = 2131362747;
      HorizontalScrollView channelScroll =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (channelScroll == null) {
        break missingId;
      }

      id = 2131362748;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362749;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362750;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // Kept as programScroll. The checks before and after it follow the same pattern but discard
      // their results.
      id = 2131362751;
      HorizontalScrollView programScroll =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (programScroll == null) {
        break missingId;
      }

      id = 2131362752;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362753;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // Plain View again with no cast, so only absence can fail this step.
      id = 2131362866;
      View timelineDivider = ViewBindings.findChildViewById(rootView, id);
      if (timelineDivider == null) {
        break missingId;
      }

      id = 2131362900;
      LinearLayout timelineRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timelineRow == null) {
        break missingId;
      }

      // The header and list text lookups below each set id first, so a missing one is reported by
      // its own resource name even though many share the TextView type.
      id = 2131362923;
      TextView listHeaderOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderOne == null) {
        break missingId;
      }

      id = 2131362924;
      TextView listHeaderTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderTwo == null) {
        break missingId;
      }

      id = 2131362925;
      TextView listHeaderThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderThree == null) {
        break missingId;
      }

      id = 2131362926;
      TextView listHeaderFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderFour == null) {
        break missingId;
      }

      id = 2131362927;
      TextView listHeaderFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderFive == null) {
        break missingId;
      }

      id = 2131362928;
      TextView listItemTitleOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTitleOne == null) {
        break missingId;
      }

      id = 2131362929;
      TextView listItemTitleTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTitleTwo == null) {
        break missingId;
      }

      id = 2131362930;
      TextView listItemTitleThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTitleThree == null) {
        break missingId;
      }

      id = 2131362931;
      TextView listItemTitleFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTitleFour == null) {
        break missingId;
      }

      id = 2131362936;
      TextView listItemTitleFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTitleFive == null) {
        break missingId;
      }

      id = 2131362937;
      TextView listItemSubOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemSubOne == null) {
        break missingId;
      }

      id = 2131362938;
      TextView listItemSubTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemSubTwo == null) {
        break missingId;
      }

      id = 2131362939;
      TextView listItemSubThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemSubThree == null) {
        break missingId;
      }

      id = 2131362940;
      TextView listItemSubFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemSubFour == null) {
        break missingId;
      }

      // Optional view that this binding does not keep.
      TextView ignoredText = (TextView) ViewBindings.findChildViewById(rootView, 2131362942);

      // Presence-only check. The lookup just above neither sets id nor breaks, so this step is the
      // next point where a missing view can end bind.
      id = 2131362943;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362944;
      TextView listItemSubFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemSubFive == null) {
        break missingId;
      }

      id = 2131362969;
      TextView listItemTimeOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTimeOne == null) {
        break missingId;
      }

      id = 2131362972;
      TextView listItemTimeTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTimeTwo == null) {
        break missingId;
      }

      id = 2131362981;
      TextView listItemTimeThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTimeThree == null) {
        break missingId;
      }

      // Optional view; may be null.
      TextView listItemTimeFour = (TextView) ViewBindings.findChildViewById(rootView, 2131362984);

      // Required slot after the optional listItemTimeFour, whose result, null or not, is passed to
      // the constructor unchanged.
      id = 2131362985;
      TextView listItemTimeFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemTimeFive == null) {
        break missingId;
      }

      id = 2131363040;
      TextView listItemBadgeOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemBadgeOne == null) {
        break missingId;
      }

      id = 2131363043;
      TextView listItemBadgeTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemBadgeTwo == null) {
        break missingId;
      }

      id = 2131363045;
      TextView listItemBadgeThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemBadgeThree == null) {
        break missingId;
      }

      id = 2131363047;
      TextView listItemBadgeFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemBadgeFour == null) {
        break missingId;
      }

      id = 2131363048;
      TextView listItemBadgeFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemBadgeFive == null) {
        break missingId;
      }

      id = 2131363049;
      TextView listItemCountOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemCountOne == null) {
        break missingId;
      }

      // Optional view; may be null.
      TextView listItemCountTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131363050);

      // Required again after the optional listItemCountTwo lookup above, which, like the other
      // unchecked lookups, leaves id as it was.
      id = 2131363059;
      TextView listItemCountThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemCountThree == null) {
        break missingId;
      }

      id = 2131363060;
      TextView listItemCountFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemCountFour == null) {
        break missingId;
      }

      id = 2131363061;
      TextView listItemCountFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemCountFive == null) {
        break missingId;
      }

      id = 2131363062;
      TextView listItemCountSix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemCountSix == null) {
        break missingId;
      }

      id = 2131363074;
      View previewDivider = ViewBindings.findChildViewById(rootView, id);
      if (previewDivider == null) {
        break missingId;
      }

      id = 2131363093;
      LinearLayout castRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (castRow == null) {
        break missingId;
      }

      id = 2131363096;
      LinearLayout volumeRowContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (volumeRowContainer == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below means every required lookup found a
      // non-null view of its cast type.
      id = 2131363097;
      VodSpritePreviewView spritePreview =
          (VodSpritePreviewView) ViewBindings.findChildViewById(rootView, id);
      if (spritePreview == null) {
        break missingId;
      }

      // Reachable only when no break fired. rootView is cast to FrameLayout here, after all
      // lookups, so a root of another class shows up as a ClassCastException rather than as a
      // missing view. Arguments must follow the constructor's parameter order exactly, including
      // the possibly-null optional references.
      return new PlayerScreenBinding((FrameLayout) rootView, actionBar, headerDivider, castText,
          countryText, crewLabel, dateText, directorText, durationText, genreText, languageText,
          ratingText, runtimeText, backButton, closeButton, channelNameText, infoText, posterText,
          reviewAuthorText, reviewCountText, reviewLabel, statusText, subtitleText, synopsisText,
          writerText, timeText, titleText, captionLabel, captionRow, detailScroll, detailContent,
          bottomDivider, controlDivider, listDivider, detailDivider, infoDivider, bottomActionRow,
          bottomRow, settingsDivider, centerPanel, controlRow, emptyStateRow, searchInput,
          overlayFrame, previewFrame, rightPanel, errorRow, logoImage, thumbnailImage,
          safetyWarningBackdrop, safetyWarningTitle, favoriteRow, favoriteSwitch, favoriteLabel,
          httpHeadersRow, httpHeadersStatusText, subtitleRow, subtitleSwitch, subtitleLabel,
          subtitleHintText, outboundProxyRow, outboundProxyStatusText, sleepOptionRow, sleepSwitch,
          sleepLabel, sleepHintText, pipRow, pipSwitch, pipLabel, pipHintText, scaleRow, scaleText,
          decoderRow, decoderText, bitrateRow, aspectRow, bitrateText, scaleHintText,
          settingsScroll, settingsHeaderText, settingsIconOne, settingsIconTwo, settingsIconThree,
          settingsIconFour, settingsIconFive, settingsItemOne, settingsItemTwo, settingsItemThree,
          settingsItemFour, settingsItemFive, settingsItemSix, settingsItemSeven,
          settingsItemEight, settingsItemNine, settingsItemTen, settingsItemEleven,
          settingsItemTwelve, settingsItemThirteen, safetyWarningCard, settingsBlock,
          settingsPreviewImage, playerContainer, bufferSpinner, loadingSpinner, retrySpinner,
          seekSpinner, playerView, autoplayRow, playbackRow, playerControlsRow, progressRow,
          chapterRow, qualityRow, recommendRow, seekBarRow, episodeRow, leftPanel, categoryList,
          channelList, programList, categoryScroll, channelScroll, programScroll, timelineDivider,
          timelineRow, listHeaderOne, listHeaderTwo, listHeaderThree, listHeaderFour,
          listHeaderFive, listItemTitleOne, listItemTitleTwo, listItemTitleThree,
          listItemTitleFour, listItemTitleFive, listItemSubOne, listItemSubTwo, listItemSubThree,
          listItemSubFour, listItemSubFive, listItemTimeOne, listItemTimeTwo, listItemTimeThree,
          listItemTimeFour, listItemTimeFive, listItemBadgeOne, listItemBadgeTwo,
          listItemBadgeThree, listItemBadgeFour, listItemBadgeFive, listItemCountOne,
          listItemCountTwo, listItemCountThree, listItemCountFour, listItemCountFive,
          listItemCountSix, previewDivider, castRow, volumeRowContainer, spritePreview);
    }
    // Reached only through a break, with id left at the failed lookup's value. getResourceName
    // turns that integer into the resource's full name for the message. If the ID were unknown to
    // rootView's resources, it would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly filled holder. The
    // message joins the fixed prefix with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

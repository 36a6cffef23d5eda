/*
 * Gathers the Me page's views into one object in which many fields are aliases. The constructor
 * stores each argument under one or more names, then finds the remaining views with findViewById
 * on the ScrollView root. Since aliases are the same object, any listener, text, visibility or
 * focus change made through one name shows through all the others, and setting a click listener
 * through two aliases keeps only the last. Some names hold a different card or row than they say,
 * so a field's name is no sure guide to its view; the constructor's assignments are.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.login.CrossPlatformLoginBinding;
import com.dralera.client.R;

/**
 * View binding of layout fragment_me (0x7f0d0058, the Me page; ScrollView root). The constructor
 * takes the views in the order MeFragment.onCreateView checks them; the four views it only checks
 * for are looked up here. The second names are the ones other parts of MeFragment read.
 */
public final class FragmentMeBinding {
    /**
     * The page's ScrollView. contentScroll holds this same object, and each by-id lookup in the
     * constructor searches under it.
     */
    public final ScrollView root;
    /**
     * Declared as TextView but holds the account card's primary button, which is a Button and so a
     * TextView; it is the same object as renewButton, btnLogout, btnAccountPrimary,
     * accountActionButton and accountPrimaryButton.
     */
    public final TextView accountActionText;
    public final Button renewButton;
    public final Button accountRefreshButton;
    public final Button emailActionButton;
    public final Button accountExtraButton;
    /**
     * The same view as tvUserId.
     */
    public final TextView accountName;
    /**
     * The same button as upgrade1zButton.
     */
    public final Button btnRegenerateRecoveryCode;
    /**
     * The same button as btnReferralList, referralListToggle and btnToggleReferralList, so contact
     * and the referral-list toggle share one click listener.
     */
    public final Button btnContact;
    /**
     * subscriptionCard is the product subscription card, and redeemCard is the membership card,
     * not a card of its own.
     */
    public final LinearLayout subscriptionCard;
    public final LinearLayout redeemCard;
    public final LinearLayout devicesCard;
    public final LinearLayout cardDevicesInfo;
    /**
     * The same binding instance as crossPlatformLogin.
     */
    public final CrossPlatformLoginBinding layoutCrossPlatformLogin;
    public final ScrollView contentScroll;
    /**
     * Both are typed as plain View because they hold the tvReferralContent TextView, not a list
     * view.
     */
    public final View referralInvitedList;
    public final View rvReferralInvited;
    /**
     * The recovery-code actions layout, also reachable as layoutRecoveryCodeActions.
     */
    public final View recoveryNoticeGroup;
    /**
     * The version text, the same view as versionText.
     */
    public final View opsModeTapTarget;
    /**
     * Eight names for the eight settings rows, filled in the constructor in an order unrelated to
     * these names.
     */
    public final LinearLayout itemLanguage;
    public final LinearLayout itemExitBehavior;
    public final LinearLayout itemPlaybackSettings;
    public final LinearLayout itemLucentLevel;
    public final LinearLayout itemThemeColor;
    public final LinearLayout itemFontSize;
    public final LinearLayout itemClearCache;
    public final LinearLayout itemResetSettings;
    /**
     * These three hold the language, exit-behavior and decoder value views cast to Button.
     */
    public final Button btnLanguage;
    public final Button btnExitBehavior;
    public final Button btnDecoder;
    /**
     * The referral card under another name.
     */
    public final LinearLayout recommendCard;
    /**
     * Filled by id lookup rather than passed in, and null if the id is missing. btnGift1w,
     * btnGift3m, btnChannels, btnMore, btnShare, checkUpdateButton and redeemConfirmButton are
     * second names for some of these lookups.
     */
    public final Button btnProductSubscribe;
    public final Button btnGift1w;
    public final Button btnReferralRule;
    public final Button btnGift3m;
    public final Button btnRunDiagnostics;
    public final Button btnChannels;
    public final Button btnCheckUpdate;
    public final Button checkUpdateButton;
    public final Button btnShare;
    public final Button btnOpenHelp;
    public final Button btnMore;
    public final Button btnRedeemSubmit;
    public final Button redeemConfirmButton;
    public final Button btnRedeemCancel;
    public final Button btnCopyReferralCode;
    public final TextView appSettingsHeader;
    public final LinearLayout channelExtrasCard;
    /**
     * Always a non-null wrapper, even when layout_extra_card is absent; in that case only its root
     * is null.
     */
    public final MeExtraCardBinding layoutExtraCard;
    public final LinearLayout layoutReferralStats;
    public final ScrollView customerServiceScroll;
    public final ScrollView messageCenterScroll;
    public final TextView emailCodeHint;
    public final TextView tvCustomerServiceTitle;
    public final TextView tvCustomerServiceText;
    /**
     * The four account-card buttons and their aliases: primary is also accountActionButton,
     * accountPrimaryButton, btnLogout, renewButton and accountActionText; secondary is
     * accountSecondaryButton and accountRefreshButton; tertiary is emailActionButton; quaternary
     * is accountExtraButton.
     */
    public final Button btnAccountPrimary;
    public final Button accountActionButton;
    public final Button accountPrimaryButton;
    public final Button btnAccountQuaternary;
    public final Button btnAccountSecondary;
    public final Button accountSecondaryButton;
    public final Button btnAccountTertiary;
    public final Button btnDeviceAdd;
    public final Button btnDeviceRemove;
    public final Button btnLogout;
    /**
     * Holds upgrade1fButton, the same object as redeemButton.
     */
    public final Button btnRedeem;
    public final Button redeemButton;
    public final Button btnReferralList;
    public final Button referralListToggle;
    public final Button btnToggleReferralList;
    /**
     * cardAbout, aboutCard, cardCustomerService and customerCard are one view.
     */
    public final LinearLayout cardAbout;
    public final LinearLayout aboutCard;
    /**
     * cardAccount, accountCard and cardAccountInfo are one view.
     */
    public final LinearLayout cardAccount;
    public final LinearLayout accountCard;
    public final LinearLayout cardAccountInfo;
    public final LinearLayout cardCrossPlatformLogin;
    /**
     * cardDiagnostics holds the devices card. cardDiagnosticsInfo and cardVersion hold the
     * diagnostics card, and cardCrossPlatformLogin and cardAppUpdate hold the version card.
     */
    public final LinearLayout cardDiagnostics;
    public final LinearLayout cardDiagnosticsInfo;
    public final LinearLayout cardMembership;
    public final LinearLayout cardPackageInfo;
    public final LinearLayout cardProductSubscription;
    public final LinearLayout purchaseCard;
    public final LinearLayout cardReferral;
    public final LinearLayout referralCard;
    public final LinearLayout cardReferralInfo;
    /**
     * The settings card under three names.
     */
    public final LinearLayout cardSettings;
    public final LinearLayout settingsCard;
    public final LinearLayout cardAppSettings;
    /**
     * The support card under three names.
     */
    public final LinearLayout cardSupport;
    public final LinearLayout helpCard;
    public final LinearLayout cardHelpPage;
    public final LinearLayout cardCustomerService;
    public final LinearLayout customerCard;
    public final LinearLayout cardVersion;
    public final LinearLayout cardAppUpdate;
    /**
     * One email field under four names, so the bind-email and recovery-email flows read and write
     * the same text.
     */
    public final EditText etBindEmail;
    public final EditText emailInput;
    public final EditText etEmail;
    public final EditText etRecoveryEmailInput;
    /**
     * One code field under four names, shared by the bind and recovery flows.
     */
    public final EditText etEmailCode;
    public final EditText emailCodeInput;
    public final EditText etVerificationCode;
    public final EditText etRecoveryEmailCodeInput;
    /**
     * The first redeem field (card number) and the second (card password) each carry three names.
     */
    public final EditText etRedeemFirst;
    public final EditText redeemCodeInput;
    public final EditText etRedeemCardNumber;
    public final EditText etRedeemSecond;
    public final EditText redeemExtraInput;
    public final EditText etRedeemCardPassword;
    public final AppCompatImageView ivAppLogo;
    public final ImageView ivCustomerQr;
    public final LinearLayout layoutEmailBind;
    public final LinearLayout emailBindGroup;
    public final CrossPlatformLoginBinding crossPlatformLogin;
    public final LinearLayout layoutRecoveryCodeActions;
    /**
     * One progress bar under two names.
     */
    public final ProgressBar progressUpdate;
    public final ProgressBar updateProgress;
    public final LinearLayout rowAppSettingAutoCrossScreen;
    public final LinearLayout rowAppSettingAutoStart;
    public final LinearLayout rowAppSettingDecoder;
    public final LinearLayout rowAppSettingDirectLive;
    /**
     * The same row as rowAppSettingDirectLive.
     */
    public final LinearLayout rowAppSettingDirectLiveOnStart;
    public final LinearLayout rowAppSettingExitBehavior;
    public final LinearLayout rowAppSettingExitConfirm;
    public final LinearLayout rowAppSettingLanguage;
    public final LinearLayout rowAppSettingPip;
    /**
     * One device RecyclerView under two names.
     */
    public final RecyclerView rvDevices;
    public final RecyclerView deviceList;
    /**
     * inviteScroll is scrollReferralContent. scrollRedeemPlaceholder and scrollReferralInfo have
     * no second name.
     */
    public final ScrollView scrollAccountInfo;
    public final ScrollView accountInfoScroll;
    public final ScrollView scrollEmailBind;
    public final ScrollView emailBindScroll;
    public final ScrollView scrollRedeemPlaceholder;
    public final ScrollView scrollReferralContent;
    public final ScrollView inviteScroll;
    public final ScrollView scrollReferralInfo;
    public final SwitchCompat switchAppSettingAutoCrossScreen;
    public final SwitchCompat switchAppSettingAutoStart;
    public final SwitchCompat switchAppSettingDirectLive;
    public final SwitchCompat switchAppSettingExitConfirm;
    public final SwitchCompat switchAppSettingPip;
    /**
     * The account notice text, also recoveryNoticeText.
     */
    public final TextView tvAccountNotice;
    public final TextView recoveryNoticeText;
    public final TextView tvBindEmail;
    /**
     * tvDecoderValue keeps the TextView type, while tvSettingDecoderValue,
     * btnAppSettingDecoderValue and btnDecoder are the same object cast to Button; the
     * exit-behavior and language value views follow the same pattern.
     */
    public final TextView tvDecoderValue;
    public final Button tvSettingDecoderValue;
    public final Button btnAppSettingDecoderValue;
    public final TextView tvDeviceId;
    public final TextView tvEmailStatus;
    public final TextView tvExitBehaviorValue;
    public final Button tvSettingExitBehaviorValue;
    public final Button btnAppSettingExitBehaviorValue;
    public final TextView tvLanguageValue;
    public final Button tvSettingLanguageValue;
    public final Button btnAppSettingLanguageValue;
    public final TextView tvMembershipDays;
    public final TextView tvMembershipDetail;
    public final TextView tvProductSubscriptionBody;
    public final TextView tvRecoveryCode;
    public final TextView tvReferralCodeValue;
    public final TextView tvReferralContent;
    public final TextView tvReferralInvitedCount;
    public final TextView tvReferralInviterCode;
    public final TextView tvReferralRewardCount;
    public final TextView tvReferralRewardDays;
    public final TextView tvReferralTitle;
    public final TextView tvUserId;
    public final TextView tvMeStatus;
    /**
     * upgrade1fButton is also btnRedeem and redeemButton, and upgrade1zButton is also
     * btnRegenerateRecoveryCode.
     */
    public final Button updateInstallButton;
    public final Button upgrade1fButton;
    public final Button upgrade1zButton;
    public final TextView updateStatusText;
    public final TextView versionText;
    public final TextView titleView;
    /**
     * These views come from by-id lookups and may be null.
     */
    public final TextView tvReferralBonus;
    public final View viewReferralFooter;
    public final View referralListFooter;
    public final View previewDivider;
    public final View viewMeBottomSpacer;

    /**
     * A parameter and the field of the same name do not always hold the same view, because the
     * btnLogout, btnRedeem, cardDiagnostics and cardVersion fields are filled from other
     * parameters. No argument is checked for null.
     */
    public FragmentMeBinding(ScrollView root,
            Button btnAccountPrimary,
            Button btnAccountQuaternary,
            Button btnAccountSecondary,
            Button btnAccountTertiary,
            Button btnDeviceAdd,
            Button btnDeviceRemove,
            Button btnLogout,
            Button btnRedeem,
            Button btnReferralList,
            LinearLayout cardAbout,
            LinearLayout cardAccount,
            LinearLayout cardDevices,
            LinearLayout cardDiagnostics,
            LinearLayout cardMembership,
            LinearLayout cardProductSubscription,
            LinearLayout cardReferral,
            LinearLayout cardSettings,
            LinearLayout cardSupport,
            LinearLayout cardVersion,
            EditText etBindEmail,
            EditText etEmailCode,
            EditText etRedeemFirst,
            EditText etRedeemSecond,
            AppCompatImageView ivAppLogo,
            ImageView ivCustomerQr,
            LinearLayout layoutEmailBind,
            CrossPlatformLoginBinding crossPlatformLogin,
            LinearLayout layoutRecoveryCodeActions,
            ProgressBar progressUpdate,
            LinearLayout rowAppSettingAutoCrossScreen,
            LinearLayout rowAppSettingAutoStart,
            LinearLayout rowAppSettingDecoder,
            LinearLayout rowAppSettingDirectLive,
            LinearLayout rowAppSettingExitBehavior,
            LinearLayout rowAppSettingExitConfirm,
            LinearLayout rowAppSettingLanguage,
            LinearLayout rowAppSettingPip,
            RecyclerView rvDevices,
            ScrollView scrollAccountInfo,
            ScrollView scrollEmailBind,
            ScrollView scrollRedeemPlaceholder,
            ScrollView scrollReferralContent,
            ScrollView scrollReferralInfo,
            SwitchCompat switchAppSettingAutoCrossScreen,
            SwitchCompat switchAppSettingAutoStart,
            SwitchCompat switchAppSettingDirectLive,
            SwitchCompat switchAppSettingExitConfirm,
            SwitchCompat switchAppSettingPip,
            TextView tvAccountNotice,
            TextView tvBindEmail,
            TextView tvDecoderValue,
            TextView tvDeviceId,
            TextView tvEmailStatus,
            TextView tvExitBehaviorValue,
            TextView tvLanguageValue,
            TextView tvMembershipDays,
            TextView tvMembershipDetail,
            TextView tvProductSubscriptionBody,
            TextView tvRecoveryCode,
            TextView tvReferralCodeValue,
            TextView tvReferralContent,
            TextView tvReferralInvitedCount,
            TextView tvReferralInviterCode,
            TextView tvReferralRewardCount,
            TextView tvReferralRewardDays,
            TextView tvReferralTitle,
            TextView tvUserId,
            TextView tvMeStatus,
            Button updateInstallButton,
            Button upgrade1fButton,
            Button upgrade1zButton,
            TextView updateStatusText,
            TextView versionText,
            TextView titleView) {
        this.root = root;
        this.btnAccountPrimary = btnAccountPrimary;
        // Three names for the primary account button, with more aliases added below.
        this.accountActionButton = btnAccountPrimary;
        this.accountPrimaryButton = btnAccountPrimary;
        this.btnAccountQuaternary = btnAccountQuaternary;
        this.btnAccountSecondary = btnAccountSecondary;
        this.accountSecondaryButton = btnAccountSecondary;
        this.btnAccountTertiary = btnAccountTertiary;
        this.btnDeviceAdd = btnDeviceAdd;
        this.btnDeviceRemove = btnDeviceRemove;
        // The account card's log-out is its primary button (Log out / Send code / Verify), the
        // target the focus routing gives the card; btn_logout stays for onCreateView's lookup.
        this.btnLogout = btnAccountPrimary;
        // The redeem button the page labels and focuses is the one its click is on.
        this.btnRedeem = upgrade1fButton;
        // Since btnRedeem and redeemButton are one object, a listener set through either is the
        // listener of both.
        this.redeemButton = upgrade1fButton;
        this.btnReferralList = btnReferralList;
        // Three names for the referral-list button.
        this.referralListToggle = btnReferralList;
        this.btnToggleReferralList = btnReferralList;
        this.cardAbout = cardAbout;
        this.aboutCard = cardAbout;
        this.cardAccount = cardAccount;
        this.accountCard = cardAccount;
        this.cardAccountInfo = cardAccount;
        // reorderLandscapeCards deals the visible cards of its list out by turns (left, right,
        // left, ...) and rebuildCardFocusRouting walks the left column in its own list's order, in
        // which the devices card comes second and diagnostics last. So the list's fourth place
        // holds the devices card, its sixth (a cross-platform card: this page shows the login QR in
        // the account card) the version card, which then lies in the right column beside its
        // version text while the membership card shows, and its last the diagnostics card.
        this.cardDiagnostics = cardDevices;
        this.cardCrossPlatformLogin = cardVersion;
        this.cardDiagnosticsInfo = cardDiagnostics;
        this.cardMembership = cardMembership;
        this.cardPackageInfo = cardMembership;
        this.cardProductSubscription = cardProductSubscription;
        this.purchaseCard = cardProductSubscription;
        this.cardReferral = cardReferral;
        this.referralCard = cardReferral;
        this.cardReferralInfo = cardReferral;
        this.cardSettings = cardSettings;
        this.settingsCard = cardSettings;
        this.cardAppSettings = cardSettings;
        this.cardSupport = cardSupport;
        this.helpCard = cardSupport;
        this.cardHelpPage = cardSupport;
        // Customer service has its own card (card_about), which the ITV channel hides.
        this.cardCustomerService = cardAbout;
        this.customerCard = cardAbout;
        // So the cardVersion field holds the diagnostics card, while the version card is reached
        // as cardAppUpdate or cardCrossPlatformLogin.
        this.cardVersion = cardDiagnostics;
        this.cardAppUpdate = cardVersion;
        this.etBindEmail = etBindEmail;
        this.emailInput = etBindEmail;
        this.etEmail = etBindEmail;
        // The recovery-email name points at the bind-email field too.
        this.etRecoveryEmailInput = etBindEmail;
        this.etEmailCode = etEmailCode;
        this.emailCodeInput = etEmailCode;
        this.etVerificationCode = etEmailCode;
        // The recovery code name shares the email code field.
        this.etRecoveryEmailCodeInput = etEmailCode;
        this.etRedeemFirst = etRedeemFirst;
        this.redeemCodeInput = etRedeemFirst;
        this.etRedeemCardNumber = etRedeemFirst;
        this.etRedeemSecond = etRedeemSecond;
        this.redeemExtraInput = etRedeemSecond;
        // The card-password name is the second redeem field.
        this.etRedeemCardPassword = etRedeemSecond;
        this.ivAppLogo = ivAppLogo;
        this.ivCustomerQr = ivCustomerQr;
        this.layoutEmailBind = layoutEmailBind;
        this.emailBindGroup = layoutEmailBind;
        this.crossPlatformLogin = crossPlatformLogin;
        this.layoutRecoveryCodeActions = layoutRecoveryCodeActions;
        this.progressUpdate = progressUpdate;
        this.updateProgress = progressUpdate;
        this.rowAppSettingAutoCrossScreen = rowAppSettingAutoCrossScreen;
        this.rowAppSettingAutoStart = rowAppSettingAutoStart;
        this.rowAppSettingDecoder = rowAppSettingDecoder;
        this.rowAppSettingDirectLive = rowAppSettingDirectLive;
        // Both direct-live names are one row.
        this.rowAppSettingDirectLiveOnStart = rowAppSettingDirectLive;
        this.rowAppSettingExitBehavior = rowAppSettingExitBehavior;
        this.rowAppSettingExitConfirm = rowAppSettingExitConfirm;
        this.rowAppSettingLanguage = rowAppSettingLanguage;
        this.rowAppSettingPip = rowAppSettingPip;
        this.rvDevices = rvDevices;
        this.deviceList = rvDevices;
        this.scrollAccountInfo = scrollAccountInfo;
        this.accountInfoScroll = scrollAccountInfo;
        this.scrollEmailBind = scrollEmailBind;
        this.emailBindScroll = scrollEmailBind;
        this.scrollRedeemPlaceholder = scrollRedeemPlaceholder;
        this.scrollReferralContent = scrollReferralContent;
        this.inviteScroll = scrollReferralContent;
        this.scrollReferralInfo = scrollReferralInfo;
        this.switchAppSettingAutoCrossScreen = switchAppSettingAutoCrossScreen;
        this.switchAppSettingAutoStart = switchAppSettingAutoStart;
        this.switchAppSettingDirectLive = switchAppSettingDirectLive;
        this.switchAppSettingExitConfirm = switchAppSettingExitConfirm;
        this.switchAppSettingPip = switchAppSettingPip;
        this.tvAccountNotice = tvAccountNotice;
        this.recoveryNoticeText = tvAccountNotice;
        this.tvBindEmail = tvBindEmail;
        this.tvDecoderValue = tvDecoderValue;
        // These casts need the decoder, exit-behavior and language value views to be Buttons; any
        // other class throws ClassCastException while the binding is built.
        this.tvSettingDecoderValue = (Button) tvDecoderValue;
        this.btnAppSettingDecoderValue = (Button) tvDecoderValue;
        this.tvDeviceId = tvDeviceId;
        this.tvEmailStatus = tvEmailStatus;
        this.tvExitBehaviorValue = tvExitBehaviorValue;
        this.tvSettingExitBehaviorValue = (Button) tvExitBehaviorValue;
        this.btnAppSettingExitBehaviorValue = (Button) tvExitBehaviorValue;
        this.tvLanguageValue = tvLanguageValue;
        this.tvSettingLanguageValue = (Button) tvLanguageValue;
        this.btnAppSettingLanguageValue = (Button) tvLanguageValue;
        this.tvMembershipDays = tvMembershipDays;
        this.tvMembershipDetail = tvMembershipDetail;
        this.tvProductSubscriptionBody = tvProductSubscriptionBody;
        this.tvRecoveryCode = tvRecoveryCode;
        this.tvReferralCodeValue = tvReferralCodeValue;
        this.tvReferralContent = tvReferralContent;
        this.tvReferralInvitedCount = tvReferralInvitedCount;
        this.tvReferralInviterCode = tvReferralInviterCode;
        this.tvReferralRewardCount = tvReferralRewardCount;
        this.tvReferralRewardDays = tvReferralRewardDays;
        this.tvReferralTitle = tvReferralTitle;
        this.tvUserId = tvUserId;
        this.tvMeStatus = tvMeStatus;
        this.updateInstallButton = updateInstallButton;
        this.upgrade1fButton = upgrade1fButton;
        this.upgrade1zButton = upgrade1zButton;
        this.updateStatusText = updateStatusText;
        this.versionText = versionText;
        this.titleView = titleView;
        // The names the other slices of MeFragment read: the same views (MeClickListener modes
        // 6-14 are on renewButton .. btnMore), then the views only they use, looked up here.
        this.accountActionText = btnAccountPrimary;
        // The renew action and the account primary button are one view, so they share one click
        // listener.
        this.renewButton = btnAccountPrimary;
        // Refresh, email action and extra map onto the secondary, tertiary and quaternary account
        // buttons.
        this.accountRefreshButton = btnAccountSecondary;
        this.emailActionButton = btnAccountTertiary;
        this.accountExtraButton = btnAccountQuaternary;
        this.accountName = tvUserId;
        // The recovery-code regeneration uses the upgrade1z button.
        this.btnRegenerateRecoveryCode = upgrade1zButton;
        // The contact action is the referral-list button.
        this.btnContact = btnReferralList;
        this.subscriptionCard = cardProductSubscription;
        // The redeem card is the membership card.
        this.redeemCard = cardMembership;
        // The device list has its own card (card_devices, 0x7f0a00c5).
        this.devicesCard = cardDevices;
        this.cardDevicesInfo = cardDevices;
        // The same cross-platform login binding under its second name.
        this.layoutCrossPlatformLogin = crossPlatformLogin;
        // contentScroll is the root ScrollView itself, not an inner view.
        this.contentScroll = root;
        // Both list names hold the referral content TextView.
        this.referralInvitedList = tvReferralContent;
        this.rvReferralInvited = tvReferralContent;
        // The recovery notice group is the recovery-code actions layout.
        this.recoveryNoticeGroup = layoutRecoveryCodeActions;
        // Taps meant for the ops mode land on the version text.
        this.opsModeTapTarget = versionText;
        // The focus routing lists the settings card's rows top to bottom under another version's
        // names (itemLanguage .. itemResetSettings): DOWN into the card goes to the first, and DOWN
        // from the last leaves it. They are this page's rows in their own up/down order
        // (setupDpadNavigation's), the direct-live switch first and the decoder row last.
        this.itemLanguage = rowAppSettingDirectLive;
        this.itemExitBehavior = rowAppSettingAutoCrossScreen;
        this.itemLucentLevel = rowAppSettingExitConfirm;
        this.itemPlaybackSettings = rowAppSettingAutoStart;
        this.itemThemeColor = rowAppSettingPip;
        this.itemFontSize = rowAppSettingLanguage;
        this.itemClearCache = rowAppSettingExitBehavior;
        this.itemResetSettings = rowAppSettingDecoder;
        // The same Button casts again, here under the settings-button names.
        this.btnLanguage = (Button) tvLanguageValue;
        this.btnExitBehavior = (Button) tvExitBehaviorValue;
        this.btnDecoder = (Button) tvDecoderValue;
        // The referral card under a further name.
        this.recommendCard = cardReferral;
        // From here views come from root.findViewById. Each is null if its id is absent, and a
        // view of the wrong class for its field throws ClassCastException at assignment.
        this.btnProductSubscribe = root.findViewById(R.id.btn_product_subscribe);
        // btnGift1w is the product subscribe button.
        this.btnGift1w = this.btnProductSubscribe;
        this.btnReferralRule = root.findViewById(R.id.btn_referral_rule);
        // btnGift3m is the referral rule button.
        this.btnGift3m = this.btnReferralRule;
        this.btnRunDiagnostics = root.findViewById(R.id.btn_run_diagnostics);
        // btnChannels is the diagnostics run button.
        this.btnChannels = this.btnRunDiagnostics;
        this.btnCheckUpdate = root.findViewById(R.id.btn_check_update);
        this.checkUpdateButton = this.btnCheckUpdate;
        // The share action and the update check are one view with three names.
        this.btnShare = this.btnCheckUpdate;
        this.btnOpenHelp = root.findViewById(R.id.btn_open_help);
        // btnMore is the help button.
        this.btnMore = this.btnOpenHelp;
        this.btnRedeemSubmit = root.findViewById(R.id.btn_redeem_submit);
        // The redeem submit button under a second name.
        this.redeemConfirmButton = this.btnRedeemSubmit;
        this.btnRedeemCancel = root.findViewById(R.id.btn_redeem_cancel);
        this.btnCopyReferralCode = root.findViewById(R.id.btn_copy_referral_code);
        this.appSettingsHeader = root.findViewById(R.id.app_settings_header);
        this.channelExtrasCard = root.findViewById(R.id.card_channel_extras);
        // The wrapper is created even when layout_extra_card is missing, so layoutExtraCard is
        // never null, though its root can be.
        this.layoutExtraCard = new MeExtraCardBinding(root.findViewById(R.id.layout_extra_card));
        this.layoutReferralStats = root.findViewById(R.id.layout_referral_stats);
        this.customerServiceScroll = root.findViewById(R.id.customer_service_scroll);
        this.messageCenterScroll = root.findViewById(R.id.message_center_scroll);
        this.emailCodeHint = root.findViewById(R.id.email_code_hint);
        this.tvCustomerServiceTitle = root.findViewById(R.id.tv_customer_service_title);
        this.tvCustomerServiceText = root.findViewById(R.id.tv_customer_service_text);
        this.tvReferralBonus = root.findViewById(R.id.tv_referral_bonus);
        this.viewReferralFooter = root.findViewById(R.id.view_referral_footer);
        // The referral footer under a second name.
        this.referralListFooter = this.viewReferralFooter;
        this.previewDivider = root.findViewById(R.id.preview_divider);
        this.viewMeBottomSpacer = root.findViewById(R.id.view_me_bottom_spacer);
    }

    /**
     * Returns the same ScrollView as root and contentScroll.
     */
    public ScrollView getRoot() {
        return root;
    }
}

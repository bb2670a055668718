/*
 * Turns a layout resource id plus the tag on an inflated root view into the binding object for
 * that layout, for the androidx data binding runtime. getDataBinder first maps the R.layout id to
 * a small internal code through layoutCodes and rejects a root with no tag. It then passes the
 * code to one of four createBindingGroup methods, chosen by code range. Each of those compares the
 * root's tag with the known qualifier variants of that layout to pick the binding class.
 * getLayoutId runs the reverse path, from a root tag back to its R.layout id, and
 * convertBrIdToString turns BR ids into variable names; both read static tables held in nested
 * holder classes, and the mapper keeps no instance fields.
 */
package app.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.savia.BR;
import es.velvitro.savia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActivityChangedPassBinding;
import app.databinding.ActivityChangedPassLargeBinding;
import app.databinding.ActivityEditUserListLargeBinding;
import app.databinding.ActivityEditUserListBinding;
import app.databinding.ActivityIntroductionBinding;
import app.databinding.ActivityIntroductionLargeBinding;
import app.databinding.ActivityMain2Sw720LandBinding;
import app.databinding.ActivityMain2Binding;
import app.databinding.ActivityOnBoardingBinding;
import app.databinding.ActivityRankingBinding;
import app.databinding.ActivityRecoverPasswordBinding;
import app.databinding.ActivityReportIssueBinding;
import app.databinding.ActivityScoreDetailLargeBinding;
import app.databinding.ActivityScoreDetailBinding;
import app.databinding.ActivitySettingsLanguageBinding;
import app.databinding.ActivitySignUpBinding;
import app.databinding.AnimatedRoundProgressViewBinding;
import app.databinding.BottomSheetMediaPlayerBinding;
import app.databinding.ButtonsOleBinding;
import app.databinding.ButtonsOleSw600Binding;
import app.databinding.ButtonsOleSw1080Binding;
import app.databinding.ButtonsOleSw600LandBinding;
import app.databinding.CareerPlanRecordItemBinding;
import app.databinding.CatalogCarouselItemBinding;
import app.databinding.ContentPromotionalCodeBinding;
import app.databinding.CreateChallengeCardViewBinding;
import app.databinding.CustomBottomListsDialogBinding;
import app.databinding.CustomBottomSheetDialogBinding;
import app.databinding.DeviceListEmptyItemBinding;
import app.databinding.DeviceListItemBinding;
import app.databinding.DialogFilterSuggestPurchaseBinding;
import app.databinding.DialogMenuFilterChallengeBinding;
import app.databinding.DialogSelectCoverBinding;
import app.databinding.EventsHeaderBinding;
import app.databinding.FloatingListViewBinding;
import app.databinding.FragmentAboutSw600Binding;
import app.databinding.FragmentAboutBinding;
import app.databinding.FragmentActiveChallengesBinding;
import app.databinding.FragmentAddChallengeSw600Binding;
import app.databinding.FragmentAddChallengeBinding;
import app.databinding.FragmentBadgesBinding;
import app.databinding.FragmentBannerChallengeActiveBinding;
import app.databinding.FragmentBasicLoginFormBinding;
import app.databinding.FragmentBookClubBinding;
import app.databinding.FragmentBookmarksListBinding;
import app.databinding.FragmentBookshelfBinding;
import app.databinding.FragmentCareerPlanBinding;
import app.databinding.FragmentCareerPlanLessonListBinding;
import app.databinding.FragmentCatalogBinding;
import app.databinding.FragmentCatalogBannerBinding;
import app.databinding.CatalogBannerItemBinding;
import app.databinding.FragmentChallengesMainBinding;
import app.databinding.FragmentChallengesMainTabletBinding;
import app.databinding.FragmentChangePasswordLargeBinding;
import app.databinding.FragmentChangePasswordBinding;
import app.databinding.FragmentChaptersListBinding;
import app.databinding.FragmentChildRssLayoutBinding;
import app.databinding.FragmentCompletedCareerPlansBinding;
import app.databinding.FragmentCurrentCareerPlanBinding;
import app.databinding.FragmentCurrentCareerPlanTabletBinding;
import app.databinding.FragmentDatePickerDialogBinding;
import app.databinding.FragmentDeactivateBinding;
import app.databinding.FragmentDeactivateLargeBinding;
import app.databinding.DrawerLayoutBinding;
import app.databinding.FragmentEventsListBinding;
import app.databinding.FragmentFavoritesBinding;
import app.databinding.FragmentJalroDexDetailBinding;
import app.databinding.FragmentFollowedUserListsBinding;
import app.databinding.FragmentGamificationBinding;
import app.databinding.FragmentGuestLoginBinding;
import app.databinding.FragmentHistoryBinding;
import app.databinding.FragmentHistoryChallengesBinding;
import app.databinding.FragmentHoldsBinding;
import app.databinding.FragmentInvitationsLargeBinding;
import app.databinding.FragmentInvitationsBinding;
import app.databinding.FragmentLoginBinding;
import app.databinding.MainFrameBinding;
import app.databinding.FragmentMediaPlayerBinding;
import app.databinding.FragmentMoreBinding;
import app.databinding.FragmentMoreLargeBinding;
import app.databinding.FragmentNotificationBinding;
import app.databinding.FragmentNotificationSw600Binding;
import app.databinding.FragmentNotificationContentBinding;
import app.databinding.FragmentOtkWebViewBinding;
import app.databinding.FragmentOwnUserListsBinding;
import app.databinding.FragmentPromotionalCodeSw600Binding;
import app.databinding.FragmentPromotionalCodeSw720Binding;
import app.databinding.FragmentPromotionalCodeBinding;
import app.databinding.FragmentPurchaseSuggestBinding;
import app.databinding.FragmentQuestionBinding;
import app.databinding.FragmentRankingBinding;
import app.databinding.FragmentResumeRankingBinding;
import app.databinding.FragmentSearchWordBinding;
import app.databinding.FragmentSelectLibraryListBinding;
import app.databinding.FragmentSettingsSw600Binding;
import app.databinding.FragmentSettingsSw720Binding;
import app.databinding.FragmentSettingsBinding;
import app.databinding.FragmentSettingsLargeBinding;
import app.databinding.FragmentSettingsAccessibilityBinding;
import app.databinding.FragmentSettingsBookshelvesBinding;
import app.databinding.FragmentSettingsHoldsBinding;
import app.databinding.FragmentSettingsRecommendationsBinding;
import app.databinding.FragmentStatisticsBinding;
import app.databinding.FragmentStatisticsLargeBinding;
import app.databinding.FragmentStatisticsLatestUseBinding;
import app.databinding.FragmentStatisticsLatestUseLargeBinding;
import app.databinding.FragmentStatisticsTotalLargeBinding;
import app.databinding.FragmentStatisticsTotalBinding;
import app.databinding.FragmentUserAccountBinding;
import app.databinding.FragmentUserAccountLargeBinding;
import app.databinding.FragmentUserGroupListBinding;
import app.databinding.FragmentUserGroupsBinding;
import app.databinding.FragmentUserListDetailBinding;
import app.databinding.FragmentUserListsBinding;
import app.databinding.FragmentVideoPlayerBinding;
import app.databinding.FragmentVirtualCardBinding;
import app.databinding.FragmentWebviewExternalBinding;
import app.databinding.FragmentWhatsNewBinding;
import app.databinding.FrameRankingMonthViewBinding;
import app.databinding.FrameRankingMonthViewLargeBinding;
import app.databinding.GamificationInformationPointBinding;
import app.databinding.GamificationRankingItemsLargeBinding;
import app.databinding.GamificationRankingItemsBinding;
import app.databinding.HistoryItemDataLandBinding;
import app.databinding.HistoryItemDataBinding;
import app.databinding.HistoryItemDataSw600Binding;
import app.databinding.HistoryItemDataSw720LandBinding;
import app.databinding.HistoryItemDatesLayoutBinding;
import app.databinding.ItemAccountMenuBinding;
import app.databinding.ItemActiveChallengeBinding;
import app.databinding.ItemBadgeBinding;
import app.databinding.ItemBadgesGroupBinding;
import app.databinding.ItemBookClubBinding;
import app.databinding.ItemBookshelfSw720Binding;
import app.databinding.ItemBookshelfSw600Binding;
import app.databinding.ItemBookshelfBinding;
import app.databinding.ItemBookshelfLargeBinding;
import app.databinding.ItemCareerPlanHistoryBinding;
import app.databinding.ItemCareerPlanLevelBinding;
import app.databinding.ItemChallengeLargeBinding;
import app.databinding.ItemChallengeBinding;
import app.databinding.ItemChallengeCardViewBinding;
import app.databinding.ItemCustomBottomListsDialogBinding;
import app.databinding.ItemCustomBottomSheetDialogBinding;
import app.databinding.ItemEventBinding;
import app.databinding.ItemEventSw600Binding;
import app.databinding.ItemEventDayBinding;
import app.databinding.ItemFollowedAuthorBinding;
import app.databinding.ItemFollowedAuthorResultBinding;
import app.databinding.ItemHistoryBinding;
import app.databinding.ItemHistorySw720LandBinding;
import app.databinding.ItemHoldBinding;
import app.databinding.ItemHoldLargeBinding;
import app.databinding.ItemInvitationsBinding;
import app.databinding.ItemLessonSw600Binding;
import app.databinding.ItemLessonBinding;
import app.databinding.ItemListAdapterBinding;
import app.databinding.ItemNotificationBinding;
import app.databinding.ItemNoveltyBinding;
import app.databinding.ItemRecordAdapterBinding;
import app.databinding.ItemScoreDetailBinding;
import app.databinding.ItemScoreDetailLargeBinding;
import app.databinding.ItemSelectLibraryBinding;
import app.databinding.ItemUserGroupBinding;
import app.databinding.ItemUserGroupFilterBinding;
import app.databinding.LayoutChangePasswordBinding;
import app.databinding.LayoutCustomProgressDialogBinding;
import app.databinding.LayoutNubePlayerBinding;
import app.databinding.LayoutShareLastStatisticsBinding;
import app.databinding.LayoutSharedStatisticsBinding;
import app.databinding.LinealDotAnimationViewBinding;
import app.databinding.ListItemMultimediaStatisticsBinding;
import app.databinding.ListItemMultimediaStatisticsLargeBinding;
import app.databinding.ListItemPurchaseSuggestBinding;
import app.databinding.ListItemResourceStatisticsBinding;
import app.databinding.ListItemResourceStatisticsLargeBinding;
import app.databinding.ListItemTotalStatisticsBinding;
import app.databinding.ListItemTotalStatisticsLargeBinding;
import app.databinding.PlayerButtonsLayoutBinding;
import app.databinding.PlayerMenuOptionsBinding;
import app.databinding.RadioResponsesListItemBinding;
import app.databinding.RecyclerRecordsViewBinding;
import app.databinding.SearchWordItemLayoutBinding;
import app.databinding.SkillDetailBinding;
import app.databinding.SkillItemBinding;
import app.databinding.SkillsItemTabletBinding;
import app.databinding.TagResponsesListItemBinding;
import app.databinding.UserListsItemBinding;
import app.databinding.ViewAboutBinding;
import app.databinding.ViewBookClubBinding;
import app.databinding.ViewEmptyListsBinding;
import app.databinding.ViewEmptyNotificationBinding;
import app.databinding.ViewMoreOptionItemBinding;
import app.databinding.ViewNoReminderBinding;
import app.databinding.ViewNotificationContentBinding;
import app.databinding.ViewNotificationListBinding;
import app.databinding.ViewNotificationsEmptyBinding;
import app.databinding.ViewNotificationsToolbarBinding;
import app.databinding.ViewRecoverPasswordBinding;
import app.databinding.ViewSleepingBinding;
import app.databinding.ViewSleepingBindingBinding;
import app.databinding.ViewUserGroupListEmptyBinding;

/**
 * Each data-binding layout shows up in four places: as an R.layout key in layoutCodes, in one of
 * the case lists in getDataBinder, as one or more tag branches in a createBindingGroup method, and
 * as one or more tag keys in InnerLayoutIdLookup. Adding or renaming a layout or a qualifier
 * variant means keeping all four in step. If one is left behind, lookups in one direction fail
 * while the other still works.
 */
public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Internal codes run from 1 to 161 with no gaps and never use 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder reads 0 as a layout this mapper does not handle.
   * The numeric ranges also decide which createBindingGroup method receives a code. So renumbering
   * a constant means moving its case label in getDataBinder and in the group switch along with it.
   */
  private static final int LAYOUT_ACTIVITYCHANGEDPASS = 1;

  private static final int LAYOUT_ACTIVITYEDITUSERLIST = 2;

  private static final int LAYOUT_ACTIVITYINTRODUCTIONLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYMAIN2 = 4;

  private static final int LAYOUT_ACTIVITYONBOARDING = 5;

  private static final int LAYOUT_ACTIVITYRANKING = 6;

  private static final int LAYOUT_ACTIVITYRECOVERPASSWORD = 7;

  private static final int LAYOUT_ACTIVITYREPORTISSUE = 8;

  private static final int LAYOUT_ACTIVITYSCOREDETAIL = 9;

  private static final int LAYOUT_ACTIVITYSETTINGSLANGUAGE = 10;

  private static final int LAYOUT_ACTIVITYSIGNUP = 11;

  private static final int LAYOUT_ANIMATEDROUNDPROGRESSVIEW = 12;

  private static final int LAYOUT_BOTTOMSHEETMEDIAPLAYER = 13;

  private static final int LAYOUT_BUTTONSOLE = 14;

  private static final int LAYOUT_CAREERPLANRECORDITEM = 15;

  private static final int LAYOUT_CATALOGCAROUSELITEMLAYOUT = 16;

  private static final int LAYOUT_CONTENTPROMOTIONALCODE = 17;

  private static final int LAYOUT_CREATECHALLENGECARDVIEW = 18;

  private static final int LAYOUT_CUSTOMBOTTOMLISTSDIALOG = 19;

  private static final int LAYOUT_CUSTOMBOTTOMSHEETDIALOG = 20;

  private static final int LAYOUT_DEVICELISTEMPTYITEMLAYOUT = 21;

  private static final int LAYOUT_DEVICELISTITEMLAYOUT = 22;

  private static final int LAYOUT_DIALOGFILTERSUGGESTPURCHASE = 23;

  private static final int LAYOUT_DIALOGMENUFILTERCHALLENGE = 24;

  private static final int LAYOUT_DIALOGSELECTCOVER = 25;

  private static final int LAYOUT_EVENTSHEADER = 26;

  private static final int LAYOUT_FLOATINGLISTVIEW = 27;

  private static final int LAYOUT_FRAGMENTABOUT = 28;

  private static final int LAYOUT_FRAGMENTACTIVECHALLENGES = 29;

  private static final int LAYOUT_FRAGMENTADDCHALLENGE = 30;

  private static final int LAYOUT_FRAGMENTBADGES = 31;

  private static final int LAYOUT_FRAGMENTBANNERCHALLENGEACTIVE = 32;

  private static final int LAYOUT_FRAGMENTBASICLOGINFORM = 33;

  private static final int LAYOUT_FRAGMENTBOOKCLUB = 34;

  private static final int LAYOUT_FRAGMENTBOOKMARKSLIST = 35;

  private static final int LAYOUT_FRAGMENTBOOKSHELF = 36;

  private static final int LAYOUT_FRAGMENTCAREERPLAN = 37;

  private static final int LAYOUT_FRAGMENTCAREERPLANLESSONLIST = 38;

  private static final int LAYOUT_FRAGMENTCATALOG = 39;

  private static final int LAYOUT_FRAGMENTCATALOGBANNER = 40;

  private static final int LAYOUT_FRAGMENTCATALOGBANNERITEM = 41;

  private static final int LAYOUT_FRAGMENTCHALLENGESMAIN = 42;

  /**
   * fragment_challenges_main_tablet has its own R.layout id and code, 43; it is not a qualifier
   * variant of fragment_challenges_main (42). The caller chooses between the two by passing a
   * different layout id. Qualifier variants of one layout are told apart later, inside a group
   * method, by the root tag.
   */
  private static final int LAYOUT_FRAGMENTCHALLENGESMAINTABLET = 43;

  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 44;

  private static final int LAYOUT_FRAGMENTCHAPTERSLIST = 45;

  private static final int LAYOUT_FRAGMENTCHILDRSSLAYOUT = 46;

  private static final int LAYOUT_FRAGMENTCOMPLETEDCAREERPLANS = 47;

  private static final int LAYOUT_FRAGMENTCURRENTCAREERPLAN = 48;

  /**
   * Like code 43, this tablet layout is reached through its own R.layout id, and its only accepted
   * tag is the plain layout/ one.
   */
  private static final int LAYOUT_FRAGMENTCURRENTCAREERPLANTABLET = 49;

  /**
   * Code 50 closes the first range: getDataBinder sends codes 1 to 50 to createBindingGroup1.
   */
  private static final int LAYOUT_FRAGMENTDATEPICKERDIALOG = 50;

  /**
   * Code 51 opens the range 51 to 100 that getDataBinder hands to createBindingGroup2.
   */
  private static final int LAYOUT_FRAGMENTDEACTIVATE = 51;

  private static final int LAYOUT_FRAGMENTDRAWER = 52;

  private static final int LAYOUT_FRAGMENTEVENTSLIST = 53;

  private static final int LAYOUT_FRAGMENTFAVORITES = 54;

  private static final int LAYOUT_FRAGMENTFOLLOWEDAUTHORSDETAIL = 55;

  private static final int LAYOUT_FRAGMENTFOLLOWEDUSERLISTS = 56;

  private static final int LAYOUT_FRAGMENTGAMIFICATION = 57;

  private static final int LAYOUT_FRAGMENTGUESTLOGIN = 58;

  private static final int LAYOUT_FRAGMENTHISTORY = 59;

  private static final int LAYOUT_FRAGMENTHISTORYCHALLENGES = 60;

  private static final int LAYOUT_FRAGMENTHOLDS = 61;

  private static final int LAYOUT_FRAGMENTINVITATIONS = 62;

  private static final int LAYOUT_FRAGMENTLOGIN = 63;

  private static final int LAYOUT_FRAGMENTMAINITEM = 64;

  private static final int LAYOUT_FRAGMENTMEDIAPLAYER = 65;

  private static final int LAYOUT_FRAGMENTMORE = 66;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 67;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONCONTENT = 68;

  private static final int LAYOUT_FRAGMENTOTKWEBVIEW = 69;

  private static final int LAYOUT_FRAGMENTOWNUSERLISTS = 70;

  private static final int LAYOUT_FRAGMENTPROMOTIONALCODE = 71;

  private static final int LAYOUT_FRAGMENTPURCHASESUGGEST = 72;

  private static final int LAYOUT_FRAGMENTQUESTION = 73;

  private static final int LAYOUT_FRAGMENTRANKING = 74;

  private static final int LAYOUT_FRAGMENTRESUMERANKING = 75;

  private static final int LAYOUT_FRAGMENTSEARCHWORD = 76;

  private static final int LAYOUT_FRAGMENTSELECTLIBRARYLIST = 77;

  private static final int LAYOUT_FRAGMENTSETTINGS = 78;

  private static final int LAYOUT_FRAGMENTSETTINGSACCESSIBILITY = 79;

  private static final int LAYOUT_FRAGMENTSETTINGSBOOKSHELVES = 80;

  private static final int LAYOUT_FRAGMENTSETTINGSHOLDS = 81;

  private static final int LAYOUT_FRAGMENTSETTINGSRECOMMENDATIONS = 82;

  private static final int LAYOUT_FRAGMENTSTATISTICS = 83;

  private static final int LAYOUT_FRAGMENTSTATISTICSLATESTUSE = 84;

  private static final int LAYOUT_FRAGMENTSTATISTICSTOTAL = 85;

  private static final int LAYOUT_FRAGMENTUSERACCOUNT = 86;

  private static final int LAYOUT_FRAGMENTUSERGROUPLIST = 87;

  private static final int LAYOUT_FRAGMENTUSERGROUPS = 88;

  private static final int LAYOUT_FRAGMENTUSERLISTDETAIL = 89;

  private static final int LAYOUT_FRAGMENTUSERLISTS = 90;

  private static final int LAYOUT_FRAGMENTVIDEOPLAYER = 91;

  private static final int LAYOUT_FRAGMENTVIRTUALCARD = 92;

  private static final int LAYOUT_FRAGMENTWEBVIEWEXTERNAL = 93;

  private static final int LAYOUT_FRAGMENTWHATSNEW = 94;

  private static final int LAYOUT_FRAMERANKINGMONTHVIEW = 95;

  private static final int LAYOUT_GAMIFICATIONINFORMATIONPOINT = 96;

  private static final int LAYOUT_GAMIFICATIONRANKINGITEMS = 97;

  private static final int LAYOUT_HISTORYITEMDATALAYOUT = 98;

  private static final int LAYOUT_HISTORYITEMDATESLAYOUT = 99;

  /**
   * Code 100, item_account_menu, is the last code handled by createBindingGroup2.
   */
  private static final int LAYOUT_ITEMACCOUNTMENU = 100;

  /**
   * Codes 101 to 150 form the third range and go to createBindingGroup3.
   */
  private static final int LAYOUT_ITEMACTIVECHALLENGE = 101;

  private static final int LAYOUT_ITEMBADGE = 102;

  private static final int LAYOUT_ITEMBADGESGROUP = 103;

  private static final int LAYOUT_ITEMBOOKCLUB = 104;

  private static final int LAYOUT_ITEMBOOKSHELF = 105;

  private static final int LAYOUT_ITEMCAREERPLANHISTORY = 106;

  private static final int LAYOUT_ITEMCAREERPLANLEVEL = 107;

  private static final int LAYOUT_ITEMCHALLENGE = 108;

  private static final int LAYOUT_ITEMCHALLENGECARDVIEW = 109;

  private static final int LAYOUT_ITEMCUSTOMBOTTOMLISTSDIALOG = 110;

  private static final int LAYOUT_ITEMCUSTOMBOTTOMSHEETDIALOG = 111;

  private static final int LAYOUT_ITEMEVENT = 112;

  private static final int LAYOUT_ITEMEVENTDAY = 113;

  private static final int LAYOUT_ITEMFOLLOWEDAUTHOR = 114;

  private static final int LAYOUT_ITEMFOLLOWEDAUTHORRESULT = 115;

  private static final int LAYOUT_ITEMHISTORY = 116;

  private static final int LAYOUT_ITEMHOLD = 117;

  private static final int LAYOUT_ITEMINVITATIONS = 118;

  private static final int LAYOUT_ITEMLESSON = 119;

  private static final int LAYOUT_ITEMLISTADAPTER = 120;

  private static final int LAYOUT_ITEMNOTIFICATION = 121;

  private static final int LAYOUT_ITEMNOVELTY = 122;

  private static final int LAYOUT_ITEMRECORDADAPTER = 123;

  private static final int LAYOUT_ITEMSCOREDETAIL = 124;

  private static final int LAYOUT_ITEMSELECTLIBRARY = 125;

  private static final int LAYOUT_ITEMUSERGROUP = 126;

  private static final int LAYOUT_ITEMUSERGROUPFILTER = 127;

  private static final int LAYOUT_LAYOUTCHANGEPASSWORD = 128;

  private static final int LAYOUT_LAYOUTCUSTOMPROGRESSDIALOG = 129;

  private static final int LAYOUT_LAYOUTNUBEPLAYER = 130;

  private static final int LAYOUT_LAYOUTSHARELASTSTATISTICS = 131;

  private static final int LAYOUT_LAYOUTSHAREDSTATISTICS = 132;

  private static final int LAYOUT_LINEALDOTANIMATIONVIEW = 133;

  private static final int LAYOUT_LISTITEMMULTIMEDIASTATISTICS = 134;

  private static final int LAYOUT_LISTITEMPURCHASESUGGEST = 135;

  private static final int LAYOUT_LISTITEMRESOURCESTATISTICS = 136;

  private static final int LAYOUT_LISTITEMTOTALSTATISTICS = 137;

  private static final int LAYOUT_PLAYERBUTTONSLAYOUT = 138;

  private static final int LAYOUT_PLAYERMENUOPTIONS = 139;

  private static final int LAYOUT_RADIORESPONSESLISTITEM = 140;

  private static final int LAYOUT_RECYCLERRECORDSVIEW = 141;

  private static final int LAYOUT_SEARCHWORDITEMLAYOUT = 142;

  private static final int LAYOUT_SKILLDETAIL = 143;

  private static final int LAYOUT_SKILLITEM = 144;

  /**
   * skills_item_tablet (145) and skill_item (144) are separate layouts with one plain tag each, so
   * the caller picks one by R.layout id. The root tag plays no part in choosing between them.
   */
  private static final int LAYOUT_SKILLSITEMTABLET = 145;

  private static final int LAYOUT_TAGRESPONSESLISTITEM = 146;

  private static final int LAYOUT_USERLISTSITEM = 147;

  private static final int LAYOUT_VIEWABOUT = 148;

  private static final int LAYOUT_VIEWBOOKCLUB = 149;

  /**
   * Code 150, view_empty_lists, ends the third range.
   */
  private static final int LAYOUT_VIEWEMPTYLISTS = 150;

  /**
   * The last 11 codes, 151 to 161, go to createBindingGroup4.
   */
  private static final int LAYOUT_VIEWEMPTYNOTIFICATION = 151;

  private static final int LAYOUT_VIEWMOREOPTIONITEM = 152;

  private static final int LAYOUT_VIEWNOREMINDER = 153;

  private static final int LAYOUT_VIEWNOTIFICATIONCONTENT = 154;

  private static final int LAYOUT_VIEWNOTIFICATIONLIST = 155;

  private static final int LAYOUT_VIEWNOTIFICATIONSEMPTY = 156;

  private static final int LAYOUT_VIEWNOTIFICATIONSTOOLBAR = 157;

  private static final int LAYOUT_VIEWRECOVERPASSWORD = 158;

  /**
   * view_sleeping (159) and view_sleeping_binding (160) are two different layouts with different
   * codes, not variants of each other.
   */
  private static final int LAYOUT_VIEWSLEEPING = 159;

  /**
   * The layout name already ends in binding, so its binding class is named
   * ViewSleepingBindingBinding.
   */
  private static final int LAYOUT_VIEWSLEEPINGBINDING = 160;

  /**
   * 161 is both the highest code and the number of distinct layouts, and the same number is passed
   * as the initial capacity of layoutCodes.
   */
  private static final int LAYOUT_VIEWUSERGROUPLISTEMPTY = 161;

  /**
   * Keys are R.layout ids and values the internal codes above; 161 is only a starting capacity,
   * and the array grows if more are put. SparseIntArray keeps its keys sorted and finds them by
   * binary search, so a lookup among 161 keys takes at most 8 comparisons (2^8 = 256) and boxes no
   * Integer.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(161);

  static {
    // Runs once, when the class is initialized, so the table is full before any getDataBinder call
    // can read it. Each R.layout id is put once, which gives every layout exactly one code. If two
    // puts ever shared a key, the later value would silently replace the earlier one.
    layoutCodes.put(R.layout.activity_changed_pass, LAYOUT_ACTIVITYCHANGEDPASS);
    layoutCodes.put(R.layout.activity_edit_user_list, LAYOUT_ACTIVITYEDITUSERLIST);
    layoutCodes.put(R.layout.activity_introduction_layout, LAYOUT_ACTIVITYINTRODUCTIONLAYOUT);
    layoutCodes.put(R.layout.activity_main2, LAYOUT_ACTIVITYMAIN2);
    layoutCodes.put(R.layout.activity_on_boarding, LAYOUT_ACTIVITYONBOARDING);
    layoutCodes.put(R.layout.activity_ranking, LAYOUT_ACTIVITYRANKING);
    layoutCodes.put(R.layout.activity_recover_password, LAYOUT_ACTIVITYRECOVERPASSWORD);
    layoutCodes.put(R.layout.activity_report_issue, LAYOUT_ACTIVITYREPORTISSUE);
    layoutCodes.put(R.layout.activity_score_detail, LAYOUT_ACTIVITYSCOREDETAIL);
    layoutCodes.put(R.layout.activity_settings_language, LAYOUT_ACTIVITYSETTINGSLANGUAGE);
    layoutCodes.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    layoutCodes.put(R.layout.animated_round_progress_view, LAYOUT_ANIMATEDROUNDPROGRESSVIEW);
    layoutCodes.put(R.layout.bottom_sheet_media_player, LAYOUT_BOTTOMSHEETMEDIAPLAYER);
    layoutCodes.put(R.layout.buttons_ole, LAYOUT_BUTTONSOLE);
    layoutCodes.put(R.layout.career_plan_record_item, LAYOUT_CAREERPLANRECORDITEM);
    layoutCodes.put(R.layout.catalog_carousel_item_layout, LAYOUT_CATALOGCAROUSELITEMLAYOUT);
    layoutCodes.put(R.layout.content_promotional_code, LAYOUT_CONTENTPROMOTIONALCODE);
    layoutCodes.put(R.layout.create_challenge_card_view, LAYOUT_CREATECHALLENGECARDVIEW);
    layoutCodes.put(R.layout.custom_bottom_lists_dialog, LAYOUT_CUSTOMBOTTOMLISTSDIALOG);
    layoutCodes.put(R.layout.custom_bottom_sheet_dialog, LAYOUT_CUSTOMBOTTOMSHEETDIALOG);
    layoutCodes.put(R.layout.device_list_empty_item_layout, LAYOUT_DEVICELISTEMPTYITEMLAYOUT);
    layoutCodes.put(R.layout.device_list_item_layout, LAYOUT_DEVICELISTITEMLAYOUT);
    layoutCodes.put(R.layout.dialog_filter_suggest_purchase, LAYOUT_DIALOGFILTERSUGGESTPURCHASE);
    layoutCodes.put(R.layout.dialog_menu_filter_challenge, LAYOUT_DIALOGMENUFILTERCHALLENGE);
    layoutCodes.put(R.layout.dialog_select_cover, LAYOUT_DIALOGSELECTCOVER);
    layoutCodes.put(R.layout.events_header, LAYOUT_EVENTSHEADER);
    layoutCodes.put(R.layout.floating_list_view, LAYOUT_FLOATINGLISTVIEW);
    layoutCodes.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    layoutCodes.put(R.layout.fragment_active_challenges, LAYOUT_FRAGMENTACTIVECHALLENGES);
    layoutCodes.put(R.layout.fragment_add_challenge, LAYOUT_FRAGMENTADDCHALLENGE);
    layoutCodes.put(R.layout.fragment_badges, LAYOUT_FRAGMENTBADGES);
    layoutCodes.put(R.layout.fragment_banner_challenge_active, LAYOUT_FRAGMENTBANNERCHALLENGEACTIVE);
    layoutCodes.put(R.layout.fragment_basic_login_form, LAYOUT_FRAGMENTBASICLOGINFORM);
    layoutCodes.put(R.layout.fragment_book_club, LAYOUT_FRAGMENTBOOKCLUB);
    layoutCodes.put(R.layout.fragment_bookmarks_list, LAYOUT_FRAGMENTBOOKMARKSLIST);
    layoutCodes.put(R.layout.fragment_bookshelf, LAYOUT_FRAGMENTBOOKSHELF);
    layoutCodes.put(R.layout.fragment_career_plan, LAYOUT_FRAGMENTCAREERPLAN);
    layoutCodes.put(R.layout.fragment_career_plan_lesson_list, LAYOUT_FRAGMENTCAREERPLANLESSONLIST);
    layoutCodes.put(R.layout.fragment_catalog, LAYOUT_FRAGMENTCATALOG);
    layoutCodes.put(R.layout.fragment_catalog_banner, LAYOUT_FRAGMENTCATALOGBANNER);
    layoutCodes.put(R.layout.fragment_catalog_banner_item, LAYOUT_FRAGMENTCATALOGBANNERITEM);
    layoutCodes.put(R.layout.fragment_challenges_main, LAYOUT_FRAGMENTCHALLENGESMAIN);
    layoutCodes.put(R.layout.fragment_challenges_main_tablet, LAYOUT_FRAGMENTCHALLENGESMAINTABLET);
    layoutCodes.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
    layoutCodes.put(R.layout.fragment_chapters_list, LAYOUT_FRAGMENTCHAPTERSLIST);
    layoutCodes.put(R.layout.fragment_child_rss_layout, LAYOUT_FRAGMENTCHILDRSSLAYOUT);
    layoutCodes.put(R.layout.fragment_completed_career_plans, LAYOUT_FRAGMENTCOMPLETEDCAREERPLANS);
    layoutCodes.put(R.layout.fragment_current_career_plan, LAYOUT_FRAGMENTCURRENTCAREERPLAN);
    layoutCodes.put(R.layout.fragment_current_career_plan_tablet, LAYOUT_FRAGMENTCURRENTCAREERPLANTABLET);
    layoutCodes.put(R.layout.fragment_date_picker_dialog, LAYOUT_FRAGMENTDATEPICKERDIALOG);
    layoutCodes.put(R.layout.fragment_deactivate, LAYOUT_FRAGMENTDEACTIVATE);
    layoutCodes.put(R.layout.fragment_drawer, LAYOUT_FRAGMENTDRAWER);
    layoutCodes.put(R.layout.fragment_events_list, LAYOUT_FRAGMENTEVENTSLIST);
    layoutCodes.put(R.layout.fragment_favorites, LAYOUT_FRAGMENTFAVORITES);
    layoutCodes.put(R.layout.fragment_followed_authors_detail, LAYOUT_FRAGMENTFOLLOWEDAUTHORSDETAIL);
    layoutCodes.put(R.layout.fragment_followed_user_lists, LAYOUT_FRAGMENTFOLLOWEDUSERLISTS);
    layoutCodes.put(R.layout.fragment_gamification, LAYOUT_FRAGMENTGAMIFICATION);
    layoutCodes.put(R.layout.fragment_guest_login, LAYOUT_FRAGMENTGUESTLOGIN);
    layoutCodes.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    layoutCodes.put(R.layout.fragment_history_challenges, LAYOUT_FRAGMENTHISTORYCHALLENGES);
    layoutCodes.put(R.layout.fragment_holds, LAYOUT_FRAGMENTHOLDS);
    layoutCodes.put(R.layout.fragment_invitations, LAYOUT_FRAGMENTINVITATIONS);
    layoutCodes.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    layoutCodes.put(R.layout.fragment_main_item, LAYOUT_FRAGMENTMAINITEM);
    layoutCodes.put(R.layout.fragment_media_player, LAYOUT_FRAGMENTMEDIAPLAYER);
    layoutCodes.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    layoutCodes.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    layoutCodes.put(R.layout.fragment_notification_content, LAYOUT_FRAGMENTNOTIFICATIONCONTENT);
    layoutCodes.put(R.layout.fragment_otk_web_view, LAYOUT_FRAGMENTOTKWEBVIEW);
    layoutCodes.put(R.layout.fragment_own_user_lists, LAYOUT_FRAGMENTOWNUSERLISTS);
    layoutCodes.put(R.layout.fragment_promotional_code, LAYOUT_FRAGMENTPROMOTIONALCODE);
    layoutCodes.put(R.layout.fragment_purchase_suggest, LAYOUT_FRAGMENTPURCHASESUGGEST);
    layoutCodes.put(R.layout.fragment_question, LAYOUT_FRAGMENTQUESTION);
    layoutCodes.put(R.layout.fragment_ranking, LAYOUT_FRAGMENTRANKING);
    layoutCodes.put(R.layout.fragment_resume_ranking, LAYOUT_FRAGMENTRESUMERANKING);
    layoutCodes.put(R.layout.fragment_search_word, LAYOUT_FRAGMENTSEARCHWORD);
    layoutCodes.put(R.layout.fragment_select_library_list, LAYOUT_FRAGMENTSELECTLIBRARYLIST);
    layoutCodes.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutCodes.put(R.layout.fragment_settings_accessibility, LAYOUT_FRAGMENTSETTINGSACCESSIBILITY);
    layoutCodes.put(R.layout.fragment_settings_bookshelves, LAYOUT_FRAGMENTSETTINGSBOOKSHELVES);
    layoutCodes.put(R.layout.fragment_settings_holds, LAYOUT_FRAGMENTSETTINGSHOLDS);
    layoutCodes.put(R.layout.fragment_settings_recommendations, LAYOUT_FRAGMENTSETTINGSRECOMMENDATIONS);
    layoutCodes.put(R.layout.fragment_statistics, LAYOUT_FRAGMENTSTATISTICS);
    layoutCodes.put(R.layout.fragment_statistics_latest_use, LAYOUT_FRAGMENTSTATISTICSLATESTUSE);
    layoutCodes.put(R.layout.fragment_statistics_total, LAYOUT_FRAGMENTSTATISTICSTOTAL);
    layoutCodes.put(R.layout.fragment_user_account, LAYOUT_FRAGMENTUSERACCOUNT);
    layoutCodes.put(R.layout.fragment_user_group_list, LAYOUT_FRAGMENTUSERGROUPLIST);
    layoutCodes.put(R.layout.fragment_user_groups, LAYOUT_FRAGMENTUSERGROUPS);
    layoutCodes.put(R.layout.fragment_user_list_detail, LAYOUT_FRAGMENTUSERLISTDETAIL);
    layoutCodes.put(R.layout.fragment_user_lists, LAYOUT_FRAGMENTUSERLISTS);
    layoutCodes.put(R.layout.fragment_video_player, LAYOUT_FRAGMENTVIDEOPLAYER);
    layoutCodes.put(R.layout.fragment_virtual_card, LAYOUT_FRAGMENTVIRTUALCARD);
    layoutCodes.put(R.layout.fragment_webview_external, LAYOUT_FRAGMENTWEBVIEWEXTERNAL);
    layoutCodes.put(R.layout.fragment_whats_new, LAYOUT_FRAGMENTWHATSNEW);
    layoutCodes.put(R.layout.frame_ranking_month_view, LAYOUT_FRAMERANKINGMONTHVIEW);
    layoutCodes.put(R.layout.gamification_information_point, LAYOUT_GAMIFICATIONINFORMATIONPOINT);
    layoutCodes.put(R.layout.gamification_ranking_items, LAYOUT_GAMIFICATIONRANKINGITEMS);
    layoutCodes.put(R.layout.history_item_data_layout, LAYOUT_HISTORYITEMDATALAYOUT);
    layoutCodes.put(R.layout.history_item_dates_layout, LAYOUT_HISTORYITEMDATESLAYOUT);
    layoutCodes.put(R.layout.item_account_menu, LAYOUT_ITEMACCOUNTMENU);
    layoutCodes.put(R.layout.item_active_challenge, LAYOUT_ITEMACTIVECHALLENGE);
    layoutCodes.put(R.layout.item_badge, LAYOUT_ITEMBADGE);
    layoutCodes.put(R.layout.item_badges_group, LAYOUT_ITEMBADGESGROUP);
    layoutCodes.put(R.layout.item_book_club, LAYOUT_ITEMBOOKCLUB);
    layoutCodes.put(R.layout.item_bookshelf, LAYOUT_ITEMBOOKSHELF);
    layoutCodes.put(R.layout.item_career_plan_history, LAYOUT_ITEMCAREERPLANHISTORY);
    layoutCodes.put(R.layout.item_career_plan_level, LAYOUT_ITEMCAREERPLANLEVEL);
    layoutCodes.put(R.layout.item_challenge, LAYOUT_ITEMCHALLENGE);
    layoutCodes.put(R.layout.item_challenge_card_view, LAYOUT_ITEMCHALLENGECARDVIEW);
    layoutCodes.put(R.layout.item_custom_bottom_lists_dialog, LAYOUT_ITEMCUSTOMBOTTOMLISTSDIALOG);
    layoutCodes.put(R.layout.item_custom_bottom_sheet_dialog, LAYOUT_ITEMCUSTOMBOTTOMSHEETDIALOG);
    layoutCodes.put(R.layout.item_event, LAYOUT_ITEMEVENT);
    layoutCodes.put(R.layout.item_event_day, LAYOUT_ITEMEVENTDAY);
    layoutCodes.put(R.layout.item_followed_author, LAYOUT_ITEMFOLLOWEDAUTHOR);
    layoutCodes.put(R.layout.item_followed_author_result, LAYOUT_ITEMFOLLOWEDAUTHORRESULT);
    layoutCodes.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    layoutCodes.put(R.layout.item_hold, LAYOUT_ITEMHOLD);
    layoutCodes.put(R.layout.item_invitations, LAYOUT_ITEMINVITATIONS);
    layoutCodes.put(R.layout.item_lesson, LAYOUT_ITEMLESSON);
    layoutCodes.put(R.layout.item_list_adapter, LAYOUT_ITEMLISTADAPTER);
    layoutCodes.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    layoutCodes.put(R.layout.item_novelty, LAYOUT_ITEMNOVELTY);
    layoutCodes.put(R.layout.item_record_adapter, LAYOUT_ITEMRECORDADAPTER);
    layoutCodes.put(R.layout.item_score_detail, LAYOUT_ITEMSCOREDETAIL);
    layoutCodes.put(R.layout.item_select_library, LAYOUT_ITEMSELECTLIBRARY);
    layoutCodes.put(R.layout.item_user_group, LAYOUT_ITEMUSERGROUP);
    layoutCodes.put(R.layout.item_user_group_filter, LAYOUT_ITEMUSERGROUPFILTER);
    layoutCodes.put(R.layout.layout_change_password, LAYOUT_LAYOUTCHANGEPASSWORD);
    layoutCodes.put(R.layout.layout_custom_progress_dialog, LAYOUT_LAYOUTCUSTOMPROGRESSDIALOG);
    layoutCodes.put(R.layout.layout_nubeplayer, LAYOUT_LAYOUTNUBEPLAYER);
    layoutCodes.put(R.layout.layout_share_last_statistics, LAYOUT_LAYOUTSHARELASTSTATISTICS);
    layoutCodes.put(R.layout.layout_shared_statistics, LAYOUT_LAYOUTSHAREDSTATISTICS);
    layoutCodes.put(R.layout.lineal_dot_animation_view, LAYOUT_LINEALDOTANIMATIONVIEW);
    layoutCodes.put(R.layout.list_item_multimedia_statistics, LAYOUT_LISTITEMMULTIMEDIASTATISTICS);
    layoutCodes.put(R.layout.list_item_purchase_suggest, LAYOUT_LISTITEMPURCHASESUGGEST);
    layoutCodes.put(R.layout.list_item_resource_statistics, LAYOUT_LISTITEMRESOURCESTATISTICS);
    layoutCodes.put(R.layout.list_item_total_statistics, LAYOUT_LISTITEMTOTALSTATISTICS);
    layoutCodes.put(R.layout.player_buttons_layout, LAYOUT_PLAYERBUTTONSLAYOUT);
    layoutCodes.put(R.layout.player_menu_options, LAYOUT_PLAYERMENUOPTIONS);
    layoutCodes.put(R.layout.radio_responses_list_item, LAYOUT_RADIORESPONSESLISTITEM);
    layoutCodes.put(R.layout.recycler_records_view, LAYOUT_RECYCLERRECORDSVIEW);
    layoutCodes.put(R.layout.search_word_item_layout, LAYOUT_SEARCHWORDITEMLAYOUT);
    layoutCodes.put(R.layout.skill_detail, LAYOUT_SKILLDETAIL);
    layoutCodes.put(R.layout.skill_item, LAYOUT_SKILLITEM);
    layoutCodes.put(R.layout.skills_item_tablet, LAYOUT_SKILLSITEMTABLET);
    layoutCodes.put(R.layout.tag_responses_list_item, LAYOUT_TAGRESPONSESLISTITEM);
    layoutCodes.put(R.layout.user_lists_item, LAYOUT_USERLISTSITEM);
    layoutCodes.put(R.layout.view_about, LAYOUT_VIEWABOUT);
    layoutCodes.put(R.layout.view_book_club, LAYOUT_VIEWBOOKCLUB);
    layoutCodes.put(R.layout.view_empty_lists, LAYOUT_VIEWEMPTYLISTS);
    layoutCodes.put(R.layout.view_empty_notification, LAYOUT_VIEWEMPTYNOTIFICATION);
    layoutCodes.put(R.layout.view_more_option_item, LAYOUT_VIEWMOREOPTIONITEM);
    layoutCodes.put(R.layout.view_no_reminder, LAYOUT_VIEWNOREMINDER);
    layoutCodes.put(R.layout.view_notification_content, LAYOUT_VIEWNOTIFICATIONCONTENT);
    layoutCodes.put(R.layout.view_notification_list, LAYOUT_VIEWNOTIFICATIONLIST);
    layoutCodes.put(R.layout.view_notifications_empty, LAYOUT_VIEWNOTIFICATIONSEMPTY);
    layoutCodes.put(R.layout.view_notifications_toolbar, LAYOUT_VIEWNOTIFICATIONSTOOLBAR);
    layoutCodes.put(R.layout.view_recover_password, LAYOUT_VIEWRECOVERPASSWORD);
    layoutCodes.put(R.layout.view_sleeping, LAYOUT_VIEWSLEEPING);
    layoutCodes.put(R.layout.view_sleeping_binding, LAYOUT_VIEWSLEEPINGBINDING);
    layoutCodes.put(R.layout.view_user_group_list_empty, LAYOUT_VIEWUSERGROUPLISTEMPTY);
  }

  /**
   * Builds the binding for codes 1 to 50. Each case tests the root tag against every tag variant
   * of its layout, and the first exact match picks the binding class. A tag that matches none
   * throws IllegalArgumentException naming the layout and the tag received. Putting the literal on
   * the left of equals lets a tag of any type be compared without a cast: a non-String tag simply
   * matches nothing.
   */
  private final ViewDataBinding createBindingGroup1(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // internalId is the code from layoutCodes, so the case labels are LAYOUT_ constants, not
    // R.layout values.
    switch(internalId) {
      // Two variants, plain and layout-large. A root inflated from the large directory carries
      // "layout-large/activity_changed_pass_0". The first test fails on it and the second returns
      // ActivityChangedPassLargeBinding.
      case LAYOUT_ACTIVITYCHANGEDPASS: {
        if ("layout/activity_changed_pass_0".equals(tag)) {
          return new ActivityChangedPassBinding(bindingComponent, view);
        }
        if ("layout-large/activity_changed_pass_0".equals(tag)) {
          return new ActivityChangedPassLargeBinding(bindingComponent, view);
        }
        // Reached for a tag with this layout's name but another directory, for example
        // "layout-land/activity_changed_pass_0", and for any non-String tag. String concatenation
        // puts the tag's toString into the message, so the log shows what the root actually
        // carried.
        throw new IllegalArgumentException("The tag for activity_changed_pass is invalid. Received: " + tag);
      }
      // Here the large variant is tested before the plain one. The order does not change the
      // result, because every tag string is distinct and equals needs an exact match, so at most
      // one branch can succeed.
      case LAYOUT_ACTIVITYEDITUSERLIST: {
        if ("layout-large/activity_edit_user_list_0".equals(tag)) {
          return new ActivityEditUserListLargeBinding(bindingComponent, view);
        }
        if ("layout/activity_edit_user_list_0".equals(tag)) {
          return new ActivityEditUserListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_user_list is invalid. Received: " + tag);
      }
      // The layout is named activity_introduction_layout, but the classes drop the Layout word:
      // ActivityIntroductionBinding and ActivityIntroductionLargeBinding. Search by the tag
      // string, not by expecting the layout name inside the class name.
      case LAYOUT_ACTIVITYINTRODUCTIONLAYOUT: {
        if ("layout/activity_introduction_layout_0".equals(tag)) {
          return new ActivityIntroductionBinding(bindingComponent, view);
        }
        if ("layout-large/activity_introduction_layout_0".equals(tag)) {
          return new ActivityIntroductionLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_introduction_layout is invalid. Received: " + tag);
      }
      // Only two tags are accepted for activity_main2. "layout-sw720dp-land/activity_main2_0"
      // yields ActivityMain2Sw720LandBinding and "layout/activity_main2_0" yields
      // ActivityMain2Binding. A root tagged from a plain sw720dp directory, without -land, would
      // throw here.
      case LAYOUT_ACTIVITYMAIN2: {
        if ("layout-sw720dp-land/activity_main2_0".equals(tag)) {
          return new ActivityMain2Sw720LandBinding(bindingComponent, view);
        }
        if ("layout/activity_main2_0".equals(tag)) {
          return new ActivityMain2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main2 is invalid. Received: " + tag);
      }
      // Single-variant case: only the plain layout/ tag is accepted. 129 of the 161 layouts follow
      // this shape, and the other 32 carry two to four tags each.
      case LAYOUT_ACTIVITYONBOARDING: {
        if ("layout/activity_on_boarding_0".equals(tag)) {
          return new ActivityOnBoardingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYRANKING: {
        if ("layout/activity_ranking_0".equals(tag)) {
          return new ActivityRankingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYRECOVERPASSWORD: {
        if ("layout/activity_recover_password_0".equals(tag)) {
          return new ActivityRecoverPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_recover_password is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYREPORTISSUE: {
        if ("layout/activity_report_issue_0".equals(tag)) {
          return new ActivityReportIssueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_report_issue is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSCOREDETAIL: {
        if ("layout-large/activity_score_detail_0".equals(tag)) {
          return new ActivityScoreDetailLargeBinding(bindingComponent, view);
        }
        if ("layout/activity_score_detail_0".equals(tag)) {
          return new ActivityScoreDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_score_detail is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSETTINGSLANGUAGE: {
        if ("layout/activity_settings_language_0".equals(tag)) {
          return new ActivitySettingsLanguageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_language is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSIGNUP: {
        if ("layout/activity_sign_up_0".equals(tag)) {
          return new ActivitySignUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
      }
      case LAYOUT_ANIMATEDROUNDPROGRESSVIEW: {
        if ("layout/animated_round_progress_view_0".equals(tag)) {
          return new AnimatedRoundProgressViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for animated_round_progress_view is invalid. Received: " + tag);
      }
      case LAYOUT_BOTTOMSHEETMEDIAPLAYER: {
        if ("layout/bottom_sheet_media_player_0".equals(tag)) {
          return new BottomSheetMediaPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_media_player is invalid. Received: " + tag);
      }
      // Four variants. Tags must match whole strings, so "layout-sw600dp-land/buttons_ole_0" fails
      // the "layout-sw600dp/" test before it and returns ButtonsOleSw600LandBinding on the last
      // branch. A tag such as "layout-sw720dp/buttons_ole_0" matches nothing and reaches the
      // throw.
      case LAYOUT_BUTTONSOLE: {
        if ("layout/buttons_ole_0".equals(tag)) {
          return new ButtonsOleBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/buttons_ole_0".equals(tag)) {
          return new ButtonsOleSw600Binding(bindingComponent, view);
        }
        if ("layout-sw1080dp/buttons_ole_0".equals(tag)) {
          return new ButtonsOleSw1080Binding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/buttons_ole_0".equals(tag)) {
          return new ButtonsOleSw600LandBinding(bindingComponent, view);
        }
        // The message uses the layout name buttons_ole, not the class name, whichever of the four
        // variants was expected.
        throw new IllegalArgumentException("The tag for buttons_ole is invalid. Received: " + tag);
      }
      case LAYOUT_CAREERPLANRECORDITEM: {
        if ("layout/career_plan_record_item_0".equals(tag)) {
          return new CareerPlanRecordItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for career_plan_record_item is invalid. Received: " + tag);
      }
      // The class is CatalogCarouselItemBinding, without the Layout suffix of
      // catalog_carousel_item_layout. The pairing of tag to class is written out here and nowhere
      // else.
      case LAYOUT_CATALOGCAROUSELITEMLAYOUT: {
        if ("layout/catalog_carousel_item_layout_0".equals(tag)) {
          return new CatalogCarouselItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for catalog_carousel_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CONTENTPROMOTIONALCODE: {
        if ("layout/content_promotional_code_0".equals(tag)) {
          return new ContentPromotionalCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_promotional_code is invalid. Received: " + tag);
      }
      case LAYOUT_CREATECHALLENGECARDVIEW: {
        if ("layout/create_challenge_card_view_0".equals(tag)) {
          return new CreateChallengeCardViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for create_challenge_card_view is invalid. Received: " + tag);
      }
      case LAYOUT_CUSTOMBOTTOMLISTSDIALOG: {
        if ("layout/custom_bottom_lists_dialog_0".equals(tag)) {
          return new CustomBottomListsDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_bottom_lists_dialog is invalid. Received: " + tag);
      }
      case LAYOUT_CUSTOMBOTTOMSHEETDIALOG: {
        if ("layout/custom_bottom_sheet_dialog_0".equals(tag)) {
          return new CustomBottomSheetDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      // device_list_empty_item_layout and device_list_item_layout map to
      // DeviceListEmptyItemBinding and DeviceListItemBinding, which also drop the Layout suffix.
      case LAYOUT_DEVICELISTEMPTYITEMLAYOUT: {
        if ("layout/device_list_empty_item_layout_0".equals(tag)) {
          return new DeviceListEmptyItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for device_list_empty_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_DEVICELISTITEMLAYOUT: {
        if ("layout/device_list_item_layout_0".equals(tag)) {
          return new DeviceListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for device_list_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFILTERSUGGESTPURCHASE: {
        if ("layout/dialog_filter_suggest_purchase_0".equals(tag)) {
          return new DialogFilterSuggestPurchaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_filter_suggest_purchase is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGMENUFILTERCHALLENGE: {
        if ("layout/dialog_menu_filter_challenge_0".equals(tag)) {
          return new DialogMenuFilterChallengeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_menu_filter_challenge is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSELECTCOVER: {
        if ("layout/dialog_select_cover_0".equals(tag)) {
          return new DialogSelectCoverBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_cover is invalid. Received: " + tag);
      }
      case LAYOUT_EVENTSHEADER: {
        if ("layout/events_header_0".equals(tag)) {
          return new EventsHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for events_header is invalid. Received: " + tag);
      }
      case LAYOUT_FLOATINGLISTVIEW: {
        if ("layout/floating_list_view_0".equals(tag)) {
          return new FloatingListViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for floating_list_view is invalid. Received: " + tag);
      }
      // For fragment_about the sw600dp variant is tested first. A root tagged
      // "layout-sw600dp/fragment_about_0" gives FragmentAboutSw600Binding, and
      // "layout/fragment_about_0" gives FragmentAboutBinding.
      case LAYOUT_FRAGMENTABOUT: {
        if ("layout-sw600dp/fragment_about_0".equals(tag)) {
          return new FragmentAboutSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTACTIVECHALLENGES: {
        if ("layout/fragment_active_challenges_0".equals(tag)) {
          return new FragmentActiveChallengesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_active_challenges is invalid. Received: " + tag);
      }
      // Same two-variant pattern with the sw600dp directory:
      // "layout-sw600dp/fragment_add_challenge_0" gives FragmentAddChallengeSw600Binding, and only
      // the plain tag is accepted otherwise.
      case LAYOUT_FRAGMENTADDCHALLENGE: {
        if ("layout-sw600dp/fragment_add_challenge_0".equals(tag)) {
          return new FragmentAddChallengeSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_add_challenge_0".equals(tag)) {
          return new FragmentAddChallengeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_challenge is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBADGES: {
        if ("layout/fragment_badges_0".equals(tag)) {
          return new FragmentBadgesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_badges is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBANNERCHALLENGEACTIVE: {
        if ("layout/fragment_banner_challenge_active_0".equals(tag)) {
          return new FragmentBannerChallengeActiveBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banner_challenge_active is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBASICLOGINFORM: {
        if ("layout/fragment_basic_login_form_0".equals(tag)) {
          return new FragmentBasicLoginFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_login_form is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBOOKCLUB: {
        if ("layout/fragment_book_club_0".equals(tag)) {
          return new FragmentBookClubBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_book_club is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBOOKMARKSLIST: {
        if ("layout/fragment_bookmarks_list_0".equals(tag)) {
          return new FragmentBookmarksListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookmarks_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBOOKSHELF: {
        if ("layout/fragment_bookshelf_0".equals(tag)) {
          return new FragmentBookshelfBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookshelf is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCAREERPLAN: {
        if ("layout/fragment_career_plan_0".equals(tag)) {
          return new FragmentCareerPlanBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_career_plan is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCAREERPLANLESSONLIST: {
        if ("layout/fragment_career_plan_lesson_list_0".equals(tag)) {
          return new FragmentCareerPlanLessonListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_career_plan_lesson_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCATALOG: {
        if ("layout/fragment_catalog_0".equals(tag)) {
          return new FragmentCatalogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCATALOGBANNER: {
        if ("layout/fragment_catalog_banner_0".equals(tag)) {
          return new FragmentCatalogBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_catalog_banner is invalid. Received: " + tag);
      }
      // The layout is fragment_catalog_banner_item, but the class has no Fragment prefix:
      // CatalogBannerItemBinding. The error message keeps the layout name.
      case LAYOUT_FRAGMENTCATALOGBANNERITEM: {
        if ("layout/fragment_catalog_banner_item_0".equals(tag)) {
          return new CatalogBannerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_catalog_banner_item is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHALLENGESMAIN: {
        if ("layout/fragment_challenges_main_0".equals(tag)) {
          return new FragmentChallengesMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_challenges_main is invalid. Received: " + tag);
      }
      // Code 43 is a separate layout from code 42, so the tag tested here carries the full _tablet
      // name.
      case LAYOUT_FRAGMENTCHALLENGESMAINTABLET: {
        if ("layout/fragment_challenges_main_tablet_0".equals(tag)) {
          return new FragmentChallengesMainTabletBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_challenges_main_tablet is invalid. Received: " + tag);
      }
      // Two variants, with large tested first; both tags name fragment_change_password, and only
      // the directory part differs.
      case LAYOUT_FRAGMENTCHANGEPASSWORD: {
        if ("layout-large/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordLargeBinding(bindingComponent, view);
        }
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHAPTERSLIST: {
        if ("layout/fragment_chapters_list_0".equals(tag)) {
          return new FragmentChaptersListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chapters_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHILDRSSLAYOUT: {
        if ("layout/fragment_child_rss_layout_0".equals(tag)) {
          return new FragmentChildRssLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_child_rss_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCOMPLETEDCAREERPLANS: {
        if ("layout/fragment_completed_career_plans_0".equals(tag)) {
          return new FragmentCompletedCareerPlansBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_completed_career_plans is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCURRENTCAREERPLAN: {
        if ("layout/fragment_current_career_plan_0".equals(tag)) {
          return new FragmentCurrentCareerPlanBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_current_career_plan is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCURRENTCAREERPLANTABLET: {
        if ("layout/fragment_current_career_plan_tablet_0".equals(tag)) {
          return new FragmentCurrentCareerPlanTabletBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_current_career_plan_tablet is invalid. Received: " + tag);
      }
      // Last case of group 1. Code 50 must stay the final label here as long as getDataBinder's
      // first case list ends at LAYOUT_FRAGMENTDATEPICKERDIALOG.
      case LAYOUT_FRAGMENTDATEPICKERDIALOG: {
        if ("layout/fragment_date_picker_dialog_0".equals(tag)) {
          return new FragmentDatePickerDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_date_picker_dialog is invalid. Received: " + tag);
      }
    }
    // Only reached when internalId is none of the 50 codes in this switch. getDataBinder only ever
    // passes codes 1 to 50 here, so on that path each call either returns a binding or throws.
    return null;
  }

  /**
   * Builds the binding for codes 51 to 100, fragment_deactivate through item_account_menu. It
   * keeps the same contract as createBindingGroup1: an exact tag match returns a new binding, any
   * other tag throws IllegalArgumentException, and null comes back only for a code outside this
   * range.
   */
  private final ViewDataBinding createBindingGroup2(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Unlike most two-variant cases, the plain tag is tested before the large one; as in every
      // case, order cannot change which branch matches.
      case LAYOUT_FRAGMENTDEACTIVATE: {
        if ("layout/fragment_deactivate_0".equals(tag)) {
          return new FragmentDeactivateBinding(bindingComponent, view);
        }
        if ("layout-large/fragment_deactivate_0".equals(tag)) {
          return new FragmentDeactivateLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_deactivate is invalid. Received: " + tag);
      }
      // fragment_drawer maps to DrawerLayoutBinding, so the class name does not follow the layout
      // name here.
      case LAYOUT_FRAGMENTDRAWER: {
        if ("layout/fragment_drawer_0".equals(tag)) {
          return new DrawerLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_drawer is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTEVENTSLIST: {
        if ("layout/fragment_events_list_0".equals(tag)) {
          return new FragmentEventsListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_events_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFAVORITES: {
        if ("layout/fragment_favorites_0".equals(tag)) {
          return new FragmentFavoritesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
      }
      // fragment_followed_authors_detail maps to FragmentJalroDexDetailBinding. To find which
      // class a root of this layout gets, use this branch, not the layout name.
      case LAYOUT_FRAGMENTFOLLOWEDAUTHORSDETAIL: {
        if ("layout/fragment_followed_authors_detail_0".equals(tag)) {
          return new FragmentJalroDexDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_followed_authors_detail is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFOLLOWEDUSERLISTS: {
        if ("layout/fragment_followed_user_lists_0".equals(tag)) {
          return new FragmentFollowedUserListsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_followed_user_lists is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGAMIFICATION: {
        if ("layout/fragment_gamification_0".equals(tag)) {
          return new FragmentGamificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gamification is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGUESTLOGIN: {
        if ("layout/fragment_guest_login_0".equals(tag)) {
          return new FragmentGuestLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_guest_login is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHISTORY: {
        if ("layout/fragment_history_0".equals(tag)) {
          return new FragmentHistoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHISTORYCHALLENGES: {
        if ("layout/fragment_history_challenges_0".equals(tag)) {
          return new FragmentHistoryChallengesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_history_challenges is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHOLDS: {
        if ("layout/fragment_holds_0".equals(tag)) {
          return new FragmentHoldsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_holds is invalid. Received: " + tag);
      }
      // "layout-large/fragment_invitations_0" gives FragmentInvitationsLargeBinding and
      // "layout/fragment_invitations_0" gives FragmentInvitationsBinding.
      case LAYOUT_FRAGMENTINVITATIONS: {
        if ("layout-large/fragment_invitations_0".equals(tag)) {
          return new FragmentInvitationsLargeBinding(bindingComponent, view);
        }
        if ("layout/fragment_invitations_0".equals(tag)) {
          return new FragmentInvitationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invitations is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTLOGIN: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      // fragment_main_item maps to MainFrameBinding, another class whose name differs from its
      // layout.
      case LAYOUT_FRAGMENTMAINITEM: {
        if ("layout/fragment_main_item_0".equals(tag)) {
          return new MainFrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_item is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTMEDIAPLAYER: {
        if ("layout/fragment_media_player_0".equals(tag)) {
          return new FragmentMediaPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_player is invalid. Received: " + tag);
      }
      // Plain first, then large. A large-screen root tagged "layout-large/fragment_more_0" fails
      // the first test and returns FragmentMoreLargeBinding.
      case LAYOUT_FRAGMENTMORE: {
        if ("layout/fragment_more_0".equals(tag)) {
          return new FragmentMoreBinding(bindingComponent, view);
        }
        if ("layout-large/fragment_more_0".equals(tag)) {
          return new FragmentMoreLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
      }
      // Only the sw600dp variant is alternative here. A root from an sw720dp directory would need
      // its own tag branch, which this case does not have.
      case LAYOUT_FRAGMENTNOTIFICATION: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTNOTIFICATIONCONTENT: {
        if ("layout/fragment_notification_content_0".equals(tag)) {
          return new FragmentNotificationContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_content is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTOTKWEBVIEW: {
        if ("layout/fragment_otk_web_view_0".equals(tag)) {
          return new FragmentOtkWebViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_otk_web_view is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTOWNUSERLISTS: {
        if ("layout/fragment_own_user_lists_0".equals(tag)) {
          return new FragmentOwnUserListsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_own_user_lists is invalid. Received: " + tag);
      }
      // Three variants. sw600dp and sw720dp are separate directories with separate tags, so
      // "layout-sw720dp/fragment_promotional_code_0" reaches only the second branch and yields
      // FragmentPromotionalCodeSw720Binding. It never falls back to the sw600dp class.
      case LAYOUT_FRAGMENTPROMOTIONALCODE: {
        if ("layout-sw600dp/fragment_promotional_code_0".equals(tag)) {
          return new FragmentPromotionalCodeSw600Binding(bindingComponent, view);
        }
        if ("layout-sw720dp/fragment_promotional_code_0".equals(tag)) {
          return new FragmentPromotionalCodeSw720Binding(bindingComponent, view);
        }
        if ("layout/fragment_promotional_code_0".equals(tag)) {
          return new FragmentPromotionalCodeBinding(bindingComponent, view);
        }
        // Reached for any fragment_promotional_code tag outside these three directories, for
        // example a layout-large one.
        throw new IllegalArgumentException("The tag for fragment_promotional_code is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPURCHASESUGGEST: {
        if ("layout/fragment_purchase_suggest_0".equals(tag)) {
          return new FragmentPurchaseSuggestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_purchase_suggest is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTQUESTION: {
        if ("layout/fragment_question_0".equals(tag)) {
          return new FragmentQuestionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_question is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTRANKING: {
        if ("layout/fragment_ranking_0".equals(tag)) {
          return new FragmentRankingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ranking is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTRESUMERANKING: {
        if ("layout/fragment_resume_ranking_0".equals(tag)) {
          return new FragmentResumeRankingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_resume_ranking is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSEARCHWORD: {
        if ("layout/fragment_search_word_0".equals(tag)) {
          return new FragmentSearchWordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_word is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSELECTLIBRARYLIST: {
        if ("layout/fragment_select_library_list_0".equals(tag)) {
          return new FragmentSelectLibraryListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_library_list is invalid. Received: " + tag);
      }
      // Four variants that mix smallest-width and large qualifiers: sw600dp, sw720dp, plain and
      // large, each with its own class. The branch taken depends only on which directory name is
      // written in the root's tag.
      case LAYOUT_FRAGMENTSETTINGS: {
        if ("layout-sw600dp/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsSw600Binding(bindingComponent, view);
        }
        if ("layout-sw720dp/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsSw720Binding(bindingComponent, view);
        }
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(bindingComponent, view);
        }
        if ("layout-large/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsLargeBinding(bindingComponent, view);
        }
        // Any fifth directory for fragment_settings, such as layout-land, throws here until a
        // branch for it is added.
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSETTINGSACCESSIBILITY: {
        if ("layout/fragment_settings_accessibility_0".equals(tag)) {
          return new FragmentSettingsAccessibilityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_accessibility is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSETTINGSBOOKSHELVES: {
        if ("layout/fragment_settings_bookshelves_0".equals(tag)) {
          return new FragmentSettingsBookshelvesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_bookshelves is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSETTINGSHOLDS: {
        if ("layout/fragment_settings_holds_0".equals(tag)) {
          return new FragmentSettingsHoldsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_holds is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSETTINGSRECOMMENDATIONS: {
        if ("layout/fragment_settings_recommendations_0".equals(tag)) {
          return new FragmentSettingsRecommendationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_recommendations is invalid. Received: " + tag);
      }
      // Both statistics layouts (codes 83 and 84) use the same plain-then-large pattern with
      // separate Large classes.
      case LAYOUT_FRAGMENTSTATISTICS: {
        if ("layout/fragment_statistics_0".equals(tag)) {
          return new FragmentStatisticsBinding(bindingComponent, view);
        }
        if ("layout-large/fragment_statistics_0".equals(tag)) {
          return new FragmentStatisticsLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_statistics is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSTATISTICSLATESTUSE: {
        if ("layout/fragment_statistics_latest_use_0".equals(tag)) {
          return new FragmentStatisticsLatestUseBinding(bindingComponent, view);
        }
        if ("layout-large/fragment_statistics_latest_use_0".equals(tag)) {
          return new FragmentStatisticsLatestUseLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_statistics_latest_use is invalid. Received: " + tag);
      }
      // Here large is tested first: "layout-large/fragment_statistics_total_0" returns
      // FragmentStatisticsTotalLargeBinding before the plain test is tried.
      case LAYOUT_FRAGMENTSTATISTICSTOTAL: {
        if ("layout-large/fragment_statistics_total_0".equals(tag)) {
          return new FragmentStatisticsTotalLargeBinding(bindingComponent, view);
        }
        if ("layout/fragment_statistics_total_0".equals(tag)) {
          return new FragmentStatisticsTotalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_statistics_total is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERACCOUNT: {
        if ("layout/fragment_user_account_0".equals(tag)) {
          return new FragmentUserAccountBinding(bindingComponent, view);
        }
        if ("layout-large/fragment_user_account_0".equals(tag)) {
          return new FragmentUserAccountLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_account is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERGROUPLIST: {
        if ("layout/fragment_user_group_list_0".equals(tag)) {
          return new FragmentUserGroupListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_group_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERGROUPS: {
        if ("layout/fragment_user_groups_0".equals(tag)) {
          return new FragmentUserGroupsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_groups is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERLISTDETAIL: {
        if ("layout/fragment_user_list_detail_0".equals(tag)) {
          return new FragmentUserListDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_list_detail is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERLISTS: {
        if ("layout/fragment_user_lists_0".equals(tag)) {
          return new FragmentUserListsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_lists is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTVIDEOPLAYER: {
        if ("layout/fragment_video_player_0".equals(tag)) {
          return new FragmentVideoPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_player is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTVIRTUALCARD: {
        if ("layout/fragment_virtual_card_0".equals(tag)) {
          return new FragmentVirtualCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_virtual_card is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTWEBVIEWEXTERNAL: {
        if ("layout/fragment_webview_external_0".equals(tag)) {
          return new FragmentWebviewExternalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview_external is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTWHATSNEW: {
        if ("layout/fragment_whats_new_0".equals(tag)) {
          return new FragmentWhatsNewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_whats_new is invalid. Received: " + tag);
      }
      // frame_ranking_month_view accepts a plain and a large tag, giving
      // FrameRankingMonthViewBinding or FrameRankingMonthViewLargeBinding.
      case LAYOUT_FRAMERANKINGMONTHVIEW: {
        if ("layout/frame_ranking_month_view_0".equals(tag)) {
          return new FrameRankingMonthViewBinding(bindingComponent, view);
        }
        if ("layout-large/frame_ranking_month_view_0".equals(tag)) {
          return new FrameRankingMonthViewLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for frame_ranking_month_view is invalid. Received: " + tag);
      }
      case LAYOUT_GAMIFICATIONINFORMATIONPOINT: {
        if ("layout/gamification_information_point_0".equals(tag)) {
          return new GamificationInformationPointBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gamification_information_point is invalid. Received: " + tag);
      }
      // "layout-large/gamification_ranking_items_0" is checked first and gives
      // GamificationRankingItemsLargeBinding; the plain tag gives GamificationRankingItemsBinding.
      case LAYOUT_GAMIFICATIONRANKINGITEMS: {
        if ("layout-large/gamification_ranking_items_0".equals(tag)) {
          return new GamificationRankingItemsLargeBinding(bindingComponent, view);
        }
        if ("layout/gamification_ranking_items_0".equals(tag)) {
          return new GamificationRankingItemsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gamification_ranking_items is invalid. Received: " + tag);
      }
      // Four variants: layout-land, plain, sw600dp and sw720dp-land. "layout-land/..." and
      // "layout-sw720dp-land/..." are different strings, so a tag from the sw720dp landscape
      // directory skips HistoryItemDataLandBinding and returns HistoryItemDataSw720LandBinding.
      case LAYOUT_HISTORYITEMDATALAYOUT: {
        if ("layout-land/history_item_data_layout_0".equals(tag)) {
          return new HistoryItemDataLandBinding(bindingComponent, view);
        }
        if ("layout/history_item_data_layout_0".equals(tag)) {
          return new HistoryItemDataBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/history_item_data_layout_0".equals(tag)) {
          return new HistoryItemDataSw600Binding(bindingComponent, view);
        }
        if ("layout-sw720dp-land/history_item_data_layout_0".equals(tag)) {
          return new HistoryItemDataSw720LandBinding(bindingComponent, view);
        }
        // Throws for a history_item_data_layout tag from any directory not listed, for example
        // "layout-sw600dp-land/history_item_data_layout_0".
        throw new IllegalArgumentException("The tag for history_item_data_layout is invalid. Received: " + tag);
      }
      case LAYOUT_HISTORYITEMDATESLAYOUT: {
        if ("layout/history_item_dates_layout_0".equals(tag)) {
          return new HistoryItemDatesLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for history_item_dates_layout is invalid. Received: " + tag);
      }
      // Last case of group 2; code 100 has to stay in getDataBinder's second case list for this
      // branch to be reached.
      case LAYOUT_ITEMACCOUNTMENU: {
        if ("layout/item_account_menu_0".equals(tag)) {
          return new ItemAccountMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_account_menu is invalid. Received: " + tag);
      }
    }
    // Returns null only for a code outside 51 to 100, which getDataBinder does not send here.
    return null;
  }

  /**
   * Builds the binding for codes 101 to 150, item_active_challenge through view_empty_lists, with
   * the same exact-tag matching and IllegalArgumentException on a mismatch as the other group
   * methods.
   */
  private final ViewDataBinding createBindingGroup3(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case LAYOUT_ITEMACTIVECHALLENGE: {
        if ("layout/item_active_challenge_0".equals(tag)) {
          return new ItemActiveChallengeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_active_challenge is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBADGE: {
        if ("layout/item_badge_0".equals(tag)) {
          return new ItemBadgeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_badge is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBADGESGROUP: {
        if ("layout/item_badges_group_0".equals(tag)) {
          return new ItemBadgesGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_badges_group is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBOOKCLUB: {
        if ("layout/item_book_club_0".equals(tag)) {
          return new ItemBookClubBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_book_club is invalid. Received: " + tag);
      }
      // Four variants. sw720dp is tested before sw600dp, then plain, then large; each string
      // differs, so a root tagged "layout-sw600dp/item_bookshelf_0" returns
      // ItemBookshelfSw600Binding whatever the order.
      case LAYOUT_ITEMBOOKSHELF: {
        if ("layout-sw720dp/item_bookshelf_0".equals(tag)) {
          return new ItemBookshelfSw720Binding(bindingComponent, view);
        }
        if ("layout-sw600dp/item_bookshelf_0".equals(tag)) {
          return new ItemBookshelfSw600Binding(bindingComponent, view);
        }
        if ("layout/item_bookshelf_0".equals(tag)) {
          return new ItemBookshelfBinding(bindingComponent, view);
        }
        if ("layout-large/item_bookshelf_0".equals(tag)) {
          return new ItemBookshelfLargeBinding(bindingComponent, view);
        }
        // Throws when an item_bookshelf root carries a tag outside those four directories.
        throw new IllegalArgumentException("The tag for item_bookshelf is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCAREERPLANHISTORY: {
        if ("layout/item_career_plan_history_0".equals(tag)) {
          return new ItemCareerPlanHistoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_career_plan_history is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCAREERPLANLEVEL: {
        if ("layout/item_career_plan_level_0".equals(tag)) {
          return new ItemCareerPlanLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_career_plan_level is invalid. Received: " + tag);
      }
      // Large first: "layout-large/item_challenge_0" gives ItemChallengeLargeBinding and
      // "layout/item_challenge_0" gives ItemChallengeBinding.
      case LAYOUT_ITEMCHALLENGE: {
        if ("layout-large/item_challenge_0".equals(tag)) {
          return new ItemChallengeLargeBinding(bindingComponent, view);
        }
        if ("layout/item_challenge_0".equals(tag)) {
          return new ItemChallengeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_challenge is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCHALLENGECARDVIEW: {
        if ("layout/item_challenge_card_view_0".equals(tag)) {
          return new ItemChallengeCardViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_challenge_card_view is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCUSTOMBOTTOMLISTSDIALOG: {
        if ("layout/item_custom_bottom_lists_dialog_0".equals(tag)) {
          return new ItemCustomBottomListsDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_bottom_lists_dialog is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCUSTOMBOTTOMSHEETDIALOG: {
        if ("layout/item_custom_bottom_sheet_dialog_0".equals(tag)) {
          return new ItemCustomBottomSheetDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      // "layout-sw600dp/item_event_0" gives ItemEventSw600Binding; item_event_day (code 113) is a
      // separate layout with a single plain tag.
      case LAYOUT_ITEMEVENT: {
        if ("layout/item_event_0".equals(tag)) {
          return new ItemEventBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/item_event_0".equals(tag)) {
          return new ItemEventSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEVENTDAY: {
        if ("layout/item_event_day_0".equals(tag)) {
          return new ItemEventDayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_event_day is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMFOLLOWEDAUTHOR: {
        if ("layout/item_followed_author_0".equals(tag)) {
          return new ItemFollowedAuthorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_followed_author is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMFOLLOWEDAUTHORRESULT: {
        if ("layout/item_followed_author_result_0".equals(tag)) {
          return new ItemFollowedAuthorResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_followed_author_result is invalid. Received: " + tag);
      }
      // Only a plain tag and a sw720dp landscape tag are accepted, mapping to ItemHistoryBinding
      // and ItemHistorySw720LandBinding.
      case LAYOUT_ITEMHISTORY: {
        if ("layout/item_history_0".equals(tag)) {
          return new ItemHistoryBinding(bindingComponent, view);
        }
        if ("layout-sw720dp-land/item_history_0".equals(tag)) {
          return new ItemHistorySw720LandBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
      }
      // A plain and a large variant: "layout-large/item_hold_0" yields ItemHoldLargeBinding.
      case LAYOUT_ITEMHOLD: {
        if ("layout/item_hold_0".equals(tag)) {
          return new ItemHoldBinding(bindingComponent, view);
        }
        if ("layout-large/item_hold_0".equals(tag)) {
          return new ItemHoldLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hold is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMINVITATIONS: {
        if ("layout/item_invitations_0".equals(tag)) {
          return new ItemInvitationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_invitations is invalid. Received: " + tag);
      }
      // sw600dp is checked first: "layout-sw600dp/item_lesson_0" returns ItemLessonSw600Binding,
      // and the plain tag returns ItemLessonBinding.
      case LAYOUT_ITEMLESSON: {
        if ("layout-sw600dp/item_lesson_0".equals(tag)) {
          return new ItemLessonSw600Binding(bindingComponent, view);
        }
        if ("layout/item_lesson_0".equals(tag)) {
          return new ItemLessonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_lesson is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMLISTADAPTER: {
        if ("layout/item_list_adapter_0".equals(tag)) {
          return new ItemListAdapterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_list_adapter is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMNOTIFICATION: {
        if ("layout/item_notification_0".equals(tag)) {
          return new ItemNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMNOVELTY: {
        if ("layout/item_novelty_0".equals(tag)) {
          return new ItemNoveltyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_novelty is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMRECORDADAPTER: {
        if ("layout/item_record_adapter_0".equals(tag)) {
          return new ItemRecordAdapterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_record_adapter is invalid. Received: " + tag);
      }
      // item_score_detail follows the plain-then-large pattern, like activity_score_detail (code
      // 9) in group 1.
      case LAYOUT_ITEMSCOREDETAIL: {
        if ("layout/item_score_detail_0".equals(tag)) {
          return new ItemScoreDetailBinding(bindingComponent, view);
        }
        if ("layout-large/item_score_detail_0".equals(tag)) {
          return new ItemScoreDetailLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_score_detail is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSELECTLIBRARY: {
        if ("layout/item_select_library_0".equals(tag)) {
          return new ItemSelectLibraryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_library is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERGROUP: {
        if ("layout/item_user_group_0".equals(tag)) {
          return new ItemUserGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_group is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERGROUPFILTER: {
        if ("layout/item_user_group_filter_0".equals(tag)) {
          return new ItemUserGroupFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_group_filter is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTCHANGEPASSWORD: {
        if ("layout/layout_change_password_0".equals(tag)) {
          return new LayoutChangePasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_change_password is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTCUSTOMPROGRESSDIALOG: {
        if ("layout/layout_custom_progress_dialog_0".equals(tag)) {
          return new LayoutCustomProgressDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_custom_progress_dialog is invalid. Received: " + tag);
      }
      // layout_nubeplayer maps to LayoutNubePlayerBinding, with the capital P that the layout name
      // does not have.
      case LAYOUT_LAYOUTNUBEPLAYER: {
        if ("layout/layout_nubeplayer_0".equals(tag)) {
          return new LayoutNubePlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_nubeplayer is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTSHARELASTSTATISTICS: {
        if ("layout/layout_share_last_statistics_0".equals(tag)) {
          return new LayoutShareLastStatisticsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_share_last_statistics is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTSHAREDSTATISTICS: {
        if ("layout/layout_shared_statistics_0".equals(tag)) {
          return new LayoutSharedStatisticsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_shared_statistics is invalid. Received: " + tag);
      }
      case LAYOUT_LINEALDOTANIMATIONVIEW: {
        if ("layout/lineal_dot_animation_view_0".equals(tag)) {
          return new LinealDotAnimationViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lineal_dot_animation_view is invalid. Received: " + tag);
      }
      // The three statistics list items, codes 134, 136 and 137, all pair a plain tag with a large
      // tag and a separate Large class; list_item_purchase_suggest (135) has only the plain tag.
      case LAYOUT_LISTITEMMULTIMEDIASTATISTICS: {
        if ("layout/list_item_multimedia_statistics_0".equals(tag)) {
          return new ListItemMultimediaStatisticsBinding(bindingComponent, view);
        }
        if ("layout-large/list_item_multimedia_statistics_0".equals(tag)) {
          return new ListItemMultimediaStatisticsLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_multimedia_statistics is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMPURCHASESUGGEST: {
        if ("layout/list_item_purchase_suggest_0".equals(tag)) {
          return new ListItemPurchaseSuggestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_purchase_suggest is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMRESOURCESTATISTICS: {
        if ("layout/list_item_resource_statistics_0".equals(tag)) {
          return new ListItemResourceStatisticsBinding(bindingComponent, view);
        }
        if ("layout-large/list_item_resource_statistics_0".equals(tag)) {
          return new ListItemResourceStatisticsLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_resource_statistics is invalid. Received: " + tag);
      }
      // "layout-large/list_item_total_statistics_0" reaches the second branch and returns
      // ListItemTotalStatisticsLargeBinding.
      case LAYOUT_LISTITEMTOTALSTATISTICS: {
        if ("layout/list_item_total_statistics_0".equals(tag)) {
          return new ListItemTotalStatisticsBinding(bindingComponent, view);
        }
        if ("layout-large/list_item_total_statistics_0".equals(tag)) {
          return new ListItemTotalStatisticsLargeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_total_statistics is invalid. Received: " + tag);
      }
      case LAYOUT_PLAYERBUTTONSLAYOUT: {
        if ("layout/player_buttons_layout_0".equals(tag)) {
          return new PlayerButtonsLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_buttons_layout is invalid. Received: " + tag);
      }
      case LAYOUT_PLAYERMENUOPTIONS: {
        if ("layout/player_menu_options_0".equals(tag)) {
          return new PlayerMenuOptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_menu_options is invalid. Received: " + tag);
      }
      case LAYOUT_RADIORESPONSESLISTITEM: {
        if ("layout/radio_responses_list_item_0".equals(tag)) {
          return new RadioResponsesListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for radio_responses_list_item is invalid. Received: " + tag);
      }
      case LAYOUT_RECYCLERRECORDSVIEW: {
        if ("layout/recycler_records_view_0".equals(tag)) {
          return new RecyclerRecordsViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recycler_records_view is invalid. Received: " + tag);
      }
      case LAYOUT_SEARCHWORDITEMLAYOUT: {
        if ("layout/search_word_item_layout_0".equals(tag)) {
          return new SearchWordItemLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_word_item_layout is invalid. Received: " + tag);
      }
      // skill_detail, skill_item and skills_item_tablet (143 to 145) each accept only their plain
      // layout/ tag.
      case LAYOUT_SKILLDETAIL: {
        if ("layout/skill_detail_0".equals(tag)) {
          return new SkillDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for skill_detail is invalid. Received: " + tag);
      }
      case LAYOUT_SKILLITEM: {
        if ("layout/skill_item_0".equals(tag)) {
          return new SkillItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for skill_item is invalid. Received: " + tag);
      }
      case LAYOUT_SKILLSITEMTABLET: {
        if ("layout/skills_item_tablet_0".equals(tag)) {
          return new SkillsItemTabletBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for skills_item_tablet is invalid. Received: " + tag);
      }
      case LAYOUT_TAGRESPONSESLISTITEM: {
        if ("layout/tag_responses_list_item_0".equals(tag)) {
          return new TagResponsesListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tag_responses_list_item is invalid. Received: " + tag);
      }
      case LAYOUT_USERLISTSITEM: {
        if ("layout/user_lists_item_0".equals(tag)) {
          return new UserListsItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_lists_item is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWABOUT: {
        if ("layout/view_about_0".equals(tag)) {
          return new ViewAboutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_about is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWBOOKCLUB: {
        if ("layout/view_book_club_0".equals(tag)) {
          return new ViewBookClubBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_book_club is invalid. Received: " + tag);
      }
      // Last case of group 3; view_empty_lists must remain in getDataBinder's third case list for
      // this branch to be reached.
      case LAYOUT_VIEWEMPTYLISTS: {
        if ("layout/view_empty_lists_0".equals(tag)) {
          return new ViewEmptyListsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_lists is invalid. Received: " + tag);
      }
    }
    // Returns null only for a code outside 101 to 150.
    return null;
  }

  /**
   * Builds the binding for the final 11 codes, 151 to 161. Every layout here has a single plain
   * tag, so each case either returns its one class or throws.
   */
  private final ViewDataBinding createBindingGroup4(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // The error for a wrong tag names view_empty_notification; a tag of the similar
      // view_notifications_empty layout (code 156) would not match here.
      case LAYOUT_VIEWEMPTYNOTIFICATION: {
        if ("layout/view_empty_notification_0".equals(tag)) {
          return new ViewEmptyNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_notification is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWMOREOPTIONITEM: {
        if ("layout/view_more_option_item_0".equals(tag)) {
          return new ViewMoreOptionItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_more_option_item is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWNOREMINDER: {
        if ("layout/view_no_reminder_0".equals(tag)) {
          return new ViewNoReminderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_no_reminder is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWNOTIFICATIONCONTENT: {
        if ("layout/view_notification_content_0".equals(tag)) {
          return new ViewNotificationContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_notification_content is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWNOTIFICATIONLIST: {
        if ("layout/view_notification_list_0".equals(tag)) {
          return new ViewNotificationListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_notification_list is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWNOTIFICATIONSEMPTY: {
        if ("layout/view_notifications_empty_0".equals(tag)) {
          return new ViewNotificationsEmptyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_notifications_empty is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWNOTIFICATIONSTOOLBAR: {
        if ("layout/view_notifications_toolbar_0".equals(tag)) {
          return new ViewNotificationsToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_notifications_toolbar is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWRECOVERPASSWORD: {
        if ("layout/view_recover_password_0".equals(tag)) {
          return new ViewRecoverPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_recover_password is invalid. Received: " + tag);
      }
      // view_sleeping accepts only "layout/view_sleeping_0". The tag of the view_sleeping_binding
      // layout differs by its name, so it cannot match this branch.
      case LAYOUT_VIEWSLEEPING: {
        if ("layout/view_sleeping_0".equals(tag)) {
          return new ViewSleepingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_sleeping is invalid. Received: " + tag);
      }
      // Returns ViewSleepingBindingBinding for the separate layout view_sleeping_binding.
      case LAYOUT_VIEWSLEEPINGBINDING: {
        if ("layout/view_sleeping_binding_0".equals(tag)) {
          return new ViewSleepingBindingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_sleeping_binding is invalid. Received: " + tag);
      }
      // Code 161, the highest internal code, is the last case of the last group.
      case LAYOUT_VIEWUSERGROUPLISTEMPTY: {
        if ("layout/view_user_group_list_empty_0".equals(tag)) {
          return new ViewUserGroupListEmptyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_user_group_list_empty is invalid. Received: " + tag);
      }
    }
    // Returns null only for a code outside 151 to 161.
    return null;
  }

  /**
   * Returns the one other mapper, from the androidx data binding baseAdapters library, that the
   * runtime adds next to this one, so bindings and BR ids from that library can be resolved as
   * well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on each call; this method keeps no reference to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Worked example: R.layout.item_hold maps to code 117 in layoutCodes. 117 appears in the third
   * case list, so createBindingGroup3 tests the root tag. With "layout-large/item_hold_0" it
   * returns ItemHoldLargeBinding. An id not in layoutCodes returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for any R.layout id that was not put in the static block, so an
    // unknown layout ends at the final return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Internal codes start at 1, so this test admits every listed layout and nothing else.
    if(localizedLayoutId > 0) {
      // The tag carries the directory the root was inflated from, such as "layout-large/...", and
      // the group methods need it to pick among qualifier variants.
      final Object tag = view.getTag();
      // Failing here with a RuntimeException separates an untagged root from a tag that is present
      // but unknown, which the group methods report as IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Routes by code range: 1 to 50 go to group 1, 51 to 100 to group 2, 101 to 150 to group 3,
      // and 151 to 161 to group 4. Each list must name exactly the codes its group method's switch
      // handles; a code listed in the wrong list would make that group return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEDPASS:
        case  LAYOUT_ACTIVITYEDITUSERLIST:
        case  LAYOUT_ACTIVITYINTRODUCTIONLAYOUT:
        case  LAYOUT_ACTIVITYMAIN2:
        case  LAYOUT_ACTIVITYONBOARDING:
        case  LAYOUT_ACTIVITYRANKING:
        case  LAYOUT_ACTIVITYRECOVERPASSWORD:
        case  LAYOUT_ACTIVITYREPORTISSUE:
        case  LAYOUT_ACTIVITYSCOREDETAIL:
        case  LAYOUT_ACTIVITYSETTINGSLANGUAGE:
        case  LAYOUT_ACTIVITYSIGNUP:
        case  LAYOUT_ANIMATEDROUNDPROGRESSVIEW:
        case  LAYOUT_BOTTOMSHEETMEDIAPLAYER:
        case  LAYOUT_BUTTONSOLE:
        case  LAYOUT_CAREERPLANRECORDITEM:
        case  LAYOUT_CATALOGCAROUSELITEMLAYOUT:
        case  LAYOUT_CONTENTPROMOTIONALCODE:
        case  LAYOUT_CREATECHALLENGECARDVIEW:
        case  LAYOUT_CUSTOMBOTTOMLISTSDIALOG:
        case  LAYOUT_CUSTOMBOTTOMSHEETDIALOG:
        case  LAYOUT_DEVICELISTEMPTYITEMLAYOUT:
        case  LAYOUT_DEVICELISTITEMLAYOUT:
        case  LAYOUT_DIALOGFILTERSUGGESTPURCHASE:
        case  LAYOUT_DIALOGMENUFILTERCHALLENGE:
        case  LAYOUT_DIALOGSELECTCOVER:
        case  LAYOUT_EVENTSHEADER:
        case  LAYOUT_FLOATINGLISTVIEW:
        case  LAYOUT_FRAGMENTABOUT:
        case  LAYOUT_FRAGMENTACTIVECHALLENGES:
        case  LAYOUT_FRAGMENTADDCHALLENGE:
        case  LAYOUT_FRAGMENTBADGES:
        case  LAYOUT_FRAGMENTBANNERCHALLENGEACTIVE:
        case  LAYOUT_FRAGMENTBASICLOGINFORM:
        case  LAYOUT_FRAGMENTBOOKCLUB:
        case  LAYOUT_FRAGMENTBOOKMARKSLIST:
        case  LAYOUT_FRAGMENTBOOKSHELF:
        case  LAYOUT_FRAGMENTCAREERPLAN:
        case  LAYOUT_FRAGMENTCAREERPLANLESSONLIST:
        case  LAYOUT_FRAGMENTCATALOG:
        case  LAYOUT_FRAGMENTCATALOGBANNER:
        case  LAYOUT_FRAGMENTCATALOGBANNERITEM:
        case  LAYOUT_FRAGMENTCHALLENGESMAIN:
        case  LAYOUT_FRAGMENTCHALLENGESMAINTABLET:
        case  LAYOUT_FRAGMENTCHANGEPASSWORD:
        case  LAYOUT_FRAGMENTCHAPTERSLIST:
        case  LAYOUT_FRAGMENTCHILDRSSLAYOUT:
        case  LAYOUT_FRAGMENTCOMPLETEDCAREERPLANS:
        case  LAYOUT_FRAGMENTCURRENTCAREERPLAN:
        case  LAYOUT_FRAGMENTCURRENTCAREERPLANTABLET:
        case  LAYOUT_FRAGMENTDATEPICKERDIALOG: {
          // Codes 1 to 50 return whatever createBindingGroup1 builds or throws.
          return createBindingGroup1(bindingComponent, view, localizedLayoutId, tag);
        }
        case  LAYOUT_FRAGMENTDEACTIVATE:
        case  LAYOUT_FRAGMENTDRAWER:
        case  LAYOUT_FRAGMENTEVENTSLIST:
        case  LAYOUT_FRAGMENTFAVORITES:
        case  LAYOUT_FRAGMENTFOLLOWEDAUTHORSDETAIL:
        case  LAYOUT_FRAGMENTFOLLOWEDUSERLISTS:
        case  LAYOUT_FRAGMENTGAMIFICATION:
        case  LAYOUT_FRAGMENTGUESTLOGIN:
        case  LAYOUT_FRAGMENTHISTORY:
        case  LAYOUT_FRAGMENTHISTORYCHALLENGES:
        case  LAYOUT_FRAGMENTHOLDS:
        case  LAYOUT_FRAGMENTINVITATIONS:
        case  LAYOUT_FRAGMENTLOGIN:
        case  LAYOUT_FRAGMENTMAINITEM:
        case  LAYOUT_FRAGMENTMEDIAPLAYER:
        case  LAYOUT_FRAGMENTMORE:
        case  LAYOUT_FRAGMENTNOTIFICATION:
        case  LAYOUT_FRAGMENTNOTIFICATIONCONTENT:
        case  LAYOUT_FRAGMENTOTKWEBVIEW:
        case  LAYOUT_FRAGMENTOWNUSERLISTS:
        case  LAYOUT_FRAGMENTPROMOTIONALCODE:
        case  LAYOUT_FRAGMENTPURCHASESUGGEST:
        case  LAYOUT_FRAGMENTQUESTION:
        case  LAYOUT_FRAGMENTRANKING:
        case  LAYOUT_FRAGMENTRESUMERANKING:
        case  LAYOUT_FRAGMENTSEARCHWORD:
        case  LAYOUT_FRAGMENTSELECTLIBRARYLIST:
        case  LAYOUT_FRAGMENTSETTINGS:
        case  LAYOUT_FRAGMENTSETTINGSACCESSIBILITY:
        case  LAYOUT_FRAGMENTSETTINGSBOOKSHELVES:
        case  LAYOUT_FRAGMENTSETTINGSHOLDS:
        case  LAYOUT_FRAGMENTSETTINGSRECOMMENDATIONS:
        case  LAYOUT_FRAGMENTSTATISTICS:
        case  LAYOUT_FRAGMENTSTATISTICSLATESTUSE:
        case  LAYOUT_FRAGMENTSTATISTICSTOTAL:
        case  LAYOUT_FRAGMENTUSERACCOUNT:
        case  LAYOUT_FRAGMENTUSERGROUPLIST:
        case  LAYOUT_FRAGMENTUSERGROUPS:
        case  LAYOUT_FRAGMENTUSERLISTDETAIL:
        case  LAYOUT_FRAGMENTUSERLISTS:
        case  LAYOUT_FRAGMENTVIDEOPLAYER:
        case  LAYOUT_FRAGMENTVIRTUALCARD:
        case  LAYOUT_FRAGMENTWEBVIEWEXTERNAL:
        case  LAYOUT_FRAGMENTWHATSNEW:
        case  LAYOUT_FRAMERANKINGMONTHVIEW:
        case  LAYOUT_GAMIFICATIONINFORMATIONPOINT:
        case  LAYOUT_GAMIFICATIONRANKINGITEMS:
        case  LAYOUT_HISTORYITEMDATALAYOUT:
        case  LAYOUT_HISTORYITEMDATESLAYOUT:
        case  LAYOUT_ITEMACCOUNTMENU: {
          // Codes 51 to 100 go to createBindingGroup2.
          return createBindingGroup2(bindingComponent, view, localizedLayoutId, tag);
        }
        case  LAYOUT_ITEMACTIVECHALLENGE:
        case  LAYOUT_ITEMBADGE:
        case  LAYOUT_ITEMBADGESGROUP:
        case  LAYOUT_ITEMBOOKCLUB:
        case  LAYOUT_ITEMBOOKSHELF:
        case  LAYOUT_ITEMCAREERPLANHISTORY:
        case  LAYOUT_ITEMCAREERPLANLEVEL:
        case  LAYOUT_ITEMCHALLENGE:
        case  LAYOUT_ITEMCHALLENGECARDVIEW:
        case  LAYOUT_ITEMCUSTOMBOTTOMLISTSDIALOG:
        case  LAYOUT_ITEMCUSTOMBOTTOMSHEETDIALOG:
        case  LAYOUT_ITEMEVENT:
        case  LAYOUT_ITEMEVENTDAY:
        case  LAYOUT_ITEMFOLLOWEDAUTHOR:
        case  LAYOUT_ITEMFOLLOWEDAUTHORRESULT:
        case  LAYOUT_ITEMHISTORY:
        case  LAYOUT_ITEMHOLD:
        case  LAYOUT_ITEMINVITATIONS:
        case  LAYOUT_ITEMLESSON:
        case  LAYOUT_ITEMLISTADAPTER:
        case  LAYOUT_ITEMNOTIFICATION:
        case  LAYOUT_ITEMNOVELTY:
        case  LAYOUT_ITEMRECORDADAPTER:
        case  LAYOUT_ITEMSCOREDETAIL:
        case  LAYOUT_ITEMSELECTLIBRARY:
        case  LAYOUT_ITEMUSERGROUP:
        case  LAYOUT_ITEMUSERGROUPFILTER:
        case  LAYOUT_LAYOUTCHANGEPASSWORD:
        case  LAYOUT_LAYOUTCUSTOMPROGRESSDIALOG:
        case  LAYOUT_LAYOUTNUBEPLAYER:
        case  LAYOUT_LAYOUTSHARELASTSTATISTICS:
        case  LAYOUT_LAYOUTSHAREDSTATISTICS:
        case  LAYOUT_LINEALDOTANIMATIONVIEW:
        case  LAYOUT_LISTITEMMULTIMEDIASTATISTICS:
        case  LAYOUT_LISTITEMPURCHASESUGGEST:
        case  LAYOUT_LISTITEMRESOURCESTATISTICS:
        case  LAYOUT_LISTITEMTOTALSTATISTICS:
        case  LAYOUT_PLAYERBUTTONSLAYOUT:
        case  LAYOUT_PLAYERMENUOPTIONS:
        case  LAYOUT_RADIORESPONSESLISTITEM:
        case  LAYOUT_RECYCLERRECORDSVIEW:
        case  LAYOUT_SEARCHWORDITEMLAYOUT:
        case  LAYOUT_SKILLDETAIL:
        case  LAYOUT_SKILLITEM:
        case  LAYOUT_SKILLSITEMTABLET:
        case  LAYOUT_TAGRESPONSESLISTITEM:
        case  LAYOUT_USERLISTSITEM:
        case  LAYOUT_VIEWABOUT:
        case  LAYOUT_VIEWBOOKCLUB:
        case  LAYOUT_VIEWEMPTYLISTS: {
          // Codes 101 to 150 go to createBindingGroup3.
          return createBindingGroup3(bindingComponent, view, localizedLayoutId, tag);
        }
        case  LAYOUT_VIEWEMPTYNOTIFICATION:
        case  LAYOUT_VIEWMOREOPTIONITEM:
        case  LAYOUT_VIEWNOREMINDER:
        case  LAYOUT_VIEWNOTIFICATIONCONTENT:
        case  LAYOUT_VIEWNOTIFICATIONLIST:
        case  LAYOUT_VIEWNOTIFICATIONSEMPTY:
        case  LAYOUT_VIEWNOTIFICATIONSTOOLBAR:
        case  LAYOUT_VIEWRECOVERPASSWORD:
        case  LAYOUT_VIEWSLEEPING:
        case  LAYOUT_VIEWSLEEPINGBINDING:
        case  LAYOUT_VIEWUSERGROUPLISTEMPTY: {
          // Codes 151 to 161 go to createBindingGroup4.
          return createBindingGroup4(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when the code is 0. All 161 codes appear in one of the four case lists, so a
    // known layout either returns from a group method or throws.
    return null;
  }

  /**
   * Handles the case of several root views for one layout. This mapper builds no binding from such
   * an array: for every layoutId it either returns null or throws when the first root has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, so no
    // ArrayIndexOutOfBoundsException is possible.
    if(views == null || views.length == 0) {
      return null;
    }
    // The tag is checked only for layouts this mapper knows; an unknown id skips straight to null.
    if(layoutCodes.get(layoutId) > 0) {
      // Only the first root's tag is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for every input that reaches this line, known layout or not.
    return null;
  }

  /**
   * Turns a root view's tag ("directory/name_0") into its R.layout id, for DataBindingUtil.bind on
   * a view whose layout is not known. Returns 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // 0 can serve as the not-found value because Android never assigns 0 as a resource id
    // (Resources.ID_NULL).
    if (tag == null) {
      return 0;
    }
    // This first access loads InnerLayoutIdLookup, so its 202-entry map is built on the first
    // getLayoutId call, not when the mapper class itself loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Several tags give the same result: all four buttons_ole tags return R.layout.buttons_ole, so
    // the id alone does not say which variant was inflated. getDataBinder later reads the same tag
    // to choose the class. The null check keeps an unknown tag from unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR id into the variable's name, or null for an id BR does not define.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call loads InnerBrLookup; SparseArray.get returns null for any id that is not one
    // of its 12 keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class: Java initializes a nested class on its first use, so this table is filled only
   * when convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    /**
     * 12 entries, BR._all plus 11 variable names, so the initial capacity is exactly enough.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // BR._all is mapped like any other id, so converting it back gives "_all".
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.completedLevels, "completedLevels");
      sKeys.put(BR.currentLevel, "currentLevel");
      sKeys.put(BR.detail, "detail");
      sKeys.put(BR.lesson, "lesson");
      sKeys.put(BR.level, "level");
      sKeys.put(BR.levelInProgressText, "levelInProgressText");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.notificationViewModel, "notificationViewModel");
      sKeys.put(BR.secondSkill, "secondSkill");
      sKeys.put(BR.skill, "skill");
      // Each value is the variable name as a string, equal to the BR field name used as its key.
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * One key per tag getDataBinder accepts: 202 tags for the 161 layout codes.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are full tag strings, including the directory and the _0 suffix, so getLayoutId finds
     * nothing for a partial name such as "item_hold".
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(202);

    static {
      // The qualified tags come first and share their value with the plain tag further down. This
      // land tag and the three other history_item_data_layout tags all map to
      // R.layout.history_item_data_layout. HashMap order does not depend on put order.
      sKeys.put("layout-land/history_item_data_layout_0", R.layout.history_item_data_layout);
      sKeys.put("layout-large/activity_changed_pass_0", R.layout.activity_changed_pass);
      sKeys.put("layout-large/activity_edit_user_list_0", R.layout.activity_edit_user_list);
      sKeys.put("layout-large/activity_introduction_layout_0", R.layout.activity_introduction_layout);
      sKeys.put("layout-large/activity_score_detail_0", R.layout.activity_score_detail);
      sKeys.put("layout-large/fragment_change_password_0", R.layout.fragment_change_password);
      sKeys.put("layout-large/fragment_deactivate_0", R.layout.fragment_deactivate);
      sKeys.put("layout-large/fragment_invitations_0", R.layout.fragment_invitations);
      sKeys.put("layout-large/fragment_more_0", R.layout.fragment_more);
      sKeys.put("layout-large/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-large/fragment_statistics_0", R.layout.fragment_statistics);
      sKeys.put("layout-large/fragment_statistics_latest_use_0", R.layout.fragment_statistics_latest_use);
      sKeys.put("layout-large/fragment_statistics_total_0", R.layout.fragment_statistics_total);
      sKeys.put("layout-large/fragment_user_account_0", R.layout.fragment_user_account);
      sKeys.put("layout-large/frame_ranking_month_view_0", R.layout.frame_ranking_month_view);
      sKeys.put("layout-large/gamification_ranking_items_0", R.layout.gamification_ranking_items);
      sKeys.put("layout-large/item_bookshelf_0", R.layout.item_bookshelf);
      sKeys.put("layout-large/item_challenge_0", R.layout.item_challenge);
      sKeys.put("layout-large/item_hold_0", R.layout.item_hold);
      sKeys.put("layout-large/item_score_detail_0", R.layout.item_score_detail);
      sKeys.put("layout-large/list_item_multimedia_statistics_0", R.layout.list_item_multimedia_statistics);
      sKeys.put("layout-large/list_item_resource_statistics_0", R.layout.list_item_resource_statistics);
      sKeys.put("layout-large/list_item_total_statistics_0", R.layout.list_item_total_statistics);
      // The three qualified buttons_ole tags here, plus the plain one below, make buttons_ole one
      // of the four layouts with four keys, as are fragment_settings, history_item_data_layout and
      // item_bookshelf.
      sKeys.put("layout-sw1080dp/buttons_ole_0", R.layout.buttons_ole);
      sKeys.put("layout-sw600dp-land/buttons_ole_0", R.layout.buttons_ole);
      sKeys.put("layout-sw600dp/buttons_ole_0", R.layout.buttons_ole);
      sKeys.put("layout-sw600dp/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout-sw600dp/fragment_add_challenge_0", R.layout.fragment_add_challenge);
      sKeys.put("layout-sw600dp/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout-sw600dp/fragment_promotional_code_0", R.layout.fragment_promotional_code);
      sKeys.put("layout-sw600dp/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-sw600dp/history_item_data_layout_0", R.layout.history_item_data_layout);
      sKeys.put("layout-sw600dp/item_bookshelf_0", R.layout.item_bookshelf);
      sKeys.put("layout-sw600dp/item_event_0", R.layout.item_event);
      sKeys.put("layout-sw600dp/item_lesson_0", R.layout.item_lesson);
      // The only qualified tag of activity_main2; its plain tag appears below with the same value.
      sKeys.put("layout-sw720dp-land/activity_main2_0", R.layout.activity_main2);
      sKeys.put("layout-sw720dp-land/history_item_data_layout_0", R.layout.history_item_data_layout);
      sKeys.put("layout-sw720dp-land/item_history_0", R.layout.item_history);
      sKeys.put("layout-sw720dp/fragment_promotional_code_0", R.layout.fragment_promotional_code);
      sKeys.put("layout-sw720dp/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-sw720dp/item_bookshelf_0", R.layout.item_bookshelf);
      // Plain layout/ tags start here, one for each of the 161 layouts; with the 41 qualified tags
      // above that makes the 202 keys.
      sKeys.put("layout/activity_changed_pass_0", R.layout.activity_changed_pass);
      sKeys.put("layout/activity_edit_user_list_0", R.layout.activity_edit_user_list);
      sKeys.put("layout/activity_introduction_layout_0", R.layout.activity_introduction_layout);
      sKeys.put("layout/activity_main2_0", R.layout.activity_main2);
      sKeys.put("layout/activity_on_boarding_0", R.layout.activity_on_boarding);
      sKeys.put("layout/activity_ranking_0", R.layout.activity_ranking);
      sKeys.put("layout/activity_recover_password_0", R.layout.activity_recover_password);
      sKeys.put("layout/activity_report_issue_0", R.layout.activity_report_issue);
      sKeys.put("layout/activity_score_detail_0", R.layout.activity_score_detail);
      sKeys.put("layout/activity_settings_language_0", R.layout.activity_settings_language);
      sKeys.put("layout/activity_sign_up_0", R.layout.activity_sign_up);
      sKeys.put("layout/animated_round_progress_view_0", R.layout.animated_round_progress_view);
      sKeys.put("layout/bottom_sheet_media_player_0", R.layout.bottom_sheet_media_player);
      sKeys.put("layout/buttons_ole_0", R.layout.buttons_ole);
      sKeys.put("layout/career_plan_record_item_0", R.layout.career_plan_record_item);
      sKeys.put("layout/catalog_carousel_item_layout_0", R.layout.catalog_carousel_item_layout);
      sKeys.put("layout/content_promotional_code_0", R.layout.content_promotional_code);
      sKeys.put("layout/create_challenge_card_view_0", R.layout.create_challenge_card_view);
      sKeys.put("layout/custom_bottom_lists_dialog_0", R.layout.custom_bottom_lists_dialog);
      sKeys.put("layout/custom_bottom_sheet_dialog_0", R.layout.custom_bottom_sheet_dialog);
      sKeys.put("layout/device_list_empty_item_layout_0", R.layout.device_list_empty_item_layout);
      sKeys.put("layout/device_list_item_layout_0", R.layout.device_list_item_layout);
      sKeys.put("layout/dialog_filter_suggest_purchase_0", R.layout.dialog_filter_suggest_purchase);
      sKeys.put("layout/dialog_menu_filter_challenge_0", R.layout.dialog_menu_filter_challenge);
      sKeys.put("layout/dialog_select_cover_0", R.layout.dialog_select_cover);
      sKeys.put("layout/events_header_0", R.layout.events_header);
      sKeys.put("layout/floating_list_view_0", R.layout.floating_list_view);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_active_challenges_0", R.layout.fragment_active_challenges);
      sKeys.put("layout/fragment_add_challenge_0", R.layout.fragment_add_challenge);
      sKeys.put("layout/fragment_badges_0", R.layout.fragment_badges);
      sKeys.put("layout/fragment_banner_challenge_active_0", R.layout.fragment_banner_challenge_active);
      sKeys.put("layout/fragment_basic_login_form_0", R.layout.fragment_basic_login_form);
      sKeys.put("layout/fragment_book_club_0", R.layout.fragment_book_club);
      sKeys.put("layout/fragment_bookmarks_list_0", R.layout.fragment_bookmarks_list);
      sKeys.put("layout/fragment_bookshelf_0", R.layout.fragment_bookshelf);
      sKeys.put("layout/fragment_career_plan_0", R.layout.fragment_career_plan);
      sKeys.put("layout/fragment_career_plan_lesson_list_0", R.layout.fragment_career_plan_lesson_list);
      sKeys.put("layout/fragment_catalog_0", R.layout.fragment_catalog);
      sKeys.put("layout/fragment_catalog_banner_0", R.layout.fragment_catalog_banner);
      // The key keeps the layout name fragment_catalog_banner_item, even though getDataBinder
      // builds CatalogBannerItemBinding for it.
      sKeys.put("layout/fragment_catalog_banner_item_0", R.layout.fragment_catalog_banner_item);
      sKeys.put("layout/fragment_challenges_main_0", R.layout.fragment_challenges_main);
      sKeys.put("layout/fragment_challenges_main_tablet_0", R.layout.fragment_challenges_main_tablet);
      sKeys.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
      sKeys.put("layout/fragment_chapters_list_0", R.layout.fragment_chapters_list);
      sKeys.put("layout/fragment_child_rss_layout_0", R.layout.fragment_child_rss_layout);
      sKeys.put("layout/fragment_completed_career_plans_0", R.layout.fragment_completed_career_plans);
      sKeys.put("layout/fragment_current_career_plan_0", R.layout.fragment_current_career_plan);
      sKeys.put("layout/fragment_current_career_plan_tablet_0", R.layout.fragment_current_career_plan_tablet);
      sKeys.put("layout/fragment_date_picker_dialog_0", R.layout.fragment_date_picker_dialog);
      sKeys.put("layout/fragment_deactivate_0", R.layout.fragment_deactivate);
      // Keys follow layout names, not class names: this tag leads to DrawerLayoutBinding in
      // createBindingGroup2.
      sKeys.put("layout/fragment_drawer_0", R.layout.fragment_drawer);
      sKeys.put("layout/fragment_events_list_0", R.layout.fragment_events_list);
      sKeys.put("layout/fragment_favorites_0", R.layout.fragment_favorites);
      sKeys.put("layout/fragment_followed_authors_detail_0", R.layout.fragment_followed_authors_detail);
      sKeys.put("layout/fragment_followed_user_lists_0", R.layout.fragment_followed_user_lists);
      sKeys.put("layout/fragment_gamification_0", R.layout.fragment_gamification);
      sKeys.put("layout/fragment_guest_login_0", R.layout.fragment_guest_login);
      sKeys.put("layout/fragment_history_0", R.layout.fragment_history);
      sKeys.put("layout/fragment_history_challenges_0", R.layout.fragment_history_challenges);
      sKeys.put("layout/fragment_holds_0", R.layout.fragment_holds);
      sKeys.put("layout/fragment_invitations_0", R.layout.fragment_invitations);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      // Likewise, fragment_main_item resolves to MainFrameBinding once getDataBinder reads this
      // tag.
      sKeys.put("layout/fragment_main_item_0", R.layout.fragment_main_item);
      sKeys.put("layout/fragment_media_player_0", R.layout.fragment_media_player);
      sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_notification_content_0", R.layout.fragment_notification_content);
      sKeys.put("layout/fragment_otk_web_view_0", R.layout.fragment_otk_web_view);
      sKeys.put("layout/fragment_own_user_lists_0", R.layout.fragment_own_user_lists);
      sKeys.put("layout/fragment_promotional_code_0", R.layout.fragment_promotional_code);
      sKeys.put("layout/fragment_purchase_suggest_0", R.layout.fragment_purchase_suggest);
      sKeys.put("layout/fragment_question_0", R.layout.fragment_question);
      sKeys.put("layout/fragment_ranking_0", R.layout.fragment_ranking);
      sKeys.put("layout/fragment_resume_ranking_0", R.layout.fragment_resume_ranking);
      sKeys.put("layout/fragment_search_word_0", R.layout.fragment_search_word);
      sKeys.put("layout/fragment_select_library_list_0", R.layout.fragment_select_library_list);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_accessibility_0", R.layout.fragment_settings_accessibility);
      sKeys.put("layout/fragment_settings_bookshelves_0", R.layout.fragment_settings_bookshelves);
      sKeys.put("layout/fragment_settings_holds_0", R.layout.fragment_settings_holds);
      sKeys.put("layout/fragment_settings_recommendations_0", R.layout.fragment_settings_recommendations);
      sKeys.put("layout/fragment_statistics_0", R.layout.fragment_statistics);
      sKeys.put("layout/fragment_statistics_latest_use_0", R.layout.fragment_statistics_latest_use);
      sKeys.put("layout/fragment_statistics_total_0", R.layout.fragment_statistics_total);
      sKeys.put("layout/fragment_user_account_0", R.layout.fragment_user_account);
      sKeys.put("layout/fragment_user_group_list_0", R.layout.fragment_user_group_list);
      sKeys.put("layout/fragment_user_groups_0", R.layout.fragment_user_groups);
      sKeys.put("layout/fragment_user_list_detail_0", R.layout.fragment_user_list_detail);
      sKeys.put("layout/fragment_user_lists_0", R.layout.fragment_user_lists);
      sKeys.put("layout/fragment_video_player_0", R.layout.fragment_video_player);
      sKeys.put("layout/fragment_virtual_card_0", R.layout.fragment_virtual_card);
      sKeys.put("layout/fragment_webview_external_0", R.layout.fragment_webview_external);
      sKeys.put("layout/fragment_whats_new_0", R.layout.fragment_whats_new);
      sKeys.put("layout/frame_ranking_month_view_0", R.layout.frame_ranking_month_view);
      sKeys.put("layout/gamification_information_point_0", R.layout.gamification_information_point);
      sKeys.put("layout/gamification_ranking_items_0", R.layout.gamification_ranking_items);
      sKeys.put("layout/history_item_data_layout_0", R.layout.history_item_data_layout);
      sKeys.put("layout/history_item_dates_layout_0", R.layout.history_item_dates_layout);
      sKeys.put("layout/item_account_menu_0", R.layout.item_account_menu);
      sKeys.put("layout/item_active_challenge_0", R.layout.item_active_challenge);
      sKeys.put("layout/item_badge_0", R.layout.item_badge);
      sKeys.put("layout/item_badges_group_0", R.layout.item_badges_group);
      sKeys.put("layout/item_book_club_0", R.layout.item_book_club);
      sKeys.put("layout/item_bookshelf_0", R.layout.item_bookshelf);
      sKeys.put("layout/item_career_plan_history_0", R.layout.item_career_plan_history);
      sKeys.put("layout/item_career_plan_level_0", R.layout.item_career_plan_level);
      sKeys.put("layout/item_challenge_0", R.layout.item_challenge);
      sKeys.put("layout/item_challenge_card_view_0", R.layout.item_challenge_card_view);
      sKeys.put("layout/item_custom_bottom_lists_dialog_0", R.layout.item_custom_bottom_lists_dialog);
      sKeys.put("layout/item_custom_bottom_sheet_dialog_0", R.layout.item_custom_bottom_sheet_dialog);
      sKeys.put("layout/item_event_0", R.layout.item_event);
      sKeys.put("layout/item_event_day_0", R.layout.item_event_day);
      sKeys.put("layout/item_followed_author_0", R.layout.item_followed_author);
      sKeys.put("layout/item_followed_author_result_0", R.layout.item_followed_author_result);
      sKeys.put("layout/item_history_0", R.layout.item_history);
      sKeys.put("layout/item_hold_0", R.layout.item_hold);
      sKeys.put("layout/item_invitations_0", R.layout.item_invitations);
      sKeys.put("layout/item_lesson_0", R.layout.item_lesson);
      sKeys.put("layout/item_list_adapter_0", R.layout.item_list_adapter);
      sKeys.put("layout/item_notification_0", R.layout.item_notification);
      sKeys.put("layout/item_novelty_0", R.layout.item_novelty);
      sKeys.put("layout/item_record_adapter_0", R.layout.item_record_adapter);
      sKeys.put("layout/item_score_detail_0", R.layout.item_score_detail);
      sKeys.put("layout/item_select_library_0", R.layout.item_select_library);
      sKeys.put("layout/item_user_group_0", R.layout.item_user_group);
      sKeys.put("layout/item_user_group_filter_0", R.layout.item_user_group_filter);
      sKeys.put("layout/layout_change_password_0", R.layout.layout_change_password);
      sKeys.put("layout/layout_custom_progress_dialog_0", R.layout.layout_custom_progress_dialog);
      // The key uses the lower-case layout name layout_nubeplayer; a tag spelled like the class
      // name would not be found.
      sKeys.put("layout/layout_nubeplayer_0", R.layout.layout_nubeplayer);
      sKeys.put("layout/layout_share_last_statistics_0", R.layout.layout_share_last_statistics);
      sKeys.put("layout/layout_shared_statistics_0", R.layout.layout_shared_statistics);
      sKeys.put("layout/lineal_dot_animation_view_0", R.layout.lineal_dot_animation_view);
      sKeys.put("layout/list_item_multimedia_statistics_0", R.layout.list_item_multimedia_statistics);
      sKeys.put("layout/list_item_purchase_suggest_0", R.layout.list_item_purchase_suggest);
      sKeys.put("layout/list_item_resource_statistics_0", R.layout.list_item_resource_statistics);
      sKeys.put("layout/list_item_total_statistics_0", R.layout.list_item_total_statistics);
      sKeys.put("layout/player_buttons_layout_0", R.layout.player_buttons_layout);
      sKeys.put("layout/player_menu_options_0", R.layout.player_menu_options);
      sKeys.put("layout/radio_responses_list_item_0", R.layout.radio_responses_list_item);
      sKeys.put("layout/recycler_records_view_0", R.layout.recycler_records_view);
      sKeys.put("layout/search_word_item_layout_0", R.layout.search_word_item_layout);
      sKeys.put("layout/skill_detail_0", R.layout.skill_detail);
      sKeys.put("layout/skill_item_0", R.layout.skill_item);
      sKeys.put("layout/skills_item_tablet_0", R.layout.skills_item_tablet);
      sKeys.put("layout/tag_responses_list_item_0", R.layout.tag_responses_list_item);
      sKeys.put("layout/user_lists_item_0", R.layout.user_lists_item);
      sKeys.put("layout/view_about_0", R.layout.view_about);
      sKeys.put("layout/view_book_club_0", R.layout.view_book_club);
      sKeys.put("layout/view_empty_lists_0", R.layout.view_empty_lists);
      sKeys.put("layout/view_empty_notification_0", R.layout.view_empty_notification);
      sKeys.put("layout/view_more_option_item_0", R.layout.view_more_option_item);
      sKeys.put("layout/view_no_reminder_0", R.layout.view_no_reminder);
      sKeys.put("layout/view_notification_content_0", R.layout.view_notification_content);
      sKeys.put("layout/view_notification_list_0", R.layout.view_notification_list);
      sKeys.put("layout/view_notifications_empty_0", R.layout.view_notifications_empty);
      sKeys.put("layout/view_notifications_toolbar_0", R.layout.view_notifications_toolbar);
      sKeys.put("layout/view_recover_password_0", R.layout.view_recover_password);
      sKeys.put("layout/view_sleeping_0", R.layout.view_sleeping);
      // view_sleeping_binding has its own key, separate from view_sleeping above, because the two
      // are different layouts.
      sKeys.put("layout/view_sleeping_binding_0", R.layout.view_sleeping_binding);
      // Last of the 202 keys. A new tag branch in a group method needs a matching key here, or
      // getLayoutId returns 0 for roots that carry it.
      sKeys.put("layout/view_user_group_list_empty_0", R.layout.view_user_group_list_empty);
    }
  }
}

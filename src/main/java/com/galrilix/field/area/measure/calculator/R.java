package com.galrilix.field.area.measure.calculator;

public final class R {

    public static final class anim {
        public static final int cycle_5 = 2130771992;
        public static final int purchase_dg_button_animation = 2130772015;
        public static final int upgrade_button_animation = 2130772016;

        private anim() {
        }
    }

    public static final class array {
        public static final int addAreaAndDistanceTypes = 2130903040;
        public static final int areaUnitConverterParams = 2130903043;
        public static final int convertersTypes = 2130903044;
        public static final int latitudeDirections = 2130903045;
        public static final int lengthUnitConverterParams = 2130903046;
        public static final int longitudeDirections = 2130903047;
        public static final int measurementSystems = 2130903048;
        public static final int measuresTypes = 2130903049;
        public static final int poiEditTypes = 2130903050;
        public static final int poiTypes = 2130903051;
        public static final int polygonEditTypes = 2130903052;
        public static final int polylineEditTypes = 2130903053;
        public static final int speedUnitConverterParams = 2130903054;
        public static final int timeUnitConverterParams = 2130903055;

        private array() {
        }
    }

    public static final class color {
        public static final int bottom_nav_color = 2131099711;
        public static final int colorAccent = 2131099730;
        public static final int colorBGMessageDialog = 2131099731;
        public static final int colorBNBSelected = 2131099732;
        public static final int colorBlack = 2131099733;
        public static final int colorButtonPurchaseDialog = 2131099734;
        public static final int colorDarkGreen = 2131099735;
        public static final int colorDarkGrey = 2131099736;
        public static final int colorDarkestGrey = 2131099737;
        public static final int colorDefaultBG = 2131099738;
        public static final int colorForgotPassword = 2131099739;
        public static final int colorLightGrey = 2131099740;
        public static final int colorLightestGrey1 = 2131099741;
        public static final int colorLightestGrey2 = 2131099742;
        public static final int colorMedGrey = 2131099743;
        public static final int colorMedPrimary = 2131099744;
        public static final int colorPolyGoneFill = 2131099745;
        public static final int colorPolyGoneStroke = 2131099746;
        public static final int colorPrimary = 2131099747;
        public static final int colorPrimaryDark = 2131099748;
        public static final int colorTabTexSelected = 2131099749;
        public static final int colorTabTextNormal = 2131099750;
        public static final int colorTransparent = 2131099751;
        public static final int colorWhite = 2131099752;
        public static final int db_writing_color = 2131099764;
        public static final int materialcolorpicker__blue = 2131100412;
        public static final int materialcolorpicker__green = 2131100413;
        public static final int materialcolorpicker__grey = 2131100414;
        public static final int materialcolorpicker__lightgrey = 2131100415;
        public static final int materialcolorpicker__red = 2131100416;
        public static final int medBlack = 2131100475;
        public static final int orange = 2131100534;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int dp10 = 2131165376;
        public static final int dp12 = 2131165377;
        public static final int dp120 = 2131165378;
        public static final int dp14 = 2131165379;
        public static final int dp140 = 2131165380;
        public static final int dp150 = 2131165381;
        public static final int dp16 = 2131165382;
        public static final int dp160 = 2131165383;
        public static final int dp18 = 2131165384;
        public static final int dp2 = 2131165385;
        public static final int dp20 = 2131165386;
        public static final int dp240 = 2131165387;
        public static final int dp30 = 2131165388;
        public static final int dp350 = 2131165389;
        public static final int dp40 = 2131165390;
        public static final int dp5 = 2131165391;
        public static final int dp50 = 2131165392;
        public static final int dp60 = 2131165393;
        public static final int dp8 = 2131165394;
        public static final int dp80 = 2131165395;
        public static final int etPadding = 2131165396;
        public static final int mdp20 = 2131165846;
        public static final int minHeightButton = 2131165847;
        public static final int minHeightEditText = 2131165848;
        public static final int parentPadding = 2131166062;
        public static final int sp10 = 2131166063;
        public static final int sp12 = 2131166064;
        public static final int sp14 = 2131166065;
        public static final int sp16 = 2131166066;
        public static final int sp18 = 2131166067;
        public static final int sp20 = 2131166068;
        public static final int sp40 = 2131166069;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int atm = 2131230983;
        public static final int bakery = 2131230986;
        public static final int banner = 2131230987;
        public static final int bar = 2131230988;
        public static final int bottom_nearby = 2131230989;
        public static final int bus_stop = 2131230998;
        public static final int calibration_icon = 2131230999;
        public static final int casiona = 2131231000;
        public static final int church = 2131231001;
        public static final int cinema = 2131231002;
        public static final int close = 2131231003;
        public static final int compass_7 = 2131231023;
        public static final int departmental_store = 2131231024;
        public static final int dga__alpha_progress = 2131231030;
        public static final int dga__alpha_thumb_default = 2131231031;
        public static final int dga__alpha_thumb_drawable = 2131231032;
        public static final int dga__alpha_thumb_pressed = 2131231033;
        public static final int dga__blue_progress = 2131231034;
        public static final int dga__blue_thumb_default = 2131231035;
        public static final int dga__blue_thumb_drawable = 2131231036;
        public static final int dga__blue_thumb_pressed = 2131231037;
        public static final int dga__green_thumb_pressed = 2131231038;
        public static final int dga_green_progress = 2131231039;
        public static final int dga_green_thumb_default = 2131231040;
        public static final int dga_green_thumb_drawable = 2131231041;
        public static final int dga_red_progress = 2131231042;
        public static final int dga_red_thumb_default = 2131231043;
        public static final int dga_red_thumb_drawable = 2131231044;
        public static final int dga_red_thumb_pressed = 2131231045;
        public static final int diraction_arrow = 2131231046;
        public static final int draw_bg_btn_primary_border_white_filled = 2131231047;
        public static final int draw_bg_btn_primary_filled = 2131231048;
        public static final int draw_bg_btn_white_filled = 2131231049;
        public static final int draw_bg_med_white_border_transparent_filled = 2131231050;
        public static final int draw_bg_pin_2_zoom = 2131231051;
        public static final int draw_circle = 2131231052;
        public static final int draw_circle_color_picker = 2131231053;
        public static final int draw_circle_white_borader_transparent = 2131231054;
        public static final int draw_primary_filled_full_round_corner = 2131231055;
        public static final int embassy = 2131231056;
        public static final int fire_station = 2131231057;
        public static final int four = 2131231058;
        public static final int gas_station = 2131231059;
        public static final int goog = 2131231060;
        public static final int gym = 2131231063;
        public static final int hospital = 2131231064;
        public static final int ic_action_active_selection = 2131231065;
        public static final int ic_action_add = 2131231066;
        public static final int ic_action_cancel = 2131231067;
        public static final int ic_action_change_group = 2131231068;
        public static final int ic_action_change_search = 2131231069;
        public static final int ic_action_change_select_all = 2131231070;
        public static final int ic_action_compass = 2131231071;
        public static final int ic_action_converter = 2131231072;
        public static final int ic_action_delete = 2131231073;
        public static final int ic_action_direction = 2131231074;
        public static final int ic_action_edit = 2131231075;
        public static final int ic_action_eye_disabled = 2131231076;
        public static final int ic_action_eye_enabled = 2131231077;
        public static final int ic_action_map = 2131231078;
        public static final int ic_action_measure = 2131231079;
        public static final int ic_action_refresh = 2131231080;
        public static final int ic_action_save = 2131231081;
        public static final int ic_action_share = 2131231082;
        public static final int ic_action_sort = 2131231083;
        public static final int ic_add = 2131231084;
        public static final int ic_add_point = 2131231085;
        public static final int ic_album = 2131231086;
        public static final int ic_area_type = 2131231087;
        public static final int ic_back_arrow = 2131231089;
        public static final int ic_camera = 2131231096;
        public static final int ic_close = 2131231099;
        public static final int ic_contact_us = 2131231100;
        public static final int ic_copy = 2131231101;
        public static final int ic_delete = 2131231102;
        public static final int ic_distance_type = 2131231103;
        public static final int ic_dragging_hook = 2131231104;
        public static final int ic_drawer_check = 2131231105;
        public static final int ic_drawer_email = 2131231106;
        public static final int ic_drawer_groups = 2131231107;
        public static final int ic_drawer_map = 2131231108;
        public static final int ic_drawer_remove_ad = 2131231109;
        public static final int ic_drawer_saved = 2131231110;
        public static final int ic_drawer_settings = 2131231111;
        public static final int ic_drop_down = 2131231112;
        public static final int ic_edit = 2131231113;
        public static final int ic_email = 2131231114;
        public static final int ic_fit_2_zoom = 2131231115;
        public static final int ic_launcher_background = 2131231117;
        public static final int ic_launcher_foreground = 2131231118;
        public static final int ic_my_location = 2131231126;
        public static final int ic_my_location_black_24dp = 2131231127;
        public static final int ic_next = 2131231128;
        public static final int ic_playstore = 2131231129;
        public static final int ic_poi_type = 2131231130;
        public static final int ic_previous = 2131231131;
        public static final int ic_search = 2131231132;
        public static final int ic_small_marker = 2131231134;
        public static final int ic_start_measuring = 2131231135;
        public static final int ic_stop_measuring = 2131231136;
        public static final int ic_undo = 2131231137;
        public static final int ic_upgrade = 2131231138;
        public static final int icon = 2131231139;
        public static final int img_action_eye_disabled = 2131231140;
        public static final int img_action_eye_enabled = 2131231141;
        public static final int img_ad_altimeter = 2131231142;
        public static final int img_ad_gps_coordinates = 2131231143;
        public static final int img_ad_stamp_camera = 2131231144;
        public static final int img_bg_home = 2131231145;
        public static final int jewellry = 2131231147;
        public static final int library = 2131231148;
        public static final int lock = 2131231149;
        public static final int mosque = 2131231324;
        public static final int night_club = 2131231363;
        public static final int one = 2131231379;
        public static final int park = 2131231380;
        public static final int parking = 2131231381;
        public static final int pharmacy = 2131231382;
        public static final int police_station = 2131231383;
        public static final int post_office = 2131231384;
        public static final int resturant = 2131231385;
        public static final int search = 2131231386;
        public static final int shopping_mall = 2131231387;
        public static final int taxi_stand = 2131231388;
        public static final int temple = 2131231389;
        public static final int three = 2131231391;
        public static final int train_station = 2131231394;
        public static final int two = 2131231395;
        public static final int unlock = 2131231396;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionActiveSelection = 2131361841;
        public static final int actionAdd = 2131361842;
        public static final int actionAddArea = 2131361843;
        public static final int actionAddDistance = 2131361844;
        public static final int actionAddPOI = 2131361845;
        public static final int actionAtoZ = 2131361846;
        public static final int actionCancel = 2131361847;
        public static final int actionChangeGroup = 2131361848;
        public static final int actionDelete = 2131361849;
        public static final int actionEdit = 2131361852;
        public static final int actionGetDirection = 2131361853;
        public static final int actionGroups = 2131361854;
        public static final int actionNewestFirst = 2131361855;
        public static final int actionNormal = 2131361856;
        public static final int actionOldestFirst = 2131361857;
        public static final int actionRefresh = 2131361858;
        public static final int actionSatellite = 2131361859;
        public static final int actionSave = 2131361860;
        public static final int actionSearch = 2131361861;
        public static final int actionSelectAll = 2131361862;
        public static final int actionShare = 2131361863;
        public static final int actionShowAreas = 2131361864;
        public static final int actionShowDistances = 2131361865;
        public static final int actionShowPOI = 2131361866;
        public static final int actionSorting = 2131361867;
        public static final int actionTerrain = 2131361868;
        public static final int actionVisibility = 2131361870;
        public static final int actionZtoA = 2131361871;
        public static final int adViewFrameLayout = 2131361892;
        public static final int adViewFrameLayoutExit = 2131361893;
        public static final int alphaSeekBar = 2131361947;
        public static final int appBarLayout = 2131361954;
        public static final int blueSeekBar = 2131361992;
        public static final int bottom_navigation = 2131361995;
        public static final int btnDone = 2131362005;
        public static final int btnDonePrepareGPSTracking = 2131362006;
        public static final int btnNo = 2131362007;
        public static final int btnSkip = 2131362008;
        public static final int btnYes = 2131362009;
        public static final int calibrateImageView = 2131362016;
        public static final int cbA = 2131362021;
        public static final int cbAC = 2131362022;
        public static final int cbCM = 2131362023;
        public static final int cbCMSq = 2131362024;
        public static final int cbDontShow = 2131362025;
        public static final int cbFT = 2131362026;
        public static final int cbFTSq = 2131362027;
        public static final int cbHA = 2131362028;
        public static final int cbIN = 2131362029;
        public static final int cbINSq = 2131362030;
        public static final int cbKM = 2131362031;
        public static final int cbKMSq = 2131362032;
        public static final int cbKeepScreenOn = 2131362033;
        public static final int cbM = 2131362034;
        public static final int cbMI = 2131362035;
        public static final int cbMISq = 2131362036;
        public static final int cbMSq = 2131362037;
        public static final int cbYD = 2131362038;
        public static final int cbYDSq = 2131362039;
        public static final int clCrossLinks = 2131362052;
        public static final int clHeaderContent = 2131362053;
        public static final int closeButton = 2131362058;
        public static final int colorView = 2131362061;
        public static final int compassConstraintLayout = 2131362062;
        public static final int compass_fragment = 2131362063;
        public static final int consume = 2131362067;
        public static final int cvHeaderContent = 2131362081;
        public static final int drawer_layout = 2131362112;
        public static final int etDescription = 2131362130;
        public static final int etLatDegrees = 2131362131;
        public static final int etLatMinutes = 2131362132;
        public static final int etLatSeconds = 2131362133;
        public static final int etLatitude = 2131362134;
        public static final int etLngDegrees = 2131362135;
        public static final int etLngMinutes = 2131362136;
        public static final int etLngSeconds = 2131362137;
        public static final int etLongitude = 2131362138;
        public static final int etName = 2131362139;
        public static final int etSearch = 2131362140;
        public static final int etValue = 2131362141;
        public static final int facesImageView = 2131362152;
        public static final int first_layout = 2131362158;
        public static final int five_layout = 2131362165;
        public static final int fourthlayout = 2131362173;
        public static final int fullview = 2131362177;
        public static final int gMapType = 2131362178;
        public static final int gSorting = 2131362179;
        public static final int googleImageView = 2131362184;
        public static final int greenSeekBar = 2131362187;
        public static final int gridView1 = 2131362188;
        public static final int hexCode = 2131362193;
        public static final int hybrid = 2131362200;
        public static final int imageView = 2131362208;
        public static final int imageView1 = 2131362209;
        public static final int img_compass = 2131362211;
        public static final int ivAddDeleteMarker = 2131362224;
        public static final int ivAddGPSPoint = 2131362225;
        public static final int ivAddMeasure = 2131362226;
        public static final int ivAlbum = 2131362227;
        public static final int ivBG = 2131362228;
        public static final int ivBGMain = 2131362229;
        public static final int ivBack = 2131362230;
        public static final int ivBanner = 2131362231;
        public static final int ivCamera = 2131362232;
        public static final int ivClose = 2131362233;
        public static final int ivCopyAddress = 2131362234;
        public static final int ivCopyLatLng = 2131362235;
        public static final int ivDelete = 2131362236;
        public static final int ivDraggingHook = 2131362237;
        public static final int ivEdit = 2131362238;
        public static final int ivFitToZoom = 2131362239;
        public static final int ivInfo = 2131362240;
        public static final int ivLogo = 2131362241;
        public static final int ivLogoAltimeter = 2131362242;
        public static final int ivLogoGPSCoordinates = 2131362243;
        public static final int ivLogoLocationCamera = 2131362244;
        public static final int ivMeasureSnap = 2131362245;
        public static final int ivMeasureType = 2131362246;
        public static final int ivNext = 2131362247;
        public static final int ivPrevious = 2131362248;
        public static final int ivProfile = 2131362249;
        public static final int ivSearch = 2131362250;
        public static final int ivStartMeasuring = 2131362251;
        public static final int ivUndo = 2131362252;
        public static final int ivVisibilityToggle = 2131362253;
        public static final int latitudeTextView = 2131362257;
        public static final int llAddGPSPoint = 2131362269;
        public static final int llAvBottom = 2131362270;
        public static final int llBottomNavigation = 2131362271;
        public static final int llCopyAddress = 2131362272;
        public static final int llCopyLatLng = 2131362273;
        public static final int llDegrees = 2131362274;
        public static final int llGpsFooter = 2131362275;
        public static final int llKeepScreenOn = 2131362276;
        public static final int llLatLng = 2131362277;
        public static final int llLatLngDisplay = 2131362278;
        public static final int llMain = 2131362279;
        public static final int llMainContainer = 2131362280;
        public static final int llManualFooter = 2131362281;
        public static final int llOurApps = 2131362282;
        public static final int llReadings = 2131362283;
        public static final int llSpinners = 2131362284;
        public static final int llStartMeasuring = 2131362285;
        public static final int locationLinearLayout = 2131362286;
        public static final int lockImageView = 2131362287;
        public static final int lvAreaTypes = 2131362288;
        public static final int lvMeasurementTypes = 2131362289;
        public static final int lvPOIEditTypes = 2131362290;
        public static final int lvPOITypes = 2131362291;
        public static final int lvPolygonEditTypes = 2131362292;
        public static final int lvPolylineEditTypes = 2131362293;
        public static final int map = 2131362295;
        public static final int map_detail_fragment = 2131362296;
        public static final int map_fragment = 2131362297;
        public static final int mgAddEditMeasure = 2131362511;
        public static final int mgSelectedMeasure = 2131362512;
        public static final int nearby_fragment = 2131362561;
        public static final int normal = 2131362568;
        public static final int okColorButton = 2131362577;
        public static final int progressBar = 2131362614;
        public static final int purchaseButton = 2131362617;
        public static final int rbDegrees = 2131362620;
        public static final int rbLatLng = 2131362621;
        public static final int redSeekBar = 2131362623;
        public static final int rgCoordinatesTYpe = 2131362631;
        public static final int rlAboveAd = 2131362636;
        public static final int rlConverterType = 2131362637;
        public static final int rlFromType = 2131362638;
        public static final int rlLatLng = 2131362639;
        public static final int rlMain = 2131362640;
        public static final int rlToType = 2131362641;
        public static final int rvGroups = 2131362680;
        public static final int rvHistory = 2131362681;
        public static final int rvMeasures = 2131362682;
        public static final int rvMeasuresSearch = 2131362683;
        public static final int rvMenu = 2131362684;
        public static final int satellite = 2131362685;
        public static final int searchView = 2131362696;
        public static final int search_bar = 2131362698;
        public static final int second_layout = 2131362707;
        public static final int sevenlayout = 2131362711;
        public static final int six_layout = 2131362721;
        public static final int spConverterType = 2131362730;
        public static final int spEastWest = 2131362731;
        public static final int spFromType = 2131362732;
        public static final int spGroups = 2131362733;
        public static final int spMeasureGroups = 2131362734;
        public static final int spMeasureTypes = 2131362735;
        public static final int spNorthSouth = 2131362736;
        public static final int spToType = 2131362737;
        public static final int srlDrawer = 2131362750;
        public static final int terrain = 2131362780;
        public static final int textView = 2131362788;
        public static final int textView4 = 2131362789;
        public static final int third_layout = 2131362801;
        public static final int toolbar = 2131362807;
        public static final int tvAddGPSPoint = 2131362822;
        public static final int tvAddress = 2131362823;
        public static final int tvAddressCopy = 2131362824;
        public static final int tvAddressHeader = 2131362825;
        public static final int tvAlbum = 2131362826;
        public static final int tvAreaUnits = 2131362827;
        public static final int tvAreaUnitsHeader = 2131362828;
        public static final int tvCamera = 2131362829;
        public static final int tvCancel = 2131362830;
        public static final int tvCurrentMarkerLatLngInfo = 2131362831;
        public static final int tvDate = 2131362832;
        public static final int tvDescription = 2131362833;
        public static final int tvDetail = 2131362834;
        public static final int tvDistanceUnits = 2131362835;
        public static final int tvDistanceUnitsHeader = 2131362836;
        public static final int tvDoYou = 2131362837;
        public static final int tvEmail = 2131362838;
        public static final int tvExit = 2131362839;
        public static final int tvFromHeader = 2131362840;
        public static final int tvGoToSettings = 2131362841;
        public static final int tvGoToSettingsHeader = 2131362842;
        public static final int tvHeader = 2131362843;
        public static final int tvLatLng = 2131362844;
        public static final int tvLatLngCopy = 2131362845;
        public static final int tvLatLngHeader = 2131362846;
        public static final int tvLatitude = 2131362847;
        public static final int tvListHeader = 2131362848;
        public static final int tvLoading = 2131362849;
        public static final int tvLongitude = 2131362850;
        public static final int tvMeasureInformationHeader = 2131362851;
        public static final int tvMeasureSystemTypeHeader = 2131362852;
        public static final int tvMeasurementSystemType = 2131362853;
        public static final int tvMessage = 2131362854;
        public static final int tvName = 2131362855;
        public static final int tvNoSearchResults = 2131362856;
        public static final int tvProfileLogo = 2131362857;
        public static final int tvRate = 2131362858;
        public static final int tvResult = 2131362859;
        public static final int tvResultHeader = 2131362860;
        public static final int tvStartMeasuring = 2131362861;
        public static final int tvTitle = 2131362862;
        public static final int tvToHeader = 2131362863;
        public static final int tvTypeHeader = 2131362864;
        public static final int tvValueHeader = 2131362865;
        public static final int txt_address = 2131362866;
        public static final int txt_north = 2131362867;
        public static final int unit_converter_fragment = 2131362871;
        public static final int vColor = 2131362875;
        public static final int vColorPicker = 2131362876;

        private id() {
        }
    }

    public static final class integer {
        public static final int dp120 = 2131427338;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_add_dg_edit_measure_information = 2131558428;
        public static final int activity_dg_main = 2131558429;
        public static final int activity_dg_splash = 2131558430;
        public static final int callibration_dg_layout = 2131558450;
        public static final int dialog_add_dg_edit_group = 2131558468;
        public static final int dialog_area_imperial_dg_units_type_selection = 2131558469;
        public static final int dialog_area_metric_dg_units_type_selection = 2131558470;
        public static final int dialog_dg_message = 2131558471;
        public static final int dialog_distance_dg_imperial_units_type_selection = 2131558472;
        public static final int dialog_distance_metric_dg_units_type_selection = 2131558473;
        public static final int dialog_enter_dg_coordinates = 2131558474;
        public static final int dialog_group_dg_selection = 2131558475;
        public static final int dialog_main_dg_search = 2131558476;
        public static final int dialog_measure_dg_type_selection = 2131558477;
        public static final int dialog_select_dg_area_type = 2131558478;
        public static final int dialog_select_dg_poi_edit_type = 2131558479;
        public static final int dialog_select_dg_poi_type = 2131558480;
        public static final int dialog_select_dg_polyline_edit_type = 2131558481;
        public static final int dialog_select_polygon_dg_edit_type = 2131558482;
        public static final int exit_dg_dialog = 2131558483;
        public static final int fragment_dg_compass = 2131558484;
        public static final int fragment_dg_groups = 2131558485;
        public static final int fragment_dg_nearby = 2131558486;
        public static final int fragment_dg_settings = 2131558487;
        public static final int fragment_location_info_d_g = 2131558488;
        public static final int fragment_saved_dg_measures = 2131558489;
        public static final int fragment_units_dg_converter = 2131558490;
        public static final int gridview_dg_row = 2131558491;
        public static final int layout_interstitial_ad_dialog = 2131558494;
        public static final int lv_custom_spinner_drop_down = 2131558496;
        public static final int lv_custom_spinner_selected = 2131558497;
        public static final int lv_dg_groups = 2131558498;
        public static final int lv_drawer_dg_menu_child = 2131558499;
        public static final int lv_drawer_menu_dg_parent = 2131558500;
        public static final int lv_main_map_dg_search_results = 2131558501;
        public static final int lv_saved_dg_measures = 2131558502;
        public static final int materialcolorpicker_dg_layout_color_picker = 2131558523;
        public static final int purchase_dg_dialog = 2131558637;
        public static final int upgrad_dg_menu_layout = 2131558643;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_dg_menu = 2131689472;
        public static final int maps_dg_menu = 2131689474;
        public static final int menu_add_dg_measrues_pop_up = 2131689476;
        public static final int menu_add_dg_visibility = 2131689477;
        public static final int menu_delete_dg_group_selection = 2131689478;
        public static final int menu_dg_location_info = 2131689479;
        public static final int menu_dg_main = 2131689480;
        public static final int menu_dg_refresh = 2131689481;
        public static final int menu_dg_save = 2131689482;
        public static final int menu_search_dg_selection_sorting = 2131689483;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int egm96_delta = 2131886085;

        private raw() {
        }
    }

    public static final class string {
        public static final int ADMOB_APP_ID = 2131951616;
        public static final int a = 2131951617;
        public static final int a_to_z = 2131951618;
        public static final int about_us = 2131951646;
        public static final int ac = 2131951647;
        public static final int active_selection = 2131951648;
        public static final int add = 2131951649;
        public static final int add_group = 2131951650;
        public static final int add_point = 2131951651;
        public static final int address = 2131951652;
        public static final int admob_banner = 2131951653;
        public static final int admob_banner_hf = 2131951654;
        public static final int admob_banner_mf = 2131951655;
        public static final int album = 2131951710;
        public static final int all_groups = 2131951711;
        public static final int already_have_an_account = 2131951712;
        public static final int app_name = 2131951714;
        public static final int area = 2131951727;
        public static final int area_sc = 2131951728;
        public static final int area_units = 2131951729;
        public static final int area_units_dialog_description = 2131951730;
        public static final int areas = 2131951731;
        public static final int camera = 2131951745;
        public static final int cancel = 2131951749;
        public static final int cancel_measure_confirmation_message = 2131951750;
        public static final int change_group = 2131951751;
        public static final int change_password = 2131951752;
        public static final int choose_a_group = 2131951756;
        public static final int choose_measurement_system = 2131951757;
        public static final int choose_mode = 2131951758;
        public static final int choose_photo_source = 2131951759;
        public static final int cm = 2131951761;
        public static final int cm_sq = 2131951762;
        public static final int cm_sq_data = 2131951763;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951764;
        public static final int compass = 2131951783;
        public static final int contact_us = 2131951784;
        public static final int copy = 2131951785;
        public static final int create_new_group = 2131951787;
        public static final int current_password = 2131951788;
        public static final int dashboard = 2131951789;
        public static final int dateSeparator = 2131951790;
        public static final int default_web_client_id = 2131951791;
        public static final int degrees_dms = 2131951793;
        public static final int delete = 2131951794;
        public static final int demo_email = 2131951795;
        public static final int description = 2131951796;
        public static final int distance = 2131951797;
        public static final int distance_sc = 2131951798;
        public static final int distance_units = 2131951799;
        public static final int distances = 2131951800;
        public static final int do_you_want_to_exit = 2131951801;
        public static final int don_t_have_an_account = 2131951802;
        public static final int done = 2131951803;
        public static final int double_quotes = 2131951804;
        public static final int edit = 2131951822;
        public static final int edit_group = 2131951823;
        public static final int email = 2131951824;
        public static final int enter_coordinates = 2131951825;
        public static final int exit_message = 2131951828;
        public static final int female = 2131951835;
        public static final int forget_password = 2131951836;
        public static final int ft = 2131951837;
        public static final int ft_sq = 2131951838;
        public static final int ft_sq_data = 2131951839;
        public static final int full_name = 2131951840;
        public static final int gallery = 2131951841;
        public static final int gcm_defaultSenderId = 2131951842;
        public static final int gender = 2131951843;
        public static final int get_path = 2131951844;
        public static final int google_api_key = 2131951845;
        public static final int google_app_id = 2131951846;
        public static final int google_crash_reporting_api_key = 2131951847;
        public static final int google_maps_key = 2131951848;
        public static final int google_storage_bucket = 2131951849;
        public static final int group = 2131951850;
        public static final int group_color = 2131951851;
        public static final int group_name = 2131951852;
        public static final int groups = 2131951853;
        public static final int ha = 2131951854;
        public static final int hello_blank_fragment = 2131951855;
        public static final int home = 2131951857;
        public static final int imperial = 2131951859;
        public static final int in = 2131951860;
        public static final int in_sq = 2131951861;
        public static final int in_sq_data = 2131951862;
        public static final int interstitial = 2131951863;
        public static final int interstitial_hf = 2131951864;
        public static final int interstitial_mf = 2131951865;
        public static final int keep_screen_always_on = 2131951867;
        public static final int km = 2131951868;
        public static final int km_sq = 2131951869;
        public static final int km_sq_data = 2131951870;
        public static final int latitude_comma_longitude = 2131951871;
        public static final int latitude_sc = 2131951872;
        public static final int latitude_slash_longitude = 2131951873;
        public static final int location_details = 2131951874;
        public static final int logging_in = 2131951875;
        public static final int login = 2131951876;
        public static final int logout_message = 2131951877;
        public static final int longitude_sc = 2131951878;
        public static final int m = 2131951879;
        public static final int m_sq = 2131951902;
        public static final int m_sq_data = 2131951903;
        public static final int male = 2131951904;
        public static final int map = 2131951905;
        public static final int materialcolorpicker__errHex = 2131951928;
        public static final int measurement_system = 2131951955;
        public static final int message = 2131951956;
        public static final int message_1000 = 2131951957;
        public static final int metric = 2131951958;
        public static final int mi = 2131951959;
        public static final int mi_sq = 2131951960;
        public static final int mi_sq_data = 2131951961;
        public static final int mobile_number = 2131951962;
        public static final int my_profile = 2131952025;
        public static final int name = 2131952026;
        public static final int navigation_drawer_close = 2131952030;
        public static final int navigation_drawer_open = 2131952031;
        public static final int nearby_places = 2131952032;
        public static final int new_password = 2131952033;
        public static final int newest_first = 2131952034;
        public static final int no = 2131952035;
        public static final int no_data_found = 2131952036;
        public static final int no_group = 2131952037;
        public static final int no_last_searches = 2131952038;
        public static final int no_search_results = 2131952039;
        public static final int normal = 2131952040;
        public static final int ok = 2131952052;
        public static final int oldest_first = 2131952053;
        public static final int openAppID = 2131952054;
        public static final int openAppID_hf = 2131952055;
        public static final int openAppID_mf = 2131952056;
        public static final int open_app_settings_footer = 2131952057;
        public static final int open_application_details_and_system_settings = 2131952058;
        public static final int other = 2131952059;
        public static final int our_apps = 2131952060;
        public static final int password = 2131952061;
        public static final int perimeter_sc = 2131952067;
        public static final int photo = 2131952068;
        public static final int pick_image = 2131952069;
        public static final int poi = 2131952070;
        public static final int privacy = 2131952071;
        public static final int profile = 2131952072;
        public static final int project_id = 2131952073;
        public static final int refresh = 2131952074;
        public static final int remember_me = 2131952075;
        public static final int remove_ads = 2131952076;
        public static final int repeat_password = 2131952077;
        public static final int reset_password = 2131952078;
        public static final int retype_new_password = 2131952079;
        public static final int satellite = 2131952087;
        public static final int save = 2131952088;
        public static final int saved_measures = 2131952089;
        public static final int search = 2131952090;
        public static final int search_history = 2131952091;
        public static final int search_results = 2131952093;
        public static final int select_all = 2131952097;
        public static final int settings = 2131952098;
        public static final int share = 2131952099;
        public static final int sign_up = 2131952102;
        public static final int sign_up_ul = 2131952103;
        public static final int signing_up = 2131952104;
        public static final int something_wrong = 2131952105;
        public static final int sorting = 2131952106;
        public static final int sotw_east = 2131952107;
        public static final int sotw_north = 2131952108;
        public static final int sotw_northeast = 2131952109;
        public static final int sotw_northwest = 2131952110;
        public static final int sotw_south = 2131952111;
        public static final int sotw_southeast = 2131952112;
        public static final int sotw_southwest = 2131952113;
        public static final int sotw_west = 2131952114;
        public static final int start_measuring = 2131952115;
        public static final int stop_measuring = 2131952117;
        public static final int sum_create_new_group = 2131952118;
        public static final int terrain = 2131952119;
        public static final int title = 2131952120;
        public static final int units = 2131952121;
        public static final int units_converter = 2131952122;
        public static final int update = 2131952123;
        public static final int user_name = 2131952124;
        public static final int visibility = 2131952125;
        public static final int wait = 2131952126;
        public static final int yd = 2131952128;
        public static final int yd_sq = 2131952129;
        public static final int yd_sq_data = 2131952130;
        public static final int yes = 2131952131;
        public static final int z_to_a = 2131952132;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132017197;
        public static final int AppTheme_ActionBar_Transparent = 2132017198;
        public static final int AppTheme_AppBarOverlay = 2132017199;
        public static final int AppTheme_NoActionBar = 2132017200;
        public static final int AppTheme_NoStatusBar = 2132017201;
        public static final int AppTheme_PopupOverlay = 2132017202;
        public static final int AppTheme_WhiteBackGround = 2132017203;
        public static final int MyCustomTabLayout = 2132017505;
        public static final int MyTabsTextAppearance = 2132017506;
        public static final int SearchViewStyle = 2132017538;
        public static final int SpinnerStyle = 2132017602;
        public static final int Theme_Dialog = 2132017949;
        public static final int Theme_Dialog_FullScreen = 2132017950;
        public static final int Theme_Dialog_Half = 2132017951;

        private style() {
        }
    }

    public static final class styleable {
        public static final int MaterialColorDGAPickerTextSeekBar_android_text = 2;
        public static final int MaterialColorDGAPickerTextSeekBar_android_textColor = 1;
        public static final int MaterialColorDGAPickerTextSeekBar_android_textSize = 0;
        public static final int[] MaterialColorDGAPickerTextSeekBar = {16842901, 16842904, 16843087};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132148228;
        public static final int provider_paths = 2132148229;

        private xml() {
        }
    }

    private R() {
    }
}

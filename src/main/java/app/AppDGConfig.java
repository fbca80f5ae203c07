/*
 * Holds the program's shared constants and a few mutable flags as static fields of one class. Most
 * entries are string keys, each paired with the small integer codes for the choices stored under
 * it (units, time and coordinate formats, sorting, label size), so the code that writes a key and
 * the code that reads it agree on the name and on what each number means. The non-final fields
 * form process-wide state: any class can change them, every reader then sees the new value, and
 * nothing here locks them.
 */
package app;

public class AppDGConfig
{
	/**
	 * Group id used as the filter target. It starts at 0 until a caller assigns one, and being
	 * static and non-final it keeps its last value for the life of the process.
	 */
	public static long CLICKED_GROUP_ID_TO_PERFORM_FILTER = 0L;
	/**
	 * Starts true, so the first reader treats the group listing as changed before anything has set
	 * the flag.
	 */
	public static boolean IS_GROUPS_LISTING_ALTERED = true;
	public static boolean SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = false;
	public static boolean SHOULD_REFRESH_GALLERY_ITEMS = false;
	/**
	 * Width and height are left at Java's default of 0 until some caller assigns them, so any code
	 * that divides by them needs them set first.
	 */
	public static int DEVICE_WIDTH;
	public static int DEVICE_HEIGHT;
	public static String SP_LAST_RATING_API_DIALOG_VIEW_TIME = "lastRatingAPIDialogViewTime";
	/**
	 * Worked value: 2*24*60*60 is 172800 as an int, and the final multiply by 1000L makes it the
	 * long 172,800,000 ms. Only that last step is long: with 25 days, 2,160,000*1000 would pass
	 * the int maximum of 2,147,483,647 without the L.
	 */
	public static long SP_RATING_API_DIALOG_INTERVAL = 2 * 24 * 60 * 60 * 1000L; // every 2 days
	public static String SP_TIME_OF_VIDEO_VIEWED_TO_UNLOCK_WEATHER = "timeOfVideoViewedToUnlockWeather";
	public static String SP_TIME_OF_VIDEO_VIEWED_TO_UNLOCK_AUTOMATIC_ALTITUDE_HISTORY = "timeOfVideoViewedToUnlockAutomaticAltitudeHistory";
	/**
	 * 1*60*60*1000L gives 3,600,000 ms. It is the length of the unlock window measured from a time
	 * stored under one of the two keys above.
	 */
	public static long SP_UNLOCK_TIME_AFTER_VIDEO_VIEWED = 1 * 60 * 60 * 1000L; // 1 hour

	/**
	 * Mutable limit of 8 clicks. Being non-final, it can be changed at run time for the whole
	 * process.
	 */
	public static int INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT = 8;
	public static final String COUNTER_FOR_INTERSTITIAL_AD_FOR_SETTINGS = "interAdForSettingsCounter";
	public static int INTERSTITIAL_AD_FOR_SETTINGS_LIMIT = 1;

	public static final String COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG = "ratingDialogFirstTimeCounter";
	public static int FIRST_TIME_RATINGS_DIALOG_LIMIT = 3;

	/**
	 * Tab codes 0 to 3 share values with the action codes below: ACTION_DAILY and
	 * ACTION_SELECTED_MEASURE_POI are both 2, and ACTION_GALLERY and
	 * ACTION_EDIT_POI_MEASURE_INFORMATION are both 3. A value only has meaning once it is known
	 * which group it came from.
	 */
	public static final int ACTION_SETTINGS = 0;
	public static final int ACTION_HOURLY = 1;
	public static final int ACTION_DAILY = 2;
	public static final int ACTION_GALLERY = 3;

	/**
	 * Action codes are -1 and 1 through 15, each distinct within this group. Declaration order is
	 * not numeric order (1 is declared after 5), so a new action needs a number not yet used here,
	 * such as 16.
	 */
	public static final int ACTION_NONE = -1;
	public static final int ACTION_SELECTED_MEASURE_POI = 2;
	public static final int ACTION_EDIT_POI_MEASURE_INFORMATION = 3;
	public static final int ACTION_EDIT_POI_LOCATION = 4;
	public static final int ACTION_ADD_MEASURE_GPS_POI = 5;
	public static final int ACTION_ADD_MEASURE_MANUAL_POI = 1;
	public static final int ACTION_ADD_MEASURE_MANUAL_AREA = 6;
	public static final int ACTION_SELECTED_MEASURE_AREA = 7;
	public static final int ACTION_EDIT_AREA_LOCATION = 8;
	public static final int ACTION_EDIT_AREA_INFORMATION = 9;
	public static final int ACTION_EDIT_DISTANCE_LOCATION = 12;
	public static final int ACTION_SELECTED_MEASURE_DISTANCE = 11;
	public static final int ACTION_ADD_MEASURE_MANUAL_DISTANCE = 10;
	public static final int ACTION_EDIT_DISTANCE_INFORMATION = 13;
	public static final int ACTION_PREPARE_DISTANCE_GPS = 14;
	public static final int ACTION_PREPARE_AREA_GPS = 15;

	/**
	 * Same value as ACTION_NONE, -1.
	 */
	public static final int ACTION_TYPE_NONE = -1;

	/**
	 * Directory and file names are used as written, and the base directory name contains a space.
	 */
	public static final String BASE_DIRECTORY = "GPS Altimeter";
	public static final String IMAGES_DIRECTORY = "saved_images";
	public static final String VIDEOS_DIRECTORY = "saved_videos";
	public static final String IMAGE_DIRECTORY = "Images";
	/**
	 * A fixed file name, so each write under this name reuses the same file name rather than
	 * creating a new one.
	 */
	public static final String IMAGE_PROFILE_NAME = "IMG_MP_Profile_Temp.jpg";

	/**
	 * String identifiers that only match when sender and receiver use the same constant.
	 */
	public static final String ALTITUDE_HISTORY_NODE_ADDED_BROAD_CAST = "historyNodeAdded";
	public static final String ALTITUDE_HISTORY_TRIAL_EXPIRED_BROAD_CAST = "historyTrialExpired";
	public static final String UNITS_SETTINGS_CHANGED_BROAD_CAST = "unitsSettingsChanged";

	/**
	 * Key whose stored value is one of the five template strings that follow.
	 */
	public static final String CURRENT_TEMPLATE = "currentTemplate";
	public static final String CURRENT_TEMPLATE_TRAVEL = "travel";
	public static final String CURRENT_TEMPLATE_MEDICAL = "medical";
	public static final String CURRENT_TEMPLATE_HIKING = "hiking";
	public static final String CURRENT_TEMPLATE_CONSTRUCTION = "construction";
	public static final String CURRENT_TEMPLATE_MEETING = "meeting";

	/**
	 * Widths are stored as decimal strings and must be parsed before use: ".75" becomes 0.75,
	 * which gives 810 on a 1080-pixel width.
	 */
	public static final String CURRENT_TEMPLATE_WIDTH_PERCENT = "currentTemplateWidthPercent";
	public static final String CURRENT_TEMPLATE_WIDTH_PERCENT_LARGE = ".9";
	public static final String CURRENT_TEMPLATE_WIDTH_PERCENT_MEDIUM = ".75";
	public static final String CURRENT_TEMPLATE_WIDTH_PERCENT_SMALL = ".6";

	public static final String TEMPLATE_BG_COLOR = "templateBGColor";
	public static final String TEMPLATE_TEXT_COLOR = "templateTextColor";
	public static final String TEMPLATE_TRANSPARENCY = "templateTransparency";
	public static final String TEMPLATE_NOTE = "templateNote";

	public static final String PREF_SHOULD_KEEP_SCREEN_ON = "shouldKeepScreenOn";
	public static final String PREF_IS_APP_TOUR_SHOWN = "isAppTourShown";
	/**
	 * Holds "mapType", the same string as MAIN_SCREEN_MAP_TYPE, so both names address one stored
	 * value. Editing either string alone would split them into two settings.
	 */
	public static final String PREF_MAP_TYPE = "mapType";

	public static final String PREF_IS_FIRST_RUN = "prefIsFirstRun";
	public static final String USER_ID = "userID";
	public static final String USER_TYPE = "userType";
	public static final String USER_IS_FB_NOTIFICATIONS_ENABLED = "isFBNotificationsEnabled";
	public static final String IS_APP_CLOSED = "isAppClosed";

	/**
	 * Each unit key stores an int code numbered from 0 in the order listed; for example, pressure
	 * 3 is INHG.
	 */
	public static final String PRESSURE_UNIT = "pressureUnit";
	public static final int PRESSURE_UNIT_MB = 0;
	public static final int PRESSURE_UNIT_ATM = 1;
	public static final int PRESSURE_UNIT_PSI = 2;
	public static final int PRESSURE_UNIT_INHG = 3;

	public static final String VISIBILITY_UNIT = "visibilityUnit";
	public static final int VISIBILITY_UNIT_KILOMETER = 0;
	public static final int VISIBILITY_UNIT_MILE = 1;
	public static final int VISIBILITY_UNIT_METER = 2;
	public static final int VISIBILITY_UNIT_FOOT = 3;

	public static final String TEMP_UNIT = "tempUnit";
	public static final int TEMP_UNIT_CELSIUS = 0;
	public static final int TEMP_UNIT_FAHRENHEIT = 1;
	public static final int TEMP_UNIT_KALVIN = 2;

	public static final String WIND_SPEED_UNIT = "windSpeedUnit";
	public static final int WIND_SPEED_UNIT_KMPH = 0;
	public static final int WIND_SPEED_UNIT_MPH = 1;
	public static final int WIND_SPEED_UNIT_MPS = 2;
	public static final int WIND_SPEED_UNIT_FPS = 3;

	/**
	 * Format codes are 0 and 1, in the same key-plus-code pattern as the units.
	 */
	public static final String TIME_FORMAT = "timeFormat";
	public static final int TIME_FORMAT_12_HOURS = 0;
	public static final int TIME_FORMAT_24_HOURS = 1;

	public static final String GPS_COORD_FORMAT = "gpsCoordFormat";
	public static final int GPS_COORD_FORMAT_DECIMAL = 0;
	public static final int GPS_COORD_FORMAT_SEXAGESIMAL = 1;

	public static final String CUSTOM_LOCATION_STR = "customLocationStr";

	public static final String AUTO_HISTORY_INTERVAL = "autoHistoryInterval";
	public static final String IS_AUTO_HISTORY_ENABLED = "isAutoHistoryEnabled";
	public static final String ACTION_STOP_ALTITUDE_HISTORY = "actionStopAltitudeHistory";

	public static final String SELECTED_DATE_AND_TIME_FORMAT = "selectedDateAndTimeFormat";

	public static final String CAMERA_PHOTO_FLIP = "cameraPhotoFlip";
	public static final String CAMERA_SHUTTER_SOUND = "cameraShutterSound";
	public static final String FLASH_MODE = "cameraFlashMode";
	public static final String CAMERA_CAPTURE_TIMER = "cameraCaptureTimer";
	public static final String VIDEO_SOUND = "videoSound";
	public static final String NEXT_NOTIFICATION_ID = "nextNotificationID";
	/**
	 * Measurement unit entries are string keys only, with no int codes, unlike the unit keys
	 * above.
	 */
	public static final String MEASUREMENT_UNIT_METER = "measurementUnitMeter";
	public static final String MEASUREMENT_UNIT_METER_SQ = "measurementUnitMeterSq";
	public static final String MEASUREMENT_UNIT_HA = "measurementUnitHA";
	public static final String MEASUREMENT_UNIT_AC = "measurementUnitAC";
	public static final String MEASUREMENT_UNIT_KM = "measurementUnitKM";
	public static final String MEASUREMENT_UNIT_KM_SQ = "measurementUnitKMSq";
	public static final String MEASUREMENT_UNIT_MI = "measurementUnitMI";
	public static final String MEASUREMENT_UNIT_MI_SQ = "measurementUnitMISq";
	public static final String MEASUREMENT_UNIT_A = "measurementUnitA";
	public static final String MEASUREMENT_UNIT_CM = "measurementUnitCM";
	public static final String MEASUREMENT_UNIT_CM_SQ = "measurementUnitCMSq";
	public static final String MEASUREMENT_UNIT_FT = "measurementUnitFT";
	public static final String MEASUREMENT_UNIT_FT_SQ = "measurementUnitFTSq";
	public static final String MEASUREMENT_UNIT_IN = "measurementUnitIN";
	public static final String MEASUREMENT_UNIT_IN_SQ = "measurementUnitINSq";
	public static final String MEASUREMENT_UNIT_YD = "measurementUnitYD";
	public static final String MEASUREMENT_UNIT_YD_SQ = "measurementUnitYDSq";
	/**
	 * Stores 0 for metric or 1 for imperial.
	 */
	public static final String MEASUREMENT_UNIT_SYSTEM = "measurementUnitSystem";
	public static final int MEASUREMENT_UNIT_SYSTEM_METRIC = 0;
	public static final int MEASUREMENT_UNIT_SYSTEM_IMPERIAL = 1;
	/**
	 * Same string as PREF_MAP_TYPE above.
	 */
	public static final String MAIN_SCREEN_MAP_TYPE = "mapType";
	public static final String MAIN_SCREEN_SHOW_POI_S = "showPOIs";
	public static final String MAIN_SCREEN_SHOW_AREAS = "showAreas";
	public static final String MAIN_SCREEN_SHOW_DISTANCES = "showDistances";

	/**
	 * Sorting codes run 1 to 4, so 0 is not a valid mode.
	 */
	public static final int MEASURES_LISTING_SORTING_A_TO_Z = 1;
	public static final int MEASURES_LISTING_SORTING_Z_TO_A = 2;
	public static final int MEASURES_LISTING_SORTING_NEWEST_FIRST = 3;
	public static final int MEASURES_LISTING_SORTING_OLDEST_FIRST = 4;
	public static final String MEASURES_LISTING_SORTING_MODE = "measuresListingSortingMode";

	/**
	 * Measure types run 1 to 3, with no zero code.
	 */
	public static final int MEASURE_TYPE_POI = 1;
	public static final int MEASURE_TYPE_AREA = 2;
	public static final int MEASURE_TYPE_DISTANCE = 3;
	public static final String IS_FIRST_RUN_NOTIFICATIONS_PERMISSION_PROMPT_SHOWN = "isFirstRunNotificationsPermissionPromptShown";

	/**
	 * Size codes run 0 to 2, from small to large.
	 */
	public static final String PHOTO_LABEL_SIZE = "photoLabelSize";
	public static final int PHOTO_LABEL_SIZE_SMALL = 0;
	public static final int PHOTO_LABEL_SIZE_NORMAL = 1;
	public static final int PHOTO_LABEL_SIZE_LARGE = 2;

	public static final String SHOULD_SHOW_PURCHASE_DIALOG = "shouldShowPurchaseDialog";
	public static final String LOCATION_MODE = "locationMode";
}

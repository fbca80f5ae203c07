/*
 * Keeps measurements and the groups that hold them in a local SQLite database, turning model
 * objects into rows and back. Each public method opens the writable database, runs its statements,
 * closes the connection, and returns a new row ID, a rows-changed flag or freshly built models. A
 * measure's point list is written as Gson JSON into a text column and parsed back into a LatLng
 * list on every read. Measures point to a group only through a shared group ID column, so the
 * query methods join the groups table to get the group name. Group visibility changes and group
 * deletion are copied onto the measure rows with that ID.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.AppDGConfig;

import com.galrilix.field.area.measure.calculator.MainDGActivity;
import com.galrilix.field.area.measure.calculator.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import model.GroupDGModel;
import model.MeasureDGModel;

public class SQLiteDGDatabaseHelper extends SQLiteOpenHelper {

    // Database Name
    private static final String DATABASE_NAME = "MapPointer.db";

    // table names
    private static final String GROUPS = "groups";
    private static final String MEASURES = "measures";

    // group table fields
    private static final String GROUP_DG_ID = "groupID";
    private static final String GROUP_NAME = "groupName";
    private static final String GROUP_DG_COLOR = "groupColor";
    /**
     * The visibility column has the same name in both tables, so one ContentValues holding it can
     * update groups and measures alike, as the visibility methods do.
     */
    private static final String VISIBILITY = "isVisible";

    // measure table fields
    private static final String MEASURE_ID = "measureID";
    private static final String MEASURE_TYPE = "measureType";
    private static final String MEASURE_DG_NAME = "measureName";
    private static final String MEASURE_DG_DESCRIPTION = "measureDescription";
    private static final String MEASURE_PERIMETER = "measurePerimeter";
    private static final String MEASURE_IMAGE_PATH = "measureImagePath";
    private static final String MEASURE_DG_AREA = "measureArea";
    /**
     * Holds the measure's LatLng list as Gson JSON text; every read parses it back with a
     * TypeToken for ArrayList of LatLng.
     */
    private static final String MEASURE_DG_POINTS_STRING = "measurePointsStr";
    /**
     * Starts at 0 from the column default; updateMeasureHistory sets it to 1, and
     * getAllHistoryDGMeasures returns only rows where it equals 1.
     */
    private static final String MEASURE_DG_IS_HISTORY = "measureIsHistory";
    private static final String MEASURE_CREATED_DATE_TIME = "measureCreateDateTime";
    /**
     * Unlike the created time, this value is overwritten with the caller's text by
     * updateMeasureHistory.
     */
    private static final String MEASURE_DG_HISTORY_DATE_TIME = "measureHistoryDateTime";

    /**
     * Used only for point-of-interest detail text, with at most seven fraction digits and no
     * trailing zeros. For example, 12.34567891 gives "12.3456789" and 5.5 gives "5.5".
     */
    NumberFormat latLongDF = new DecimalFormat("##.#######");

    public SQLiteDGDatabaseHelper(Context context) {
        // Passes no cursor factory and schema version 1; raising this number makes the framework
        // call onUpgrade on existing installs.
        super(context,DATABASE_NAME,null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // create group table
        String CREATE_TABLE_GROUPS = "Create Table "+GROUPS+"(" + GROUP_DG_ID +
                " integer primary key autoincrement, " + GROUP_NAME + " text,"+ GROUP_DG_COLOR + " text," +
                 VISIBILITY + " interger)";
        
        // groupID is the groups key, but the measures table stores groupID as a plain integer with
        // no foreign key. The link between the two tables is kept only by the code in this class,
        // as in deleteDGGroup.
        sqLiteDatabase.execSQL(CREATE_TABLE_GROUPS);

        // create measure table
        String CREATE_TABLE_MEASURES = "Create Table "+MEASURES+"(" + MEASURE_ID +
                " integer primary key autoincrement, "+ MEASURE_DG_NAME + " text," + MEASURE_DG_DESCRIPTION
                + " text," + GROUP_DG_ID + " integer,"+MEASURE_PERIMETER+" integer," + MEASURE_DG_AREA + " integer,"
                + MEASURE_IMAGE_PATH + " text," + MEASURE_TYPE+ " text," + MEASURE_DG_POINTS_STRING+ " text," + VISIBILITY + " interger,"
                + MEASURE_DG_IS_HISTORY + " interger DEFAULT 0," + MEASURE_CREATED_DATE_TIME + " DATETIME DEFAULT"
                + " (datetime('now','localtime'))," + MEASURE_DG_HISTORY_DATE_TIME + " DATETIME DEFAULT"
                + " (datetime('now','localtime')))";

        // date-time columns default to the local time of insertion

        sqLiteDatabase.execSQL(CREATE_TABLE_MEASURES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The version numbers are ignored: both tables are dropped and rebuilt empty, so every
        // stored group and measure is lost on any version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS groups");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS measures");

        //create tables again
        onCreate(sqLiteDatabase);
    }

    public long insertDGGroup(GroupDGModel modelDG){
        // Returns the new row ID from insert, which is -1 if the row could not be written.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // prepare content values
        ContentValues contentValues = new ContentValues();
        contentValues.put(GROUP_NAME, modelDG.getGroupName());
        contentValues.put(GROUP_DG_COLOR, modelDG.getGroupColor());
        // The boolean is stored as 1 or 0; readers treat only 1 as visible.
        contentValues.put(VISIBILITY, modelDG.isVisible());

        // insert data row
        long id = sqLiteDatabase.insert(GROUPS, null, contentValues);

        // close DB connection
        sqLiteDatabase.close();

        // return id
        return id;
    }

    public long insertDGMeasure(MeasureDGModel measureModel){
        // Only user data is written here; the history flag and both date-time columns take their
        // column defaults.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // prepare content values
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEASURE_DG_NAME, measureModel.getMeasureName());
        contentValues.put(MEASURE_DG_DESCRIPTION, measureModel.getMeasureDescription());
        contentValues.put(GROUP_DG_ID, measureModel.getGroupID());
        // Readers get the type back with getInt and compare it with the AppDGConfig type
        // constants.
        contentValues.put(MEASURE_TYPE, measureModel.getMeasureType());
        contentValues.put(MEASURE_DG_AREA, measureModel.getMeasureArea());
        contentValues.put(MEASURE_PERIMETER, measureModel.getMeasurePerimeter());
        // A new measure is always stored as visible, whatever the model's own flag says.
        contentValues.put(VISIBILITY, true);
        contentValues.put(MEASURE_DG_POINTS_STRING, new Gson().toJson(measureModel.getLatLngArrayList()));

        contentValues.put(MEASURE_IMAGE_PATH, measureModel.getMeasureImagePath());

        // insert data row
        long id = sqLiteDatabase.insert(MEASURES, null, contentValues);

        // close DB connection
        sqLiteDatabase.close();

        // return id
        return id;
    }

    public boolean isGroupDGNameAlreadyExisted(String groupDGName){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // The comparison uses SQLite's default case-sensitive matching, so "Farm" and "farm" count
        // as different names. A null argument becomes the text "null" through String.valueOf.
        Cursor cursor=sqLiteDatabase.rawQuery("SELECT * FROM groups WHERE groupName=?",
                new String[]{String.valueOf(groupDGName)});
        int count=cursor.getCount();
        cursor.close();

        sqLiteDatabase.close();

        return count > 0;
    }

    /**
     * Matches one group by its ID and returns false if no row has that ID. Unlike
     * updateGroupDGVisibility, the visibility written here is not copied onto the group's
     * measures.
     */
    public boolean updateDGGroup(GroupDGModel modelDG){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(GROUP_NAME,modelDG.getGroupName());
        contentValues.put(GROUP_DG_COLOR,modelDG.getGroupColor());
        contentValues.put(VISIBILITY,modelDG.isVisible());

        long count=sqLiteDatabase.update(
                GROUPS,
                contentValues,GROUP_DG_ID+
                "= ?",new String[]{String.valueOf(modelDG.getGroupID())});

        sqLiteDatabase.close();

        return count>0;
    }

    /**
     * Rewrites the editable columns of one measure by its ID. The type, history flag and date-time
     * columns are left unchanged.
     */
    public boolean updateDGMeasure(MeasureDGModel measureModel){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MEASURE_DG_NAME, measureModel.getMeasureName());
        contentValues.put(MEASURE_DG_DESCRIPTION, measureModel.getMeasureDescription());
        contentValues.put(GROUP_DG_ID, measureModel.getGroupID());
        contentValues.put(MEASURE_DG_AREA, measureModel.getMeasureArea());
        contentValues.put(MEASURE_PERIMETER, measureModel.getMeasurePerimeter());
        contentValues.put(MEASURE_DG_POINTS_STRING, new Gson().toJson(measureModel.getLatLngArrayList()));
        contentValues.put(VISIBILITY, measureModel.isVisible());

        contentValues.put(MEASURE_IMAGE_PATH,measureModel.getMeasureImagePath());

        long count=sqLiteDatabase.update(
                MEASURES,
                contentValues,MEASURE_ID+
                        "= ?",new String[]{String.valueOf(measureModel.getMeasureID())});

        sqLiteDatabase.close();

        return count>0;
    }

    /**
     * Sets visibility on every group and then, with the same values, on every measure.
     */
    public boolean updateAllDGGroupVisibility(boolean visibility){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(VISIBILITY, visibility);

        long count = sqLiteDatabase.update(GROUPS, contentValues, null, null);

        // Measures change only when at least one group row was updated. With no groups at all,
        // measures keep their visibility and the method returns false.
        if (count > 0) sqLiteDatabase.update(MEASURES, contentValues, null, null);//updating measures
        // visibility with group 

        sqLiteDatabase.close();

        return count>0;
    }

    public boolean updateSelectedMeasuresGroup(String measureIDs, long groupID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GROUP_DG_ID, groupID);
        // measureIDs is appended directly after IN, so the caller must pass a parenthesised list.
        // For example, "(3,7,9)" gives the clause "measureID IN (3,7,9)". Returns true if any row
        // moved to groupID.
        long count = db.update(MEASURES, values, "measureID IN " + measureIDs, null);
        db.close();

        return count > 0;
    }

    public boolean deleteSelectedDGMeasures(String measureIDs) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Uses the same parenthesised ID list form as updateSelectedMeasuresGroup; returns true if
        // at least one measure was removed.
        long count = db.delete(MEASURES, "measureID IN " + measureIDs, null);
        db.close();

        return count > 0;
    }

    public boolean updateGroupDGVisibility(boolean visibility, long groupID){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(VISIBILITY,visibility);

        long count=sqLiteDatabase.update(
                GROUPS,
                contentValues,GROUP_DG_ID+
                        "= ?",new String[]{String.valueOf(groupID)});

        // The group's measures take the new visibility only when the group row itself was found
        // and updated.
        if (count > 0)
            sqLiteDatabase.update(MEASURES, contentValues, GROUP_DG_ID +
                    "= ?", new String[]{String.valueOf(groupID)});//updating measures
        // visibility with group 

        sqLiteDatabase.close();

        return count>0;
    }

    public boolean updateMeasureHistory(long measureID, String historyTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEASURE_DG_HISTORY_DATE_TIME, historyTime);
        // Marks the measure as history; historyTime is stored as the given text and is read back
        // unchanged as a string.
        values.put(MEASURE_DG_IS_HISTORY, 1);

        long count = db.update(MEASURES, values, MEASURE_ID + "= ?", new String[]{String.valueOf(measureID)});
        db.close();

        return count > 0;
    }

    public ArrayList<GroupDGModel> getAllDGGroups() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ArrayList<GroupDGModel> groupsArrayList = new ArrayList<>();

        // Newest groups come first, because IDs autoincrement.
        String query = "SELECT * FROM " + GROUPS + " Order BY " + GROUP_DG_ID + " DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        while(cursor.moveToNext()){
            GroupDGModel modelDG = new GroupDGModel();
            modelDG.setGroupID(cursor.getLong(cursor.getColumnIndex(GROUP_DG_ID)));
            modelDG.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME)));
            modelDG.setGroupColor(cursor.getInt(cursor.getColumnIndex(GROUP_DG_COLOR)));
            // Any stored value other than 1 reads as hidden.
            modelDG.setVisible(cursor.getInt(cursor.getColumnIndex(VISIBILITY))==1);
            groupsArrayList.add(modelDG);
        }
        cursor.close();

        sqLiteDatabase.close();

        return groupsArrayList;
    }

    public ArrayList<MeasureDGModel> getAllHistoryDGMeasures(Resources appResources) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ArrayList<MeasureDGModel> measuresArrayList = new ArrayList<>();

        // LEFT JOIN keeps measures that have no matching group; for those, the joined group name
        // column is null.
        String query = "SELECT measures." + "*" + "," + "groups." + GROUP_NAME +
                " FROM measures Left Join groups on groups."
                + GROUP_DG_ID + "=measures." + GROUP_DG_ID + " "
                + " WHERE " + MEASURE_DG_IS_HISTORY + "=1 Order BY measureID DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        MeasureDGModel measureModel;
        while (cursor.moveToNext()) {
            measureModel = new MeasureDGModel();
            measureModel.setMeasureID(cursor.getInt(cursor.getColumnIndex(MEASURE_ID)));
            measureModel.setMeasureName(cursor.getString(cursor.getColumnIndex(MEASURE_DG_NAME)));
            measureModel.setMeasureDescription(cursor.getString(cursor.getColumnIndex(MEASURE_DG_DESCRIPTION)));

            measureModel.setGroupID(cursor.getInt(cursor.getColumnIndex(GROUP_DG_ID)));
            // A group ID of 0, as deleteDGGroup leaves behind, means no group. Such measures get
            // an empty name instead of the joined value.
            if (measureModel.getGroupID() > 0) {
                measureModel.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME)));
            } else {
                measureModel.setGroupName("");
            }
            // Perimeter, area, image path and visibility are not read here, so history models
            // leave those fields at their defaults.
            measureModel.setHistoryMeasure(cursor.getInt(cursor.getColumnIndex(MEASURE_DG_IS_HISTORY)) > 0);
            measureModel.setMeasureHistoryDateTime(cursor.getString(cursor.getColumnIndex(MEASURE_DG_HISTORY_DATE_TIME)));
            Gson gson = new Gson();
            measureModel.setLatLngArrayList(gson
                    .fromJson(cursor.getString(cursor.getColumnIndex(MEASURE_DG_POINTS_STRING)),
                            new TypeToken<ArrayList<LatLng>>() {
                            }.getType()));
            measureModel.setMeasureType(cursor.getInt(cursor.getColumnIndex(MEASURE_TYPE)));
            // Types other than the three constants keep the model's default icon.
            switch (measureModel.getMeasureType()) {
                case AppDGConfig.MEASURE_TYPE_POI:
                    measureModel.setMeasureTypeIcon(R.drawable.ic_poi_type);
                    break;
                case AppDGConfig.MEASURE_TYPE_AREA:
                    measureModel.setMeasureTypeIcon(R.drawable.ic_area_type);
                    break;
                case AppDGConfig.MEASURE_TYPE_DISTANCE:
                    measureModel.setMeasureTypeIcon(R.drawable.ic_distance_type);
                    break;
            }
            measuresArrayList.add(measureModel);
        }
        cursor.close();

        sqLiteDatabase.close();

        return measuresArrayList;
    }

    public ArrayList<MeasureDGModel> getAllDGMeasures(MainDGActivity dgActivity, boolean fullDetail, int sortType) {
        // Passing false here means ungrouped measures are labelled "N/A".
        return getAllDGMeasures(dgActivity,fullDetail,sortType,false);
    }

    public ArrayList<MeasureDGModel> getAllDGMeasures(MainDGActivity dgActivity, boolean fullDetail, int sortType,
                                                      boolean removeEmptyGroup) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ArrayList<MeasureDGModel> measuresArrayList = new ArrayList<>();

        // This default, newest first by ID, applies when fullDetail is false or sortType matches
        // none of the four constants.
        String query = "SELECT measures." + "*" + "," + "groups." + GROUP_NAME +
                " FROM measures Left Join groups on groups."
                + GROUP_DG_ID + "=measures." + GROUP_DG_ID + " "
                + " Order BY measureID DESC";
        // The caller's sort order applies only for full-detail listings.
        if (fullDetail) {
            switch (sortType) {
                case AppDGConfig.MEASURES_LISTING_SORTING_A_TO_Z:
                    query = "SELECT measures." + "*" + "," + "groups." + GROUP_NAME +
                            " FROM measures Left Join groups on groups."
                            + GROUP_DG_ID + "=measures." + GROUP_DG_ID + " "
                            + " Order BY measureName ASC";
                    break;
                case AppDGConfig.MEASURES_LISTING_SORTING_Z_TO_A:
                    query = "SELECT measures." + "*" + "," + "groups." + GROUP_NAME +
                            " FROM measures Left Join groups on groups."
                            + GROUP_DG_ID + "=measures." + GROUP_DG_ID + " "
                            + " Order BY measureName DESC";
                    break;
                case AppDGConfig.MEASURES_LISTING_SORTING_NEWEST_FIRST:
                    query = "SELECT measures." + "*" + "," + "groups." + GROUP_NAME +
                            " FROM measures Left Join groups on groups."
                            + GROUP_DG_ID + "=measures." + GROUP_DG_ID + " "
                            + " Order BY measureID DESC";
                    break;
                case AppDGConfig.MEASURES_LISTING_SORTING_OLDEST_FIRST:
                    query = "SELECT measures." + "*" + "," + "groups." + GROUP_NAME +
                            " FROM measures Left Join groups on groups."
                            + GROUP_DG_ID + "=measures." + GROUP_DG_ID + " "
                            + " Order BY measureID ASC";
                    break;
            }
        }
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        MeasureDGModel measureModel;
        while (cursor.moveToNext()) {
            measureModel = new MeasureDGModel();
            measureModel.setMeasureID(cursor.getInt(cursor.getColumnIndex(MEASURE_ID)));
            measureModel.setMeasureName(cursor.getString(cursor.getColumnIndex(MEASURE_DG_NAME)));
            measureModel.setMeasureDescription(cursor.getString(cursor.getColumnIndex(MEASURE_DG_DESCRIPTION)));

            measureModel.setGroupID(cursor.getInt(cursor.getColumnIndex(GROUP_DG_ID)));
            if (measureModel.getGroupID() > 0) {
                measureModel.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME)));
            } else {
                // The label chosen here also appears after "Group: " in the detail text built
                // below.
                if (removeEmptyGroup) measureModel.setGroupName("");
                else measureModel.setGroupName("N/A");
            }
            measureModel.setHistoryMeasure(cursor.getInt(cursor.getColumnIndex(MEASURE_DG_IS_HISTORY)) > 0);

            measureModel.setMeasureType(cursor.getInt(cursor.getColumnIndex(MEASURE_TYPE)));
            switch (measureModel.getMeasureType()) {
                case AppDGConfig.MEASURE_TYPE_POI:
                    measureModel.setMeasureTypeIcon(R.drawable.ic_poi_type);
                    break;
                case AppDGConfig.MEASURE_TYPE_AREA:
                    measureModel.setMeasureTypeIcon(R.drawable.ic_area_type);
                    break;
                case AppDGConfig.MEASURE_TYPE_DISTANCE:
                    measureModel.setMeasureTypeIcon(R.drawable.ic_distance_type);
                    break;
            }
            // Perimeter and area are read as doubles. Distance measures keep their length in the
            // perimeter column, as the detail text below shows.
            measureModel.setMeasurePerimeter(cursor.getDouble(cursor.getColumnIndex(MEASURE_PERIMETER)));
            measureModel.setMeasureImagePath(cursor.getString(cursor.getColumnIndex(MEASURE_IMAGE_PATH)));
            measureModel.setMeasureArea(cursor.getDouble(cursor.getColumnIndex(MEASURE_DG_AREA)));
            Gson gson = new Gson();
            measureModel.setLatLngArrayList(gson
                    .fromJson(cursor.getString(cursor.getColumnIndex(MEASURE_DG_POINTS_STRING)),
                            new TypeToken<ArrayList<LatLng>>() {
                            }.getType()));
            // Only a stored 1 counts as visible.
            measureModel.setVisible(cursor.getInt(cursor.getColumnIndex(VISIBILITY)) == 1);
            // The detail string uses <br> between lines, so it is meant to be shown as HTML.
            if (fullDetail) {
                switch (measureModel.getMeasureType()) {
                    case AppDGConfig.MEASURE_TYPE_POI:
                        // A point of interest is shown by its first stored point. For example,
                        // latitude 40.12345678 appears as "40.1234568" after formatting.
                        measureModel.setMeasureDetail("Coordinates: "
                                + latLongDF.format(measureModel.getLatLngArrayList().get(0).latitude)
                                + " , " + latLongDF.format(measureModel.getLatLngArrayList().get(0).longitude)
                                + "<br>Description: " + measureModel.getMeasureDescription() +
                                "<br>Group: " + measureModel.getGroupName());
                        break;
                    case AppDGConfig.MEASURE_TYPE_AREA:
                        // Unit choice and formatting come from the activity's converters, so the
                        // text follows that activity's current unit settings.
                        measureModel.setMeasureDetail("Area: "
                                + dgActivity.
                                getAreaValueDGAndUnit(measureModel.getMeasureArea())
                                + "<br>Perimeter: "
                                + dgActivity.
                                getDistanceDGValueAndUnit(measureModel.getMeasurePerimeter())
                                + "<br>Group: " + measureModel.getGroupName());
                        break;
                    case AppDGConfig.MEASURE_TYPE_DISTANCE:
                        measureModel.setMeasureDetail("Distance: "
                                + dgActivity.
                                getDistanceDGValueAndUnit(measureModel.getMeasurePerimeter())
                                + "<br>Group: " + measureModel.getGroupName());
                        break;
                }
            }
            measuresArrayList.add(measureModel);
        }
        cursor.close();

        sqLiteDatabase.close();

        return measuresArrayList;
    }

    public ArrayList<LatLng> getAllLatLngFromAllMeasureArrayList() {
        // Gathers the points of all visible measures, those with visibility 1, into one flat list.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ArrayList<LatLng> latLngArrayList = new ArrayList<>();

        String query = "SELECT " + MEASURE_DG_POINTS_STRING + " FROM " + MEASURES + " Where "
                + VISIBILITY + "=1";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        Gson gson = new Gson();
        while (cursor.moveToNext()) {
            // Points are appended in row order with no marker between measures, so the result
            // cannot tell which measure a point came from.
            latLngArrayList.addAll(gson
                    .fromJson(cursor.getString(cursor.getColumnIndex(MEASURE_DG_POINTS_STRING)),
                            new TypeToken<ArrayList<LatLng>>() {
                            }.getType()));
        }
        cursor.close();

        sqLiteDatabase.close();

        return latLngArrayList;
    }

    public MeasureDGModel getMeasureDetail(long measureID) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        MeasureDGModel measureModel = new MeasureDGModel();

        // The ID is a long concatenated into the SQL. Since measureID is the key, at most one row
        // matches.
        String query = "SELECT measures." + "*" + "," + "groups." + GROUP_NAME +
                " FROM measures Left Join groups on groups."
                + GROUP_DG_ID + "=measures." + GROUP_DG_ID + " WHERE " + MEASURE_ID + "= "
                + measureID + " Order BY measureID DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        // If no row matches, the loop never runs and an empty MeasureDGModel is returned instead
        // of null.
        while (cursor.moveToNext()) {
            measureModel.setMeasureID(cursor.getInt(cursor.getColumnIndex(MEASURE_ID)));
            measureModel.setMeasureName(cursor.getString(cursor.getColumnIndex(MEASURE_DG_NAME)));
            measureModel.setMeasureDescription(cursor.getString(cursor.getColumnIndex(MEASURE_DG_DESCRIPTION)));

            measureModel.setGroupID(cursor.getInt(cursor.getColumnIndex(GROUP_DG_ID)));
            if (measureModel.getGroupID() > 0) {
                measureModel.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME)));
            } else {
                // History flag, type icon and detail text are not set here; only the stored fields
                // are loaded.
                measureModel.setGroupName("N/A");
            }

            measureModel.setMeasureType(cursor.getInt(cursor.getColumnIndex(MEASURE_TYPE)));
            measureModel.setMeasurePerimeter(cursor.getDouble(cursor.getColumnIndex(MEASURE_PERIMETER)));
            measureModel.setMeasureImagePath(cursor.getString(cursor.getColumnIndex(MEASURE_IMAGE_PATH)));
            measureModel.setMeasureArea(cursor.getDouble(cursor.getColumnIndex(MEASURE_DG_AREA)));
            Gson gson = new Gson();
            measureModel.setLatLngArrayList(gson
                    .fromJson(cursor.getString(cursor.getColumnIndex(MEASURE_DG_POINTS_STRING)),
                            new TypeToken<ArrayList<LatLng>>() {
                            }.getType()));
            measureModel.setVisible(cursor.getInt(cursor.getColumnIndex(VISIBILITY)) == 1);
        }
        cursor.close();

        sqLiteDatabase.close();

        return measureModel;
    }

    /**
     * Measures in the deleted group are left with no group (group ID 0).
     */
    public boolean deleteDGGroup(long groupID){
        // Measures are reset only when the group row actually existed. The method returns false
        // and changes nothing for an unknown ID.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        int deletedRows=sqLiteDatabase.delete(GROUPS,GROUP_DG_ID+"= ?",
                new String[]{ String.valueOf(groupID)});
        // Moves the group's measures to group 0, which the readers show as "N/A" or an empty group
        // name.
        if (deletedRows > 0) sqLiteDatabase.execSQL("UPDATE " + MEASURES + " SET " + GROUP_DG_ID + "=0 WHERE " + GROUP_DG_ID + "= ?", new Object[]{groupID});

        sqLiteDatabase.close();

        return deletedRows>0;
    }

    public boolean deleteDGMeasure(long measureID){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // The measure's group is left unchanged, even if the group ends up with no measures.
        int deletedRows=sqLiteDatabase.delete(MEASURES,
                MEASURE_ID+"= ?",
                new String[]{ String.valueOf(measureID)});

        sqLiteDatabase.close();

        return deletedRows>0;
    }

}

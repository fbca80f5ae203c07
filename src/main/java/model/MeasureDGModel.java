/*
 * Holds one measurement as plain mutable fields with getters and setters, and inherits whatever
 * GroupDGModel provides. No method validates, derives or recomputes a value, so callers must keep
 * the fields consistent with each other.
 */
package model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class MeasureDGModel extends GroupDGModel {

    /**
     * Stays 0 until setMeasureID is called.
     */
    private long measureID;
    private String measureName;
    private String measureDescription;
    private int measureType;
    /**
     * Area and perimeter are stored as given and are not recomputed from latLngArrayList, so
     * changing the points leaves them stale unless the caller sets them again.
     */
    private double measureArea;
    private double measurePerimeter;
    private String measureImagePath;
    private String measureDetail;
    /**
     * Null until set. The getter and setter hand over this same list object, so adding or removing
     * points through either reference changes this model.
     */
    private ArrayList<LatLng> latLngArrayList;
    /**
     * Starts false.
     */
    private boolean isSelected;
    private int measureTypeIcon;
    private boolean isHistoryMeasure;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String measureHistoryDateTime;

    public String getMeasureName() {
        return measureName;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public String getMeasureDescription() {
        return measureDescription;
    }

    public void setMeasureDescription(String measureDescription) {
        this.measureDescription = measureDescription;
    }

    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public double getMeasureArea() {
        return measureArea;
    }

    public void setMeasureArea(double measureArea) {
        this.measureArea = measureArea;
    }

    public double getMeasurePerimeter() {
        return measurePerimeter;
    }

    public void setMeasurePerimeter(double measurePerimeter) {
        this.measurePerimeter = measurePerimeter;
    }

    public String getMeasureImagePath() {
        return measureImagePath;
    }

    public void setMeasureImagePath(String measureImagePath) {
        this.measureImagePath = measureImagePath;
    }

    public ArrayList<LatLng> getLatLngArrayList() {
        return latLngArrayList;
    }

    public void setLatLngArrayList(ArrayList<LatLng> latLngArrayList) {
        this.latLngArrayList = latLngArrayList;
    }

    public String getMeasureDetail() {
        return measureDetail;
    }

    public void setMeasureDetail(String measureDetail) {
        this.measureDetail = measureDetail;
    }

    public long getMeasureID() {
        return measureID;
    }

    public void setMeasureID(long measureID) {
        this.measureID = measureID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only changes this model's flag and does not touch any other model's selection.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getMeasureTypeIcon() {
        return measureTypeIcon;
    }

    public void setMeasureTypeIcon(int measureTypeIcon) {
        this.measureTypeIcon = measureTypeIcon;
    }

    public boolean isHistoryMeasure() {
        return isHistoryMeasure;
    }

    /**
     * Independent of measureHistoryDateTime: setting this flag neither fills in nor clears the
     * date-time.
     */
    public void setHistoryMeasure(boolean historyMeasure) {
        isHistoryMeasure = historyMeasure;
    }

    public String getMeasureHistoryDateTime() {
        return measureHistoryDateTime;
    }

    public void setMeasureHistoryDateTime(String measureHistoryDateTime) {
        this.measureHistoryDateTime = measureHistoryDateTime;
    }
}

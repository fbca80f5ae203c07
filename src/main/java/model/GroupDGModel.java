package model;

/**
 * Plain data holder for one group. MeasureDGModel extends it and Gson writes both classes' fields
 * into one object, so no field name here may repeat one of MeasureDGModel's.
 */
public class GroupDGModel {

    /**
     * Id of the stored row. Measures with group id 0 are shown as "Group: N/A".
     */
    private long groupID;
    private String groupName;
    /**
     * Packed ARGB int, for example Color.GREEN as the color picker returns it.
     */
    private int groupColor;
    /**
     * When false, the group's measures are left off the map until visibility is restored.
     */
    private boolean visible;

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupColor() {
        return groupColor;
    }

    public void setGroupColor(int groupColor) {
        this.groupColor = groupColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

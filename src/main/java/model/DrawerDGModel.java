package model;

/**
 * One row of the navigation drawer: its title, the action it triggers and its logo drawable id.
 */
public class DrawerDGModel {

    private String title;
    /**
     * Rows are looked up by this key, for example "groups" or "remove_ads".
     */
    private String action;
    private int logo;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

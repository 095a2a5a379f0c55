package app.lessons.model;

/**
 * One entry of the navigation drawer.
 */
public class MenuEntry {

    public String title;
    public int icon;

    public MenuEntry(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}

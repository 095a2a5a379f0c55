package app.lessons.model;

/**
 * A lesson topic on the main grid: its id, title and image.
 */
public class BundleInfo {

    public int id;
    public String title;
    public int image;

    public BundleInfo(int id, String title, int image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }
}

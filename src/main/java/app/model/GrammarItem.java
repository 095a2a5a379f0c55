/*
 * Mutable holder for one grammar row. Type, category and level can be set here but never read
 * back. The grammar adapter toggles favourite between 1 and 0 and shows the star as on only for 1.
 */
package app.model;

/**
 * One grammar entry of the grammar table.
 */
public class GrammarItem {

	private String id;
	private String name;
	private String type;
	private String category;
	private String level;
	private int favorite;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
}

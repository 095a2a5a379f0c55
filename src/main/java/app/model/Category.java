/*
 * Plain holder for a grammar category's id and name, both kept as strings.
 */
package app.model;

/**
 * A grammar category.
 */
public class Category {

	private String cateId;
	private String name;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

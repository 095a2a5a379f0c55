package app.model;

/**
 * One word of a lesson topic, as read from the korean table.
 */
public class Lesson {

	public int id;
	public String cateId;
	public String korean;
	public String korean1;
	public String english;
	public int favorite;
	public String audio;
}

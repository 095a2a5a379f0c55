package app.model;

/**
 * Holds one example sentence pair filled by GrammarDatabase.getExams: decrypted Korean text and
 * plain English text.
 */
public class Exam {

	private String korean;
	private String english;

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getKorean() {
		return korean;
	}

	public void setKorean(String korean) {
		this.korean = korean;
	}

	public void setId(String string) {
		// The id is not kept.
	}

}

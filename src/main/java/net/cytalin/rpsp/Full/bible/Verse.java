package net.cytalin.rpsp.Full.bible;

/**
 * A row in the chapter list: either a verse (TYPE_VERSE) or the single bookmark row (TYPE_MARK)
 * added after the verses.
 */
public class Verse {

	static final int TYPE_VERSE = 1;
	static final int TYPE_MARK = 2;

	/**
	 * 1-based position among the verso elements of the chapter. It is left at 0 for the bookmark
	 * row.
	 */
	int 	number;
	String 	text;
	boolean selected = false;
	private int 		type = TYPE_VERSE;
	private boolean 	bookmarked;


	public int getNumber() {
		return number;
	}
	

	public void setNumber(int number) {
		this.number = number;
	}


	public void setText(String text) {
		this.text = text;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}


	public String getText() {
		return text;
	}


	public void setType(int type) {
		this.type = type;
	}


	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}


	public boolean isSelected() {
		return selected;
	}


	public int getType() {
		return type;
	}


	public boolean isBookmarked() {
		return bookmarked;
	}
}

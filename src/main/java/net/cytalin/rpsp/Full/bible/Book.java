/*
 * Holds one book for the picker: its 1-based number, name and chapter count, plus a selected flag
 * that BookListAdapter shows as a highlight.
 */
package net.cytalin.rpsp.Full.bible;

public class Book {

	String name;
	int number;
	int chapterCount;
	boolean selected = false;


	public int getChapterCount() {
		return chapterCount;
	}


	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}


	public int getNumber() {
		return number;
	}


	public void setNumber(int number) {
		this.number = number;
	}


	public String getName() {
		return name;
	}


	public boolean isSelected() {
		return selected;
	}
}

/*
 * Holds the data for one lecture as plain fields with getters and setters and no checks, so each
 * String stays null, and id stays 0, until it is set.
 */
package com.jalbedor.app;

// The model class

public class LectureItem {
	private String lectureName;
	/**
	 * This is a resource name, not an id: ItemsListView looks it up among the app's drawables by
	 * name.
	 */
	private String backgroundImage;
	/**
	 * This is also a resource name, resolved as a color. backgroundComplementColor is resolved the
	 * same way for the second color strip.
	 */
	private String backgroundColor;
	private String backgroundComplementColor;
	/**
	 * Kept as a String because ItemsListView passes it straight to setText. An int passed there
	 * would be taken as a string resource id.
	 */
	private String lectureNumber;
	/**
	 * fileName is the name that the download and stream tasks send to the server and use
	 * locally, not a full address.
	 */
	private String fileName;
	private String desc;
	private int id;
	private String lectureCover;
	private String lectureTime;
	private String lectureSize;
	
	public String getLectureName() {
		return lectureName;
	}
	public void setLectureName(String lectureName) {
		this.lectureName = lectureName;
	}
	public String getBackgroundImage() {
		return backgroundImage;
	}
	public void setBackgroundImage(String background) {
		this.backgroundImage = background;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getLectureNumber() {
		return lectureNumber;
	}
	public void setLectureNumber(String lectureNumber) {
		this.lectureNumber = lectureNumber;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLectureCover() {
		return lectureCover;
	}
	public void setLectureCover(String lectureCover) {
		this.lectureCover = lectureCover;
	}
	public String getLectureTime() {
		return lectureTime;
	}
	public void setLectureTime(String lectureTime) {
		this.lectureTime = lectureTime;
	}
	public String getLectureSize() {
		return lectureSize;
	}
	public void setLectureSize(String lectureSize) {
		this.lectureSize = lectureSize;
	}
	public String getBackgroundComplementColor() {
		return backgroundComplementColor;
	}
	public void setBackgroundComplementColor(String backgroundComplementColor) {
		this.backgroundComplementColor = backgroundComplementColor;
	}
}

/*
 * Abstract base for a launchable entry that carries display data (name, id, image URL, resource or
 * bitmap, path, visibility and a has-new flag) and an ordering index. It also holds five optional
 * listener references for news checks. Subclasses supply CheckHasNew, Install and start(Context),
 * and this class only stores the listeners, so when they fire depends on the subclass. Sorting a
 * list of instances orders them by index ascending through compareTo.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Comparable is raw, so compareTo accepts any Object and casts it; comparing with a non-Pluger
 * throws ClassCastException.
 */
public abstract class Pluger implements Comparable {

	protected CheckNewInterface checkNewInterface;

	protected CheckPreviewNewsInterface checkPreviewNewsInterface;

	protected CheckTaskNewsInterface checkTaskNewsInterface;
	
	protected CheckHomeWorkNewsInterface checkHomeWorkNewsInterface;
	
	protected CheckExamNewsInterface checkExamNewsInterface;
	
	protected String name = "";
	protected String id = "";
	protected String imageUrl = "";
	protected String path = "";
	protected Bitmap bitmap;
	/**
	 * Boxed so compareTo can delegate to Integer.compareTo; every instance starts at 0, so
	 * unsorted entries compare equal until setIndex is called.
	 */
	protected Integer mindex = 0;
	protected int imageResource = 0;// default
	protected boolean show = true;// default

	private String Tag = "Pluger";

	/**
	 * Ascending by index: an entry with index 1 compared to one with index 3 gives a negative
	 * result, so it sorts first.
	 */
	@Override
	public int compareTo(Object another) {
		Integer anotherMIndex = ((Pluger) another).getIndex();
		return mindex.compareTo(anotherMIndex);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public CheckExamNewsInterface getCheckExamNewsInterface() {
		return checkExamNewsInterface;
	}

	public CheckHomeWorkNewsInterface getCheckHomeWorkNewsInterface() {
		return checkHomeWorkNewsInterface;
	}

	public CheckNewInterface getCheckNewInterface() {
		return checkNewInterface;
	}

	public CheckPreviewNewsInterface getCheckPreviewNewsInterface() {
		return checkPreviewNewsInterface;
	}

	public CheckTaskNewsInterface getCheckTaskNewsInterface() {
		return checkTaskNewsInterface;
	}

	public String getId() {
		return id;
	}

	public int getImageResource() {
		return imageResource;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIndex() {
		return mindex;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Stays false until setHasNew is called; this base class never changes it on its own.
	 */
	protected boolean hasNew = false;

	public boolean isHasNew() {
		return hasNew;
	}

	public boolean isShow() {
		return show;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setCheckExamNewsInterface(
			CheckExamNewsInterface checkExamNewsInterface) {
		this.checkExamNewsInterface = checkExamNewsInterface;
	}

	public void setCheckHomeWorkNewsInterface(
			CheckHomeWorkNewsInterface checkHomeWorkNewsInterface) {
		this.checkHomeWorkNewsInterface = checkHomeWorkNewsInterface;
	}

	public void setCheckNewInterface(CheckNewInterface checkNewInterface) {
		this.checkNewInterface = checkNewInterface;
	}
	

	public void setCheckPreviewNewsInterface(
			CheckPreviewNewsInterface checkPreviewNewsInterface) {
		this.checkPreviewNewsInterface = checkPreviewNewsInterface;
	}

	public void setCheckTaskNewsInterface(
			CheckTaskNewsInterface checkTaskNewsInterface) {
		this.checkTaskNewsInterface = checkTaskNewsInterface;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIndex(int mindex) {
		this.mindex = mindex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	/**
	 * Subclasses decide how to check for new content and which listeners to notify.
	 */
	public abstract void CheckHasNew();

	public abstract void Install();

	public abstract void start(Context context);

	/**
	 * Each listener interface reports a single boolean saying whether its category has news.
	 */
	public interface CheckPreviewNewsInterface {//预习
		public void CheckPreviewNewsCallBack(boolean hasNews);
	}
	
	public interface CheckHomeWorkNewsInterface {//作业
		public void CheckHomeWorkNewsCallBack(boolean hasNews);
	}
	
	public interface CheckExamNewsInterface {//考试
		public void CheckExamNewsCallBack(boolean hasNews);
	}
	
	public interface CheckTaskNewsInterface {//任务

		public void CheckTaskNewsCallBack(boolean hasNews);
	}
	public interface CheckNewInterface {//消息

		public void CheckNewCallBack(boolean hasNews);
	}


}

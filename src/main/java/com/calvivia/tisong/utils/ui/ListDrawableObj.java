/*
 * Holds the data for one ListDrawableAdapter row: a title, three possible image sources, a
 * thumbnail URL, a width, a height and an id. Values come through the full constructor or the
 * individual setters. The empty constructor leaves every reference null and every number 0.
 */
package com.calvivia.tisong.utils.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ListDrawableObj {

	private String _title;
	
	/**
	 * ListDrawableAdapter shows this Drawable when it is non-null. Otherwise it falls back to
	 * _img_uri, then to _img_url. When both of those are null, _img_url must be non-null for that
	 * lookup.
	 */
	private Drawable _img_draw;
	private Uri _img_uri;
	
	private String _img_url;
	private String _thumb_url;
	
	private int _width;
	private int _height;
	private int _id;

	public ListDrawableObj() {
		
	}
	
	public ListDrawableObj(String title, Drawable img_draw, Uri img_uri, String img_url, String thumb_url, int width, int height, int id) {
		this._title = title;
		this._img_draw = img_draw;
		this._img_uri = img_uri;
		this._img_url = img_url;
		this._thumb_url = thumb_url;
		this._width = width;
		this._height = height;
		this._id = id;
	}
	
	public String getTitle() {
		return _title;
	}
	
	public Drawable getImgDraw() {
		return _img_draw;
	}
	
	public Uri getImgUri() {
		return _img_uri;
	}
	
	public String getImgUrl() {
		return _img_url;
	}
	
	public String getThumbUrl() {
		return _thumb_url;
	}
	
	public int getWidth() {
		return _width;
	}
	
	public int getHeight() {
		return _height;
	}
	
	public int getId() {
		return _id;
	}
	
	public void setTitle(String title) {
		this._title = title;
	}
	
	public void setImgDraw(Drawable img_draw) {
		this._img_draw = img_draw;
	}
	
	public void setImgUri(Uri img_uri) {
		this._img_uri = img_uri;
	}
	
	public void setImgUrl(String img_url) {
		this._img_url = img_url;
	}
	
	public void setThumbUrl(String thumb_url) {
		this._thumb_url = thumb_url;
	}
	
	public void setWidth(int width) {
		this._width = width;
	}
	
	public void setHeight(int height) {
		this._height = height;
	}
	
	public void setId(int id) {
		this._id = id;
	}
}

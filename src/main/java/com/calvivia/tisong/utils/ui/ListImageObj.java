/*
 * Carries the values for one ListImageAdapter row: a title, image sources, a thumbnail URL, a
 * width, a height and an id. Values come through either constructor or the setters. The empty
 * constructor leaves the references null and the numbers 0, which makes _img_draw read as "no
 * resource".
 */
package com.calvivia.tisong.utils.ui;

import android.net.Uri;

public class ListImageObj {

	private String _title;
	
	/**
	 * An Android drawable resource id. ListImageAdapter treats 0 as absent and then tries
	 * _img_uri, then _img_url.
	 */
	private int _img_draw;
	private Uri _img_uri;
	
	private String _img_url;
	private String _thumb_url;
	
	private int _width;
	private int _height;
	private int _id;

	public ListImageObj() {
		
	}
	
	public ListImageObj(String title, int img_draw, Uri img_uri, String img_url, String thumb_url, int width, int height, int id) {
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
	
	public int getImgDraw() {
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
	
	public void setImgDraw(int img_draw) {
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

/*
 * Renders ListDrawableObj items into rows of the list_dialog layout, each holding an ImageView and
 * a title TextView. getView builds new layout params for both views on every call, then fills
 * either a freshly inflated row or a recycled one. The two branches differ only in whether
 * inflation happens first. A null item still counts as a row but is collapsed to zero height.
 */
package com.calvivia.tisong.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calvivia.tisong.R;
import com.calvivia.tisong.StaticValue;

public class ListDrawableAdapter extends ArrayAdapter {
	
	private LayoutInflater inflater;
	private final static int RESOURCE = R.layout.list_dialog;
	
	Context mContext;
	
	/**
	 * Whether rows show images; each adapter keeps the showImg value it was constructed with.
	 */
	private boolean mViewImage = false;
	
	public ListDrawableAdapter(Context context, ListDrawableObj[] list, boolean showImg){
		super(context, RESOURCE, list);
		
		inflater = LayoutInflater.from(context);
		mContext = context;
		mViewImage = showImg;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Each call creates its own params objects, so zeroing heights for a null item never
		// changes another row. The image width comes from StaticValue.GetDimen for
		// item_size_width. Heights and margins are plain pixel numbers.
		TableLayout.LayoutParams ip = new TableLayout.LayoutParams();
		ip.width = StaticValue.GetDimen(R.dimen.item_size_width);
		ip.height = 60;
		ip.leftMargin = 3;
		ip.topMargin = 3;
		ip.bottomMargin = 3;
		ip.rightMargin = 3;
		
		TableLayout.LayoutParams tp = new TableLayout.LayoutParams();
		tp.height = 60;
		tp.leftMargin = 15;
		tp.topMargin = 3;
		tp.bottomMargin = 3;
		tp.rightMargin = 3;
		tp.gravity = Gravity.CENTER;
		
		// Without images the row shrinks. The image slot gets a quarter of the normal width by
		// integer division, so a width of 301 becomes 75. Both heights drop from 60 to 30.
		if (mViewImage == false) {
			ip.width = StaticValue.GetDimen(R.dimen.item_size_width) / 4;
			ip.height = 30;
			tp.height = 30;
		}
		
		if (convertView == null){
			convertView = inflater.inflate(RESOURCE, null);
			
			ImageView iview = (ImageView) convertView.findViewById(R.id.listimg);
			TextView tview = (TextView) convertView.findViewById(R.id.listtxt);
			
			if (getItem(position) != null) {
				iview.setLayoutParams(ip);
				tview.setLayoutParams(tp);
			
				ListDrawableObj listItem = (ListDrawableObj) getItem(position);
				tview.setText((CharSequence) listItem.getTitle());
				tview.setTextSize(18);
				tview.setTextColor(Color.DKGRAY);
				tview.setBackgroundColor(0xEEEEEE);
				tview.setGravity(Gravity.CENTER_VERTICAL);
			
				// Image sources are tried in order: the Drawable, then the Uri, then a non-empty
				// URL string, with the last two loaded through BitmapMaker. When the first two are
				// null, getImgUrl must not return null, because its length is read.
				if (mViewImage) {
					if (listItem.getImgDraw() != null) {
						iview.setImageDrawable(listItem.getImgDraw());
					} else if (listItem.getImgUri() != null) {
						iview.setImageBitmap(BitmapMaker.getBitmapFromUri(mContext, listItem.getImgUri()));
					} else if (listItem.getImgUrl().length() > 0) {
						iview.setImageBitmap(BitmapMaker.getBitmapFromURL(mContext, listItem.getImgUrl()));
					}
				}
			} else {
				// A null item keeps its slot in the list but takes no vertical space: both heights
				// and the top and bottom margins become 0. The left and right margins stay as set
				// above.
				ip.height = 0;
				tp.height = 0;
				ip.topMargin = 0;
				ip.bottomMargin = 0;
				tp.topMargin = 0;
				tp.bottomMargin = 0;
				iview.setLayoutParams(ip);
				tview.setLayoutParams(tp);
			}
		} else {
			ImageView iview = (ImageView) convertView.findViewById(R.id.listimg);
			TextView tview = (TextView) convertView.findViewById(R.id.listtxt);
	
			if (getItem(position) != null) {
				iview.setLayoutParams(ip);
				tview.setLayoutParams(tp);
			
				ListDrawableObj listItem = (ListDrawableObj) getItem(position);
				tview.setText((CharSequence) listItem.getTitle());
				tview.setTextSize(18);
				tview.setTextColor(Color.DKGRAY);
				tview.setBackgroundColor(0xEEEEEE);
				tview.setGravity(Gravity.CENTER_VERTICAL);
			
				if (mViewImage) {
					if (listItem.getImgDraw() != null) {
						iview.setImageDrawable(listItem.getImgDraw());
					} else if (listItem.getImgUri() != null) {
						iview.setImageBitmap(BitmapMaker.getBitmapFromUri(mContext, listItem.getImgUri()));
					} else if (listItem.getImgUrl().length() > 0) {
						iview.setImageBitmap(BitmapMaker.getBitmapFromURL(mContext, listItem.getImgUrl()));
					}
				}
			} else {
				ip.height = 0;
				tp.height = 0;
				ip.topMargin = 0;
				ip.bottomMargin = 0;
				tp.topMargin = 0;
				tp.bottomMargin = 0;
				iview.setLayoutParams(ip);
				tview.setLayoutParams(tp);
			}
		}
		return convertView;
	}
	
	static class ViewHolder {
        TextView nameTxVw;
	}
}

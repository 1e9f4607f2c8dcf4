/*
 * Backs an AbsListView such as a grid with an array of URIs, one fixed-size image cell per
 * element. getView reuses a recycled ImageView when one is given and always reloads the image for
 * the requested position.
 */
package com.calvivia.tisong.utils.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GHImageAdapter extends BaseAdapter {

	private Uri[] mUri;
	
	public GHImageAdapter(Uri[] uri) {
		// Starting from an empty array means a null argument gives a count of zero instead of
		// failing on first access.
		mUri = new Uri[0];
		if (uri != null)
			mUri = uri;
	}

    @Override
    public int getCount() {
        return mUri.length;
    }

    @Override
    public Uri getItem(int position) {
        return mUri[position];
    }

    @Override
    public long getItemId(int position) {
        return mUri[position].hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
        	view = new ImageView(parent.getContext());
        	view.setLayoutParams(new AbsListView.LayoutParams(130, 130));
        	view.setPadding(2, 2, 2, 2);
        }

        ((ImageView) view).setImageURI(mUri[position]);
        
        return view;
    }	
}

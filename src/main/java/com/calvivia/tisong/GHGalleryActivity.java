/*
 * Shows the files of a folder named after the app on external storage in a grid. It returns the
 * tapped item's Uri as RESULT_OK data and then closes.
 */
package com.calvivia.tisong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calvivia.tisong.utils.ui.GHImageAdapter;

import java.io.File;

public class GHGalleryActivity extends Activity {
	GHGalleryActivity myThis = this;
	
	/** Called when the activity is first created. */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gh_image_list);
		
	    GridView gv = (GridView) findViewById(R.id.gh_grid_view);
	    
	    final GHImageAdapter ia = new GHImageAdapter(testCalviviaImageList());
	    gv.setAdapter(ia);
	    
	    
    	gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Uri selUri = ia.getItem(position);
				Intent retIntent = new Intent();
				retIntent.setData(selUri);
				myThis.setResult(RESULT_OK, retIntent);
			    myThis.finish();
			}
		});
	}
	
	public Uri[] testCalviviaImageList() 
	{
		int i = 0;
		File path = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name));
		// There are 100 fixed slots, so at most 100 files are listed, in listFiles order, which is
		// unspecified; unused slots stay null. Every file is listed, not only images, and each Uri
		// is the bare path with no scheme.
		Uri[] uris = new Uri[100];
		File[] fs = path.listFiles();
		// listFiles() returns null when the folder does not exist
		if(fs != null && fs.length > 0)
		{
			for(File f : fs)
			{
				if (i >= uris.length) break;
				String uriString = f.toString();
				uris[i] = Uri.parse(uriString);
				i++;
			}
			return uris;
		} else {
			return uris;
		}
	}
}

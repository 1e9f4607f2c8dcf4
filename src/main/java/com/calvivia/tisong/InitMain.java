/*
 * Start screen that offers a background picker and text buttons, each of which opens
 * CalviviaMainActivity with a Bundle under "dest" whose "code" names the image source (sample,
 * ranking web, album, last modified, camera or shared image). For the camera it inserts a
 * MediaStore row to get an output Uri, launches the capture app, keeps that Uri across activity
 * re-creation through the saved state, and forwards it when the capture succeeds. A share Intent
 * that starts this activity is forwarded the same way. The "already" preference is written "yes"
 * on every create and emptied when back is pressed. Two further buttons open the help and photo
 * web activities.
 */
package com.calvivia.tisong;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InitMain extends Activity {

	/**
	 * Shows the background whose resource id is in back_rid.
	 */
	ImageView iv_background;
	
	ImageView iv_main_title;
	ImageView iv_init_left;
	ImageView iv_init_right;

	TextView tv_camera_action;
	TextView tv_gallery_action;
	TextView tv_last_action;
	TextView tv_hotissue_action;
	TextView tv_sample_action;
	TextView tv_photouri_action;
	TextView tv_potoroweb_action;
	TextView tv_init_desc;

	private SharedPreferences pref = null;
	/**
	 * Holds a drawable resource id, and the arrows step it by adding or subtracting 1, so the
	 * choice moves through ids numerically starting at BACK_RID_BASE.
	 */
	int back_rid = 0;
	final int BACK_RID_BASE = R.drawable.back_body_01;
	final int BACK_RID_COUNT = 10;
	/**
	 * The MediaStore Uri the camera writes its photo to, also restored in onCreate so it is back
	 * before the capture result is delivered.
	 */
	Uri cameraUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);

		// Every creation starts again at the first background, because only cameraUri goes into
		// the saved state.
		back_rid = BACK_RID_BASE;
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}

		doContentInit();
		
		// If send value(image) , make activity
		pref = getSharedPreferences("com.calvivia.tisong", 0);

		Intent intent = getIntent();
		// A shared image is forwarded when this activity starts afresh for it. Re-creating it from
		// its saved state does not forward the same share again.
		if (savedInstanceState == null
				&& Intent.ACTION_SEND.equals(intent.getAction())) {

			Bundle extras = intent.getExtras();
			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);

				Bundle retExtra = new Bundle();
				// SINGLE_TOP lets an instance of CalviviaMainActivity already on top receive this
				// share through onNewIntent instead of being stacked again.
				Intent retIntent = new Intent(this, CalviviaMainActivity.class);
				retExtra.putInt("code", StaticValue.EV_HANDLE_MAIN_INTENT_SEND);
				retIntent.putExtra("dest", retExtra);

				retIntent.setData(uri);
				retIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				startActivity(retIntent);
			}
		}

		// Written on every create, whether or not a share was forwarded.
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("already", "yes");
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the "already" flag, then ends the whole process, not only this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("already", "");
			editor.commit();

			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera may outlive this process; its photo is opened from here on return
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void doContentInit() {
		iv_main_title = (ImageView) findViewById(R.id.init_title);
		iv_main_title.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.main_title));
		
		// All buttons below share this Bundle and Intent, so each click overwrites "code" and puts
		// the Bundle back before starting, and the back_rid chosen by the arrows travels with
		// every later launch. Until an arrow is touched, the Bundle has no "back_rid".
		final Bundle retExtra = new Bundle();
		final Intent retIntent = new Intent(this, CalviviaMainActivity.class);
		// CLEAR_TOP closes any activities stacked above an instance of CalviviaMainActivity that
		// is already in the task, returning to that instance.
		retIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		iv_init_left = (ImageView) findViewById(R.id.init_left);
		iv_init_left.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.init_left));
		iv_init_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the first background, left wraps round to back_body_11.
				if (back_rid > BACK_RID_BASE) {
					back_rid--;

					iv_background.setBackgroundResource(back_rid);
					retExtra.putInt("back_rid", back_rid);
				} else {
					back_rid = R.drawable.back_body_11;

					iv_background.setBackgroundResource(back_rid);
					retExtra.putInt("back_rid", back_rid);
				}

			}
		});
		iv_init_right = (ImageView) findViewById(R.id.init_right);
		iv_init_right.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.init_right));
		iv_init_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps up until BASE plus COUNT is reached; e.g. BASE+9 becomes BASE+10, and the
				// next click wraps back to BASE.
				if (back_rid < BACK_RID_BASE + BACK_RID_COUNT) {
					back_rid++;

					iv_background.setBackgroundResource(back_rid);
					retExtra.putInt("back_rid", back_rid);
				} else {
					back_rid = BACK_RID_BASE;

					iv_background.setBackgroundResource(back_rid);
					retExtra.putInt("back_rid", back_rid);
				}

			}
		});

		// The arrow listeners use this view only when clicked, by which time it has been looked up
		// here.
		iv_background = (ImageView) findViewById(R.id.background_view);
		iv_background.setBackgroundResource(back_rid);

		tv_sample_action = (TextView) findViewById(R.id.init_sample);
		tv_sample_action.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_sample_action.setTextColor(Color.LTGRAY);
		// If the string cannot be loaded, the button shows a smaller fallback label and stays
		// usable.
		try {
			tv_sample_action.setText(getString(R.string.load_from_ex));
		} catch (Exception e) {
			tv_sample_action.setTextSize(10);
			tv_sample_action.setText("SAMPLE - Error checked\nLet me know your phone info");
		}

		tv_sample_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each source button differs only in this code, which CalviviaMainActivity reads
				// from the "dest" Bundle.
				retExtra.putInt("code", StaticValue.EV_HANDLE_MAIN_SAMPLE);

				retIntent.putExtra("dest", retExtra);

				startActivity(retIntent);
			}
		});

		tv_hotissue_action = (TextView) findViewById(R.id.init_hotissue);
		tv_hotissue_action.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_hotissue_action.setTextColor(Color.LTGRAY);
		try {
			tv_hotissue_action.setText(getString(R.string.load_from_naver_rank));
		} catch (Exception e) {
			tv_hotissue_action.setTextSize(10);
			tv_hotissue_action.setText("HOT ISSUE - Error checked\nLet me know your phone info");
		}

		tv_hotissue_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				retExtra.putInt("code", StaticValue.EV_HANDLE_MAIN_TOP_WEB_ACTION);

				retIntent.putExtra("dest", retExtra);

				startActivity(retIntent);
			}
		});

		tv_gallery_action = (TextView) findViewById(R.id.init_gallery);
		tv_gallery_action.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_gallery_action.setTextColor(Color.LTGRAY);
		try {
			tv_gallery_action.setText(getString(R.string.load_from_album));
		} catch (Exception e) {
			tv_gallery_action.setTextSize(10);
			tv_gallery_action.setText("ALBUM - Error checked\nLet me know your phone info");
		}

		tv_gallery_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				retExtra.putInt("code", StaticValue.EV_HANDLE_MAIN_ALBUM);

				retIntent.putExtra("dest", retExtra);

				startActivity(retIntent);
			}
		});

		tv_camera_action = (TextView) findViewById(R.id.init_camera);
		tv_camera_action.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_camera_action.setTextColor(Color.LTGRAY);
		try {
			tv_camera_action.setText(getString(R.string.load_from_camera));
		} catch (Exception e) {
			tv_camera_action.setTextSize(10);
			tv_camera_action.setText("CAMERA - Error checked\nLet me know your phone info");
		}

		tv_camera_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The camera does not open CalviviaMainActivity directly; it goes through the
				// capture app first, and the hand-off happens in onActivityResult.
				doTakeCameraAction();
			}
		});

		tv_last_action = (TextView) findViewById(R.id.init_lastmodify);
		tv_last_action.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_last_action.setTextColor(Color.LTGRAY);
		try {
			tv_last_action.setText(getString(R.string.load_from_lastmodify));
		} catch (Exception e) {
			tv_last_action.setTextSize(10);
			tv_last_action.setText("LASTMODIFY - Error checked\nLet me know your phone info");
		}

		tv_last_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				retExtra.putInt("code", StaticValue.EV_HANDLE_MAIN_LASTMODIFY);

				retIntent.putExtra("dest", retExtra);

				startActivity(retIntent);
			}
		});

		// Built once and reused on every click.
		final Intent webIntent = new Intent(this, HelpWebActivity.class);
		tv_potoroweb_action = (TextView) findViewById(R.id.init_potoroweb);
		tv_potoroweb_action.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_potoroweb_action.setTextColor(Color.LTGRAY);
		tv_potoroweb_action.setText("photoeditor.example");
		tv_potoroweb_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(webIntent);
			}
		});

		final Intent webIntent2 = new Intent(this, PhotouriWebActivity.class);
		tv_photouri_action = (TextView) findViewById(R.id.init_photouri);
		tv_photouri_action.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_photouri_action.setTextColor(Color.LTGRAY);
		tv_photouri_action.setText("무료사진보정");
		tv_photouri_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(webIntent2);
			}
		});

		tv_init_desc = (TextView) findViewById(R.id.init_desc);
		tv_init_desc.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/DAUM_SEMIBOLD.TTF"));
		tv_init_desc.setTextSize(12);
		tv_init_desc.setGravity(Gravity.CENTER);
		tv_init_desc.setText("I hope enjoy your self\nYour photo all right reserved\nV1.3.0 2011.9.9");
	}

	/**
	 * Names the photo after the current time in the pattern yyyy-MM-dd HH.mm.ss and inserts a
	 * MediaStore row whose DATA path lies in an "abc" folder on external storage. The Uri returned
	 * by the insert becomes the camera's EXTRA_OUTPUT. If the insert yields null, a toast is shown
	 * and the camera is not started.
	 */
	private void doTakeCameraAction() {
		final Intent callIntent = new Intent();
		callIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH.mm.ss");
		String filename = timeStampFormat.format(new Date(System
				.currentTimeMillis()));
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/abc/"
				+ filename);
		values.put(MediaStore.Images.Media.TITLE, filename);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.ImageColumns.BUCKET_ID, "test");
		values.put(MediaStore.Images.ImageColumns.DESCRIPTION,
				"test image");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri inserted = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		cameraUri = (inserted != null) ? Uri.parse(inserted.toString()) : null;

		if (cameraUri != null) {
			// 여기서 넣어준 uri 값에 사진이 저장된다.
			callIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			// The request code is matched in onActivityResult to pick the camera branch.
			startActivityForResult(callIntent, StaticValue.GF_CAMERA_ACTIVITY);// 카메라앱 실행.
		} else
			Toast.makeText(InitMain.this, "Camera Action Error 1",
					Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			final Bundle retExtra = new Bundle();
			final Intent retIntent = new Intent(this, CalviviaMainActivity.class);

			switch (requestCode) {
			case StaticValue.GF_CAMERA_ACTIVITY:
				retExtra.putInt("code", StaticValue.EV_HANDLE_MAIN_CAMERA);

				retIntent.putExtra("dest", retExtra);

				// A missing Uri gives a toast asking to try again instead of opening the editor
				// without an image.
				if (cameraUri != null) {
					retIntent.setData(cameraUri);

					startActivity(retIntent);
				} else {
					Toast.makeText(InitMain.this, "Camera Error, do again please",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

}

/*
 * Runs the photo editor's main screen. It builds every menu button once, swaps the central editing
 * view between main, crop, erase, item, write and color modes, and keeps the two image layers in
 * imgDesc in step with whichever view is active. Images come from the intent bundle, the camera,
 * the system album, a gallery activity, a saved last session or a web search, and each source ends
 * in a dialog where the user picks the upper or lower layer. Worker threads do network fetches and
 * file saves and report back through mhandler, while a polling thread forwards menu choices made
 * in DialogAction dialogs to the same handler. controlLayer, viewLayer and layerChangeLock are
 * shared by the click handler, the key handler and the view switchers, and each switch of view
 * hands the layers and these indices to the new view.
 */
package com.calvivia.tisong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivia.tisong.utils.bar.VerticalSeekBar;
import yuku.ambilwarna.AmbilWarnaDialog;
import com.calvivia.tisong.utils.dialog.DialogAction;
import com.calvivia.tisong.utils.ui.AnimationFunction;
import com.calvivia.tisong.utils.ui.BitmapMaker;
import com.calvivia.tisong.utils.ui.ListDrawableAdapter;
import com.calvivia.tisong.utils.ui.ListDrawableObj;
import com.calvivia.tisong.utils.ui.ListImageAdapter;
import com.calvivia.tisong.utils.ui.ListImageObj;
import com.calvivia.tisong.utils.web.HttpClientActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

public class CalviviaMainActivity extends Activity implements View.OnClickListener {
	/**
	 * Assigned in doTakeCameraAction to store the camera output URI; it stays null until a capture
	 * has been started.
	 */
	private SharedPreferences pref = null;	
	/**
	 * Set to this activity in onCreate and used wherever a Context is needed inside anonymous
	 * classes and worker threads.
	 */
	Context mContext;
	/**
	 * Last image URI read from a share intent, an album result, a gallery result or a restored
	 * session file.
	 */
	Uri photoUri = null;
	/**
	 * Read only by setMainViewLayout; while it is null, layer 0 starts from the transparent
	 * placeholder.
	 */
	Bitmap shareBitmap = null;
	
	// Main purpose
	ImageDesc[] imgDesc = null;
	
	// for state check
	int controlLayer = 0;
	/**
	 * Index, 0 or 1, of the layer shown in front; the back layer is written as (viewLayer == 1) ?
	 * 0 : 1 throughout. controlLayer, just above, names the layer that edits go to and is set back
	 * to this value whenever the front layer changes or the lock is set.
	 */
	int viewLayer = 0;
	/**
	 * While true, the layer button in an editing view no longer swaps controlLayer; the flag
	 * itself can only be toggled from the main view.
	 */
	boolean layerChangeLock = false;	
	/**
	 * Only read in this class, to choose the background mode of views other than main and crop and
	 * the layer button icon.
	 */
	boolean isBackView = false;	

	/**
	 * Polled by the inetDlg loop and checked once per pass; setting it true lets that loop end.
	 */
	boolean threadStop = false;
	
	// ui resource : round button
	LinearLayout fileTopLayout, editTopLayout, bodyLayout;
	/**
	 * Edit bar buttons, rebuilt in a fixed order by setEditmenuLayout; their icons change per
	 * mode.
	 */
	ImageView iv_cancel, iv_bgmode, iv_lockmode, iv_help, iv_ok;	
	/**
	 * Main menu icons; iv_blank fills the file bar when no menu is chosen.
	 */
	ImageView iv_open, iv_save, iv_share, iv_write, iv_crop, iv_erase, iv_item, iv_color,iv_blank;
	/**
	 * Text menu entries, one set per editing mode; each is created once in setImageInstall and
	 * reattached by setFilemenuLayout.
	 */
	TextView tv_write_new, tv_write_tcolor, tv_write_bcolor, tv_write_acolor, tv_write_chatword;
	TextView tv_crop_hand, tv_crop_pen, tv_crop_circle, tv_crop_rect, tv_crop_mode;
	TextView tv_erase_color, tv_erase_pixcolor, tv_erase_width, tv_erase_alpha, tv_erase_hard, tv_erase_mode;
	TextView tv_item_effect, tv_item_animal, tv_item_cine, tv_item_face, tv_item_mask, tv_item_flower;
	TextView tv_color_bright, tv_color_red, tv_color_green, tv_color_blue, tv_color_blur, tv_color_alpha, tv_color_gray, tv_color_invert;
	
	// ui resource : Option Block
	TextView tv_nowview;

	// ui resource : imageView
	public BaseView NowActionView;	
	VerticalSeekBar Main_SeekBar;
	ProgressDialog pd;

	// thread & handler & resource
	private Thread worker;
	
	// global resource
	AnimationFunction af;
	DialogAction dialogAction;
	/**
	 * One-slot holder for the menu label highlighted last. onClick resets its color before
	 * handling a click, and most branches store the new label here. It starts at tv_crop_hand so
	 * the first reset has a target.
	 */
	TextView[] sv_selected_view = new TextView[1];
	/**
	 * True selects resizePhoto_MaxFit, so the whole image fits inside the view; false selects
	 * resizePhoto_MinFit, so the image fills the view and is cropped at the center.
	 */
	boolean fitType = true;
	/**
	 * 0 while the menu bars and seek bar are shown, 4 while the menu key has hidden them;
	 * onKeyDown only tests it against 0.
	 */
	int main_menu_visible = 0;

	//	User Interface color 	
	int menuTextColor = 0xffefefff;
	/**
	 * Colors are ARGB: normal menu text, and the highlight given to the selected label.
	 */
	int menuTextSelColor = 0xffff8040;
	/**
	 * Starting color offered by the color picker; each confirmed pick replaces it, so the next
	 * picker opens on the last color chosen.
	 */
	int globalColor = 0xffeed8c0;
	

    /**
     * The order of steps matters. StaticValue needs this activity and the display size before any
     * sizing. setImageInstall must create the buttons before the menu layouts attach them.
     * setMainViewLayout must create NowActionView before the intent code below runs, since the
     * sample and camera paths draw into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		mContext = this;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		StaticValue.setResourceControl(this);
		StaticValue.setDisplaySize(wm);
		
		// 도우미 Object Instance
		imgDesc = new ImageDesc[2];
		// Two layer slots; both stay empty until setMainViewLayout gives them placeholders.
		imgDesc[0] = new ImageDesc();
		imgDesc[1] = new ImageDesc();
		dialogAction = new DialogAction(mContext);
		af = new AnimationFunction();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("Progressing... please wait");
		
		// 시작 동작 메뉴 & 백그라운드 resource 정의 		
		fileTopLayout = (LinearLayout)findViewById(R.id.file_menu_top);
		editTopLayout = (LinearLayout)findViewById(R.id.edit_menu_top);
        // The optional dest bundle carries the background drawable under back_rid and the startup
        // action under code; without it the default background is used and no action runs.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("dest");
        if( bundle != null && bundle.containsKey("back_rid") ){
        	background_rid = bundle.getInt("back_rid");
        } else {
        	background_rid = R.drawable.back_body_01;
        }
		
		// Layout Design
		setImageInstall(); // 미리 버튼등을 만들어 놓음 
		setFilemenuLayout(StaticValue.SELECT_MENU_LIST_MAIN,0);
		setEditmenuLayout(StaticValue.SELECT_MENU_LIST_MAIN);
		setSeekBar();
		setMainViewLayout();
		// Starts the dialog poller; it runs until threadStop is set.
		worker = new Thread(inetDlg);
		worker.start();
		
		//인텐트가 존재하지 않을 경우 작동안함(기본)        
        if( bundle != null && bundle.containsKey("code") ){
			// Each code starts one image source. The share and camera cases remove the dest extra,
			// then read the intent's data URI.
			switch(bundle.getInt("code")) {
			case StaticValue.EV_HANDLE_MAIN_CALVIVIA : // "포토로 갤러리에서 가져오기"
				doTakeCalviviaAction();
				break;
			case StaticValue.EV_HANDLE_MAIN_ALBUM : // "안드로이드 갤러리에서 얻어오기"
				doTakeAlbumAction();
				break;
			case StaticValue.EV_HANDLE_MAIN_TOP_WEB_ACTION : // "네이버 급상승 검색어 얻어오기"
				doTakeNaverTopEvent();
				break;
			case StaticValue.EV_HANDLE_MAIN_LASTMODIFY : // "최근에 작업하던것 얻어오기"
				doTakeLastmodifyAction();
				break;
			case StaticValue.EV_HANDLE_MAIN_INTENT_SEND : // "앨범에서 이미지 수신"
				intent.removeExtra("dest");
				doGetShareParcelable(intent);
				break;
			case StaticValue.EV_HANDLE_MAIN_SAMPLE : // "그냥 단순 샘플 이미지만 얻어오기"
				doTakeSampleAction();
				break;
			case StaticValue.EV_HANDLE_MAIN_CAMERA : // "단순 카메라로 얻어오기"
				intent.removeExtra("dest");
				cameraUri = intent.getData();
				doSetBitmapUriUserSelectLayer(cameraUri);
				break;
			default :
				break;
			}
        }
        
    }

    /**
     * Repeats the StaticValue setup from onCreate each time the activity returns to the front, so
     * the static context and display size are refreshed.
     */
    @Override
	protected void onResume() {
		super.onResume();
		//	화면 사이즈 결정
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		StaticValue.setResourceControl(this);
		StaticValue.setDisplaySize(wm);		
		
	}
    
	/**
	 * Reads the image behind the intent's data URI through the content resolver and offers it for
	 * a layer. A missing file only prints the trace and returns, and an empty URI path does
	 * nothing.
	 */
	private void doGetShareParcelable(Intent data){
		photoUri = data.getData();
		if (photoUri.getPath().toString().length() > 0) {
			ContentResolver cr = getContentResolver();
		    InputStream is = null;
			try {
				is = cr.openInputStream(photoUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
	    	// The stream is closed after decoding; a failure to close is ignored because the
	    	// bitmap is already built.
	    	Bitmap tmp = BitmapFactory.decodeStream(is);    	
	    	try { is.close(); } catch (IOException e) { }
	    	Load_LayerSelect_UserAccept_Dialog(tmp);		 
		}	
	}
    
    
    // 네이버 급상승 다운로드 
	protected void doTakeNaverTopEvent() {
		// Shows the progress dialog, then fetches the ranking list on a worker thread. The result
		// goes into websearchlist and mhandler is told to show the rank dialog; a null list and
		// each exception type map to their own failure message. The finally block hides the
		// progress dialog whatever the outcome.
		StaticValue.SetPDShow(getString(R.string.progress_title_loadrank));
		final Thread naverTopThread = new Thread(new Runnable() {
			      public void run() {
			    	try{
						// The result is read by the UI thread only after the message below
						// arrives, so the field is set before the handler uses it.
						websearchlist = HttpClientActivity.getTopSearch(false, false, "nexearch");
						if( websearchlist != null ){
							mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_TOP10_DIALOG);
						} else {
							mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_NULL_FAILED);
						}					
					} catch(IOException e){
						mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_IO_FAILED);
					} catch (IllegalStateException e) {
						mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_ILLEGAL_FAILED);	
					} catch (ParserConfigurationException e) {
						mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_PARSER_FAILED);
					} catch (SAXException e) {
						mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_SAX_FAILED);
					} finally {
						StaticValue.SetPDDismiss();	
					}
				}				
		    });
		naverTopThread.start();	
	}


	/**
	 * Latest list from either web fetch. The worker threads write it, mhandler reads it, and every
	 * failure message sets it back to null.
	 */
	private ListImageObj[] websearchlist = null;	
	/**
	 * Follows the same pattern as doTakeNaverTopEvent but runs an image search on searchworld.
	 * handleId lets the caller choose which message mhandler gets on success; for example, the
	 * handler passes EV_HANDLE_MAIN_SEARCH_RET_LIST when it starts the search itself.
	 */
	public void doTakeNaverImageEvent(String searchworld, final int handleId) {
		StaticValue.SetPDShow(getString(R.string.progress_title_loadimage));			
		// Copied to a final local so the anonymous Runnable can read it.
		final String searchworld2 = searchworld;
		final Thread naverSearchThread = new Thread(new Runnable() {
		      public void run() {
		    	try {
				websearchlist = HttpClientActivity.getImageSearch(searchworld2);
				if( websearchlist != null ){
					mhandler.sendEmptyMessage(handleId);
				} else {
					mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_NULL_FAILED);
				}
		    	} catch (ClientProtocolException e) {
		    		mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_PROTO_FAILED);
				} catch (IllegalStateException e) {
					mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_ILLEGAL_FAILED);
				} catch (IOException e) {
					mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_IO_FAILED);
				} catch (ParserConfigurationException e) {
					mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_PARSER_FAILED);
				} catch (SAXException e) {
					mhandler.sendEmptyMessage(StaticValue.EV_HANDLE_MAIN_WEB_SAX_FAILED);
				} finally {
					StaticValue.SetPDDismiss();	
				}			
		      }
		});
		naverSearchThread.start();		
	}
	
	
	/**
	 * Runs on the main thread, so worker threads and the dialog poller send message codes here
	 * instead of touching views. Source codes start the same image actions as onCreate, and the
	 * dialog and list codes show or apply websearchlist. Each failure code logs, clears
	 * websearchlist and shows a toast.
	 */
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if( msg.what == StaticValue.EV_HANDLE_MAIN_CALVIVIA ){
				doTakeCalviviaAction();
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_SAMPLE ){
				doTakeSampleAction();
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_CAMERA ){
				doTakeCameraAction();
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_LASTMODIFY ){
				doTakeLastmodifyAction();
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_ALBUM ){
				doTakeAlbumAction();
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_TOP_WEB_ACTION ){
				doTakeNaverTopEvent();
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_SEARCH_WORD_DIALOG ){
				dialogAction.Load_UserInput_Dialog(emptySearchWord);						
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_TOP10_DIALOG ){
				dialogAction.Load_RankList_Dialog(websearchlist);				
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_TOP_RET_LIST_EMPTY ){
				// The search runs on emptySearchWord and reports back with
				// EV_HANDLE_MAIN_SEARCH_RET_LIST, which hands the list to the view two branches
				// below.
				doTakeNaverImageEvent(emptySearchWord,StaticValue.EV_HANDLE_MAIN_SEARCH_RET_LIST);
			} else if(  msg.what == StaticValue.EV_HANDLE_MAIN_TOP_RET_LIST ){
				// Option 1 together with the list passes the fetched results to the current view;
				// the search result code does the same.
				NowActionView.ComSetOption(1, websearchlist);
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_SEARCH_RET_LIST ){
				NowActionView.ComSetOption(1, websearchlist);
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_SAVE_AFTER_MERGE ){
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_NULL_FAILED ){
				Log.e(StaticValue.GF_LOG_TAG, "EV_HANDLE_MAIN_NULL_FAILED");
				websearchlist = null;
				Toast.makeText(mContext, "Sorry : no image listed \nnot found or no data", 3000).show();
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_WEB_IO_FAILED ){
				Log.e(StaticValue.GF_LOG_TAG, "EV_HANDLE_MAIN_WEB_IO_FAILED");
				websearchlist = null;
				Toast.makeText(mContext, "Sorry : web I/O failed \nMay be wifi or 3G off", 4000).show();
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_WEB_PROTO_FAILED ){
				Log.e(StaticValue.GF_LOG_TAG, "EV_HANDLE_MAIN_WEB_PROTO_FAILED");
				websearchlist = null;
				Toast.makeText(mContext, "Sorry : web protocol failed", 2000).show();
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_WEB_ILLEGAL_FAILED ){				
				Log.e(StaticValue.GF_LOG_TAG, "EV_HANDLE_MAIN_WEB_ILLEGAL_FAILED");
				websearchlist = null;
				Toast.makeText(mContext, "Sorry : XML data is illegal", 2000).show();				
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_WEB_PARSER_FAILED ){				
				Log.e(StaticValue.GF_LOG_TAG, "EV_HANDLE_MAIN_WEB_PARSER_FAILED");
				websearchlist = null;
				Toast.makeText(mContext, "Sorry : XML parsing error", 2000).show();
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_WEB_SAX_FAILED ){
				Log.e(StaticValue.GF_LOG_TAG, "EV_HANDLE_MAIN_WEB_SAX_FAILED");
				websearchlist = null;
				Toast.makeText(mContext, "Sorry : XML sax error", 2000).show();
			} else if( msg.what == StaticValue.EV_HANDLE_MAIN_WEB_LOAD_COMPLETE ){
				NowActionView.invalidate();
			}
		}
	};

	// 다이얼로그에서 선택된 메뉴를 핸들러로 전달
	private Runnable inetDlg = new Runnable() {
		// Every GF_DIALOG_END_EVENT_SLEEP milliseconds, checks whether a DialogAction dialog
		// stored a menu choice. If so, it forwards that code as a message and resets selectMenu to
		// GF_DIALOG_SELECT_NO_MENU, so the same choice is not sent again on the next pass.
		public void run() {
			while( !threadStop ) {
				try {
					Thread.sleep(StaticValue.GF_DIALOG_END_EVENT_SLEEP);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if( dialogAction.selectMenu != StaticValue.GF_DIALOG_SELECT_NO_MENU ){
					mhandler.sendEmptyMessage(dialogAction.selectMenu);
					dialogAction.selectMenu = StaticValue.GF_DIALOG_SELECT_NO_MENU;
				}
			}
		}	
	};

	/**
	 * Search word that mhandler reads, both for the input dialog and for the image search it
	 * starts.
	 */
	public String emptySearchWord;

	/**
	 * The menu key toggles the menu bars. Back leaves an editing view or asks to quit. The camera
	 * key starts a capture only while the bars are shown. All three report the key as handled;
	 * other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Hiding the bars: the view is told with ComSetUpper(true), both bars slide out, and
			// the seek bar is set to GONE. The else branch reverses each step.
			if (main_menu_visible == 0) {
				NowActionView.ComSetUpper(true);
				main_menu_visible = 4;
				fileTopLayout.startAnimation(af.slideUpFade());
				editTopLayout.startAnimation(af.slideDownFade());
				fileTopLayout.setVisibility(View.INVISIBLE);
				editTopLayout.setVisibility(View.INVISIBLE);
				setSeekVisible(false); 
			} else {
				NowActionView.ComSetUpper(false);
				main_menu_visible = 0;
				fileTopLayout.startAnimation(af.slideDownAppear());
				editTopLayout.startAnimation(af.slideUpAppear());
				fileTopLayout.setVisibility(View.VISIBLE);
				editTopLayout.setVisibility(View.VISIBLE);
				setSeekVisible(true);
			}
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In an editing view, back discards that view's edits. changeWorkingView_CANCEL
			// restores the layers saved in imgDesc when the view was entered, then the menus, seek
			// bar and cursor are reset for the main view in the same way as the OK button.
			if( NowActionView.getId() != StaticValue.SELECT_MENU_LIST_MAIN){
				changeWorkingView_CANCEL(StaticValue.SELECT_MENU_LIST_MAIN);
				setFilemenuLayout(StaticValue.SELECT_MENU_LIST_MAIN,0);
				setEditmenuLayout(StaticValue.SELECT_MENU_LIST_MAIN);
				// The seek bar is centered on the control layer's Y rotation; for example, a
				// rotation of -20 gives progress 85 - 20 = 65 on the 0 to 170 scale.
				setSeekMain(imgDesc[controlLayer].getYRotate()); 
				NowActionView._setCurrentCursor(imgDesc[controlLayer].centerPoint().x,imgDesc[controlLayer].centerPoint().y);
			} else {
				Quit_UserAccept_Dialog(this);
			}
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA && main_menu_visible == 0) { // CAMERA 버튼을 누른 경우
			doTakeCameraAction();
			result = true;				
		} else {
			// The home key also stops the poller and finishes the activity before the default
			// handling runs.
			if( keyCode == KeyEvent.KEYCODE_HOME) {
				threadStop = true;
				finish();
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	
	/**
	 * Handles every menu button in two passes. The first pass resets the old highlighted label,
	 * shows help, and either runs the action or switches the working view. The second pass runs
	 * after the switch, so it sets up the file bar, edit bar and seek bar for the view that is now
	 * active.
	 */
	@Override
	public void onClick(View v) {
		sv_selected_view[0].setTextColor(menuTextColor);
		showHelp( v );
		if( v == iv_open ){
			// "포토로 갤러리에서 가져오기", 이 메뉴만 특이하게 Dialog가 열린다.
			dialogAction.Load_DestList_Dialog();
		} else if( v == iv_save ) {
			//  작업한 결과물 저장하기, dialogAction.Save_UserInput_Dialog()을 호출 하면 된다.
			dialogAction.Save_UserInput_Dialog(getString(R.string.app_name));
		} else if (v == iv_share) {
			Share_Image();
		} else if( v == iv_cancel ) {
			NowActionView.ComRollBack();
		} else if( v == tv_nowview ) {
			//  텍스트 안내외에 표현/조작 할 것 없음.
		} else if( v == iv_bgmode ) {
			// 백그라운드 이미지 선택
			if(NowActionView.getId() != StaticValue.SELECT_MENU_LIST_MAIN){
				// In an editing view, the layer button only swaps which layer receives edits, and
				// only while unlocked. In the main view it swaps the front layer and makes it the
				// control layer too.
				if( !layerChangeLock ){
					showCommonHelp("사용자의 작업 대상  레이어를 교체합니다. 조절되는 레이어를 선택합니다.");
					controlLayer = ( controlLayer == 0 )? 1 : 0;
					NowActionView.ComSetControlLayer(controlLayer);
					NowActionView.invalidate();
				}
			} else {
				viewLayer = ( viewLayer == 1 )? 0 : 1;
				controlLayer = viewLayer;
				NowActionView.ComSetViewLayer(viewLayer);
				NowActionView.ComSetControlLayer(controlLayer);
				NowActionView.invalidate();
			}
		} else if( v == iv_lockmode ) {
			if(NowActionView.getId() != StaticValue.SELECT_MENU_LIST_MAIN){ // 메인창에서만 변경할 수 있다.
				return;
			}
			// Unlocking only clears the flag. Locking also sets the control layer back to the
			// front layer, so edits go to the layer that is shown.
			if(layerChangeLock){
				iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_unlock));
				NowActionView.ComSetLayerLock(false);
				layerChangeLock = false;
			} else {
				iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock));
				NowActionView.ComSetLayerLock(true);
				layerChangeLock = true;	
				controlLayer = viewLayer;
				NowActionView.ComSetControlLayer(controlLayer);
			}
			NowActionView.invalidate();
		} else if( v == iv_ok ) {
			// OK in the main view changes nothing here, but the second pass below still resets the
			// bars and seek bar.
			if( NowActionView.getId() != StaticValue.SELECT_MENU_LIST_MAIN){
				changeWorkingView(StaticValue.SELECT_MENU_LIST_MAIN);				
			} 
		} else if( v == iv_crop ) {
			// 크롭 선택시, "자르기 기능 선택됨"
			changeWorkingView(StaticValue.SELECT_MENU_LIST_CROP);
			// Entering crop highlights HAND as the starting tool; erase starts on WIDTH and color
			// on BRIGHT in the same way.
			tv_crop_hand.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_crop_hand;
		} else if( v == tv_crop_hand ) {
			// hand
			NowActionView.ComSetOption(StaticValue.GF_CROP_OPTION_HANDS);
			tv_crop_hand.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_crop_hand;
		} else if( v == tv_crop_pen ) {
			// 펜
			NowActionView.ComSetOption(StaticValue.GF_CROP_OPTION_PEN);
			tv_crop_pen.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_crop_pen;
		} else if( v == tv_crop_circle ) {
			// 원
			NowActionView.ComSetOption(StaticValue.GF_CROP_OPTION_FIGUREC);
			tv_crop_circle.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_crop_circle;
		} else if( v == tv_crop_rect ) {
			// 네모
			NowActionView.ComSetOption(StaticValue.GF_CROP_OPTION_FIGURER);
			tv_crop_rect.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_crop_rect;
		} else if( v == tv_crop_mode ) {
			// mode
			dialogAction.Crop_SelectMode_Dialog(R.layout.mode_dialog);
			// The mode dialog leaves the current tool selected, so its label, reset at the top of
			// onClick, is highlighted again.
			sv_selected_view[0].setTextColor(menuTextSelColor);
		} else if( v == iv_erase ) {
			// 지우기 선택시, "지울 모드로 변경됨".
			changeWorkingView(StaticValue.SELECT_MENU_LIST_ERASE);
			tv_erase_width.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_erase_width;
		} else if( v == tv_erase_width ) {
			// 곡선 두께 변경
			NowActionView.ComSetOption(StaticValue.GF_ERASE_OPTION_SIZE);
			tv_erase_width.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_erase_width;
		} else if( v == tv_erase_color ) {
			// 곡선의 색상변경
			ColorPickerDialog(StaticValue.GF_ERASE_OPTION_COLOR);
			// The picker does not change the tool, so the previous label is highlighted again
			// after the reset at the top of onClick.
			sv_selected_view[0].setTextColor(menuTextSelColor);
		} else if( v == tv_erase_pixcolor ) {
			// 사진에서 색상 따오기 
			NowActionView.ComSetOption(StaticValue.GF_ERASE_OPTION_PIXCOLOR);
		} else if( v == tv_erase_alpha ) {
			// 곡선 투명도 변경
			NowActionView.ComSetOption(StaticValue.GF_ERASE_OPTION_ALPHA);
			tv_erase_alpha.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_erase_alpha;
		} else if( v == tv_erase_hard ) {
			// 곡선 흐림 정도 변경
			NowActionView.ComSetOption(StaticValue.GF_ERASE_OPTION_SHAPE);
			tv_erase_hard.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_erase_hard;
		} else if( v == tv_erase_mode ) {
			dialogAction.Erase_SelectMode_Dialog(R.layout.mode_dialog);
			sv_selected_view[0].setTextColor(menuTextSelColor);
		} else if( v == iv_write ) {
			// 글쓰기 선택시, "선택하면 글자를 쓰고, 드래그에 따라 조절된다."
			changeWorkingView(StaticValue.SELECT_MENU_LIST_WRITE);
			// Entering write mode opens the text input at once, as the Article entry does.
			dialogAction.Write_UserInput_Dialog();
		} else if( v == tv_write_new ) {
			// 글쓰기 클릭
			//  글쓸 내용 입력 하면 된다.
			dialogAction.Write_UserInput_Dialog();
		} else if( v == tv_write_tcolor ) {
			// 글씨 색 
			ColorPickerDialog(StaticValue.GF_TEXT_OPTION_TCOLOR);
		} else if( v == tv_write_bcolor ) {
			// 글씨 배경 색 
			ColorPickerDialog(StaticValue.GF_TEXT_OPTION_BCOLOR);
		} else if( v == tv_write_acolor ) {
			// 글씨 배경 투명 
			NowActionView.ComSetOption(StaticValue.GF_TEXT_OPTION_ACOLOR, 0);
		} else if( v == tv_write_chatword ) {
			// 이모티콘 선택
			Write_ChatWord_Dialog();
		} else if( v == iv_item ) {
			// 아이템 선택시, "선택하면 사진위에 에 아이템을 올려 놓을수 있습니다."
			changeWorkingView(StaticValue.SELECT_MENU_LIST_ITEM);
		} else if( v == tv_item_effect ) {
			// Each of the six item entries passes one item option to the view; none of them
			// changes the highlight.
			NowActionView.ComSetOption(StaticValue.GF_ITEM_OPTION_A);
		} else if( v == tv_item_animal ) {
			NowActionView.ComSetOption(StaticValue.GF_ITEM_OPTION_B);	
		} else if( v == tv_item_cine ) {
			NowActionView.ComSetOption(StaticValue.GF_ITEM_OPTION_C);
		} else if( v == tv_item_face ) {
			NowActionView.ComSetOption(StaticValue.GF_ITEM_OPTION_D);
		} else if( v == tv_item_mask ) {
			NowActionView.ComSetOption(StaticValue.GF_ITEM_OPTION_E);
		} else if( v == tv_item_flower ) {
			NowActionView.ComSetOption(StaticValue.GF_ITEM_OPTION_F);	
		} else if( v == iv_color ) {
			// 색상 선택시
			changeWorkingView(StaticValue.SELECT_MENU_LIST_COLOR);
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_BRIGHT);
			tv_color_bright.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_bright;
		} else if( v == tv_color_bright ) {
			// 밝기 변경 선택시, "선택하면 밝기 조정이 실행되나."
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_BRIGHT);
			tv_color_bright.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_bright;
		} else if( v == tv_color_red ) {
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_RED);
			tv_color_red.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_red;
		} else if( v == tv_color_green ) {
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_GREEN);
			tv_color_green.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_green;
		} else if( v == tv_color_blue ) {
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_BLUE);
			tv_color_blue.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_blue;
		} else if( v == tv_color_blur ) {
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_BLUR);
			tv_color_blur.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_blur;
		} else if( v == tv_color_alpha ) {
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_ALPHA);
			tv_color_alpha.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_alpha;
		} else if( v == tv_color_gray ) {
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_GRAY);
			tv_color_gray.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_gray;
		} else if( v == tv_color_invert ) {
			NowActionView.ComSetOption(StaticValue.GF_COLOR_OPTION_INVERT);
			tv_color_invert.setTextColor(menuTextSelColor);
			sv_selected_view[0] = tv_color_invert;
		} 
		
		// Second pass: for the view just entered, shows its menu labels, edit bar icons and seek
		// bar range. Cancel only rolls back in the first pass, and the color view keeps the seek
		// bar as it was.
		if( v == iv_ok ){
			// 그림판 설정을 mode view로 변경한다.
			setFilemenuLayout(StaticValue.SELECT_MENU_LIST_MAIN,0);
			setEditmenuLayout(StaticValue.SELECT_MENU_LIST_MAIN);
			setSeekMain(imgDesc[controlLayer].getYRotate()); 
			NowActionView._setCurrentCursor(imgDesc[controlLayer].centerPoint().x,imgDesc[controlLayer].centerPoint().y);
		} else if( v == iv_cancel ) { // 그림판 최초 전으로 복귀
		} else if( v == iv_crop ) {
			// crop 관련 
			setFilemenuLayout(StaticValue.SELECT_MENU_LIST_CROP,0);
			setEditmenuLayout(StaticValue.SELECT_MENU_LIST_CROP);
			setSeekCrop();
		} else if( v == iv_erase ) { // 지우개 관련
			// Erase starts in remove mode with four labels; MainModeSelect can rebuild the bar for
			// paint or chromakey later.
			setFilemenuLayout(StaticValue.SELECT_MENU_LIST_ERASE,StaticValue.GF_MODE_TYPE_REMOVE);
			setEditmenuLayout(StaticValue.SELECT_MENU_LIST_ERASE);
			// Erase uses a 0 to 50 range starting at 25; write uses a 0 to 1000 range starting at
			// 350.
			setSeekErase(50,25);	
		} else if( v == iv_write ) {	// 글씨쓰기 관련
			setFilemenuLayout(StaticValue.SELECT_MENU_LIST_WRITE,0);
			setEditmenuLayout(StaticValue.SELECT_MENU_LIST_WRITE);
			setSeekWrite(1000,350);
		} else if( v == iv_item ) { // 아이템 관련
			setFilemenuLayout(StaticValue.SELECT_MENU_LIST_ITEM,0);
			setEditmenuLayout(StaticValue.SELECT_MENU_LIST_ITEM);
			setSeekMain();
		} else if( v == iv_color ) { // 컬러조절 관련
			setFilemenuLayout(StaticValue.SELECT_MENU_LIST_COLOR,0);
			setEditmenuLayout(StaticValue.SELECT_MENU_LIST_COLOR);
		}
		
	}
	
	/**
	 * Opens the color picker on globalColor. OK stores the pick and sends it with Option (text
	 * color, background color or stroke color) to the view; cancel changes nothing.
	 */
	private void ColorPickerDialog(final int Option) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, globalColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			        public void onCancel(AmbilWarnaDialog dialog) {}         
			        public void onOk(AmbilWarnaDialog dialog, int color) {
			                globalColor = color;
			                NowActionView.ComSetOption(Option, color);
			        }         
		});
		dialog.show();
	}


	/**
	 * Saves the control layer as share.png in the app folder, lists the activities that accept an
	 * image send intent, and starts the one the user picks with that file attached. If the file
	 * cannot be written, the method returns without showing anything.
	 */
	public void Share_Image(){		
	     FileOutputStream out = null;
		 Uri uri = null;
		// the app folder may not exist yet on a first run
		new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name)).mkdir();
		try {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name)+"/share.png");
			Bitmap shareView = imgDesc[controlLayer].drawBitmap();          
			shareView.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
            out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}		
		final Intent intent = new Intent(Intent.ACTION_SEND);		
		Uri intent_uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name)+"/share.png"));
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, intent_uri);		
		PackageManager pm = getPackageManager();
		// MATCH_DEFAULT_ONLY limits the list to activities that can be started implicitly by this
		// intent.
		List<ResolveInfo> emailers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY|PackageManager.GET_RESOLVED_FILTER);			
		// Sized for every match, but entries whose label contains "calvivia" are skipped, so only
		// the first cnt slots are filled.
		final ListDrawableObj[] listdrawableobj = new ListDrawableObj[emailers.size()];
		int cnt = 0;
		for (int i = 0; i < emailers.size(); i++) {	 
			ResolveInfo r = emailers.get(i);		
			String sa = pm.getApplicationLabel( r.activityInfo.applicationInfo ).toString();
			if( !sa.contains("calvivia") ){ // 포토로 자신은 공유 대상에서 제외
				Drawable dpm = r.loadIcon(pm);
				listdrawableobj[cnt] = new ListDrawableObj(sa, dpm, uri, r.activityInfo.packageName, r.activityInfo.name, 0, 0, 0);
				cnt++;
			}
		}			
		final ListAdapter adapter = (new ListDrawableAdapter(mContext, listdrawableobj, true));
		AlertDialog.Builder ad = new AlertDialog.Builder(StaticValue.GetMain());
		// A tap makes the send intent explicit, using two strings stored in the chosen entry as
		// package and class name, so the chosen app opens directly.
		ad.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener(){
			public void onClick( DialogInterface dialog, int which) {
				intent.setClassName(listdrawableobj[which].getImgUrl(), listdrawableobj[which].getThumbUrl());
				startActivity(intent);
				dialog.dismiss();
			}
		});
		ad.show();
	}

   	// 포토로 갤러리에서 사진 가져오기
	public void doTakeCalviviaAction() {
		// The result comes back in onActivityResult under GF_POTOROGALLERY_ACTIVITY and is read by
		// doGetPorotoImg.
		Intent callIntent = new Intent(this, GHGalleryActivity.class);
		startActivityForResult(callIntent, StaticValue.GF_POTOROGALLERY_ACTIVITY);
	}
	
	//안드로이드 자체갤러리에서 사진가져오는비트맵 .
	public void doTakeAlbumAction() {
		Intent callIntent = new Intent();
		callIntent.setAction(Intent.ACTION_GET_CONTENT);
		callIntent.setType("image/*");
		startActivityForResult(callIntent, StaticValue.GF_ALBUM_ACTIVITY);		
	}
	
    /**
     * Loads the bundled sample into the front layer, picking the variant by the prefix of the lang
     * string resource, and the sample background into the back layer. Neither image is fitted to
     * the view.
     */
    private void doTakeSampleAction() {
        if( getString(R.string.lang) != null ) {	
        	if( getString(R.string.lang).startsWith("kor") ) {
        		imgDesc[viewLayer].setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sample_kor)); 
        	} else {
        		imgDesc[viewLayer].setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sample_eng));
        	}      	
        } else {
        	imgDesc[viewLayer].setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sample_kor));
        }
        imgDesc[(( viewLayer == 1 )? 0 : 1)].setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sample_back));
        NowActionView.invalidate();
    }
    
	/**
	 * Restores the last session from the two PNG files: _1 goes to the back layer and _0 to the
	 * front, matching the order in which onPause saves them. A missing file leaves that layer as
	 * it is.
	 */
	private void doTakeLastmodifyAction() {
		// 백그라운드 복구
		File inFile = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name)+"/lastmodified_1.png");
		if( inFile.isFile() ){
			// A file URI lets BitmapMaker read the saved file by the same route it uses for other
			// URIs.
			photoUri = Uri.parse("file://"+inFile.getPath());
			Bitmap uriBitmap = BitmapMaker.getBitmapFromUri(mContext, photoUri);
			ChangeImage(uriBitmap,2);			
		}
		// 작업 이미지 복구
		File inFile1 = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name)+"/lastmodified_0.png");
		if( inFile1.isFile() ){
			photoUri = Uri.parse("file://"+inFile1.getPath());
			Bitmap uriBitmap = BitmapMaker.getBitmapFromUri(mContext, photoUri);
			ChangeImage(uriBitmap,1);			
		}
	}

	/**
	 * Saves both layers each time the activity pauses, the front layer as lastmodified_0.png and
	 * the other as lastmodified_1.png. Each save runs on its own thread, so pausing does not wait
	 * for PNG encoding.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        String filename0 = "/lastmodified_0.png";
        String filename1 = "/lastmodified_1.png";
        String CommonPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/calvivia";
        doSaveLastAction(CommonPath,filename0,viewLayer);
        doSaveLastAction(CommonPath,filename1,(( viewLayer == 0 )? 1 : 0));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Content URI the camera writes its photo to; it is also stored in shared preferences under
	 * cameraUri when a capture starts.
	 */
	Uri cameraUri = null;
	/**
	 * Creates a MediaStore entry named by the current time and asks the camera to write the full
	 * photo there through EXTRA_OUTPUT. The URI is kept in cameraUri and in preferences before the
	 * camera starts, so onActivityResult can load the result from it.
	 */
	private void doTakeCameraAction() {        
        Intent callIntent = new Intent();                
        callIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);                
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");                
        // With this pattern, names differ only from one second to the next.
        String filename = timeStampFormat.format(new Date(System.currentTimeMillis()));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory().getAbsolutePath()+"/calvivia/" + filename);
        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, "test");
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "test image");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");                
        String uristr = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI  , values).toString();
        pref = getSharedPreferences("com.calvivia.tisong", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("cameraUri", uristr);
        editor.commit();
        cameraUri = Uri.parse(uristr);     
        callIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);         
        startActivityForResult(callIntent, StaticValue.GF_CAMERA_ACTIVITY);        
	}
	

	/**
	 * Ignores any result other than RESULT_OK. Camera results load from cameraUri when it is set,
	 * otherwise from the small bitmap in the data extra; album and gallery results go to their own
	 * readers.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		} else {
			switch (requestCode) {
			case StaticValue.GF_CAMERA_ACTIVITY: // 카메라로 부터 갖고 오기 + SimpleView 
		        // With a known output URI, the full-size photo is read from it. The extras path
		        // handles cameras that return only a thumbnail bitmap under the data key.
		        if ( cameraUri != null ) {
		        	doSetBitmapUriUserSelectLayer(cameraUri);		        	
		        } else {
		        	if ( cameraUri == null ) {
		        		if ( data != null ) {
		        			Bundle b = data.getExtras();
				            if (b != null) {
				            	Bitmap pic = (Bitmap) b.get("data");
				            	if( pic != null ){
				            		Load_LayerSelect_UserAccept_Dialog(pic);
				            	} else {
				            		Toast.makeText(this, "Camera no image, do again please", Toast.LENGTH_LONG).show();
				            	}		            	
				            } else {
				            	Toast.makeText(this, "Sorry, no camera content found, do again please", Toast.LENGTH_LONG).show();
				            }	
		        		} else {
		        			Toast.makeText(this, "Sorry, camera data lose, do again please", Toast.LENGTH_LONG).show();
		        		}			            
			        }		          
		        } 
				break;
			case StaticValue.GF_ALBUM_ACTIVITY: // 앨범에서 사진 들고 오기 + SimpleView 
				doGetAlbumImg(data);
				break;		
			case StaticValue.GF_POTOROGALLERY_ACTIVITY : // 포토로 갤러리에서 가져오기 + SimpleView
				doGetPorotoImg(data);
				break;
			default :
				break;
			}
		}
	}

	/**
	 * decodeFile receives the URI's full string, so the gallery result must carry a plain file
	 * path rather than a content URI.
	 */
	private void doGetPorotoImg(Intent data) {
		photoUri = data.getData();
		Bitmap tmp = BitmapFactory.decodeFile(photoUri.toString());
		Load_LayerSelect_UserAccept_Dialog(tmp);		
	}
	
    /**
     * Loads the bitmap at tUri through BitmapMaker and offers it for a layer; used for camera
     * results.
     */
    private void doSetBitmapUriUserSelectLayer(Uri tUri) {
    	Bitmap uriBitmap = BitmapMaker.getBitmapFromUri(mContext, tUri);
    	Load_LayerSelect_UserAccept_Dialog(uriBitmap);
	}
	
	/**
	 * Looks up the picked image's file path in the _data column, then decodes it at half size:
	 * inSampleSize 2 turns a 2048x1536 photo into 1024x768. Any decode error is dropped, and no
	 * dialog appears.
	 */
	private void doGetAlbumImg(Intent data) {
		photoUri = data.getData();	    
		if (photoUri.getPath().toString().length() > 0) {
			// Reads only the first row; the result depends on the provider offering a _data
			// column.
			Cursor cur = getContentResolver().query(photoUri, null, null, null, null);
		    cur.moveToNext();
		    String filePath = cur.getString(cur.getColumnIndex("_data"));                  
		    cur.close();
		    try {
		    	BitmapFactory.Options options = new BitmapFactory.Options();
		    	options.inSampleSize = 2;
				options.inPreferredConfig = StaticValue.GF_BITMAP_CONFIG;
				Bitmap tmp = BitmapFactory.decodeFile(filePath,options);
		    	Load_LayerSelect_UserAccept_Dialog(tmp);
		    } catch(Exception e) { 
		    
		    }			
		}
	}

	/**
	 * Writes one layer as PNG on a new thread, creating the folder first if it does not exist. Any
	 * error is dropped, so a failed save leaves no message.
	 */
	public void doSaveLastAction( final String path, final String filename, final int layer ) {
		final Thread saveThread = new Thread(new Runnable() {
		      public void run() {
		  		File dir = new File(path);
				if( !dir.isDirectory() ) { // 폴더가 없을 경우
					dir.mkdir();
				} 
				try {
					FileOutputStream out = new FileOutputStream(dir.getPath()+"/"+filename);
					Bitmap savePhoto = Bitmap.createBitmap(NowActionView.ComGetIds(layer).drawBitmap());				
					savePhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
	                out.flush();
	                out.close();	
	            } catch(Exception e){
	            }
		      }
		});
		saveThread.start();
	}

	/**
	 * Same save as doSaveLastAction, but behind the progress dialog. Afterwards it announces the
	 * file to the media system and adds it to the image store so galleries can list it. Errors are
	 * shown as help text on the UI thread, and the progress dialog is hidden in every case.
	 */
	public void doSaveAlbumLayerAction( final String path, final String filename, final int layer ) {
		StaticValue.SetPDShow(getString(R.string.progress_title_save));
		final Thread saveThread = new Thread(new Runnable() {
		      public void run() {
		  		File dir = new File(path);
				if( !dir.isDirectory() ) { // 폴더가 없을 경우
					dir.mkdir();
				} 
				try {
	            FileOutputStream out = new FileOutputStream(dir.getPath()+"/"+filename);
				Bitmap savePhoto = Bitmap.createBitmap(NowActionView.ComGetIds(layer).drawBitmap());				
				savePhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
	            // A media-mounted broadcast for the whole external storage root asks the media
	            // scanner to look at it again.
	            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
	            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	            // insertImage gives the stored copy the filename as its title and the app name as
	            // its description.
	            MediaStore.Images.Media.insertImage(getContentResolver(), dir.getPath()+"/"+filename, filename, getString(R.string.app_name));
	            } catch(final Exception e) { 
		            // the toast needs the UI thread
		            runOnUiThread(new Runnable() { public void run() { showCommonHelp("file save error : "+e.toString()); } });
		            e.printStackTrace();		
		      } finally {
					StaticValue.SetPDDismiss();	
				}
				
		      }
		});
		saveThread.start();		
	}
			
	/**
	 * Scales a layer so the whole image fits inside the view while keeping its aspect ratio;
	 * smaller images are enlarged too. With a 480x640 view, a 1000x500 photo is wider than the
	 * view but not taller, so rw = 480 and rh = 480 * 500 / 1000 = 240.
	 */
	private void resizePhoto_MaxFit(int tempSeq) { 
		float w = imgDesc[tempSeq].drawBitmap().getWidth();
		float h = imgDesc[tempSeq].drawBitmap().getHeight();
		float rh = 0.0f;
		float rw = 0.0f;				
		if( w > StaticValue.GF_VIEWLAYOUT_WIDTH ){
			if (h > StaticValue.GF_VIEWLAYOUT_HEIGHT ) {
				// Both sides are too big, so checkVH picks the side that limits; the other side
				// then ends up within the view.
				if( checkVH(tempSeq) ) { // 사진이 화면보다 더 세로로 길면 H기준 
					rh = StaticValue.GF_VIEWLAYOUT_HEIGHT;
					rw = ((float)StaticValue.GF_VIEWLAYOUT_HEIGHT * w) / h; 
				} else { // 사진이 화면보다 더 가로로 길면 W기준
					rw = StaticValue.GF_VIEWLAYOUT_WIDTH;
					rh = ((float)StaticValue.GF_VIEWLAYOUT_WIDTH * h) / w; 
				}
			} else {
				rw = StaticValue.GF_VIEWLAYOUT_WIDTH;
				rh = ((float)StaticValue.GF_VIEWLAYOUT_WIDTH * h) / w; 
			}
		} else if (h > StaticValue.GF_VIEWLAYOUT_HEIGHT) {
			rh = StaticValue.GF_VIEWLAYOUT_HEIGHT;
			rw = ((float)StaticValue.GF_VIEWLAYOUT_HEIGHT * w) / h; 
		} else {
			// The image already fits, so it is enlarged until one side meets the view, with that
			// side chosen by checkVH as above.
			if( checkVH(tempSeq) ) { // 사진이 화면보다 더 세로로 길면 H기준
				rh = StaticValue.GF_VIEWLAYOUT_HEIGHT;
				rw = ((float)StaticValue.GF_VIEWLAYOUT_HEIGHT * w) / h; 
			} else {
				rw = StaticValue.GF_VIEWLAYOUT_WIDTH;
				rh = ((float)StaticValue.GF_VIEWLAYOUT_WIDTH * h) / w; 
			}
		}		
		// The int casts truncate, so a computed 239.9 becomes 239.
		imgDesc[tempSeq].setBitmap(Bitmap.createScaledBitmap(imgDesc[tempSeq].drawBitmap(), (int)rw, (int)rh, true));				
	}

	/**
	 * Scales a layer so it covers the whole view, then cuts a view-sized piece from the center.
	 * With a 480x640 view, a 1000x500 photo is scaled to height 640 and width 640 * 1000 / 500 =
	 * 1280, then sx = (1280 - 480) / 2 = 400 trims 400 pixels from each side.
	 */
	private void resizePhoto_MinFit(int tempSeq) { 
		float w = imgDesc[tempSeq].drawBitmap().getWidth();
		float h = imgDesc[tempSeq].drawBitmap().getHeight();
		float rh = 0.0f;
		float rw = 0.0f;	
		float sx = 0.0f;
		float sy = 0.0f;
		
		if( w > StaticValue.GF_VIEWLAYOUT_WIDTH ){
			if (h > StaticValue.GF_VIEWLAYOUT_HEIGHT ) {
				if( checkVH(tempSeq) ) { // 사진이 화면보다 더 세로로 길면 W기준
					rw = StaticValue.GF_VIEWLAYOUT_WIDTH;
					rh = ((float)StaticValue.GF_VIEWLAYOUT_WIDTH * h) / w; 
					sy = (rh-StaticValue.GF_VIEWLAYOUT_HEIGHT) / 2;
				} else { // 사진이 화면보다 더 가로로 길면 H기준 
					rh = StaticValue.GF_VIEWLAYOUT_HEIGHT;
					rw = ((float)StaticValue.GF_VIEWLAYOUT_HEIGHT * w) / h; 
					sx = (rw-StaticValue.GF_VIEWLAYOUT_WIDTH) / 2;
				}
			} else {
				rh = StaticValue.GF_VIEWLAYOUT_HEIGHT;
				rw = ((float)StaticValue.GF_VIEWLAYOUT_HEIGHT * w) / h; 
				sx = (rw-StaticValue.GF_VIEWLAYOUT_WIDTH) / 2;
			}
		} else {
			if (h > StaticValue.GF_VIEWLAYOUT_HEIGHT) {
				rw = StaticValue.GF_VIEWLAYOUT_WIDTH;
				rh = ((float)StaticValue.GF_VIEWLAYOUT_WIDTH * h) / w; 
				sy = (rh-StaticValue.GF_VIEWLAYOUT_HEIGHT) / 2;
			} else {
				if( checkVH(tempSeq) ) { // 사진이 화면보다 더 세로로 길면 W기준
					rw = StaticValue.GF_VIEWLAYOUT_WIDTH;
					rh = ((float)StaticValue.GF_VIEWLAYOUT_WIDTH * h) / w; 
					sy = (rh-StaticValue.GF_VIEWLAYOUT_HEIGHT) / 2;
				} else { // 사진이 화면보다 더 가로로 길면 H기준 
					rh = StaticValue.GF_VIEWLAYOUT_HEIGHT;
					rw = ((float)StaticValue.GF_VIEWLAYOUT_HEIGHT * w) / h; 
					sx = (rw-StaticValue.GF_VIEWLAYOUT_WIDTH) / 2;
				}
			}
		}
		
		// The cut is exactly the view size. In each branch above, one scaled side equals the view
		// and the other is at least as large, so the cut box lies inside the scaled bitmap.
		Bitmap tmpBitmap = Bitmap.createScaledBitmap(imgDesc[tempSeq].drawBitmap(), (int)rw, (int)rh, true);
		imgDesc[tempSeq].setBitmap(Bitmap.createBitmap(tmpBitmap, (int)sx, (int)sy, StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT));
	}

	/**
	 * Returns true when the image is relatively taller than the view, that is, its width-to-height
	 * ratio is at most the view's. A 300x600 image (0.5) in a 480x640 view (0.75) gives true, and
	 * equal ratios also give true.
	 */
	private boolean checkVH(int tempSeq){
		float w = imgDesc[tempSeq].drawBitmap().getWidth();
		float h = imgDesc[tempSeq].drawBitmap().getHeight();
		float W = StaticValue.GF_VIEWLAYOUT_WIDTH;
		float H = StaticValue.GF_VIEWLAYOUT_HEIGHT;
		if( w/h > W/H ){
			return false;
		} else {
			return true;
		}
	}	
	
	/**
	 * Advances 2, 0, 1 on each tap of the help button. At 2, help toasts are off; 0 and 1 are
	 * passed straight to Toast as its duration and equal LENGTH_SHORT and LENGTH_LONG.
	 */
	int helpTime = 2;
	/**
	 * Picks the help text for the tapped control. A null text shows nothing, the help button
	 * itself only advances helpTime, and the open button keeps the default text.
	 */
	private void showHelp(View v) {
		String helpStr = "no help";		
		if( v == iv_open ){
			// 기본 안내 문구 유지
		} else if( v == iv_save ) {
			helpStr = null;
		} else if (v == iv_share) {
			helpStr = null;
		} else if( v == iv_cancel ) {
			helpStr = null;
		} else if( v == tv_nowview ) {
			helpStr = "현재 작업 모드를 표시합니다.";
		} else if( v == iv_bgmode ) {
			helpStr = "현재 작업 중인 이미지 뒤에 벼경 이미지를 표시합니다.\n만약 배경 이미지를 작업 중이면 뒷면은 없읍니다.";
		} else if( v == iv_lockmode ) {
			helpStr = "레이어의 순서와 작업 대상의 변경을 금지하거나 가능하게 합니다";
		} else if( v == iv_help ) {
			if( helpTime == 0 ){
				helpTime = 1;
				Toast.makeText(this, "도움말을 긴 시간 동안 봅니다.", Toast.LENGTH_SHORT).show();					
			} else if( helpTime == 1 ){
				helpTime = 2;
				Toast.makeText(this, "도움말을 지금 부터는 보지 않습니다.", Toast.LENGTH_SHORT).show();					
			} else if( helpTime == 2 ){
				helpTime = 0;
				Toast.makeText(this, "도움말을 짧은 시간 동안 봅니다.", Toast.LENGTH_SHORT).show();					
			}
			helpStr = null;
		} else if( v == iv_ok ) {
			helpStr = null;
		} else if( v == iv_crop ) {
			helpStr = "앞면의 이미지를 잘라냅니다. \ninner모드는 자른 부분을 선택하는 방식이며\noutside모드는 자른 부분을 지우는 방식입니다. \n기본으로  inner모드이며 구멍을 내실려면 outside모드를 선택하십시오.";
		} else if(v == tv_crop_hand) {
			helpStr = "손으로 화면에 그리는 대로 오려집니다. 우측 스크롤 바를 이동하면 잘린 이미지의 투명도가 변합니다.";
		} else if(v == tv_crop_pen) {
			helpStr = "오리기 시작할 부분으로 포인터를 옮기고, 펜모양으로 바뀌면 그때부터 실제 오리기 시작합니다.";
		} else if(v == tv_crop_circle) {
			helpStr = "동그라미 모양으로 오립니다. 크기, 위치, 평면 회전이 가능합니다.";
		} else if(v == tv_crop_rect) {
			helpStr = "네모 모양으로 오립니다. 크기, 위치, 평면 회전이 가능합니다.";
		} else if(v == tv_crop_mode) {
			helpStr = "inner모드는 자른 부분을 선택하는 방식이며\noutside모드는 자른 부분을 지우는 방식입니다.";
		} else if( v == iv_erase ) {
			helpStr = "곡선을 이용하여 색을 칠하거나 이미지를 지울 수 있습니다. 곡선은 두께, 색상, 투명도, 흐릿한 정도를 선택할 수 있습니다. 우측의 스크롤바를 이용하여 조절하십시오.";
		} else if(v == tv_erase_width) {
			helpStr = "곡선의 두께를 조절합니다. 우측의 스크롤바를 이용하여 조절하십시오.";
		} else if(v == tv_erase_color) {
			helpStr = "곡선의 색상을 조절합니다. 우측의 스크롤바를 이용하여 조절하십시오.";
		} else if(v == tv_erase_pixcolor) {
			helpStr = "곡선의 색상을 이미지에서 색상을 추축합니다.";
		} else if(v == tv_erase_alpha) {
			helpStr = "곡선의 투명도를 조절합니다. 우측의 스크롤바를 이용하여 조절하십시오.";
		} else if(v == tv_erase_hard) {
			helpStr = "곡선의 흐릿한 정도를 조절합니다. 우측의 스크롤바를 이용하여 조절하십시오.";
		} else if(v == tv_erase_mode) {
			helpStr = "곡선을 그릴것인지 곡선모양으로 이미지를 지울 것인지 선택하실수 있습니다.";			
		} else if( v == iv_write ) {
			helpStr = "문자를 입력 할 수 있습니다. 화면 중심의 커서를 이용하여 크기, 회전을 할 수 있고 화면 터치 드래그를 하여 위치를 이동 시키며, 우측 스크롤바로 글씨크기를 조절 할 수 있습니다.";
		} else if( v == tv_write_new ) {
			helpStr = "재미있는 아이템을 선택하여 이미지에 추가 할 수 있습니다. 각각의 아이템들은 크기, 이동, 회전, 3차원 회전이 가능하고 작은 이미지 아이콘을 클릭하면 최종 아이템 부터 삭제 됩니다.";
		} else if( v == tv_write_tcolor ) {
			helpStr = "글씨 색을 선택합니다.";
		} else if( v == tv_write_bcolor ) {
			helpStr = "글씨의 배경 색을 선택합니다.";
		} else if( v == tv_write_acolor ) {
			helpStr = "글씨의 벼경 색을 투명하게 만듭니다.";
		} else if( v == tv_write_chatword ) {
			helpStr = "인터넷 유행어를 클릭만으로 만들 수 있습니다.";
		} else if( v == iv_item ) {
			helpStr = "추가하고 싶은 아이템을 선택하여 작업 대상 레이어에 붙여놓습니다.";
		} else if( v == tv_item_effect ) {
			helpStr = null;			
		} else if( v == tv_item_animal ) {
			helpStr = null;
		} else if( v == tv_item_cine ) {
			helpStr = null;
		} else if( v == tv_item_face ) {
			helpStr = null;
		} else if( v == tv_item_mask ) {
			helpStr = null;
		} else if( v == tv_item_flower ) {
			helpStr = null;
		} else if( v == iv_color ) {
			helpStr = "앞면 이미지의 색조를 조절합니다. 흑백화, 명암, 채도등을 조절합니다.";
		} else if( v == tv_color_bright ) {
			helpStr = "앞면 이미지의 밝기를 조절합니다.";
		} else if( v == tv_color_red ) {
			helpStr = "앞면 이미지의 붉은 색을 조절합니다.";
		} else if( v == tv_color_green ) {
			helpStr = "앞면 이미지의 초록 색을 조절합니다.";
		} else if( v == tv_color_blue ) {
			helpStr = "앞면 이미지의 푸른 색을조절합니다.";
		} else if( v == tv_color_alpha ) {
			helpStr = "앞면 이미지의 투명도를 조절합니다.";
		} else if( v == tv_color_gray ) {
			helpStr = "앞면 이미지의 흑백조를 조절합니다.";
		} else {
			helpStr = null;
		}
		// Nothing is shown while helpTime is 2.
		if( helpTime != 2  &&  helpStr != null  ){
			Toast.makeText(this, helpStr, helpTime).show();
		}
	}
	
	/**
	 * Shows free help text under the same helpTime rule as showHelp.
	 */
	private void showCommonHelp(String helpStr) {
		if( helpTime != 2 ){
			Toast.makeText(this, helpStr, helpTime).show();
		}
	}
	
	/**
	 * Puts img into the front layer when selectLayer is 1 and into the back layer for any other
	 * value, fits it according to fitType, and hands that layer to the view before redrawing.
	 */
	private void ChangeImage(Bitmap img, int selectLayer) {
		if( selectLayer == 1 ){ // 보이는 레이어 선택시			
			imgDesc[viewLayer].setBitmap(img); 
			if( fitType ) { // True : max fit 
				resizePhoto_MaxFit(viewLayer); 
			} else { // False : min fit 
				resizePhoto_MinFit(viewLayer);
			}		
			NowActionView.ComSetIds(imgDesc[viewLayer],viewLayer);				
		} else {
			imgDesc[((viewLayer == 1)? 0 : 1 )].setBitmap(img);
			if( fitType ) { // True : max fit 
				resizePhoto_MaxFit(((viewLayer == 1)? 0 : 1 )); 
			} else { // False : min fit 
				resizePhoto_MinFit(((viewLayer == 1)? 0 : 1 ));
			}
			NowActionView.ComSetIds(imgDesc[((viewLayer == 1)? 0 : 1 )],((viewLayer == 1)? 0 : 1 ));
		}
		NowActionView.invalidate();
	}
	
	

	
	/**
	 * Stops the poller, then restarts this package: directly on SDK versions below 8, otherwise
	 * from a thread that waits until the process has dropped to background importance.
	 * Build.VERSION.SDK is a string, so it is parsed first.
	 */
	public void requestKillProcess(){
		threadStop = true;
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if( Integer.parseInt(Build.VERSION.SDK) < 8 ){
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		    am.restartPackage(getPackageName());
		} else {
			new Thread(new Runnable() {
				public void run() {
				    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
				    String name = getApplicationInfo().processName;
				    // threadStop is already set above, so this loop runs until the restart ends the process.
				    while( true ) {
				    	List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
				        for (ActivityManager.RunningAppProcessInfo i: list) {
				        	if (i.processName.equals(name)) {
				        		// Higher importance numbers mean less important, so the restart
				        		// waits until this process is at background level or below; while
				        		// it is still higher, the thread yields and the outer loop checks
				        		// again.
				        		if (i.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
				        			am.restartPackage(getPackageName());
				        			break;
				        		} else {
				                    Thread.yield();
				                    break;
				        		}
				        	}
                     }
				    }
				}
			}, "Process Killer").start();
		}		
	}
		
	/**
	 * Asks before quitting. On confirm, it stops the poller, finishes superActivity and kills this
	 * process, which also ends any worker threads still running.
	 */
	public void Quit_UserAccept_Dialog(final Activity superActivity) {
    	final AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());
    	final AlertDialog ad = adb.create(); 
    	adb.setTitle(getString(R.string.main_quit_title));
   		adb.setNegativeButton(getString(R.string.dialog_button_txt_cancel), new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int id) {
	        	ad.dismiss();
	        }
   		});
    	adb.setPositiveButton(getString(R.string.dialog_button_txt_quit), new DialogInterface.OnClickListener(){
    		 public void onClick(DialogInterface dialog, int id) {    		 
    			ad.dismiss();
    			threadStop = true;
				superActivity.finish();
				// 포토로 화면 종료
				android.os.Process.killProcess(android.os.Process.myPid());
    		 }
    	});
    	adb.show();
    }
		
	
	/**
	 * Lets the user send a short chat text with a texture to the view. Tapping a preset word fills
	 * the text box, tapping one of the texture images picks the texture, and OK sends the text
	 * when the box is not empty.
	 */
	private void Write_ChatWord_Dialog(){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);		
		
		// Each preset word becomes one list entry, with its index as the last constructor value.
		String[] strlist = {"ㄱㅅ","ㄱㅊ","간지","강추","갱","개그맨","개털맨","깬다","공구","광년이","광박","꼴갑","꾸벅","꿀꿀","글설리","김새","나이키","냉","넘사벽","노템","뉴비","닥버로우","떡실신","뒷북","듣보잡","밥팅","뷁","비번","쌈박","샤방샤방","샤하네","쌩아","솔까말","아치","아템","안습","야따꾸리","어솨요","언넝","얼짱","얼큰","엄친아","여병추","오나전","OTL","우왕ㅋ","이뭐병","작살","잠수","짜져","쩐다","젭라","정줄놈","조낸","즐","지못미","최고","캐안습","캡숑","킹왕짱","탁탁탁","피박","하이루","하학하학","허접","화끈","후덜덜","흠좀무"};
		final ListImageObj[] listimageobj = new ListImageObj[strlist.length];
	
		Uri uri = null;
		
		for (int i = 0; i < strlist.length; i++) {			
			listimageobj[i] = new ListImageObj(strlist[i], R.drawable.image_chatword, uri, "", "", 0, 0, i);
		}
				
		final ListAdapter adapter = (new ListImageAdapter(mContext, listimageobj, true));
		
        // One-slot array so the click listeners can write the chosen texture; it stays 0 if no
        // texture is tapped.
        final int texture_rid[] = new int[1];
        ViewGroup vg = (ViewGroup)StaticValue.GetView(R.id.texture_layout_root);
        LayoutInflater inflater = (LayoutInflater)StaticValue.GetSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        View inflatedView = inflater.inflate(R.layout.texture_select_dialog, vg);                                                            
        LinearLayout textureLayout = (LinearLayout)inflatedView.findViewById(R.id.choice_texture_layout);
        final EditText edit_text = (EditText)inflatedView.findViewById(R.id.other_chat_word);
        // The 22 stickers are looked up as texture_01 + i, so their resource ids must be consecutive.
        // Each view's id is its index, which lets the shared listener recover the resource id.
        ImageView[] iv_blank = new ImageView[22];          
        TableLayout.LayoutParams mp = new TableLayout.LayoutParams();
        mp.width = 100;
        mp.height = 100;
        for( int i = 0 ; i < 22 ; i++) {          
        	iv_blank[i] = new ImageView(mContext);
        	iv_blank[i].setImageBitmap(BitmapFactory.decodeResource( StaticValue.GetResource(), R.drawable.texture_01+i));
        	iv_blank[i].setScaleType(ImageView.ScaleType.FIT_XY);
        	iv_blank[i].setId(i);
        	iv_blank[i].setOnClickListener(new View.OnClickListener() {
           		@Override
        		public void onClick(View v) {
        			texture_rid[0] = R.drawable.texture_01+v.getId(); 
        		}
           	});
        	textureLayout.addView(iv_blank[i],mp);
        }
        
                  
        edit_text.setSingleLine();
        InputFilter[] infi = new InputFilter[1];
        infi[0] = new InputFilter.LengthFilter(5); 
        edit_text.setFilters(infi);                        
        
        adb.setView(inflatedView);       
		adb.setTitle(getString(R.string.write_chatword_title));
		adb.setNegativeButton(getString(R.string.dialog_button_txt_cancel), new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {  
    			dialog.dismiss();
    		}
    	});													         
   		adb.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener(){
			public void onClick( DialogInterface dialog, int which) {	
				edit_text.setText(listimageobj[which].getTitle());
			}
		});	
    	adb.setPositiveButton(getString(R.string.dialog_button_txt_ok), new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {   
    			// Empty text sends nothing; the texture id is sent along even when it is still 0.
    			if( edit_text.getText().length() > 0 ){
    				NowActionView.ComChatText(edit_text.getText().toString(),texture_rid[0]);
    			}	
    			dialog.dismiss();
    		}
    	});
    	adb.show();
	}
	
	
	
	/**
	 * Shows thumbnails of the front and back layers plus a cancel image. Tapping the front one
	 * puts img in the front layer and tapping the back one puts it in the back layer; the dialog
	 * is closed before the image is resized and applied.
	 */
	public void Load_LayerSelect_UserAccept_Dialog(final Bitmap img) {    		
        ViewGroup vg = (ViewGroup)findViewById(R.id.image_layout);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        View inflatedView = inflater.inflate(R.layout.layerselect_dialog, vg);
        inflatedView.setLayoutParams(new TableLayout.LayoutParams(200,300));                                                                           
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // The dialog is created before its views are wired so the click listeners can close it.
        final AlertDialog ad = adb.create();
        ImageView iv0 = (ImageView)inflatedView.findViewById(R.id.image_layer_i0);
        ImageView iv1 = (ImageView)inflatedView.findViewById(R.id.image_layer_i1);
        ImageView iv2 = (ImageView)inflatedView.findViewById(R.id.image_layer_i2);
        TextView tv0 = (TextView)inflatedView.findViewById(R.id.image_layer_t0);
        TextView tv1 = (TextView)inflatedView.findViewById(R.id.image_layer_t1);
        TextView tv2 = (TextView)inflatedView.findViewById(R.id.image_layer_t2);
        tv0.setText(getString(R.string.main_upper_layer));
        tv1.setText(getString(R.string.main_lower_layer));
        iv0.setImageBitmap(imgDesc[viewLayer].drawBitmap());
        iv0.setBackgroundResource(R.drawable.image_border);
        iv1.setImageBitmap(imgDesc[((viewLayer == 1)? 0 : 1 )].drawBitmap());
        iv1.setBackgroundResource(R.drawable.image_border);
        iv2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.item_cancel));
        iv0.setOnClickListener(
       			new View.OnClickListener() {
       				public void onClick(View v) {
       					ad.dismiss();
       					ChangeImage(img,1);
       				}
       			}
       	); 
        iv1.setOnClickListener(
        		new View.OnClickListener() {
        			public void onClick(View v) {
        				ad.dismiss();
        				ChangeImage(img,2);
        			}
        		}
        ); 
        iv2.setOnClickListener(
        		new View.OnClickListener() {
        			public void onClick(View v) {
        				ad.dismiss();
        			}
        		}
        );
        ad.setTitle(getString(R.string.main_layerselect_title));
        ad.setView(inflatedView);
        ad.show();
	}
	
	/**
	 * Save chooser: saves the front or the back layer under path and filename, or merges the
	 * layers in the view and then asks whether to save the merged front layer.
	 */
	public void Save_LayerSelect_UserAccept_Dialog(final String path, final String filename) {    		
        ViewGroup vg = (ViewGroup)findViewById(R.id.image_layout);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        View inflatedView = inflater.inflate(R.layout.layerselect_dialog, vg);
        inflatedView.setLayoutParams(new TableLayout.LayoutParams(200,300));		
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setNegativeButton(getString(R.string.dialog_button_txt_close), new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}
    	});
		final AlertDialog ad = adb.create();
        ImageView iv0 = (ImageView)inflatedView.findViewById(R.id.image_layer_i0);
        ImageView iv1 = (ImageView)inflatedView.findViewById(R.id.image_layer_i1);
        ImageView iv2 = (ImageView)inflatedView.findViewById(R.id.image_layer_i2);
        TextView tv0 = (TextView)inflatedView.findViewById(R.id.image_layer_t0);
        TextView tv1 = (TextView)inflatedView.findViewById(R.id.image_layer_t1);
        TextView tv2 = (TextView)inflatedView.findViewById(R.id.image_layer_t2);
        tv0.setText(getString(R.string.main_upper_layer));
        tv1.setText(getString(R.string.main_lower_layer));
        tv2.setText(getString(R.string.main_merger_layer));
        iv0.setImageBitmap(NowActionView.ComGetIds(viewLayer).drawBitmap());
        iv1.setImageBitmap(NowActionView.ComGetIds(( viewLayer == 0 )? 1 : 0).drawBitmap());
        iv2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_mix));
        iv0.setOnClickListener(
       			new View.OnClickListener() {
       				public void onClick(View v) {
       					// Each layer choice closes the dialog and starts the background save with
       					// the matching layer index.
       					ad.dismiss();
       					doSaveAlbumLayerAction(path,filename,viewLayer);
       				}
       			}
       	); 
        iv1.setOnClickListener(
        		new View.OnClickListener() {
        			public void onClick(View v) {
        				ad.dismiss();
        				doSaveAlbumLayerAction(path,filename,( viewLayer == 0 )? 1 : 0);
        			}
        		}
        ); 
        iv2.setOnClickListener(
        		new View.OnClickListener() {
        			public void onClick(View v) {
        				// The merge is requested before the confirmation dialog opens; declining
        				// there only closes that dialog.
        				NowActionView.ComSetMerge();
        				Save_MergeEndInfo_Dialog(path,filename);
        				ad.dismiss();
        			}
        		}
        );
        ad.setCancelable(true);
        ad.setTitle(getString(R.string.main_layerselect_title));
        ad.setView(inflatedView);
        ad.show();
	}

	/**
	 * Confirms the save after a merge. Yes saves the layer at viewLayer, read at the moment of the
	 * tap.
	 */
	protected void Save_MergeEndInfo_Dialog(final String path, final String filename) {
   		AlertDialog.Builder ad = new AlertDialog.Builder(this);
   		ad.setTitle(getString(R.string.main_mergeinfo_title));
   		ad.setNegativeButton(getString(R.string.dialog_button_txt_no), new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}
    	});
    	ad.setPositiveButton(getString(R.string.dialog_button_txt_yes), new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {
    			doSaveAlbumLayerAction(path,filename,viewLayer);
    			dialog.dismiss();
    		}
    	});	
    	ad.setCancelable(true);
    	ad.show();
	}



	
	/**
	 * Replaces the body content with a new view for the chosen mode and sets its id to the mode
	 * constant, which the rest of this class compares to tell modes apart. An unknown value leaves
	 * the body and NowActionView unchanged. The new view starts without layers, so callers hand
	 * them over right after.
	 */
	private void setMainViewWith(int selectedView){
		if( selectedView == StaticValue.SELECT_MENU_LIST_MAIN ){
			bodyLayout.removeAllViews();
			NowActionView = new MainView(this);
			NowActionView.setId(StaticValue.SELECT_MENU_LIST_MAIN);
			bodyLayout.addView(NowActionView);
		} else if( selectedView == StaticValue.SELECT_MENU_LIST_CROP ){
			bodyLayout.removeAllViews();
			NowActionView = new CropView(this);
			NowActionView.setId(StaticValue.SELECT_MENU_LIST_CROP);
			bodyLayout.addView(NowActionView);
		} else if( selectedView == StaticValue.SELECT_MENU_LIST_ERASE ){
			bodyLayout.removeAllViews();
			NowActionView = new EraseView(this);
			NowActionView.setId(StaticValue.SELECT_MENU_LIST_ERASE);
			bodyLayout.addView(NowActionView);
		} else if( selectedView == StaticValue.SELECT_MENU_LIST_ITEM ){
			bodyLayout.removeAllViews();
			NowActionView = new ItemView(this);
			NowActionView.setId(StaticValue.SELECT_MENU_LIST_ITEM);
			bodyLayout.addView(NowActionView);
		} else if( selectedView == StaticValue.SELECT_MENU_LIST_WRITE ){
			bodyLayout.removeAllViews();
			NowActionView = new WriteView(this);
			NowActionView.setId(StaticValue.SELECT_MENU_LIST_WRITE);
			bodyLayout.addView(NowActionView);
		} else if( selectedView == StaticValue.SELECT_MENU_LIST_COLOR ){
			bodyLayout.removeAllViews();
			NowActionView = new ColorView(this);
			NowActionView.setId(StaticValue.SELECT_MENU_LIST_COLOR);
			bodyLayout.addView(NowActionView);
		}	
	}


	/**
	 * The listener reads NowActionView at event time, so it reaches whichever view is current
	 * after a switch. whenMoveBGAlpha is true only during a drag, the main view is redrawn when a
	 * drag starts and stops, and every progress change is passed on with ComSetProgress.
	 */
	private void setSeekBar() {
		Main_SeekBar = (VerticalSeekBar) findViewById(R.id.SeekBar01);
		setSeekMain();		
		Main_SeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {					            
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
            	NowActionView.whenMoveBGAlpha = false;
            	if( NowActionView.getId() == StaticValue.SELECT_MENU_LIST_MAIN ){         
            		NowActionView.invalidate();
            	}	
            }
                                                                            
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {                                
                NowActionView.whenMoveBGAlpha = true;    
            	if( NowActionView.getId() == StaticValue.SELECT_MENU_LIST_MAIN ){
                    NowActionView.invalidate();
            	}
            }
                                                                            
            public void onProgressChanged(VerticalSeekBar seekBar, int progress,
                    boolean fromUser) {
            	NowActionView.ComSetProgress(progress);
            }
		});		
	}

	/**
	 * The main scale runs from 0 to 170 with 85 as the center, so a signed value from -85 to 85
	 * maps onto it; setSeekMain(int) adds that offset.
	 */
	public void setSeekMain(){
		Main_SeekBar.setMax(170);
		Main_SeekBar.setProgress(85);
	}
	
	public void setSeekMain(int prog){
		Main_SeekBar.setMax(170);
		Main_SeekBar.setProgress(85+prog);
	}

	/**
	 * Crop starts at the top of a 0 to 255 scale; the figure variant uses 0 to 90 centered at 45.
	 */
	public void setSeekCrop(){
		Main_SeekBar.setMax(255);
		Main_SeekBar.setProgress(255);
	}

	public void setSeekCropFig(){
		Main_SeekBar.setMax(90);
		Main_SeekBar.setProgress(45);		
	}
	
	public void setSeekErase(int max, int pro) {
		Main_SeekBar.setMax(max);		
		Main_SeekBar.setProgress(pro);			
	}
	
	public void setSeekWrite(int max, int pro) {
		Main_SeekBar.setMax(max);		
		Main_SeekBar.setProgress(pro);			
	}
	
	public void setSeekColor(int max, int pro) {
		Main_SeekBar.setMax(max);		
		Main_SeekBar.setProgress(pro);		
	}
	
	/**
	 * Rebuilds the file bar for the mode, then passes the mode to the view.
	 */
	public void MainModeSelect(int menuType, int modeType) {
		setFilemenuLayout(menuType,modeType);
		NowActionView.ComModeSelect(modeType);	
	}
						
	/**
	 * When leaving a view, its current layers are copied back into imgDesc first, so edits carry
	 * into the new view. The new view then gets both layers, the layer indices, the lock (main
	 * view only) and the background mode (all views except main and crop).
	 */
	private void changeWorkingView(int workingView){
			imgDesc[0] = NowActionView.ComGetIds(0);
			imgDesc[1] = NowActionView.ComGetIds(1);
			setMainViewWith(workingView);
			NowActionView.ComSetIds(imgDesc[0],0);
			NowActionView.ComSetIds(imgDesc[1],1);
			NowActionView.ComSetControlLayer(controlLayer);
			NowActionView.ComSetViewLayer(viewLayer);
		    if( NowActionView.getId() == StaticValue.SELECT_MENU_LIST_MAIN ){
			   NowActionView.ComSetLayerLock(layerChangeLock);
		    }
		    if( NowActionView.getId() != StaticValue.SELECT_MENU_LIST_MAIN && NowActionView.getId() != StaticValue.SELECT_MENU_LIST_CROP ){
				if( isBackView ){
					NowActionView.ComModeSelect(StaticValue.GF_MODE_BACKGROUND_VIEW);
				} else {
					NowActionView.ComModeSelect(StaticValue.GF_MODE_BACKGROUND_NOVIEW);
				}
		    }
			NowActionView.invalidate();
	}
	
	/**
	 * imgDesc was last filled when the current view was entered, so this returns to the layers as
	 * they were at that point.
	 */
	private void changeWorkingView_CANCEL(int workingView) { // CANCEL시 현재 뷰의 이미지를 되돌려 받지 않고 저장된 이미지로 복귀
			setMainViewWith(workingView);
			NowActionView.ComSetIds(imgDesc[0],0);
			NowActionView.ComSetIds(imgDesc[1],1);
			NowActionView.ComSetControlLayer(controlLayer);
			NowActionView.ComSetViewLayer(viewLayer);
		    if( NowActionView.getId() == StaticValue.SELECT_MENU_LIST_MAIN ){
			   NowActionView.ComSetLayerLock(layerChangeLock);
		    }
		    if( NowActionView.getId() != StaticValue.SELECT_MENU_LIST_MAIN && NowActionView.getId() != StaticValue.SELECT_MENU_LIST_CROP ){
				if( isBackView ){
					NowActionView.ComModeSelect(StaticValue.GF_MODE_BACKGROUND_VIEW);
				} else {
					NowActionView.ComModeSelect(StaticValue.GF_MODE_BACKGROUND_NOVIEW);
				}
		    }
			NowActionView.invalidate();
	}
	
	
	/**
	 * Initial setup: both layers get the transparent placeholder (layer 0 gets shareBitmap instead
	 * when it is set), are cleared and fitted, and the view is added to the body. bodyLayout is
	 * first assigned here, and setMainViewWith depends on it.
	 */
	private void setMainViewLayout() {		
		NowActionView = new MainView(this);
		NowActionView.setId(StaticValue.SELECT_MENU_LIST_MAIN);		
		if( shareBitmap == null ){
		    imgDesc[0].setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_trans));
		} else {
			imgDesc[0].setBitmap(shareBitmap);
		}
		imgDesc[0].doClean();
		if( fitType ){
			resizePhoto_MaxFit(0);
		} else {
			resizePhoto_MinFit(0);
		}
		NowActionView.ComSetIds(imgDesc[0],0);
		if( shareBitmap == null ){
		    imgDesc[1].setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_trans));
		} else {
			imgDesc[1].setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_trans));
		}
		imgDesc[1].doClean();
		if( fitType ){
			resizePhoto_MaxFit(1);
		} else {
			resizePhoto_MinFit(1);
		}
		NowActionView.ComSetIds(imgDesc[1],1);
		
		// 배경 설정
		bodyLayout = (LinearLayout)findViewById(R.id.main_view_layout);
		bodyLayout.setBackgroundResource(background_rid);
		bodyLayout.addView(NowActionView);
	}

	/**
	 * Rebuilds the top bar for a menu. Each case first removes all views because the buttons are
	 * reused and a view can have only one parent. Each text row adds up to 480: five entries at 95
	 * plus a margin of 1, four at 119 plus 1, or six at 79 plus 1.
	 */
	private void setFilemenuLayout(int menuType, int modeType) { 
		TableLayout.LayoutParams  mp = new TableLayout.LayoutParams();
		mp.width = StaticValue.GetDimen(R.dimen.item_size_width); 
		mp.height = StaticValue.GetDimen(R.dimen.item_size_height);
		TableLayout.LayoutParams lp1 = new TableLayout.LayoutParams();
		lp1.width = 480; lp1.height = 52; lp1.rightMargin = 0;
		TableLayout.LayoutParams lp4 = new TableLayout.LayoutParams();
		lp4.width = 119;	lp4.height = 52;  lp4.rightMargin = 1;		
		TableLayout.LayoutParams lp5 = new TableLayout.LayoutParams();
		lp5.width = 95;	lp5.height = 52;  lp5.rightMargin = 1;		
		TableLayout.LayoutParams lp6 = new TableLayout.LayoutParams();
		lp6.width = 79;	lp6.height = 52;  lp6.rightMargin = 1;		
		
		LinearLayout filelayout = (LinearLayout)findViewById(R.id.file_menu);
		switch(menuType){
			case StaticValue.SELECT_MENU_LIST_NONE:
				filelayout.removeAllViews();				
				filelayout.addView(iv_blank,mp);
				break;
			case StaticValue.SELECT_MENU_LIST_MAIN: // 기본 메뉴 설정
				filelayout.removeAllViews();
				filelayout.addView(iv_open,mp);
				filelayout.addView(iv_save,mp);
				filelayout.addView(iv_share,mp);
				filelayout.addView(iv_crop,mp);
				filelayout.addView(iv_erase,mp);
				filelayout.addView(iv_write,mp);
				filelayout.addView(iv_item,mp);
				filelayout.addView(iv_color,mp);
				break;
			case StaticValue.SELECT_MENU_LIST_CROP:
				filelayout.removeAllViews();
				filelayout.addView(tv_crop_hand,lp5);
				filelayout.addView(tv_crop_pen,lp5);
				filelayout.addView(tv_crop_circle,lp5);
				filelayout.addView(tv_crop_rect,lp5);
				filelayout.addView(tv_crop_mode,lp5);
				break;
			case StaticValue.SELECT_MENU_LIST_ERASE:
				filelayout.removeAllViews();
				// Erase has three layouts by mode: remove shows four tools, paint shows six, and
				// chromakey shows only the mode button at full width.
				if( modeType == StaticValue.GF_MODE_TYPE_REMOVE ) {
					filelayout.addView(tv_erase_width,lp4);
					filelayout.addView(tv_erase_alpha,lp4);
					filelayout.addView(tv_erase_hard,lp4);
					filelayout.addView(tv_erase_mode,lp4);
				} else if( modeType == StaticValue.GF_MODE_TYPE_PAINT ) {
					filelayout.addView(tv_erase_width,lp6);
					filelayout.addView(tv_erase_color,lp6);
					filelayout.addView(tv_erase_pixcolor,lp6);
					filelayout.addView(tv_erase_alpha,lp6);
					filelayout.addView(tv_erase_hard,lp6);
					filelayout.addView(tv_erase_mode,lp6);
				} else if( modeType == StaticValue.GF_MODE_TYPE_CHROMAKEY ) {
					filelayout.addView(tv_erase_mode,lp1);
				}
				break;
			case StaticValue.SELECT_MENU_LIST_WRITE:
				filelayout.removeAllViews();
				filelayout.addView(tv_write_new,lp5);
				filelayout.addView(tv_write_tcolor,lp5);
				filelayout.addView(tv_write_bcolor,lp5);
				filelayout.addView(tv_write_acolor,lp5);
				filelayout.addView(tv_write_chatword,lp5);
				break;
			case StaticValue.SELECT_MENU_LIST_ITEM:
				filelayout.removeAllViews();
				filelayout.addView(tv_item_effect,lp6);
				filelayout.addView(tv_item_animal,lp6);
				filelayout.addView(tv_item_cine,lp6);
				filelayout.addView(tv_item_face,lp6);
				filelayout.addView(tv_item_mask,lp6);
				filelayout.addView(tv_item_flower,lp6);
				break;
			case StaticValue.SELECT_MENU_LIST_COLOR:
				filelayout.removeAllViews();
				filelayout.addView(tv_color_bright,lp6);
				filelayout.addView(tv_color_red,lp6);
				filelayout.addView(tv_color_green,lp6);
				filelayout.addView(tv_color_blue,lp6);
				filelayout.addView(tv_color_alpha,lp6);
				filelayout.addView(tv_color_gray,lp6);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the edit bar icons for the menu, then rebuilds the bar in a fixed order: OK at double
	 * width, mode label, layer, lock, help, and cancel at double width. The lock icon shows the
	 * real lock state only in the main view.
	 */
	private void setEditmenuLayout(int menuType) { 
		TableLayout.LayoutParams  mp = new TableLayout.LayoutParams();
		mp.width = StaticValue.GetDimen(R.dimen.item_size_width); 
		mp.height = StaticValue.GetDimen(R.dimen.item_size_height);
		TableLayout.LayoutParams  lmp = new TableLayout.LayoutParams();
		lmp.width = StaticValue.GetDimen(R.dimen.item_size_width)*2;
		lmp.height = StaticValue.GetDimen(R.dimen.item_size_height);		
		LinearLayout editLayout = (LinearLayout)findViewById(R.id.edit_menu);		
		Bitmap BtnImg = null;
		switch(menuType){
			case StaticValue.SELECT_MENU_LIST_NONE:
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_cancel_g);
				iv_cancel.setImageBitmap(BtnImg);	
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_ok_g);
				iv_ok.setImageBitmap(BtnImg);
				tv_nowview.setText("NONE");		
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_bg_g);
				iv_bgmode.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock_g);
				iv_lockmode.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_help);
				iv_help.setImageBitmap(BtnImg);
				break;
			case StaticValue.SELECT_MENU_LIST_MAIN:
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_undo);
				iv_cancel.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_ok_g);
				iv_ok.setImageBitmap(BtnImg);
				tv_nowview.setText("MAIN");
				iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_change));
				if( layerChangeLock ){
					iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock));
				} else {
					iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_unlock));
				}
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_help);
				iv_help.setImageBitmap(BtnImg);
				break;
			case StaticValue.SELECT_MENU_LIST_CROP:
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_undo);
				iv_cancel.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_ok);
				iv_ok.setImageBitmap(BtnImg);
				tv_nowview.setText("CROP");
				iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_change));
				iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock_g));
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_help);
				iv_help.setImageBitmap(BtnImg);
				break;
			case StaticValue.SELECT_MENU_LIST_ERASE:
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_undo);
				iv_cancel.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_ok);
				iv_ok.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_erase);
				tv_nowview.setText("ERASE");
				if( isBackView ){
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_bg_yes));			
				} else {
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_change));
				}
				iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock_g));
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_help);
				iv_help.setImageBitmap(BtnImg);
				break;
			case StaticValue.SELECT_MENU_LIST_ITEM:
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_undo);
				iv_cancel.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_ok);
				iv_ok.setImageBitmap(BtnImg);
				tv_nowview.setText("ITEM");
				if( isBackView ){
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_bg_yes));			
				} else {
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_change));
				}
				iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock_g));
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_help);
				iv_help.setImageBitmap(BtnImg);
				break;
			case StaticValue.SELECT_MENU_LIST_WRITE:
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_undo);
				iv_cancel.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_ok);
				iv_ok.setImageBitmap(BtnImg);
				tv_nowview.setText("WRITE");
				if( isBackView ){
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_bg_yes));			
				} else {
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_change));
				}
				iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock_g));
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_help);
				iv_help.setImageBitmap(BtnImg);
				break;
			case StaticValue.SELECT_MENU_LIST_COLOR:
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_undo);
				iv_cancel.setImageBitmap(BtnImg);
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_ok);
				iv_ok.setImageBitmap(BtnImg);
				tv_nowview.setText("COLOR");
				if( isBackView ){
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_bg_yes));			
				} else {
					iv_bgmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_change));
				}
				iv_lockmode.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sub_lock_g));
				BtnImg = BitmapFactory.decodeResource(getResources(), R.drawable.sub_help);
				iv_help.setImageBitmap(BtnImg);
				break;
			default:
				break;
		}

		// The bar is cleared first because the same views are added again on every call.
		editLayout.removeAllViews();
		iv_ok.setBackgroundResource(R.drawable.sub_bbg_);
   		iv_ok.setScaleType(ImageView.ScaleType.CENTER);
		editLayout.addView(iv_ok,lmp);		
		tv_nowview.setBackgroundResource(R.drawable.sub_bbg_);
   		tv_nowview.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/DAUM_SEMIBOLD.TTF"),Typeface.BOLD);
   		tv_nowview.setTextSize(10);
		tv_nowview.setGravity(Gravity.CENTER);   		
   		tv_nowview.setTextColor(0xffcccccc);
		editLayout.addView(tv_nowview,mp);
		iv_bgmode.setBackgroundResource(R.drawable.sub_bbg_);
   		iv_bgmode.setScaleType(ImageView.ScaleType.CENTER);
		editLayout.addView(iv_bgmode,mp);
		iv_lockmode.setBackgroundResource(R.drawable.sub_bbg_);
   		iv_lockmode.setScaleType(ImageView.ScaleType.CENTER);
		editLayout.addView(iv_lockmode,mp);
		iv_help.setBackgroundResource(R.drawable.sub_bbg_);
   		iv_help.setScaleType(ImageView.ScaleType.CENTER);
		editLayout.addView(iv_help,mp);
		iv_cancel.setBackgroundResource(R.drawable.sub_bbg_);
   		iv_cancel.setScaleType(ImageView.ScaleType.CENTER);
		editLayout.addView(iv_cancel,lmp);		
	}
		
	
	/**
	 * Creates every menu view once with its background, font, label and this activity as click
	 * listener. Later menus only reattach these objects, so state such as a highlight color stays
	 * with them.
	 */
	private void setImageInstall() {
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/DAUM_SEMIBOLD.TTF");

		iv_cancel = new ImageView(this);
		iv_ok = new ImageView(this);
		iv_bgmode = new ImageView(this);
		iv_lockmode = new ImageView(this);
		iv_help = new ImageView(this);
		tv_nowview = new TextView(this);
		setImageViewMenu(iv_cancel, R.drawable.sub_bbg_);
		setImageViewMenu(iv_ok, R.drawable.sub_bbg_);
		setImageViewMenu(iv_bgmode, R.drawable.sub_bbg_);
		setImageViewMenu(iv_lockmode, R.drawable.sub_bbg_);
		setImageViewMenu(iv_help, R.drawable.sub_bbg_);		
		setTextViewMenu(tv_nowview, "MAIN", R.drawable.top_menubg, tf, 0xffcccccc);
		
		iv_open = new ImageView(this);
		iv_save = new ImageView(this);
		iv_share = new ImageView(this);		
		iv_write = new ImageView(this);
		iv_crop = new ImageView(this);
		iv_erase = new ImageView(this);
		iv_item = new ImageView(this);
		iv_color = new ImageView(this);
		iv_blank = new ImageView(this);
		tv_write_new = new TextView(this);
		tv_write_tcolor = new TextView(this);
		tv_write_bcolor= new TextView(this);
		tv_write_acolor= new TextView(this);
		tv_write_chatword= new TextView(this);
		tv_crop_hand = new TextView(this);
		tv_crop_pen = new TextView(this);
		tv_crop_circle = new TextView(this);
		tv_crop_rect = new TextView(this);
		tv_crop_mode = new TextView(this);
		tv_erase_color = new TextView(this);
		tv_erase_pixcolor = new TextView(this);
		tv_erase_width = new TextView(this);
		tv_erase_alpha = new TextView(this);
		tv_erase_hard = new TextView(this);
		tv_erase_mode = new TextView(this);
		tv_item_effect  = new TextView(this);
		tv_item_animal  = new TextView(this);
		tv_item_cine  = new TextView(this);
		tv_item_face  = new TextView(this);
		tv_item_mask  = new TextView(this); 
		tv_item_flower  = new TextView(this);
		tv_color_bright = new TextView(this);
		tv_color_red = new TextView(this);
		tv_color_green = new TextView(this);
		tv_color_blue = new TextView(this);
		tv_color_alpha = new TextView(this);
		tv_color_gray = new TextView(this);
		setImageViewMenu(iv_open, R.drawable.icon_open);
		setImageViewMenu(iv_save, R.drawable.icon_save);
		setImageViewMenu(iv_share, R.drawable.icon_share);
		setImageViewMenu(iv_write, R.drawable.icon_text);
		setImageViewMenu(iv_crop, R.drawable.icon_crop);
		setImageViewMenu(iv_erase, R.drawable.icon_erase);		
		setImageViewMenu(iv_item, R.drawable.icon_item);
		setImageViewMenu(iv_color, R.drawable.icon_color);
		setImageViewMenu(iv_blank, R.drawable.icon_trans);
		setTextViewMenu(tv_write_new,"Article", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_write_tcolor,"TxCOLOR", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_write_bcolor,"BgCOLOR", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_write_acolor,"NoCOLOR", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_write_chatword,"CHATEXT", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_crop_hand,"HAND", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_crop_pen,"PEN", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_crop_circle,"CIRCLE", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_crop_rect,"RECT", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_crop_mode,"MOD", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_erase_color,"COLOR", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_erase_pixcolor,"GET.COL", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_erase_width,"WIDTH", R.drawable.top_menubg, tf, menuTextColor);		
		setTextViewMenu(tv_erase_alpha,"ALPHA", R.drawable.top_menubg, tf, menuTextColor);		
		setTextViewMenu(tv_erase_hard,"HARD", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_erase_mode,"MOD", R.drawable.top_menubg, tf, menuTextColor);		
		setTextViewMenu(tv_item_effect,"EFFECT", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_item_animal,"ANIMAL", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_item_cine,"CINE", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_item_face,"FACE", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_item_mask,"MASK", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_item_flower,"FLOWER", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_color_bright,"BRIGHT", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_color_red,"RED", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_color_green,"GREEN", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_color_blue,"BLUE", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_color_alpha,"ALPHA", R.drawable.top_menubg, tf, menuTextColor);
		setTextViewMenu(tv_color_gray,"GRAY", R.drawable.top_menubg, tf, menuTextColor);
		sv_selected_view[0] = tv_crop_hand;
	}	
			
	/**
	 * A resource id of 0 skips the background.
	 */
	public void setImageViewMenu(ImageView iv, int RBid) {		
		if( RBid != 0 ){
			iv.setBackgroundResource(RBid);
		}		
		iv.setOnClickListener(this);
	}
	
	public void setTextViewMenu(TextView tv, String menuText, int Rid, Typeface tf, int tColor) {
		tv.setBackgroundResource(Rid);
		tv.setTypeface(tf,Typeface.BOLD);
   		tv.setTextSize(10);
		tv.setGravity(Gravity.CENTER);   		
   		tv.setTextColor(tColor);
		tv.setText(menuText);
		tv.setOnClickListener(this);
	}

	/**
	 * GONE also frees the seek bar's space, unlike the INVISIBLE used for the menu bars.
	 */
	public void setSeekVisible(boolean b) {
		if( b ){
			Main_SeekBar.setVisibility(View.VISIBLE);
		} else {
			Main_SeekBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Updates the control layer here and in the view together, so both agree.
	 */
	public void setControlLayer(int choiceLayer){
		controlLayer = choiceLayer;
		NowActionView.ComSetControlLayer(controlLayer);
	}
			
	/**
	 * A choiceLayer of 1 flips the front layer and moves control to it. A choiceLayer of 0 returns
	 * control to the front layer when they differ, otherwise it returns true. Any other value
	 * returns true and changes nothing.
	 */
	public boolean setActiveLayer(int choiceLayer) { // false  : layer setting successful, true : layer setting not adaptative
		boolean result = false;
		if( choiceLayer == 1 ) { // 화면에 최초로 표시하고 있는 layer를 기준으로 설정함. 당연히 Control layer도 바뀌어야함			
			viewLayer = (( viewLayer == 1 )? 0 : 1); // 유저가 표시할 layer선택함 				
			controlLayer = viewLayer; // 보여지는 레이어와 조작대상 레이어는 일치해야하기 때문에 합쳐준다.
			NowActionView.ComSetViewLayer(viewLayer); 
			NowActionView.ComSetControlLayer(controlLayer);
		} else if( choiceLayer == 0) { // 실제 컨트롤 되어지는 레이어는 오직 배경에 대한 작업일 경우에만 다르다.
			if( viewLayer != controlLayer ) { // 배경 handle시 조절 대상도 복귀
				controlLayer = viewLayer;
				NowActionView.ComSetViewLayer(viewLayer); 
				NowActionView.ComSetControlLayer(controlLayer);
			} else { // 전경 handle시 조절 대상이랑 보이는 것과는 틀림 
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Background drawable of the body; set in onCreate from the back_rid extra or this default,
	 * and applied by setMainViewLayout.
	 */
	int background_rid = R.drawable.back_body_01;
	
}

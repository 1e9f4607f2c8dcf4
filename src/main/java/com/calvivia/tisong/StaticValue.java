package com.calvivia.tisong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.calvivia.tisong.utils.dialog.DialogAction;

public class StaticValue {

	// file
	public static final String GF_FILE_PREFIX = "ptr";
	public static final String GF_LOG_TAG = "calvivia_debug";
	
	public static final int GF_TOAST_SHORTTIME = 0;
	public static final int GF_TOAST_LONGTIME = 1;
	public static final int GF_TOAST_NOTIME = 2;
	
	// main
	public static final int SELECT_MENU_LIST_NONE = 0;
	/**
	 * Menu selection codes; values are distinct within this group but not contiguous, so compare
	 * them by name rather than by range.
	 */
	public static final int SELECT_MENU_LIST_CAMERA = 6;
	public static final int SELECT_MENU_LIST_COLOR = 12;
	public static final int SELECT_MENU_LIST_CROP = 8;
	public static final int SELECT_MENU_LIST_ERASE = 10;
	public static final int SELECT_MENU_LIST_ITEM = 11;
	public static final int SELECT_MENU_LIST_LOAD = 4;
	public static final int SELECT_MENU_LIST_SAVE = 5;
	public static final int SELECT_MENU_LIST_WRITE = 9;
	public static final int SELECT_MENU_LIST_GAME = 13;
	public static final int SELECT_MENU_LIST_MAIN = 14;
	public static final long GF_DIALOG_END_EVENT_SLEEP = 100;
	public static final int GF_DIALOG_SELECT_NO_MENU = -1;
	public static final int ON_KEY_MAIN_MENU = 0;
	public static final int USER_ACTION_NONE = 0;
	public static final int USER_ACTION_MOVE = 1;
	public static final int USER_ACTION_CROP = 2;
	public static final int USER_ACTION_SIZE = 3;
	public static final int USER_ACTION_ROTATE = 4;
	public static final int USER_ACTION_TRASH = 5;
	public static final int USER_ACTION_CONTROLTRASH = 6;
	/**
	 * Message codes for the main activity's handler, as posted by SetMainEvent and
	 * SetPDDismiss(int); the *_FAILED codes take 20 to 25 and WEB_LOAD_COMPLETE is 26.
	 */
	public static final int EV_HANDLE_MAIN_NONE = 0;
	public static final int EV_HANDLE_MAIN_NULL_FAILED = 20;	
	public static final int EV_HANDLE_MAIN_INTENT_SEND = 13;
	public static final int EV_HANDLE_MAIN_SAVE_AFTER_MERGE = 12;
	
	public static final int EV_HANDLE_MAIN_LASTMODIFY = 11;
	public static final int EV_HANDLE_MAIN_CAMERA = 10;
	public static final int EV_HANDLE_MAIN_SAMPLE = 9;
	public static final int	EV_HANDLE_MAIN_SEARCH_RET_LIST = 8;
	public static final int EV_HANDLE_MAIN_TOP_RET_LIST = 7;		
	public static final int EV_HANDLE_MAIN_TOP_RET_LIST_EMPTY = 6;
	public static final int EV_HANDLE_MAIN_TOP10_DIALOG = 5;	
	public static final int EV_HANDLE_MAIN_SEARCH_WORD_DIALOG = 4;
	public static final int EV_HANDLE_MAIN_TOP_WEB_ACTION = 3;
	public static final int EV_HANDLE_MAIN_ALBUM = 2;
	public static final int EV_HANDLE_MAIN_CALVIVIA = 1;
	public static final int EV_HANDLE_MAIN_WEB_IO_FAILED = 21;
	public static final int EV_HANDLE_MAIN_WEB_PROTO_FAILED = 22;
	public static final int EV_HANDLE_MAIN_WEB_ILLEGAL_FAILED = 23;
	public static final int EV_HANDLE_MAIN_WEB_PARSER_FAILED = 24;
	public static final int EV_HANDLE_MAIN_WEB_SAX_FAILED = 25;
	public static final int EV_HANDLE_MAIN_WEB_LOAD_COMPLETE = 26;
	
	public static final int GF_SMALLBOX_X = 10;
	public static final int GF_SMALLBOX_Y = 70;
	public static final int GF_SMALLBOX_DX = 50;
	public static final int GF_SMALLBOX_DY = 15;
	public static final int GF_SMALLBOX_WIDTH = 70;
	
	// option	
	public static final int GF_MAIN_OPTION_NONE = 0;
	public static final int GF_MAIN_OPTION_GRID = 1;

	public static final int GF_MODE_NONE = 0;
	public static final int GF_MODE_IMAGE_UP = 1;
	public static final int GF_MODE_IMAGE_DOWN = 2;
	public static final int GF_MODE_TYPE_INNER = 3;
	public static final int GF_MODE_TYPE_OUTSIDE = 4;
	public static final int GF_MODE_TYPE_REMOVE = 5;
	public static final int GF_MODE_TYPE_PAINT = 6;
	public static final int GF_MODE_TYPE_CHROMAKEY = 7;
	public static final int GF_MODE_BACKGROUND_VIEW = 8;
	public static final int GF_MODE_BACKGROUND_NOVIEW = 9;
	
	public static final int GF_CHAR_BOX_RADIUS = 30;
	/**
	 * Not final: setDisplaySize subtracts it from the display width, so a change reaches
	 * GF_VIEWLAYOUT_WIDTH and the centre fields only on the next setDisplaySize call.
	 */
	public static int GF_VSCROLL_WIDTH = 40;
	public static final float GF_TOUCH_SENSTIVITY = 0.1f;
	public static final int GF_UPPER_SIZE = -60;
	
	/**
	 * ARGB_8888 stores four bytes per pixel, so a 480 by 800 bitmap takes 1,536,000 bytes.
	 */
	public static final Bitmap.Config GF_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	
	
	// color default
	public static final int GF_COLOR_ACTION_START = 59;	
	public static final int GF_COLOR_CHROMAKEY_BASE = 0xFF;	
	public static final int GF_COLOR_CHROMAKEY_BLACK_TRANS = 0xFFFFFF;	
	public static final int GF_COLOR_CHROMAKEY_ERASECOLOR = 0x000000;	
	public static final int GF_COLOR_CHROMAKEY_INIT = android.R.attr.cacheColorHint;	
	/**
	 * Shifting 0xFF into all four bytes gives 0xFFFFFFFF, which as a Java int is -1; RED, GREEN
	 * and BLUE below put 0xFF in a single colour byte with alpha 0, and ALPHA puts it only in the
	 * alpha byte.
	 */
	public static final int GF_COLOR_CHROMAKEY_WHITE = 0xFF<<24|0xFF<<16|0xFF<<8|0xFF;
	public static final int GF_COLOR_CHROMAKEY_RED = GF_COLOR_CHROMAKEY_BASE<<16;
	public static final int GF_COLOR_CHROMAKEY_GREEN = GF_COLOR_CHROMAKEY_BASE<<8;
	public static final int GF_COLOR_CHROMAKEY_BLUE = GF_COLOR_CHROMAKEY_BASE;
	public static final int GF_COLOR_CHROMAKEY_ALPHA = 0xFF<<24|0<<16|0<<8|0;	
	public static final int GF_COLOR_ERASE_HUMAN = -1124160;
	public static final int GF_GETCOLOR_FAILED = 0x03030303;
	public static final int GF_GETCOLOR_TRANS = 0;
	public static final int GF_COLOR_OPTION_BRIGHT = 50;
	public static final int GF_COLOR_OPTION_RED = 51;
	public static final int GF_COLOR_OPTION_GREEN = 52;
	public static final int GF_COLOR_OPTION_BLUE = 53;
	public static final int GF_COLOR_OPTION_BLUR = 54;
	public static final int GF_COLOR_OPTION_ALPHA = 55;
	public static final int GF_COLOR_OPTION_GRAY = 56;
	public static final int GF_COLOR_OPTION_INVERT = 57;
	
	// erase
	public static final int GF_ERASE_OPTION_SIZE = 20;
	public static final int GF_ERASE_OPTION_COLOR = 21;
	public static final int GF_ERASE_OPTION_PIXCOLOR = 22;
	public static final int GF_ERASE_OPTION_ALPHA = 23;
	public static final int GF_ERASE_OPTION_SHAPE = 24;
	public static final int GF_ERASE_OPTION_CHROMAKEY = 25;
	public static final int GF_ERASE_OPTION_MODE = 26;
	public static final int GF_CHAR_LAYOUT_MARGIN = 0;
	
	// text
	public static final int GF_TEXT_OPTION_NEWWORD = 31;
	public static final int GF_TEXT_OPTION_TCOLOR = 32;
	public static final int GF_TEXT_OPTION_BCOLOR = 33;
	public static final int GF_TEXT_OPTION_ACOLOR = 34;
	public static final int GF_TEXT_OPTION_CHATWORD = 35;
	
	//item
	public static final int GF_ITEM_OPTION_A = 40;
	public static final int GF_ITEM_OPTION_B = 41;
	public static final int GF_ITEM_OPTION_C = 42;
	public static final int GF_ITEM_OPTION_D = 43;
	public static final int GF_ITEM_OPTION_E = 44;
	public static final int GF_ITEM_OPTION_F = 45;
	public static final int GF_ITEM_OPTION_G = 46;
	public static final int GF_ITEM_LAYOUT_MARGIN = 3;	
	public static final int GF_ITEM_MAX_COUNT = 24;
	/**
	 * These hold dimension resource ids, not sizes; setDisplaySize turns the height into pixels
	 * through GetDimen.
	 */
	public static final int GF_ITEM_SIZE_HEIGHT = R.dimen.item_size_height;
	public static final int GF_ITEM_SIZE_WIDTH = R.dimen.item_size_width;
	
	//write window	
	public static final int GF_WRITE_WINDOW_WIDTH = 350;
	/**
	 * Filled from R.dimen.write_window_margin by setDisplaySize and stays 0 until then.
	 */
	public static int GF_WRITE_WINDOW_MARGIN = 0;
	public static final int GF_WRITE_WINDOW_MIN_WIDTH = 50;
	public static final int GF_WRITE_WINDOW_MIN_HEIGHT = 100;
	public static final int GF_LISTVIEW_HEIGHT = 60;
	
	// input value
	public static final int GF_CAMERA_ACTIVITY = 0;
	public static final int GF_ALBUM_ACTIVITY = 1;
	public static final int GF_POTOROGALLERY_ACTIVITY = 2;
	public static final int GF_GAME_ACTIVITY = 3;
	
	// canvas
	public static final int GF_LAYER_COUNT = 2;
	public static final int GF_LAYER_FRONT = 0;
	public static final int GF_LAYER_BACK = 1;
	public static final int GF_LAYER_FINAL_ZERO = 0;
	public static final int GF_LAYER_FINAL_ONE = 1;	
	
	public static final int GF_BASE_RATE_LENGTH = 100;
	
	// crop
	public static final int GF_CROP_OPTION_PEN = 11;
	public static final int GF_CROP_OPTION_HANDS = 10;
	public static final int GF_CROP_OPTION_FIGUREC = 12;
	public static final int GF_CROP_OPTION_FIGURER = 13;
	public static final int GF_CROP_OPTION_MODE = 14;
	
	// webservice
	public static final int WEB_CONNECTION_TIME_OUT = 5000;
	public static final int WEB_RANK_LIST_MAX = 10;
	public static final int WEB_SEARCH_LIST_MAX = 29;
	public static final int WEB_SEARCH_LIST_MAX_WITH_CANCEL = 30;
	//naver
	// the JVM property naver.url points the app at another search service, such as a stand-in
	public static final String WEB_NAVER_URL = System.getProperty("naver.url", "http://openapi.naver.com/search");	
	public static final String WEB_NAVER_TARGET_IMAGE = "&target=image";
	public static final String WEB_NAVER_TARGET_RANK = "&target=rank";
	/**
	 * Concatenated at compile time to "&start=1&display=29", so the requested result count follows
	 * WEB_SEARCH_LIST_MAX.
	 */
	public static final String WEB_NAVER_PARAM = "&start=1&display=" + WEB_SEARCH_LIST_MAX;
	public static final String WEB_NAVER_PARAM_ONE = "&start=1&display=1";
	public static final String WEB_NAVER_KEY_1 = "?key=YOUR_NAVER_API_KEY_1";
	public static final String WEB_NAVER_KEY_2 = "?key=YOUR_NAVER_API_KEY_2";
	public static final String WEB_NAVER_KEY_3 = "?key=YOUR_NAVER_API_KEY_3";
	public static final String WEB_NAVER_KEY_4 = "?key=YOUR_NAVER_API_KEY_4";
	public static final String WEB_NAVER_KEY_5 = "?key=YOUR_NAVER_API_KEY_5";
	public static final String WEB_NAVER_KEY_6 = "?key=YOUR_NAVER_API_KEY_6";
	public static final String WEB_NAVER_KEY_7 = "?key=YOUR_NAVER_API_KEY_7";
	/**
	 * Starts as key 1 and is replaced by setDisplaySize with one of the seven key constants,
	 * chosen from the clock.
	 */
	public static String WEB_NAVER_KEY =  WEB_NAVER_KEY_1;
	//google
	public static final String WEB_GOOGLE_IMAGESEARCH_RUL = "http://www.google.co.kr/m/search?site=images&source=mog&gl=kr&q=example&sa=N";
	public static final String WEB_GOOGLE_THUMB_KEYWORD = "externalThumbnail";
	public static final String WEB_GOOGLE_ORIGNAL_KEYWORD = "originalUrl";

	
	// display size
	public static int GF_DISPLAY_WIDTH = 0;
	public static int GF_DISPLAY_HEIGHT = 0;
	public static int GF_VIEWLAYOUT_WIDTH = 0;
	public static int GF_VIEWLAYOUT_HEIGHT = 0;
	public static int GF_CHAR_BOX_POSE_X = 0;
	public static int GF_CHAR_BOX_POSE_Y = 0;
	public static int GF_CHAR_BOX_CENT_X = 0;
	public static int GF_CHAR_BOX_CENT_Y = 0;
	public static int GF_SCROLLDOWN = 0;
	public static int GF_SIZEROTATE_X = 0;
	public static int GF_SIZEROTATE_Y = 0;	
	public static final int GF_OUTVIEW_MARGIN = 100;
	
	/**
	 * Set only by setResourceControl and null until then.
	 */
	static CalviviaMainActivity mainActivity = null;
	static Context mContext = null;
	static DialogAction dialogAction = null;
	
	
	public boolean CheckPicSize(int x1, int y1, int x2, int y2)
	{
		return true;
	}
	
	/**
	 * The squares are summed in int arithmetic and only the square root is taken as a double;
	 * (0,0) to (3,4) gives 5.0.
	 */
	public static float distance(int x1, int y1, int x2, int y2) 
	{
		float dis  = (float) Math.sqrt((x1 - x2)*(x1 - x2) + (y1 - y2)*(y1 - y2));
		return dis;
	}
	
	/**
	 * Projects each point onto H = y + deg*x, where deg is display height over width, and turns
	 * the gap into a ratio: 1 + |H2-H1|/100 when the second point has the larger H, its reciprocal
	 * otherwise. On a 480 by 800 display deg is about 1.667, so (0,0) to (60,0) gives H of 0 and
	 * 100 and returns 2, the reverse order returns 0.5, and equal H returns 1.
	 */
	public static float twotype_distance(float x1, float y1, float x2, float y2)
	{
		float deg = ((float) GF_DISPLAY_HEIGHT) / ((float) (GF_DISPLAY_WIDTH));
		float H1 = y1 + (deg*x1);
		float H2 = y2 + (deg*x2);
		
		float dis  = 1f + (Math.abs(H2 - H1)/100f);
		
		return (H2 > H1) ? dis : 1f/dis;
	}
	
	public static float lengthRate(float x1, float x2)
	{
		// A zero divisor returns 1 instead of dividing; otherwise 50 over 100 gives 0.5.
		return ((x2 == 0) ? 1: x1/x2);
	}
	
	public static void setDisplaySize(WindowManager wm)
	{
		// Item height in pixels plus 6; a 52-pixel item height gives 58.
		GF_SCROLLDOWN = GetDimen(GF_ITEM_SIZE_HEIGHT) + 6;
		GF_WRITE_WINDOW_MARGIN = GetDimen(R.dimen.write_window_margin);;		

		Display display = wm.getDefaultDisplay();
		GF_DISPLAY_WIDTH = display.getWidth();
		GF_DISPLAY_HEIGHT = display.getHeight();
		// With a 480 by 800 display, the 40-pixel scroll width and zero margin give a 440 by 800
		// layout, centre (220,400) and size-rotate point (320,500).
		GF_VIEWLAYOUT_WIDTH = GF_DISPLAY_WIDTH - GF_VSCROLL_WIDTH - GF_CHAR_LAYOUT_MARGIN;
		GF_VIEWLAYOUT_HEIGHT = GF_DISPLAY_HEIGHT - GF_CHAR_LAYOUT_MARGIN;	
		GF_CHAR_BOX_CENT_X = GF_CHAR_LAYOUT_MARGIN + (GF_VIEWLAYOUT_WIDTH/2);		
		GF_CHAR_BOX_CENT_Y = GF_CHAR_LAYOUT_MARGIN + (GF_VIEWLAYOUT_HEIGHT/2);
		GF_SIZEROTATE_Y = GF_CHAR_BOX_CENT_Y + GF_OUTVIEW_MARGIN;
		GF_SIZEROTATE_X = GF_CHAR_BOX_CENT_X + GF_OUTVIEW_MARGIN;
		
		// spread requests over the available API keys
		switch((int) (System.currentTimeMillis() % 7))
		{
		// currentTimeMillis is non-negative, so the remainder is 0 to 6 and each value reaches one
		// of these seven cases; the same millisecond always maps to the same key.
		case 0:
			WEB_NAVER_KEY = WEB_NAVER_KEY_1;
			break;
		case 1:
			WEB_NAVER_KEY = WEB_NAVER_KEY_2;
			break;
		case 2:
			WEB_NAVER_KEY = WEB_NAVER_KEY_3;
			break;
		case 3:
			WEB_NAVER_KEY = WEB_NAVER_KEY_4;
			break;
		case 4:
			WEB_NAVER_KEY = WEB_NAVER_KEY_5;
			break;
		case 5:
			WEB_NAVER_KEY = WEB_NAVER_KEY_6;
			break;
		case 6:
			WEB_NAVER_KEY = WEB_NAVER_KEY_7;
			break;
		}
	}
	
	/**
	 * Scales the bitmap up or down so that one side matches the view and the other fits inside it,
	 * keeping the aspect ratio; a null bitmap returns null.
	 */
	public static Bitmap resizeMaxFit(Bitmap oriBitmap, int view_w, int view_h)
	{
		Bitmap tmp = null;
		if(oriBitmap == null){
			return tmp;
		}
		else {
			float rh,rw, w, h;
			w = oriBitmap.getWidth();
			h = oriBitmap.getHeight();
			
			// When both sides exceed the view, or neither does, the aspect ratios decide: a bitmap
			// narrower than the view fits the height, otherwise the width. When only one side
			// exceeds, that side is fitted. A 400 by 200 bitmap in a 200 by 200 view becomes 200
			// by 100, and a 100 by 50 bitmap in the same view is enlarged to 200 by 100.
			if (w > view_w) {
			     if (h > view_h){
			    	 if(w/h < (float) view_w/view_h)
			    	 {
			    		 rh = view_h;
			    		 rw = view_h * w / h;
			    	 }
			    	 else {
			    		 rw = view_w;
			    		 rh = view_w * h / w;
			    	 }
			     }
			     else{
			    	 rw = view_w;
			    	 rh = view_w * h / w;		    	 
			     }
			}
			else {
			     if (h > view_h){
			    	 rh = view_h;
			    	 rw = view_h * w / h;
			     }
			     else{
			    	 if(w/h < (float) view_w/view_h)
			    	 {
			    		 rh = view_h;
			    		 rw = view_h * w / h;
			    	 }
			    	 else {
			    		 rw = view_w;
			    		 rh = view_w * h / w;
			    	 }			    	 
			     }
			}
			
			// The target sizes are truncated to int, and filtering is on for smoother scaling.
			tmp = Bitmap.createScaledBitmap(oriBitmap, (int)rw , (int)rh , true);	
			return tmp;
		}
	}	
	
	public static void setResourceControl(CalviviaMainActivity mactivity)
	{
		mainActivity = mactivity;
		// The DialogAction is built on the application context rather than on the activity itself.
		mContext = mainActivity.getApplicationContext();
		
		dialogAction = new DialogAction(mContext);
	}
	
	public static CalviviaMainActivity GetMain()
	{
		return mainActivity;
	}
	
	public static View GetView(int Rid)
	{
		return mainActivity.findViewById(Rid);
	}
	
	public static Object GetSystemService(String service)
	{
		return mainActivity.getSystemService(service);
	}
	
	public static void SetMainSearchWord(String search)
	{
		mainActivity.emptySearchWord = search;
	}
	
	public static void SetMainEvent(int ev)
	{
		// Posts an empty Message whose what is ev, so the work runs on the handler's thread rather
		// than the caller's.
		mainActivity.mhandler.sendEmptyMessage(ev);	
	}
	
	public static Resources GetResource()
	{
		return mainActivity.getResources();
	}
	
	public static DialogAction GetDialog()
	{
		return dialogAction;
	}
	
	public static boolean SetActiveLayer(int layer)
	{
		return mainActivity.setActiveLayer(layer);
		
	}

	public static void SetControlLayer(int layer)
	{
		mainActivity.setControlLayer(layer);
		
	}
	public static View GetActionView()
	{
		return mainActivity.NowActionView;
	}	
	
	public static int GetDimen(int Rid)
	{
		int result = 0;
		// getDimension returns pixels as a float and the cast truncates, so 52.5 becomes 52.
		result = (int) mainActivity.getResources().getDimension(Rid);
		return result;
	}
	
	public static void SetPDProgress(int progress)
	{
		mainActivity.pd.setProgress(progress);
	}
	
	public static void SetPDShow(String title)
	{
		// The style is set before show so that the dialog opens as a spinner.
		mainActivity.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mainActivity.pd.setMessage(title);
		mainActivity.pd.show();
	}
	
	public static void SetPDDismiss()
	{
		mainActivity.pd.dismiss();
	}
	public static void SetPDDismiss(int i)
	{
		// The argument is not read; this overload differs from the one above by also posting
		// EV_HANDLE_MAIN_WEB_LOAD_COMPLETE to the handler after dismissing.
		mainActivity.pd.dismiss();
		mainActivity.mhandler.sendEmptyMessage(EV_HANDLE_MAIN_WEB_LOAD_COMPLETE);
	}
}

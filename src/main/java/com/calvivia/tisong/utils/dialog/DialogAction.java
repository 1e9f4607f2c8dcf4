/*
 * Builds and shows the app's modal dialogs: picking an image source, a ranked keyword list,
 * search-word entry, the save file name, text writing with font and balloon choices, erase and
 * crop mode selection, and a chroma-key notice. Each public method builds its own dialog from
 * scratch and shows it right away. Any state a dialog needs lives in one-element final arrays
 * captured by its listeners, so it lasts only as long as that dialog. Choices go back to the app
 * by calling into the main activity from StaticValue, or by setting its search word and event
 * code. Only selectMenu outlives a dialog and can block a later call.
 */
package com.calvivia.tisong.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calvivia.tisong.R;
import com.calvivia.tisong.StaticValue;
import com.calvivia.tisong.utils.ui.ListImageAdapter;
import com.calvivia.tisong.utils.ui.ListImageObj;
import com.calvivia.tisong.utils.web.HttpClientActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DialogAction {

	/**
	 * Used for string lookups and for creating ImageViews; every dialog itself is built on the
	 * activity returned by StaticValue.GetMain(), not on this context.
	 */
	Context mContext = null;

	/**
	 * Holds the id of the last source picked in Load_DestList_Dialog. While it differs from
	 * GF_DIALOG_SELECT_NO_MENU, that method shows nothing, so the caller must reset it before the
	 * next source menu.
	 */
	public int selectMenu = StaticValue.GF_DIALOG_SELECT_NO_MENU;

	public DialogAction(Context mContexts) {
		this.mContext = mContexts;
	}

	/* 사용할 이미지리스트를 선택하는 다이얼로그 */
	public void Load_DestList_Dialog() {

		// This guard makes the method a no-op once a choice has been stored, until selectMenu is
		// reset from outside.
		if (selectMenu == StaticValue.GF_DIALOG_SELECT_NO_MENU) {
			// Each entry pairs a label and an icon with the event code that is stored when the
			// user picks it; the six rows map in order to sample, rank, search, album, calvivia
			// and last-modified.
			ListImageObj[] itemArray = new ListImageObj[] {
					new ListImageObj(
							mContext.getString(R.string.load_from_ex),
							R.drawable.load_sample, null, "", "", 0, 0,
							StaticValue.EV_HANDLE_MAIN_SAMPLE),
					new ListImageObj(
							mContext.getString(R.string.load_from_naver_rank),
							R.drawable.load_rank, null, "", "", 0, 0,
							StaticValue.EV_HANDLE_MAIN_TOP_WEB_ACTION),
					new ListImageObj(
							mContext.getString(R.string.load_from_naver_search),
							R.drawable.load_search, null, "", "", 0, 0,
							StaticValue.EV_HANDLE_MAIN_SEARCH_WORD_DIALOG),
					new ListImageObj(
							mContext.getString(R.string.load_from_album),
							R.drawable.load_album, null, "", "", 0, 0,
							StaticValue.EV_HANDLE_MAIN_ALBUM),
					new ListImageObj(
							mContext.getString(R.string.load_from_calvivia),
							R.drawable.load_calvivia_, null, "", "", 0, 0,
							StaticValue.EV_HANDLE_MAIN_CALVIVIA),
					new ListImageObj(
							mContext.getString(R.string.load_from_lastmodify),
							R.drawable.load_last, null, "", "", 0, 0,
							StaticValue.EV_HANDLE_MAIN_LASTMODIFY) };

			selectMenu = StaticValue.GF_DIALOG_SELECT_NO_MENU;
			ListAdapter adapter = new ListImageAdapter(mContext, itemArray, true);

			AlertDialog.Builder ad = new AlertDialog.Builder(
					StaticValue.GetMain());
			ad.setTitle(mContext.getString(R.string.load_list_title));
			ad.setNegativeButton(
					mContext.getString(R.string.dialog_button_txt_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			ad.setCancelable(true);
			// No row starts checked (-1). A tap copies that row's event id into selectMenu and
			// closes the dialog; nothing else is run here, so the caller has to read selectMenu
			// afterwards.
			ad.setSingleChoiceItems(adapter, -1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectMenu = itemArray[which].getId();
							dialog.dismiss();
						}
					});
			ad.show();
		}
	}

	/**
	 * Does nothing when topSearchList is null. Otherwise it fills numbered title views with up to
	 * WEB_RANK_LIST_MAX entries, lets the user switch ranking category, and forwards a tapped
	 * title as the new search word.
	 */
	public void Load_RankList_Dialog(final ListImageObj[] topSearchList) {
		if (topSearchList != null) {
			// A one-element holder, so the category listener can swap in a freshly fetched list;
			// the inner array allocated here is replaced at once by topSearchList.
			final ListImageObj[][] tmpList = new ListImageObj[1][StaticValue.WEB_RANK_LIST_MAX];
			tmpList[0] = topSearchList;

			AlertDialog.Builder adb = new AlertDialog.Builder(
					StaticValue.GetMain());
			// The dialog is created before its content is set up so that the title click listeners
			// can dismiss it.
			final AlertDialog ad = adb.create();

			ViewGroup vg = (ViewGroup) StaticValue
					.GetView(R.id.naver_rank_layout);
			LayoutInflater inflater = (LayoutInflater) StaticValue
					.GetSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View inflatedView = inflater.inflate(R.layout.naver_rank, vg);

			final TextView[] titleView = new TextView[1];
			// Caps the rows shown, for example 15 entries with a maximum of 10 gives 10 rows. The
			// same count is reused when the category changes.
			int ranklen = (topSearchList.length > StaticValue.WEB_RANK_LIST_MAX) ? StaticValue.WEB_RANK_LIST_MAX
					: topSearchList.length;
			final int count = ranklen;

			for (int i = 0; i < ranklen; i++) {
				// Row views are found as naver_rank_0 + i, which needs the row ids to be
				// consecutive in the generated R class.
				titleView[0] = (TextView) inflatedView
						.findViewById(R.id.naver_rank_0 + i);
				titleView[0].setText(tmpList[0][i].getTitle());
				titleView[0].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a title closes the dialog, stores the tapped text as the main
						// search word and posts EV_HANDLE_MAIN_TOP_RET_LIST_EMPTY for the main
						// activity to handle.
						ad.dismiss();
						StaticValue.SetMainSearchWord(((TextView) v).getText()
								.toString());
						StaticValue
								.SetMainEvent(StaticValue.EV_HANDLE_MAIN_TOP_RET_LIST_EMPTY);
					}
				});
			}

			RadioGroup typeGroup = (RadioGroup) inflatedView
					.findViewById(R.id.naver_rank_type);
			typeGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							try {
								// Each radio id maps to one category string passed to
								// getTopSearch; an unknown id leaves tmpList unchanged.
								if (checkedId == R.id.naver_rank_type_nexearch) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false,
													"nexearch");
								} else if (checkedId == R.id.naver_rank_type_news) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "news");
								} else if (checkedId == R.id.naver_rank_type_image) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "image");
								} else if (checkedId == R.id.naver_rank_type_music) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "music");
								} else if (checkedId == R.id.naver_rank_type_video) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "video");
								} else if (checkedId == R.id.naver_rank_type_cafe) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "cafe");
								} else if (checkedId == R.id.naver_rank_type_blog) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "blog");
								} else if (checkedId == R.id.naver_rank_type_dic) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "dic");
								} else if (checkedId == R.id.naver_rank_type_kin) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "kin");
								} else if (checkedId == R.id.naver_rank_type_webkr) {
									tmpList[0] = HttpClientActivity
											.getTopSearch(false, false, "webkr");
								}

							} catch (IllegalStateException e) {
								// A failed fetch or parse is only printed, so the old list stays
								// in tmpList and the loop below redraws the same titles.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ParserConfigurationException e) {
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
							}

							// Rewrites the text of the first count rows from the current list; the
							// click listeners set earlier read the view text, so they pick up the
							// new titles with no rebinding.
							for (int i = 0; i < count; i++) {
								titleView[0] = (TextView) inflatedView
										.findViewById(R.id.naver_rank_0 + i);
								titleView[0].setText(tmpList[0][i].getTitle());
							}
						}
					});

			ad.setTitle(mContext.getString(R.string.rank_list_title));
			ad.setView(inflatedView);
			ad.setButton(mContext.getString(R.string.dialog_button_txt_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			ad.show();
		}

	}

	/* 검색어를 입력하는 다이얼로그 */
	public void Load_UserInput_Dialog(String word) {
		// Shows an edit box prefilled with word; on OK the text becomes the main search word and
		// starts an image search with EV_HANDLE_MAIN_SEARCH_RET_LIST.
		final EditText inputTxt = new EditText(StaticValue.GetMain());

		AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());
		adb.setTitle(mContext.getString(R.string.search_user_title));
		adb.setView(inputTxt);
		inputTxt.setText(word);
		adb.setPositiveButton(
				mContext.getString(R.string.dialog_button_txt_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StaticValue.SetMainSearchWord(inputTxt.getText()
								.toString());
						StaticValue.GetMain().doTakeNaverImageEvent(
								inputTxt.getText().toString(),
								StaticValue.EV_HANDLE_MAIN_SEARCH_RET_LIST);
						dialog.dismiss();
					}
				});
		adb.setNegativeButton(
				mContext.getString(R.string.dialog_button_txt_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		adb.show();
	}

	/**
	 * Asks for a file name under the given directory on external storage; on OK the folder path
	 * and the typed name go to the main activity's Save_LayerSelect_UserAccept_Dialog.
	 */
	public void Save_UserInput_Dialog(String directory) {
		AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());
		LayoutInflater inflater = (LayoutInflater) StaticValue
				.GetSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.txt_input_dialog,
				(ViewGroup) StaticValue.GetView(R.id.txtdialog_root));

		adb.setTitle(mContext.getString(R.string.save_userinput_title));

		Date now_time = new Date();
		// The default name is ptr_ followed by twelve digits, two each for year, month, day, hour,
		// minute and second, then .png, so two saves in the same second propose the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
		final String filename = "ptr_" + sdf.format(now_time) + ".png";
		// The full folder path is the external storage root, a slash and directory. It is shown
		// read-only, and only the file name is editable.
		final String CommonPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + directory;

		TextView txtView = (TextView) layout.findViewById(R.id.txtdialog_txt);
		txtView.setText(CommonPath);
		final EditText inputTxt = (EditText) layout
				.findViewById(R.id.txtdialog_edit);
		inputTxt.setText(filename);

		adb.setView(layout);
		adb.setNegativeButton(
				mContext.getString(R.string.dialog_button_txt_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		adb.setPositiveButton(
				mContext.getString(R.string.dialog_button_txt_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The edited name is passed as typed, with no check for emptiness or
						// extension.
						dialog.dismiss();
						StaticValue.GetMain().Save_LayerSelect_UserAccept_Dialog(
								CommonPath, inputTxt.getText().toString());
					}
				});
		adb.show();
	}

	/* 글을 쓸때 사용하는 다이얼로그 */
	public void Write_UserInput_Dialog() {

		AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());
		// font_style holds the Typeface style bits and tf holds the chosen family. Both are arrays
		// so the listeners can change them, and every listener reapplies both so the preview stays
		// in sync.
		final int[] font_style = { 0 };
		final Typeface[] tf = new Typeface[1];

		ViewGroup vg = (ViewGroup) StaticValue.GetView(R.id.write_layout);
		LayoutInflater inflater = (LayoutInflater) StaticValue
				.GetSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View inflatedView = inflater.inflate(R.layout.write_dialog, vg);

		final EditText edit_text = (EditText) inflatedView
				.findViewById(R.id.article);

		RadioGroup font_select = (RadioGroup) inflatedView
				.findViewById(R.id.fontgroup);
		font_select
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.font_naver) {
							// Loads a font bundled in the app's assets; the other choices use the
							// built-in families.
							tf[0] = Typeface.createFromAsset(StaticValue
									.GetMain().getAssets(),
									"fonts/DAUM_SEMIBOLD.TTF");
							edit_text.setTypeface(tf[0], font_style[0]);
						} else if (checkedId == R.id.font_default) {
							tf[0] = Typeface.DEFAULT;
							edit_text.setTypeface(tf[0], font_style[0]);
						} else if (checkedId == R.id.font_sans) {
							tf[0] = Typeface.SANS_SERIF;
							edit_text.setTypeface(tf[0], font_style[0]);
						} else if (checkedId == R.id.font_serif) {
							tf[0] = Typeface.SERIF;
							edit_text.setTypeface(tf[0], font_style[0]);
						} else if (checkedId == R.id.font_monospace) {
							tf[0] = Typeface.MONOSPACE;
							edit_text.setTypeface(tf[0], font_style[0]);
						}
					}
				});
		CheckBox font_italic = (CheckBox) inflatedView
				.findViewById(R.id.font_italic);
		font_italic
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Italic is ORed into the style bits. Unchecking keeps only the bold
							// bit, so BOLD_ITALIC (3) & BOLD (1) gives 1.
							font_style[0] = font_style[0] | Typeface.ITALIC;
							edit_text.setTypeface(tf[0], font_style[0]);
						} else {
							// Until a font radio is picked, tf[0] is null; setTypeface then
							// applies the style to the default family.
							font_style[0] = font_style[0] & Typeface.BOLD;
							edit_text.setTypeface(tf[0], font_style[0]);
						}
					}
				});
		CheckBox font_bold = (CheckBox) inflatedView
				.findViewById(R.id.font_bold);
		font_bold.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Bold mirrors italic: set by OR, cleared by masking with ITALIC, so
					// BOLD_ITALIC (3) & ITALIC (2) gives 2.
					font_style[0] = font_style[0] | Typeface.BOLD;
					edit_text.setTypeface(tf[0], font_style[0]);
				} else {
					font_style[0] = font_style[0] & Typeface.ITALIC;
					edit_text.setTypeface(tf[0], font_style[0]);
				}
			}
		});

		adb.setView(inflatedView);
		adb.setTitle(mContext.getString(R.string.write_userinput_title));

		adb.setNegativeButton(
				mContext.getString(R.string.dialog_button_txt_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		adb.setPositiveButton(
				mContext.getString(R.string.dialog_button_txt_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Empty text is not sent on; a typeface of -1 and size 1.0 are the values
						// this path passes to ComEditText in place of a balloon drawable and
						// scale.
						if (edit_text.getText().length() > 0) {
							StaticValue.GetMain().NowActionView.ComEditText(
									edit_text, font_style[0], -1,
									1.0F);
							dialog.dismiss();
						}
					}
				});
		adb.setNeutralButton(mContext.getString(R.string.dialog_button_txt_balloon),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Both branches open the balloon picker. Empty text is first replaced by a
						// single space so the balloon has something to show.
						if (edit_text.getText().length() > 0) {
							dialog.dismiss();
							Write_UserBalloon_Dialog(edit_text, font_style[0]);
						} else {
							dialog.dismiss();
							edit_text.setText(" ");	//기본값을 지정해주고 넣는다
							Write_UserBalloon_Dialog(edit_text, font_style[0]);
						}

					}
				});

		adb.setCancelable(true);
		adb.show();
	}

	/* 말풍선을 선택하는 다이얼로그 */
	public void Write_UserBalloon_Dialog(final EditText et, final int font_style) {
		AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());

		// Scale and drawable are shared by the size slider and the grid click handlers, so each
		// redraw uses the latest of both; the starting values are full size and balloon_01.
		final float[] balloon_size = { 1.0F };
		final int[] balloon_type = { R.drawable.balloon_01 };

		ViewGroup vg = (ViewGroup) StaticValue
				.GetView(R.id.balloon_dialog_root);
		LayoutInflater inflater = (LayoutInflater) StaticValue
				.GetSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View inflatedView = inflater.inflate(R.layout.txt_balloon_dialog,
				vg);

		final LinearLayout balloonlayout = (LinearLayout) inflatedView
				.findViewById(R.id.balloon_choiceballoon_layout);

		final ImageView bimg = (ImageView) inflatedView
				.findViewById(R.id.balloon_frame_img);
		bimg.setImageBitmap(BitmapFactory.decodeResource(
				StaticValue.GetResource(), R.drawable.balloon_01));
		bimg.setScaleType(ScaleType.MATRIX);
		bimg.setBackgroundColor(Color.WHITE);

		final TextView btxt = (TextView) inflatedView
				.findViewById(R.id.balloon_frame_txt);
		// The preview copies the text, colours and typeface from the writing dialog's edit box, so
		// the font choices made there carry over.
		btxt.setText(et.getText());
		btxt.setTextColor(et.getTextColors());
		btxt.setTypeface(et.getTypeface());
		btxt.setGravity(Gravity.LEFT);

		final SeekBar fontsizebar = (SeekBar) inflatedView
				.findViewById(R.id.balloon_fontsize_seek);
		fontsizebar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The slider value is used directly as the text size, in scaled pixels as
				// setTextSize(float) defines.
				btxt.setTextSize(progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		final SeekBar balloonsizebar = (SeekBar) inflatedView
				.findViewById(R.id.balloon_balloonsize_seek);
		balloonsizebar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// A value of 0 is raised to 1 so the scaled bitmap never gets a zero width
						// or height.
						progress = (progress == 0) ? 1 : progress;

						// Progress is read as a percentage, for example 50 gives 0.5, turning a
						// 200 by 100 drawable into a 100 by 50 bitmap. Each move decodes the
						// original drawable again, so scaling never compounds.
						balloon_size[0] = (float) (progress / 100.0f);
						Bitmap btemp = BitmapFactory.decodeResource(
								StaticValue.GetResource(), balloon_type[0]);
						btemp = Bitmap.createScaledBitmap(btemp,
								(int) (btemp.getWidth() * balloon_size[0]),
								(int) (btemp.getHeight() * balloon_size[0]),
								true);
						bimg.setImageBitmap(btemp);
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// One layout params object, 120 by 120, is shared by every thumbnail added to the picker
		// row.
		TableLayout.LayoutParams itemParams = new TableLayout.LayoutParams();
		itemParams.width = 120;
		itemParams.height = 120;

		ImageView[] iv_blank = new ImageView[23];

		for (int i = 0; i < 23; i++) {
			iv_blank[i] = new ImageView(mContext);
			// This relies on the 23 balloon drawables having consecutive resource ids starting at
			// balloon_01.
			iv_blank[i].setImageBitmap(BitmapFactory.decodeResource(
					StaticValue.GetResource(), R.drawable.balloon_01 + i));
			iv_blank[i].setScaleType(ScaleType.FIT_XY);
			// The view id is the index from 0 to 22; the click handler adds balloon_01 back to it
			// to get the drawable id.
			iv_blank[i].setId(i);
			iv_blank[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Decodes the picked balloon and scales it by the current slider value; for
					// example, with the slider at 25, a 160 by 120 drawable shows as 40 by 30.
					Bitmap btemp = BitmapFactory
							.decodeResource(StaticValue.GetResource(), v
									.getId() + R.drawable.balloon_01);
					btemp = Bitmap.createScaledBitmap(btemp,
							(int) (btemp.getWidth() * balloon_size[0]),
							(int) (btemp.getHeight() * balloon_size[0]), true);
					bimg.setImageBitmap(btemp);
					// The drawable id is stored only after the preview is redrawn, so a later size
					// change rescales this balloon.
					balloon_type[0] = v.getId() + R.drawable.balloon_01;
				}
			});
			balloonlayout.addView(iv_blank[i], itemParams);
		}

		adb.setView(inflatedView);
		adb.setTitle(mContext.getString(R.string.write_balloonselect_title));

		adb.setNegativeButton(
				mContext.getString(R.string.dialog_button_txt_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		adb.setPositiveButton(
				mContext.getString(R.string.dialog_button_txt_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The preview text view is passed instead of the original edit box; it
						// carries the same text plus the size set by the font slider.
						StaticValue.GetMain().NowActionView.ComEditText(btxt,
								font_style, balloon_type[0], balloon_size[0]);
					}
				});
		adb.setCancelable(true);
		adb.show();
	}

	/* 지우기 모드 선택할 수 있는 다이얼로그 */
	public void Erase_SelectMode_Dialog(int layout) {
		AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());
		// Created before the listener so that it can close the dialog it belongs to.
		final AlertDialog ad = adb.create();

		// A one-element array so the anonymous listener can write the chosen mode into it.
		final int[] sel = { 0 };
		ViewGroup vg = (ViewGroup) StaticValue.GetView(R.id.mode_layout);
		LayoutInflater inflater = (LayoutInflater) StaticValue
				.GetSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(layout, vg);

		RadioGroup mode_group = (RadioGroup) inflatedView
				.findViewById(R.id.modegroup);
		RadioButton mode_1 = (RadioButton) inflatedView.findViewById(R.id.mode_1);
		RadioButton mode_2 = (RadioButton) inflatedView.findViewById(R.id.mode_2);
		RadioButton mode_3 = (RadioButton) inflatedView.findViewById(R.id.mode_3);

		mode_1.setText(mContext.getString(R.string.erase_mode_erase));
		// setSelected sets the view's selected state, not its checked state, so no radio starts
		// checked and every mode, including the first, needs a real tap to be applied.
		mode_1.setSelected(true);
		mode_2.setText(mContext.getString(R.string.erase_mode_paint));
		mode_2.setSelected(false);
		mode_3.setText(mContext.getString(R.string.erase_mode_chromakey));
		mode_3.setSelected(false);

		mode_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch maps a radio to a GF_MODE_TYPE constant and passes it to
						// MainModeSelect under SELECT_MENU_LIST_ERASE before closing.
						if (checkedId == R.id.mode_1) {
							sel[0] = StaticValue.GF_MODE_TYPE_REMOVE;
							StaticValue.GetMain().MainModeSelect(
									StaticValue.SELECT_MENU_LIST_ERASE, sel[0]);
							ad.dismiss();
						} else if (checkedId == R.id.mode_2) {
							sel[0] = StaticValue.GF_MODE_TYPE_PAINT;
							StaticValue.GetMain().MainModeSelect(
									StaticValue.SELECT_MENU_LIST_ERASE, sel[0]);
							ad.dismiss();
						} else if (checkedId == R.id.mode_3) {
							sel[0] = StaticValue.GF_MODE_TYPE_CHROMAKEY;
							StaticValue.GetMain().MainModeSelect(
									StaticValue.SELECT_MENU_LIST_ERASE, sel[0]);
							ad.dismiss();
						}
					}
				});

		ad.setView(inflatedView);
		ad.setTitle(mContext.getString(R.string.erase_mode_select_title));
		ad.setCancelable(true);
		ad.show();
	}
	
	/* 자르기 모드 선택할 수 있는 다이얼로그 */
	public void Crop_SelectMode_Dialog(int layout) {
		AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());
		final AlertDialog ad = adb.create();

		final int[] sel = { 0 };
		ViewGroup vg = (ViewGroup) StaticValue.GetView(R.id.mode_layout);
		LayoutInflater inflater = (LayoutInflater) StaticValue
				.GetSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(layout, vg);

		RadioGroup mode_group = (RadioGroup) inflatedView
				.findViewById(R.id.modegroup);
		RadioButton mode_1 = (RadioButton) inflatedView.findViewById(R.id.mode_1);
		RadioButton mode_2 = (RadioButton) inflatedView.findViewById(R.id.mode_2);
		RadioButton mode_3 = (RadioButton) inflatedView.findViewById(R.id.mode_3);

		// GONE hides the third radio and frees its space, so only two choices are shown.
		mode_3.setVisibility(View.GONE);
		
		mode_1.setText(mContext.getString(R.string.crop_mode_inner));
		mode_1.setSelected(true);
		mode_2.setText(mContext.getString(R.string.crop_mode_outside));
		mode_2.setSelected(false);

		mode_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Unlike the erase picker, the mode goes to NowActionView.ComModeSelect
						// rather than through MainModeSelect.
						if (checkedId == R.id.mode_1) {
							sel[0] = StaticValue.GF_MODE_TYPE_INNER;
							StaticValue.GetMain().NowActionView.ComModeSelect(sel[0]);
							ad.dismiss();
						} else if (checkedId == R.id.mode_2) {
							sel[0] = StaticValue.GF_MODE_TYPE_OUTSIDE;
							StaticValue.GetMain().NowActionView.ComModeSelect(sel[0]);
							ad.dismiss();
						}
					}
				});

		ad.setView(inflatedView);
		ad.setTitle(mContext.getString(R.string.crop_mode_select_title));
		ad.setCancelable(true);
		ad.show();
	}
	
	/* 색지우기 사용방법등 사용자 동의를 얻는 다이얼로그 */
	public void Chromakey_UserAccept_Dialog(final View me) {
		AlertDialog.Builder ad = new AlertDialog.Builder(StaticValue.GetMain());
		ad.setTitle(mContext
				.getString(R.string.erase_chromakeyinfo_title));
		ad.setNegativeButton(
				mContext.getString(R.string.dialog_button_txt_cancel),

				new DialogInterface.OnClickListener() {

					// The empty handler still shows the Cancel button; the dialog closes on its
					// own after the click.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		ad.setPositiveButton(
				mContext.getString(R.string.dialog_button_txt_ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Forces me to redraw once the user accepts, so any drawing that depends
						// on this acceptance shows up.
						me.invalidate();
					}
				});
		ad.setCancelable(true);
		ad.show();

	}
	
	
}

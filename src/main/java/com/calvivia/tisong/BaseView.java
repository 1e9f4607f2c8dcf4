/*
 * Base Android View for the editing screens. It holds two ImageDesc layer slots, a shared set of
 * Paints and decoded icon bitmaps, and a size/rotate cursor, and it offers drawing and hit-test
 * helpers that subclasses call from onDraw and onTouchEvent. The constructor fills both layer
 * slots and then builds every Paint and Bitmap in initBaseOption, so these fields are ready before
 * any subclass constructor body runs. The owning screen picks the layers with ComSetControlLayer
 * and ComSetViewLayer, and ComSetUpper moves the thumbnail boxes and their hit areas up. Each hit
 * test returns a small integer code that the subclass switches on.
 */
package com.calvivia.tisong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.calvivia.tisong.utils.ui.ListImageObj;

/** 각 그리기 뷰의 기본 행위를 담고 있다.
 */
public class BaseView extends View {

    /**
     * Kept alongside the Context that View itself receives through super(context).
     */
    Context mContext = null;

    /*
     * Whole Lib List!
     */
    public ImageDesc[] ids = new ImageDesc[2];

    /*
     * Layer Element
     */
    public int controlLayer = 0;
    /**
     * Indices into ids, expected to be 0 or 1; ColorView edits ids[controlLayer] and draws the
     * other layer beneath it only when viewLayer equals controlLayer.
     */
    public int viewLayer = 0;
    /**
     * When true, the thumbnail boxes and their hit areas move up by 60 px, and the item grid moves
     * up by 80 px.
     */
    private boolean upperTitle = false;
    /**
     * Only ever set to 0 in the code shown here, so getViewName returns 0 unless a subclass
     * changes it.
     */
    private int viewName = 0;

    /*
     * 이미지 위치 좌표 설정
     */
    protected int _rotateCursorX = StaticValue.GF_CHAR_BOX_CENT_X + 100;
    /**
     * The size cursor is a circle of radius _sizeRadius centred on (_sizeCursorX, _sizeCursorY);
     * the rotate handle stays 100 px to its right on the same row, and both cursor setters keep
     * that offset.
     */
    protected int _rotateCursorY = StaticValue.GF_CHAR_BOX_CENT_Y;
    protected int _sizeCursorX = StaticValue.GF_CHAR_BOX_CENT_X;
    protected int _sizeCursorY = StaticValue.GF_CHAR_BOX_CENT_Y;
    protected float _sizeRadius = 30;
    public boolean whenMoveBGAlpha = false;

    protected BaseView(Context context) {
        super(context);
        mContext = context;
        // Both slots start as fresh ImageDesc objects, so ComGetIds(0) and ComGetIds(1) return
        // non-null until ComSetIds stores something else.
        ids[0] = new ImageDesc();
        ids[1] = new ImageDesc();
        controlLayer = 0;
        viewLayer = 0;
        upperTitle = false;
        // Field initialisers, including the null Paint and Bitmap fields declared at the bottom,
        // run before this body, so the values assigned in initBaseOption are not overwritten
        // afterwards.
        initBaseOption();
    }

    /** view칼라 지정 부분.
     */
    final private void initBaseOption() {
        whitefill_paint = new Paint();
        whitefill_paint.setColor(Color.WHITE);
        whitefill_paint.setStyle(Paint.Style.FILL);

        blackalpha_paint = new Paint();
        blackalpha_paint.setColor(Color.BLACK);
        blackalpha_paint.setStyle(Paint.Style.FILL);
        // setAlpha has to come after setColor because setColor replaces the alpha as well; 144/255
        // gives roughly 56% opaque black.
        blackalpha_paint.setAlpha(144);

        area_paint = new Paint();
        area_paint.setStyle(Paint.Style.STROKE);
        area_paint.setColor(Color.RED);

        text_paint = new Paint();
        text_paint.setColor(Color.BLACK);
        text_paint.setTextSize(20);

        title_paint = new Paint();
        title_paint.setColor(Color.DKGRAY);
        title_paint.setTextSize(35);

        cursorPaint = new Paint();
        cursorPaint.setColor(Color.DKGRAY);
        cursorPaint.setStyle(Paint.Style.STROKE);
        // Alpha 100/255 draws the cursor at about 39% opacity, with a 10 px stroke.
        cursorPaint.setAlpha(100);
        cursorPaint.setStrokeWidth(10);

        dialogPaint = new Paint();
        dialogPaint.setColor(Color.LTGRAY);
        dialogPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dialogPaint.setAlpha(255);
        dialogPaint.setStrokeWidth(3);

        BG_alpha_paint = new Paint();
        // Only the alpha is set, so a bitmap drawn with this paint appears at about 20% opacity
        // (50/255).
        BG_alpha_paint.setAlpha(50);

        // Starts out null; ColorView switches it between null and BG_alpha_paint depending on the
        // background mode.
        BG_agent_paint = null;

        crop_paint = new Paint();
        crop_paint.setColor(Color.GREEN);
        crop_paint.setAlpha(64);

        path_paint = new Paint();
        path_paint.setColor(Color.GREEN);
        path_paint.setStyle(Paint.Style.STROKE);
        // Draws 5 px dashes with 2 px gaps, and the pattern starts 1 px into its first dash.
        DashPathEffect dashPath = new DashPathEffect(new float[]{5, 2, 5, 2}, 1);
        path_paint.setPathEffect(dashPath);
        path_paint.setStrokeWidth(2);

        pen_paint = new Paint();
        pen_paint.setColor(Color.BLUE);
        pen_paint2 = new Paint();
        pen_paint2.setColor(Color.YELLOW);

        erase_path_paint = new Paint();
        erase_path_paint.setAntiAlias(true);
        erase_path_paint.setStyle(Paint.Style.STROKE);
        erase_path_paint.setDither(true);
        erase_path_paint.setStrokeCap(Paint.Cap.ROUND);

        // Canvas-sized target bitmap; ColorView replaces it with a new bitmap on every draw.
        _ResultImg = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT, StaticValue.GF_BITMAP_CONFIG);
        // Every icon and placeholder is decoded once per view instance from the application
        // resources.
        _EmptyColor = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.empty_color);
        _EmptyTrans = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.empty_trans);
        _EmptyAlphaZero = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.empty_alphazero);
        _LockImg = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.sicon_lock);
        _ChangeImg = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.sicon_change);
        _RollbackImg = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.sicon_rollback);
        _DeleteImg = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.sicon_delete);

        _rotateCursorX = StaticValue.GF_CHAR_BOX_CENT_X + 100;
        _rotateCursorY = StaticValue.GF_CHAR_BOX_CENT_Y;
        _sizeCursorX = StaticValue.GF_CHAR_BOX_CENT_X;
        _sizeCursorY = StaticValue.GF_CHAR_BOX_CENT_Y;
        _sizeRadius = 30;
        upperTitle = false;
        viewName = 0;

    }

    /** 각 뷰의 이름을 구해온다.
     * @return  viewName
     */
    public int getViewName() {
        return viewName;
    }

    /** 터치를 뗀 위치로 커서를 옮기고 반지름을 초기화한다.
     * @param x
     * @param y
     */
    final protected void _setTouchUpCursor(int x, int y) {
        // Unlike _setCurrentCursor, this also sets the circle radius back to 30 when the finger
        // lifts.
        _sizeCursorX = x;
        _sizeCursorY = y;
        _rotateCursorX = _sizeCursorX + 100;
        _rotateCursorY = _sizeCursorY;
        _sizeRadius = 30;
    }

    /** 현재 위치로 커서를 옮긴다.
     * @param x
     * @param y
     */
    final protected void _setCurrentCursor(int x, int y) {
        // Moves both handles together and keeps the current _sizeRadius.
        _sizeCursorX = x;
        _sizeCursorY = y;
        _rotateCursorX = _sizeCursorX + 100;
        _rotateCursorY = _sizeCursorY;
    }

    /** 상단에 타이틀을 그릴것인지 아닌지 결정.
     * @return
     */
    final protected boolean _isUpperTitle() {
        return upperTitle;
    }

    /** 중심점에 십자선을 그린다.
     * @param canvas
     */
    final protected void _drawArea(Canvas canvas) {
        // Draws a cross with 30 px arms, 60 px across, at the fixed character-box centre.
        canvas.drawLine(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y - 30, StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y + 30, area_paint);
        canvas.drawLine(StaticValue.GF_CHAR_BOX_CENT_X - 30, StaticValue.GF_CHAR_BOX_CENT_Y, StaticValue.GF_CHAR_BOX_CENT_X + 30, StaticValue.GF_CHAR_BOX_CENT_Y, area_paint);
    }

    /** 현제 선택에 대한 영역 표시부분
     * canvas : 그릴 영역정보
     */
    final protected void _drawController(Canvas canvas) {
        // Draws the size circle, a line out to the rotate handle, and a 30x30 square centred on
        // that handle.
        canvas.drawCircle(_sizeCursorX, _sizeCursorY, _sizeRadius, cursorPaint);
        canvas.drawLine(_sizeCursorX, _sizeCursorY, _rotateCursorX, _rotateCursorY, cursorPaint);
        canvas.drawRect(_rotateCursorX - 15, _rotateCursorY - 15, _rotateCursorX + 15, _rotateCursorY + 15, cursorPaint);
    }

    final protected void _drawTitle(Canvas canvas, int viewtype) {
    }

    final protected void _drawDesc(Canvas canvas, ImageDesc ids) {
    }

    /** 선택된 이미지를 작은 박스에 그린다.
     */
    final protected void _drawSmallBody(Canvas canvas, ImageDesc ids, boolean drawBox) {
        // Scales the layer bitmap so its longer side becomes 70 px while the aspect ratio is kept,
        // then centres it in the 70x70 box at (10,70). For example, 200x100 gives a factor of 0.35
        // and a 70x35 result, with dx=0 and dy=17.
        float resizex, resizey;
        resizex = ids.drawBitmap().getWidth();
        resizey = ids.drawBitmap().getHeight();
        int upper = 0;
        // With the title on, the box moves from y 70–140 up to y 10–80.
        if (_isUpperTitle()) upper = -60;
        if (resizex > resizey) {
            resizex = 70 / resizex;
            resizey = resizex;
        } else {
            resizex = 70 / resizey;
            resizey = resizex;
        }
        // A new scaled bitmap is allocated on every call, which means every redraw.
        Bitmap tmp = Bitmap.createScaledBitmap(ids.drawBitmap(), (int) (resizex * ids.drawBitmap().getWidth()), (int) (resizey * ids.drawBitmap().getHeight()), true);
        canvas.drawRect(10, 70 + upper, 80, 140 + upper, blackalpha_paint);
        canvas.drawRect(10, 70 + upper, 80, 140 + upper, whitefill_paint);
        // Integer halves of the spare space centre the thumbnail, so an odd remainder leaves the
        // extra pixel on the right or at the bottom.
        int dx = (70 - tmp.getWidth()) / 2;
        int dy = (70 - tmp.getHeight()) / 2;
        canvas.drawBitmap(tmp, 10 + dx, 70 + dy + upper, null);
        // A selected box gets a red 8 px frame and any other box a light grey 5 px frame, both
        // with 10 px rounded corners.
        if (drawBox) {
            Paint redCursorPaint = new Paint();
            redCursorPaint.setColor(Color.RED);
            redCursorPaint.setStyle(Paint.Style.STROKE);
            redCursorPaint.setAlpha(255);
            redCursorPaint.setStrokeWidth(8);
            canvas.drawRoundRect(new RectF(10, 70 + upper, 80, 140 + upper), 10, 10, redCursorPaint);
        } else {
            Paint redCursorPaint = new Paint();
            redCursorPaint.setColor(Color.LTGRAY);
            redCursorPaint.setStyle(Paint.Style.STROKE);
            redCursorPaint.setAlpha(255);
            redCursorPaint.setStrokeWidth(5);
            canvas.drawRoundRect(new RectF(10, 70 + upper, 80, 140 + upper), 10, 10, redCursorPaint);
        }
    }

    /**
     * Uses the same scaling as _drawSmallBody, but in the second box at (60,85)–(130,155), which
     * is 50 px to the right of and 15 px below the first box, so the two boxes overlap.
     * _checkRollbackBox tests this area.
     */
    final protected void _drawSmallBody2(Canvas canvas, ImageDesc ids, boolean drawBox) {
        float resizex, resizey;
        resizex = ids.drawBitmap().getWidth();
        resizey = ids.drawBitmap().getHeight();
        int upper = 0;
        if (_isUpperTitle()) upper = -60;
        if (resizex > resizey) {
            resizex = 70 / resizex;
            resizey = resizex;
        } else {
            resizex = 70 / resizey;
            resizey = resizex;
        }
        Bitmap tmp = Bitmap.createScaledBitmap(ids.drawBitmap(), (int) (resizex * ids.drawBitmap().getWidth()), (int) (resizey * ids.drawBitmap().getHeight()), true);
        int dx = (70 - tmp.getWidth()) / 2;
        int dy = (70 - tmp.getHeight()) / 2;
        canvas.drawRect(60, 85 + upper, 130, 155 + upper, blackalpha_paint);
        canvas.drawRect(60, 85 + upper, 130, 155 + upper, whitefill_paint);
        canvas.drawBitmap(tmp, 60 + dx, 85 + dy + upper, null);
        if (drawBox) {
            Paint redCursorPaint = new Paint();
            redCursorPaint.setColor(Color.RED);
            redCursorPaint.setStyle(Paint.Style.STROKE);
            redCursorPaint.setAlpha(255);
            redCursorPaint.setStrokeWidth(8);
            canvas.drawRoundRect(new RectF(60, 85 + upper, 130, 155 + upper), 10, 10, redCursorPaint);
        } else {
            Paint redCursorPaint = new Paint();
            redCursorPaint.setColor(Color.LTGRAY);
            redCursorPaint.setStyle(Paint.Style.STROKE);
            redCursorPaint.setAlpha(255);
            redCursorPaint.setStrokeWidth(5);
            canvas.drawRoundRect(new RectF(60, 85 + upper, 130, 155 + upper), 10, 10, redCursorPaint);
        }
    }

    final protected void _drawBoxIcon(Canvas canvas, boolean isRollbackBox) {
        int upper = 0;
        if (_isUpperTitle()) upper = -60;
        // Each icon is drawn 3 px above and to the left of its box corner, so it overhangs the
        // frame.
        int offset=-3;
        if (isRollbackBox) {
            // In rollback mode the delete icon marks the second box, and the lock icon marks the
            // first box only while layerChangeLock is set.
            canvas.drawBitmap(_DeleteImg, 60+offset, 85 + upper+offset, null);
            if (layerChangeLock) {
                canvas.drawBitmap(_LockImg, 10+offset, 70 + upper+offset, null);
            }
        } else {
            canvas.drawBitmap(_DeleteImg, 10+offset, 70 + upper+offset, null);
        }
    }

    /**
     * Returns 6 when the touch lies strictly inside the second thumbnail box and 1 otherwise, so a
     * touch exactly on an edge counts as a miss.
     */
    final protected int _checkRollbackBox(int ex, int ey) {
        int upper = 0;
        if (_isUpperTitle()) upper = -60;
        if (ex > 60 && ex < 130 && ey > 85 + upper && ey < 155 + upper) {
            return 6;
        }
        return 1;
    }

    /**
     * Returns 3 for the size-cursor square, 4 for the rotate-handle square (both squares are
     * item_size_width on a side), 5 for the first thumbnail box and 1 otherwise. The tests run in
     * that order, so where the areas overlap the size cursor wins.
     */
    final protected int _checkLayerChangeBox(int ex, int ey) {
        int upper = 0;
        if (_isUpperTitle()) upper = -60;
        if (ex > _sizeCursorX - StaticValue.GetDimen(R.dimen.item_size_width) / 2 && ex < _sizeCursorX + StaticValue.GetDimen(R.dimen.item_size_width) / 2 && ey > _sizeCursorY - StaticValue.GetDimen(R.dimen.item_size_width) / 2 && ey < _sizeCursorY + StaticValue.GetDimen(R.dimen.item_size_width) / 2) {
            return 3;
        } else if (ex > _rotateCursorX - StaticValue.GetDimen(R.dimen.item_size_width) / 2 && ex < _rotateCursorX + StaticValue.GetDimen(R.dimen.item_size_width) / 2 && ey > _rotateCursorY - StaticValue.GetDimen(R.dimen.item_size_width) / 2 && ey < _rotateCursorY + StaticValue.GetDimen(R.dimen.item_size_width) / 2) {
            return 4;
        } else if (ex > 10 && ex < 80 && ey > 70 + upper && ey < 140 + upper) {
            return 5;
        }
        return 1;
    }

    /**
     * Tests 24 cells laid out as 4 columns by 6 rows, each 100x100, starting at (50, 100+upper);
     * cell i is in column i%4 and row i/4. For example, a touch at (275,330) with upper 0 falls in
     * column 2 and row 2, so it returns 10. Touches on cell borders return -1.
     */
    final protected int _checkItemSelect(int ex, int ey) {
        int upper = 0;
        if (upperTitle) upper = -80;
        for (int i = 0; i < 24; i++) {
            if (ex > (50 + (i % 4) * 100) && ex < (150 + (i % 4) * 100) &&
                    ey > (100 + upper + (i / 4) * 100) && ey < (100 + upper + ((i / 4) * 100) + 100)) {
                return i;
            }
        }
        return -1;
    }

    public ImageDesc ComGetIds(int layerSeq) {
        // No range check is done: any index other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        return ids[layerSeq];
    }

    public final void ComSetIds(ImageDesc desc, int layerSeq) {
        ids[layerSeq] = desc;
    }

    public void ComSetControlLayer(int seq) {
        controlLayer = seq;
    }

    public final void ComSetViewLayer(int seq) {
        viewLayer = seq;
    }

    public final void ComSetUpper(boolean isupper) {
        upperTitle = isupper;
    }

    /**
     * Read by _drawBoxIcon, which draws the lock icon in rollback mode only while this is true.
     */
    boolean layerChangeLock = false;

    public void ComSetLayerLock(boolean layerLock) {
        layerChangeLock = layerLock;
    }

    // 하위 뷰가 재정의하지 않은 기능은 호출 시 예외를 일으킨다.
    public void ComSetMerge() {
        // Integer division by zero throws ArithmeticException at run time, so the value-returning
        // variants below never reach their return statements.
        int unsupported = 1 / 0;
    }

    public boolean ComGetMerge() {
        int unsupported = 1 / 0;
        return true;
    }

    public void ComSetProgress(int progress) {
        int unsupported = 1 / 0;
    }

    public void ComSetOption(int option) {
        int unsupported = 1 / 0;
    }

    public void ComSetOption(int option, int value) {
        int unsupported = 1 / 0;
    }

    public void ComSetOption(int option, ListImageObj[] iList) {
        int unsupported = 1 / 0;
    }

    public void ComEditText(TextView btxt, int edit_color, int balloon, float balloon_size) {
        int unsupported = 1 / 0;
    }

    public void ComChatText(String txt, int style) {
        int unsupported = 1 / 0;
    }

    public boolean ComRollBack() {
        int unsupported = 1 / 0;
        return true;
    }

    public boolean ComRollBack(int layerSeq) {
        int unsupported = 1 / 0;
        return true;
    }

    public void ComModeSelect(int modeseq) {
        int unsupported = 1 / 0;
    }

    public int ComGetColor() {
        int unsupported = 1 / 0;
        return 0;
    }

    //paint obj
    protected Paint whitefill_paint = null;
    /**
     * All of these start as null here and are assigned by initBaseOption during construction.
     */
    protected Paint blackalpha_paint = null;
    protected Paint area_paint = null;
    protected Paint text_paint = null;
    protected Paint title_paint = null;
    protected Paint BG_alpha_paint = null;
    protected Paint cursorPaint = null;
    protected Paint dialogPaint = null;
    protected Paint BG_agent_paint = null;
    protected Paint crop_paint = null;
    protected Paint path_paint = null;
    protected Paint pen_paint = null;
    protected Paint pen_paint2 = null;
    protected Paint erase_path_paint = null;

    //image obj
    protected Bitmap _ResultImg = null;
    /**
     * Each of these icons is drawn unscaled at fixed box corners by _drawBoxIcon.
     */
    protected Bitmap _EmptyColor = null;
    protected Bitmap _EmptyTrans = null;
    protected Bitmap _EmptyAlphaZero = null;
    protected Bitmap _LockImg = null;
    protected Bitmap _ChangeImg = null;
    protected Bitmap _RollbackImg = null;
    protected Bitmap _DeleteImg = null;
}

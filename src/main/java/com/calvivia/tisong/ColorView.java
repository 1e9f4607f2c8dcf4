/*
 * Colour-adjustment view. Seek-bar values come in through ComSetProgress and are stored in six
 * adjustment fields; MatrixControl turns those fields into a ColorMatrix, and each onDraw renders
 * the control layer through it into an off-screen bitmap stored in _ResultImg. Touch drags are
 * collected in mPath, and along that path the unfiltered layer bitmap is painted back with a
 * blurred round stroke, so the stroked areas show their original colours. ComSetOption chooses
 * which adjustment the seek bar drives and pushes its current value to the main screen. ComGetIds
 * hands out _ResultImg as the layer bitmap once isChanged reaches 2, and ComRollBack resets every
 * adjustment and the path.
 */
package com.calvivia.tisong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

public class ColorView extends BaseView {
    public ColorView(Context context) {
        super(context);
        BrightFFAngle = 0;
        RedFFAngle = 255;
        GreenFFAngle = 255;
        BlueFFAngle = 255;
        AlphaFFAngle = 255;
        GrayFFAngle = 0;
        mPath = new Path();
        clearColorAngle();
        // Starting with the alpha paint matches the state that ComModeSelect sets for
        // GF_MODE_BACKGROUND_NOVIEW.
        BG_agent_paint = BG_alpha_paint;

    }

    @Override
    public void finalize() {
    }

    /**
     * Bright and Gray are stored as the seek value minus 128; Red, Green, Blue and Alpha store the
     * seek value directly, where 255 means unchanged. For example, a brightness seek value of 200
     * adds 72 to every colour channel.
     */
    float BrightFFAngle = 0;
    float RedFFAngle = 255;
    float GreenFFAngle = 255;
    float BlueFFAngle = 255;
    float AlphaFFAngle = 255;
    float GrayFFAngle = 0;
    boolean isBackView = false;

    @Override
    public void ComSetOption(int op) {
        if (op == StaticValue.GF_COLOR_OPTION_BRIGHT) {
            ColorAction = op;
            // Adding 128 back undoes the stored offset, so a neutral brightness of 0 places the
            // seek bar at 128.
            StaticValue.GetMain().setSeekColor(255, (int) (BrightFFAngle + 128));
        } else if (op == StaticValue.GF_COLOR_OPTION_RED) {
            ColorAction = op;
            StaticValue.GetMain().setSeekColor(255, (int) (RedFFAngle));
        } else if (op == StaticValue.GF_COLOR_OPTION_GREEN) {
            ColorAction = op;
            StaticValue.GetMain().setSeekColor(255, (int) (GreenFFAngle));
        } else if (op == StaticValue.GF_COLOR_OPTION_BLUE) {
            ColorAction = op;
            StaticValue.GetMain().setSeekColor(255, (int) (BlueFFAngle));
        } else if (op == StaticValue.GF_COLOR_OPTION_ALPHA) {
            ColorAction = op;
            StaticValue.GetMain().setSeekColor(255, (int) (AlphaFFAngle));
        } else if (op == StaticValue.GF_COLOR_OPTION_GRAY) {
            ColorAction = op;
            StaticValue.GetMain().setSeekColor(255, (int) (GrayFFAngle + 128));
        }
        invalidate();
    }

    @Override
    public ImageDesc ComGetIds(int layerseq) {
        // Only the edited layer, and only after at least two progress updates, is cleaned and
        // given the last rendered _ResultImg; every other request returns the slot unchanged.
        if (layerseq == controlLayer && isChanged == 2) {
            ids[layerseq].doClean();
            ids[layerseq].setBitmap(_ResultImg);
            return ids[layerseq];
        }
        return ids[layerseq];
    }

    @Override
    public boolean ComRollBack() {
        clearColorAngle();
        invalidate();
        return false;
    }

    @Override
    public void ComModeSelect(int modeseq) {
        // Other mode values are ignored and do not trigger a redraw.
        if (modeseq == StaticValue.GF_MODE_BACKGROUND_VIEW) {
            isBackView = true;
            BG_agent_paint = null;
            invalidate();
        } else if (modeseq == StaticValue.GF_MODE_BACKGROUND_NOVIEW) {
            isBackView = false;
            BG_agent_paint = BG_alpha_paint;
            invalidate();
        }
    }

    /** 진행 바의 변경을 처리하는 함수.
     * @param progress : 진행 값
     */
    @Override
    public void ComSetProgress(int progress) {
        // isChanged moves 0→1→2 and then stays at 2, so ComGetIds starts returning the adjusted
        // bitmap from the second progress update onward.
        if (isChanged == 0) {
            isChanged = 1;
        } else if (isChanged == 1) {
            isChanged = 2;
        }
        if (ColorAction == StaticValue.GF_COLOR_OPTION_BRIGHT) {
            BrightFFAngle = progress - 128;
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_RED) {
            RedFFAngle = progress;
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_GREEN) {
            GreenFFAngle = progress;
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_BLUE) {
            BlueFFAngle = progress;
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_ALPHA) {
            AlphaFFAngle = progress;
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_GRAY) {
            GrayFFAngle = progress - 128;
        }
        invalidate();
    }

    Bitmap controlBitmap = null;
    Bitmap cursorBitmap = null;
    Path mPath = null;
    int isChanged = 0;
    /**
     * Holds the hit-test code from ACTION_DOWN for the rest of the gesture; 5 means the gesture
     * began on the thumbnail box and does not draw a stroke.
     */
    int TouchAction = 1;
    int ColorAction = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // drawBody runs first, so the cross, title, description and thumbnail are painted over the
        // adjusted image; save and restore keep any canvas state from leaking.
        super.onDraw(canvas);
        canvas.save();
        drawBody(canvas);
        _drawArea(canvas);
        _drawTitle(canvas, 12);
        _drawDesc(canvas, ids[controlLayer]);
        _drawSmallBody(canvas, ids[controlLayer], false);
        canvas.restore();
    }

    /**
     * canvas에 이미지 그리는 제일 중요한 함수 ^^
     * @param canvas 이미지를 그릴 컨버스 코드.
     */
    private void drawBody(Canvas canvas) {
        // 임시 비트맵 생성
        Bitmap aBitmap = Bitmap.createBitmap(ids[controlLayer].drawBitmap().getWidth(), ids[controlLayer].drawBitmap().getHeight(), StaticValue.GF_BITMAP_CONFIG);
        Canvas aCanvas = new Canvas(aBitmap);
        // When the view and control layers match, the other layer (index 1 − controlLayer) is
        // drawn first at its own position, so the edited layer lands on top of it.
        if (controlLayer == viewLayer) {
            canvas.drawBitmap(ids[controlLayer == 1 ? 0 : 1].drawBitmap(), ids[controlLayer == 1 ? 0 : 1].drawPoint().x, ids[controlLayer == 1 ? 0 : 1].drawPoint().y, null);
        }
        // 해당 사진에 색상 행렬 적용
        Paint colorPaint = MatrixControl();
        // The colour-filtered copy fills the temporary bitmap, whose origin is the layer's
        // top-left corner.
        aCanvas.drawBitmap(ids[controlLayer].drawBitmap(), 0, 0, colorPaint);
        // 원본 비트맵 셰이더로 터치 경로를 따라 붓질
        Paint bmpPaint = new Paint();
        // The shader samples the unfiltered bitmap, and the offset path maps screen points to
        // bitmap pixels; for example, with the layer at (100,50), a touch at (130,80) paints pixel
        // (30,30). CLAMP repeats the edge pixels wherever the stroke runs past the bitmap.
        Shader mShader = new BitmapShader(ids[controlLayer].drawBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bmpPaint.setShader(mShader);
        // A blur radius of 5 softens the stroke edge, and CornerPathEffect(30) rounds the joins of
        // the 30 px stroke.
        BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
        bmpPaint.setMaskFilter(blurFilter);
        bmpPaint.setStrokeWidth(30);
        bmpPaint.setAntiAlias(true);
        bmpPaint.setStyle(Paint.Style.STROKE);
        bmpPaint.setStrokeCap(Paint.Cap.ROUND);
        bmpPaint.setPathEffect(new CornerPathEffect(30));
        Path repos = new Path();
        repos.addPath(mPath);
        repos.offset(-ids[controlLayer].drawPoint().x, -ids[controlLayer].drawPoint().y);
        aCanvas.drawPath(repos, bmpPaint);
        // Replaced on every draw, so ComGetIds returns exactly what was last shown on screen.
        _ResultImg = Bitmap.createBitmap(aBitmap);
        canvas.drawBitmap(_ResultImg, ids[controlLayer].drawPoint().x, ids[controlLayer].drawPoint().y, null);
    }
    private Paint MatrixControl() {
        // 색상 행렬 계산 부분
        Paint matrixPaint = new Paint();
        matrixPaint.setAntiAlias(true);
        // Each output colour equals its own channel times (X−Gray)/255, plus the other two
        // channels times Gray/255, plus Bright. With Red=255 and Gray=127, for instance, R' =
        // R·128/255 + (G+B)·127/255, which mixes toward grey. The alpha row scales alpha by
        // Alpha/255.
        ColorMatrix cm = new ColorMatrix(
                new float[]{
                        ((RedFFAngle / 255) - (GrayFFAngle / 255)), (GrayFFAngle / 255), (GrayFFAngle / 255), 0, BrightFFAngle,
                        (GrayFFAngle / 255), ((GreenFFAngle / 255) - (GrayFFAngle / 255)), (GrayFFAngle / 255), 0, BrightFFAngle,
                        (GrayFFAngle / 255), (GrayFFAngle / 255), ((BlueFFAngle / 255) - (GrayFFAngle / 255)), 0, BrightFFAngle,
                        0, 0, 0, AlphaFFAngle / 255, 0,
                });
        matrixPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        return matrixPaint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ex = (int) event.getX() - 0;
        int ey = (int) event.getY() - 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A stroke is started only when the touch does not begin on the thumbnail box.
            TouchAction = _checkLayerChangeBox(ex, ey);
            if (TouchAction != 5) {
                mPath.moveTo(ex, ey);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (TouchAction != 5) {
                // The path keeps growing across gestures until clearColorAngle resets it, so
                // earlier strokes stay visible.
                mPath.lineTo(ex, ey);
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (TouchAction == 5) {
                _checkLayerChangeBox(ex, ey);
            }
        }
        return true;
    }

    private void clearColorAngle() {
        // 칼라값을 초기화해 주는 부분.
        BrightFFAngle = 0;
        RedFFAngle = 255;
        GreenFFAngle = 255;
        BlueFFAngle = 255;
        AlphaFFAngle = 255;
        GrayFFAngle = 0;
        // Moves the seek bar of the currently selected option back to that option's reset value.
        if (ColorAction == StaticValue.GF_COLOR_OPTION_BRIGHT) {
            StaticValue.GetMain().setSeekColor(255, (int) (BrightFFAngle + 128));
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_RED) {
            StaticValue.GetMain().setSeekColor(255, (int) (RedFFAngle));
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_GREEN) {
            StaticValue.GetMain().setSeekColor(255, (int) (GreenFFAngle));
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_BLUE) {
            StaticValue.GetMain().setSeekColor(255, (int) (BlueFFAngle));
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_ALPHA) {
            StaticValue.GetMain().setSeekColor(255, (int) (AlphaFFAngle));
        } else if (ColorAction == StaticValue.GF_COLOR_OPTION_GRAY) {
            StaticValue.GetMain().setSeekColor(255, (int) (GrayFFAngle + 128));
        }
        if( mPath != null ) {
            mPath.reset();
        }
    }
}

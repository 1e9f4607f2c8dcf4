/*
 * Keeps one image with its placement (a center point, a Y and a Z rotation in degrees, and one
 * uniform scale) and builds a transformed copy plus a top-left draw point for rendering. Each
 * setter stores one value, marks the state as not clean and calls doArrange, which rotates the
 * source with a Camera matrix and passes it to drawBodyFit to be scaled and, when very large,
 * cropped to the display. Arranging decides whether drawBitmap and drawPoint read the transformed
 * pair or the source pair. setBitmap must run before any setter or draw call, because doArrange
 * and drawPoint read original.bitmap's size.
 */
package com.calvivia.tisong;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

public class ImageDesc {
	private boolean Arranging = true;
	// true 이면 변형이 적용된 arranged 이미지와 좌표로 그린다

	private boolean Cleaning = true;
	// 이동, 크기, 회전이 모두 초기 상태인지를 나타낸다

	private PosImg original = null;
	/**
	 * original.Position is the image center, while arranged.Position is the top-left corner at
	 * which arranged.bitmap is drawn.
	 */
	private PosImg arranged = null;

	/**
	 * The current rotation and scale, applied afresh to original.bitmap on every doArrange, so
	 * changes never accumulate on an already transformed bitmap.
	 */
	private SizeRotate siro = null;

	private class PosImg {
		private Point Position = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
				StaticValue.GF_CHAR_BOX_CENT_Y);
		private Bitmap bitmap = null;

		// 원본 이미지 또는 변형된 이미지의 Bitmap과 위치 정보를 갖고있는다
		// 변형될때마다 doArrange()를 통해 위치를 계산해주어야 한다

	}

	/**
	 * Rotations are degrees passed to Camera, and XYSize is a factor where 1 means unscaled.
	 */
	private class SizeRotate {
		public int ZRotate = 0;
		public int YRotate = 0;
		public float XYSize = 1;

		private void clean() {
			ZRotate = 0;
			YRotate = 0;
			XYSize = 1;
		}
	}

	public ImageDesc() {
		Arranging = true;
		Cleaning = true;

		original = new PosImg();
		arranged = new PosImg();

		siro = new SizeRotate();
	}

	public boolean isArranged() {
		return Arranging;
	}

	public boolean isCleaned() {
		return Cleaning;
	}

	/**
	 * With every parameter reset, arranged can share the source bitmap without running doArrange;
	 * e.g. a 200x100 bitmap is drawn from the center minus (100, 50).
	 */
	public void setBitmap(Bitmap img) {
		// 최초 이미지 설정해주는 단계
		Arranging = false;

		original.bitmap = img;
		original.Position = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
				StaticValue.GF_CHAR_BOX_CENT_Y);
		// 최초 위치는 중앙 좌표
		siro.clean();

		arranged.bitmap = img;
		arranged.Position = new Point(StaticValue.GF_CHAR_BOX_CENT_X
				- arranged.bitmap.getWidth() / 2, StaticValue.GF_CHAR_BOX_CENT_Y
				- arranged.bitmap.getHeight() / 2);
		// 처리이미지는 그리기 시작할 좌상단 좌표를 갖는다

		Cleaning = true;
		Arranging = true;
	}

	/**
	 * Cleaning is left as is, because rotation, size and position carry over and are reapplied to
	 * the new content by doArrange.
	 */
	public void setOnlyBitmap(Bitmap textImg) {
		// 원본이미지만 바꾸고 기존의 Rotate, Size는 유지된 채로 다시 적용
		original.bitmap = Bitmap.createBitmap(textImg);
		doArrange();

		Arranging = true;
	}

	/**
	 * x and y are the new center, not a corner; doArrange recomputes the top-left from it.
	 */
	public void setPosition(int x, int y) {
		original.Position = new Point(x, y);
		Cleaning = false;
		doArrange(); // arranged 변경됨
		Arranging = true;
	}

	public void setYRotate(int rotate) {
		siro.YRotate = rotate;
		Cleaning = false;
		doArrange(); // arranged 변경됨
		Arranging = true;
	}

	public int getYRotate() {
		return siro.YRotate;
	}

	public void setZRotate(int rotate) {
		siro.ZRotate = rotate;
		Cleaning = false;
		doArrange(); // arranged 변경됨
		Arranging = true;
	}

	public void setSize(float size) {
		siro.XYSize = size;
		Cleaning = false;
		doArrange(); // arranged 변경됨
		Arranging = true;
	}

	/**
	 * Returns the Cleaning value from before the reset, so the caller learns whether anything was
	 * undone. If original.bitmap is null, arranged keeps its previous bitmap and its position
	 * falls back to the center itself.
	 */
	public boolean doClean() {
		boolean tmpclean = Cleaning;
		Arranging = false;

		original.Position = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
				StaticValue.GF_CHAR_BOX_CENT_Y);
		siro.clean();

		if (original.bitmap != null)
			arranged.bitmap = Bitmap.createBitmap(original.bitmap);
		if (arranged.bitmap == null)
			arranged.Position = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
					StaticValue.GF_CHAR_BOX_CENT_Y);
		else
			arranged.Position = new Point(StaticValue.GF_CHAR_BOX_CENT_X
					- arranged.bitmap.getWidth() / 2,
					StaticValue.GF_CHAR_BOX_CENT_Y - arranged.bitmap.getHeight()
							/ 2);

		Cleaning = true;
		Arranging = true;

		return tmpclean;
	}

	/**
	 * Undoes one change per call, in the fixed order Y rotation, Z rotation, size, then position,
	 * and returns true only once all are at their defaults. E.g. after tilting by 30 and moving,
	 * the first call clears the tilt (false), the second recenters (false), and the third finds
	 * nothing left, sets Cleaning and returns true. When Cleaning is already true it returns true
	 * at once.
	 */
	public boolean doRollback() {
		if (!Cleaning) {
			if (siro.YRotate != 0) {
				siro.YRotate = 0;
				Cleaning = false;
				doArrange(); // arranged 변경
				Arranging = true;
			} else if (siro.ZRotate != 0) {
				siro.ZRotate = 0;
				Cleaning = false;
				doArrange(); // arranged 변경
				Arranging = true;
			} else if (siro.XYSize != 1) {
				siro.XYSize = 1;
				Cleaning = false;
				doArrange(); // arranged 변경
				Arranging = true;
			} else if (original.Position.x == StaticValue.GF_CHAR_BOX_CENT_X
					&& original.Position.y == StaticValue.GF_CHAR_BOX_CENT_Y) {
				Cleaning = true;
			} else {
				original.Position = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
						StaticValue.GF_CHAR_BOX_CENT_Y);
				Cleaning = false;
				doArrange(); // arranged 변경
				Arranging = true;
			}
		}

		return Cleaning;
	}

	/**
	 * A new Point is returned, so callers can change it freely. Without arranging, the corner is
	 * the center minus half the source size.
	 */
	public Point drawPoint() {
		Point pos = new Point();

		if (Arranging) {
			pos.x = arranged.Position.x;
			pos.y = arranged.Position.y;
		} else {
			pos.x = original.Position.x - original.bitmap.getWidth() / 2;
			pos.y = original.Position.y - original.bitmap.getHeight() / 2;
		}

		return pos;
	}

	/**
	 * Hands out the stored Point itself; changing it moves the center without rebuilding arranged.
	 */
	public Point centerPoint() {
		return original.Position;
	}

	public Bitmap drawBitmap() {
		return (Arranging) ? arranged.bitmap : original.bitmap;
	}

	/**
	 * Converts a screen point into the drawn bitmap's pixel space by subtracting drawPoint; e.g.
	 * drawPoint (100, 50) and a touch at (130, 70) read pixel (30, 20). Outside the bitmap, or
	 * while not arranging, the fixed default is returned.
	 */
	public int drawPointColor(int ex, int ey) {
		int color = 50529027;
		if (Arranging) {
			int bx = ex - drawPoint().x;
			int by = ey - drawPoint().y;
			int bw = drawBitmap().getWidth();
			int bh = drawBitmap().getHeight();
			if (bx > 0 && by > 0 && bx < bw && by < bh)
				color = drawBitmap().getPixel(bx, by);
		}

		return color;
	}

	public String[] toStringArray() {
		String[] desc = new String[5];

		desc[0] = "Arranging(" + Arranging + " )";
		desc[1] = "Cleaning(" + Cleaning + " )";
		desc[2] = "original Pos(" + original.Position.x + " , "
				+ original.Position.y + " )";
		desc[3] = "arranged Pos(" + arranged.Position.x + " , "
				+ arranged.Position.y + " )";
		desc[4] = "SizeRotate(" + siro.ZRotate + " , " + siro.YRotate + ", "
				+ siro.XYSize + " )";

		return desc;
	}

	/**
	 * Arranging stays false while the transformed copy is rebuilt and turns true only after
	 * drawBodyFit returns, so an exception partway leaves drawing on the source pair.
	 */
	private void doArrange() {
		// 사용자의 좌표이동이나 회전, 크기 변경이 있은 후
		// 그림을 실제 그려야되는 이미지와 좌표(arranged)를 결정해주기 위한 함수

		Camera cam = new Camera();
		Matrix matrix = new Matrix();

		Arranging = false;

		cam.rotateZ(siro.ZRotate);
		cam.rotateY(siro.YRotate);

		cam.getMatrix(matrix);
		// Moving the bitmap center to the origin before the Camera rotation and back after it
		// makes the image rotate about its own center instead of its top-left corner.
		matrix.preTranslate(-original.bitmap.getWidth() / 2,
				-original.bitmap.getHeight() / 2);
		matrix.postTranslate(original.bitmap.getWidth() / 2,
				original.bitmap.getHeight() / 2);

		drawBodyFit(matrix, siro.XYSize);

		Arranging = true;
	}

	/**
	 * mt is the rotated but unscaled image centered on the stored center, ot is the same box after
	 * scaling, and dt is the display grown by 10 px on each side. For a 480x800 display, dt is
	 * 500x820 = 410000 px, so an ot of 492000 px or more takes the cropping branch.
	 */
	private void drawBodyFit(Matrix matrix, float xysize) {
		// 회전된 이미지에 크기를 적용한다
		// 결과가 화면(여유 10px 포함) 면적의 1.2배 이상이면
		// 화면에 보이는 부분만 잘라낸 뒤 크기를 적용한다

		Rect mt = new Rect();
		Rect ot = new Rect();
		Rect ct = new Rect();

		Rect dt = new Rect(-10, -10, StaticValue.GF_DISPLAY_WIDTH + 10,
				StaticValue.GF_DISPLAY_HEIGHT + 10);

		int cx = original.Position.x;
		int cy = original.Position.y;
		float rxy = xysize;

		// The bitmap that comes back is the bounding box of the rotated image, so its width and
		// height can exceed the source's.
		Bitmap tmp = Bitmap.createBitmap(original.bitmap, 0, 0,
				original.bitmap.getWidth(), original.bitmap.getHeight(), matrix,
				true);

		float rw = tmp.getWidth();
		float rh = tmp.getHeight();
		mt.left = (int) (cx - rw / 2);
		mt.right = (int) (cx + rw / 2);
		mt.top = (int) (cy - rh / 2);
		mt.bottom = (int) (cy + rh / 2);
		ot.left = (int) (cx - rw * rxy / 2);
		ot.right = (int) (cx + rw * rxy / 2);
		ot.top = (int) (cy - rh * rxy / 2);
		ot.bottom = (int) (cy + rh * rxy / 2);

		if (ot.width() * ot.height() < dt.width() * dt.height() * 1.2) {
			if (tmp.getWidth() > 0 && tmp.getHeight() > 0) {
				tmp = Bitmap.createScaledBitmap(tmp,
						(int) (tmp.getWidth() * xysize),
						(int) (tmp.getHeight() * xysize), true);
				arranged.bitmap = tmp;
				// The scaled image is centered on the stored center, so its corner is the center
				// minus half its size.
				arranged.Position = new Point(original.Position.x
						- tmp.getWidth() / 2, original.Position.y
						- tmp.getHeight() / 2);
			}
		} else {
			// Each edge of ot is clamped into dt, leaving ct as the visible part of the scaled
			// image, or an empty rectangle when it lies fully off screen.
			if (ot.left < dt.left)
				ct.left = dt.left;
			else if (ot.left > dt.right)
				ct.left = dt.right;
			else
				ct.left = ot.left;

			if (ot.top < dt.top)
				ct.top = dt.top;
			else if (ot.top > dt.bottom)
				ct.top = dt.bottom;
			else
				ct.top = ot.top;

			if (ot.right > dt.right)
				ct.right = dt.right;
			else if (ot.right < dt.left)
				ct.right = dt.left;
			else
				ct.right = ot.right;

			if (ot.bottom > dt.bottom)
				ct.bottom = dt.bottom;
			else if (ot.bottom < dt.top)
				ct.bottom = dt.top;
			else
				ct.bottom = ot.bottom;

			// 화면에 보이는 영역을 크기 적용 전의 좌표로 되돌림

			ct.left -= cx;
			ct.right -= cx;
			ct.top -= cy;
			ct.bottom -= cy;

			// Offsets from the center are divided by the scale to get unscaled image coordinates;
			// e.g. cx 240, scale 2, left -10 gives -250, then -125, then 115.
			ct.left = (int) (ct.left / rxy);
			ct.right = (int) (ct.right / rxy);
			ct.top = (int) (ct.top / rxy);
			ct.bottom = (int) (ct.bottom / rxy);

			ct.left += cx;
			ct.right += cx;
			ct.top += cy;
			ct.bottom += cy;

			// Shrinking by 1 px on each side keeps the truncated bounds inside the rotated bitmap.
			ct.left += 1;
			ct.right -= 1;
			ct.top += 1;
			ct.bottom -= 1;

			// 잘라낼 영역이 회전된 이미지 범위 안에 있을 때만 처리
			if (ct.width() > 0 && ct.height() > 0 && ct.left >= mt.left
					&& ct.top >= mt.top
					&& ct.left - mt.left + ct.width() <= mt.width()
					&& ct.top - mt.top + ct.height() <= mt.height()) {
				// Offsets are taken from mt's corner because pixel (0, 0) of the rotated bitmap
				// lies at mt's top-left. If this crop test fails, arranged keeps its previous
				// bitmap and position.
				tmp = Bitmap.createBitmap(tmp, ct.left - mt.left, ct.top
						- mt.top, ct.width(), ct.height());
				if (tmp.getWidth() > 0 && tmp.getHeight() > 0) {
					tmp = Bitmap.createScaledBitmap(tmp,
							(int) (tmp.getWidth() * xysize),
							(int) (tmp.getHeight() * xysize), true);

					arranged.bitmap = tmp;
					// The corner is ot's top-left plus the crop offset scaled back up, so the
					// visible piece lands where it would sit in the full scaled image.
					arranged.Position = new Point((int) (original.Position.x
							- ot.width() / 2 + (ct.left - mt.left) * xysize),
							(int) (original.Position.y - ot.height() / 2 + (ct.top - mt.top)
									* xysize));
				}
			}
		}
	}

}

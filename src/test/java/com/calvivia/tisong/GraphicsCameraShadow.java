package com.calvivia.tisong;

import android.graphics.Camera;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: Robolectric leaves android.graphics.Camera's native 3D transform empty, so its
 * rotations would do nothing. This keeps the rotation the app asks for (about the y-up axes of a
 * camera 576 px in front of the plane) and hands it out as a perspective Matrix.
 */
@Implements(Camera.class)
public class GraphicsCameraShadow {
	private double[] r = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	private void concat(double[] b) {
		double[] a = r, c = new double[9];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				c[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
			}
		}
		r = c;
	}

	@Implementation
	protected void rotateY(float deg) {
		double c = Math.cos(Math.toRadians(deg)), s = Math.sin(Math.toRadians(deg));
		concat(new double[] { c, 0, s, 0, 1, 0, -s, 0, c });
	}

	@Implementation
	protected void rotateZ(float deg) {
		double c = Math.cos(Math.toRadians(deg)), s = Math.sin(Math.toRadians(deg));
		concat(new double[] { c, -s, 0, s, c, 0, 0, 0, 1 });
	}

	@Implementation
	protected void getMatrix(Matrix matrix) {
		double d = 576;
		// screen y points down: flip y on the way in and out
		matrix.setValues(new float[] { (float) r[0], (float) -r[1], 0, (float) -r[3], (float) r[4], 0,
				(float) (r[6] / d), (float) (-r[7] / d), 1 });
	}
}

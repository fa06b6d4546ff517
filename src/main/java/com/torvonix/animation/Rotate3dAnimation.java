/*
 * Turns a view about the vertical axis through (centerX, centerY) while moving it in depth.
 * initialize must run before applyTransformation, because it creates the Camera.
 */
package com.torvonix.animation;

import android.graphics.*;
import android.view.animation.*;

/** A turn around the Y axis, pushed back by depthZ: shrinking to 0, or growing when reverse. */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees, mToDegrees, mCenterX, mCenterY, mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation trans) {
		Matrix matrix = trans.getMatrix();
		mCamera.save();
		// Depth goes from depthZ down to 0, or from 0 up to depthZ when reverse: with depthZ 300
		// at t 0.25 that is 225, or 75 when reversed.
		mCamera.translate(0, 0, mDepthZ * (mReverse ? t : 1 - t));
		mCamera.rotateY(mFromDegrees + (mToDegrees - mFromDegrees) * t);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Shifting before and after the camera matrix moves the pivot from the view's top-left
		// corner to the centre.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}

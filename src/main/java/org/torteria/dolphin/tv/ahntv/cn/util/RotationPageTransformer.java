/*
 * Scales each ViewPager page by its distance from the centre position, shrinking it toward
 * MIN_SCALE as it slides away.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.6f;

	@Override
	public void transformPage(View view, float position) { 

		// The scale falls linearly and is clamped: position 0.1 gives 0.9, and position 0.5 gives
		// max(0.85, 0.5) = 0.85.
		float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float alphaFactor = Math.max(MIN_ALPHA, 1 - Math.abs(position));
		// At |position| of 1 or more, 1 - |position| is at most 0, so every branch ends at
		// MIN_SCALE.
		if (position <= -1) {
			view.setScaleX(MIN_SCALE);
			view.setScaleY(MIN_SCALE);
		} else if (position < 0) {
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else if (position >= 0 && position < 1) {
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else if (position >= 1) {
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		}
	}

	private Context mContext;
	public void setContext(Context context){
		this.mContext = context;
	}
}

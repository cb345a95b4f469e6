/*
 * Forwards each candidate point reported during decoding straight to the ViewfinderView, which
 * buffers it and schedules a redraw; nothing is kept here.
 */
package com.google.zxing.client;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Hands the points the reader finds while decoding to the viewfinder, which draws them.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
}

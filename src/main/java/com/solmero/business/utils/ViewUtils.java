/*
 * Converts between pixels and density-independent units using display metrics, and hides, shows or
 * logs the children of a ViewGroup. The screen-size methods read the Activity passed in, while the
 * dimension helpers read SDKGlobal.mContext.
 */
package com.solmero.business.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

public final class ViewUtils {
	private ViewUtils(){};


	/**
	 * Returns the width in dp with 0.5 added but not truncated, so 1080 px at density 3 gives
	 * 360.5. In landscape with width less than height, the height is used as the width instead.
	 */
	public static float getScreenWidthDp(Activity mContext) {
		float density = mContext.getResources().getDisplayMetrics().density;
		float contentWidth =  mContext.getResources().getDisplayMetrics().widthPixels;
		float contentHeight =  mContext.getResources().getDisplayMetrics().heightPixels;
		//横屏但宽小于高时，取高作为宽
		if(GameAssist.isScreenLandscare(mContext) && contentWidth<contentHeight){
			DebugLog.error("ViewUtils", "current isLand and width<height change it ");
			contentWidth = contentHeight;
		}
		return contentWidth / (density > 0 ? density : 1) + 0.5f;
	}

	/**
	 * Uses the height, except in landscape with width less than height. There the smaller width is
	 * kept and returned as the height.
	 */
	public static float getScreenHeightDp(Activity mContext) {
		float density = mContext.getResources().getDisplayMetrics().density;
		float contentWidth =  mContext.getResources().getDisplayMetrics().widthPixels;
		float contentHeight =  mContext.getResources().getDisplayMetrics().heightPixels;
		//横屏但宽小于高时，取宽作为高
		if(GameAssist.isScreenLandscare(mContext) && contentWidth<contentHeight){
			DebugLog.error("ViewUtils", "current isLand and width<height change it ");
		}else{
			contentWidth = contentHeight;
		}
		return contentWidth / density + 0.5f;
	}


	public static int getDimenPX(int resId) {
		return SDKGlobal.mContext.getResources().getDimensionPixelSize(resId);
	}


	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
	 */
	public static int dp2px(float dip) {
		float density = SDKGlobal.mContext.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Reads the dimension in whole pixels, then divides by density and rounds, so 45 px at density
	 * 3 gives 15.
	 */
	public static int getDimenDP(int resId) {
		float density = SDKGlobal.mContext.getResources().getDisplayMetrics().density;
		return (int) (SDKGlobal.mContext.getResources().getDimensionPixelSize(resId) / density + 0.5f);
	}


	/**
	 * Affects only direct children, not nested ones. INVISIBLE keeps their layout space, and Show
	 * sets the same children back to VISIBLE.
	 */
	public static void Hide(ViewGroup viewGroup){
		if(viewGroup==null){
			return;
		}
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Logs each child's index, class name and visibility, and recurses depth-first into nested
	 * ViewGroups.
	 */
	public static void print(ViewGroup viewGroup){
		if(viewGroup==null){
			return;
		}
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			DebugLog.verbose("AD_DEMO", i+"|"+view.getClass().getName()+"|getVisibility="+viewGroup.getChildAt(i).getVisibility());
			if(viewGroup.getChildAt(i) instanceof ViewGroup){
				print((ViewGroup)viewGroup.getChildAt(i));
			}
		}
	}

	public static void Show(ViewGroup viewGroup){
		if(viewGroup==null){
			return;
		}
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			view.setVisibility(View.VISIBLE);
		}
	}


}

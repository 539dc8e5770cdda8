/*
 * Static helpers that read an asset as text, as a bitmap or as a Gson-parsed bean, and check
 * whether a name exists at the top of the assets folder. Failures become an empty string, null or
 * false instead of exceptions.
 */
package com.solmero.business.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solmero.go.DebugLog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {
	
	/**
	 * 获取Assets下的文件
	 */
	public static String getAssetsString(Context context, String fileName) {
		String str = "";
		try {
			AssetManager asset = context.getResources().getAssets();
			InputStreamReader is = new InputStreamReader(asset.open(fileName));
			BufferedReader br = new BufferedReader(is);
			String line = "";
			while ((line = br.readLine()) != null) {
				// Lines are joined without separators, so "a\nb" becomes "ab"; JSON still parses,
				// but line breaks are lost.
				str += line;
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any error even the part already read is discarded and an empty string is
			// returned.
			return "";
		}
		return str;
	}
	
	/**
	 * 此方法只能读取根目录下的第一层的文件/文件夹
	 */
	public static boolean isRootContainFile(Context context, String fileName) {
		try {
			// list("") lists only the top level of assets, so nested paths never match.
			String[] assets = context.getAssets().list("");
			if ((assets == null) || (assets.length <= 0)) {
				return false;
			} else if (TextUtils.isEmpty(fileName)) {
				return false;
			} else {

				boolean contain = false;
				for (String temp : assets) {

					// Exact, case-sensitive comparison against each top-level name.
					if (temp.equals(fileName)) {
						contain = true;
						break;
					}

				}
				return contain;
			}
		} catch (Exception e) {
			DebugLog.error("AssetsUtils", "error:" + e.getMessage());
			return false;
		}
	}
	
	/**
	 * 获取Assets下文件对应的图片
	 */
	public static Bitmap getAssetsBitmap(Context context, String fileName) {
		Bitmap image = null;
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			// BitmapFactory returns null for data it cannot decode, and that null is returned as
			// well.
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return image;
	}
	
	/**
	 * 获取json文件转成对应的bean类
	 */
	public static <T> T getAssetsBean(Context context, String fileName, Class<T> clazz) {
		// A missing or unreadable asset yields an empty string, which Gson parses to null.
		String tempData = getAssetsString(context, fileName);
		Gson gson = new Gson();
		T bean = gson.fromJson(tempData, clazz);
		return bean;
	}

}

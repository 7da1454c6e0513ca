/*
 * Scales design values drawn for a 1080×1920 reference screen to the real display. A lazily
 * created singleton caches the screen width and height in static fields and the scaled font
 * density in an instance field. getHorValue divides by 1080, getMinBorderLength divides the
 * shorter side by 1080, and getMaxBorderLength divides the longer side by 1920. The convert
 * methods multiply by one of these ratios. resetUtils re-reads the metrics on demand.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.StringDecryptor;

import java.lang.reflect.Field;

public class UiUtils {

  private float fontDesity;
  private static final float STANDRD_WIDTH = 1080;
  private static final float STANDRD_HEIGHT = 1920;
  private Context context;
  private static UiUtils instance;
  private static final String DIME_CLASS = StringDecryptor.decrypt("");
  /**
   * Shared statics: zero means not yet measured, which is what the constructor checks.
   */
  private static float dispalyMetricsWidth;
  private static float dispalyMetricsHeight;

  private UiUtils(Context context) {
    this.context = context;
    WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt(""));
    DisplayMetrics dm = new DisplayMetrics();
    // Metrics are read only when the cached values are still zero, so later constructions would
    // not overwrite them; resetUtils is the only forced refresh.
    if (dispalyMetricsWidth == 0 || dispalyMetricsHeight == 0) {
      wm.getDefaultDisplay().getMetrics(dm);
      if (dm.widthPixels > dm.heightPixels) {
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
      } else {
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
      }
      // widthPixels follows the current orientation, so in landscape the width is the longer side.
      dispalyMetricsWidth = dm.widthPixels;
      dispalyMetricsHeight = dm.heightPixels;
      fontDesity = dm.scaledDensity;
    }
  }

  public static UiUtils getInstance(Context context) {
    if (instance == null) {
      // Holds the application context rather than the caller's, so an Activity passed in is not
      // retained by the singleton.
      instance = new UiUtils(context.getApplicationContext());
    }
    return instance;
  }

  private float getMinBorderLength() {
    float minRealBorder = Math.min(dispalyMetricsWidth, dispalyMetricsHeight);
    float minStandrdBorder = Math.min(STANDRD_WIDTH, STANDRD_HEIGHT);
    // For example, a 720×1280 screen gives min(720,1280)/1080 ≈ 0.667.
    return minRealBorder / minStandrdBorder;

  }

  public float getVerVallue() {
    return dispalyMetricsHeight / STANDRD_HEIGHT;
  }

  private float getMaxBorderLength() {
    float minRealBorder = Math.max(dispalyMetricsWidth, dispalyMetricsHeight);
    float maxStandrdBorder = Math.max(STANDRD_WIDTH, STANDRD_HEIGHT);
    // On the same 720×1280 screen, 1280/1920 ≈ 0.667.
    return minRealBorder / maxStandrdBorder;
  }

  public float getHorValue() {
    return dispalyMetricsWidth / STANDRD_WIDTH;
  }


  public int getWidth() {
    return (int) dispalyMetricsWidth;
  }

  public int getHeight() {
    return (int) dispalyMetricsHeight;
  }

  public int getMinLength() {
    return (int) Math.min(dispalyMetricsWidth, dispalyMetricsHeight);
  }

  public int getMaxLength() {
    return (int) Math.max(dispalyMetricsWidth, dispalyMetricsHeight);
  }

  /**
   * Loads a class by name, instantiates it, reads the named int field as a dimension resource id
   * and returns its pixel offset; any reflection or resource failure returns defValue.
   */
  private int getValue(Context context, String dimenClass, String value, int defValue) {
    try {
      Class<?> dimenClazz = Class.forName(dimenClass);
      Object dimenObject = dimenClazz.newInstance();
      Field f = dimenClazz.getDeclaredField(value);
      f.setAccessible(true);
      int valueId = (int) f.get(dimenObject);
      return context.getResources().getDimensionPixelOffset(valueId);

    } catch (Exception e) {
      return defValue;
    }
  }

  public int convertValue(int value) {
    // Truncates toward zero, e.g. 540 on a 720-wide screen gives (int)(540 × 0.667) = 360.
    return (int) (value * getHorValue());
  }

  public int convertVerValue(int value) {
    // Scales by the shorter-side ratio.
    return (int) (value * getMinBorderLength());
  }

  public int convertHorValue(int value) {
    // Scales by the longer-side ratio.
    return (int) (value * getMaxBorderLength());
  }


  public float convertSpValue(int dimen) {
    // Dividing by scaledDensity turns pixels into sp before scaling, e.g. 48 / 3.0 × 0.667 ≈
    // 10.67.
    return dimen / fontDesity * getHorValue();
  }

  public float convertVerSpValue(int dimen) {
    return dimen / fontDesity * getMinBorderLength();
  }

  public float convertHorSpValue(int dimen) {
    return dimen / fontDesity * getMaxBorderLength();
  }

  public void resetUtils() {
    // Unlike the constructor, this re-reads the metrics unconditionally and overwrites the shared
    // statics.
    WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt(""));
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    if (dm.widthPixels > dm.heightPixels) {
      Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    } else {
      Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }
    UiUtils.dispalyMetricsWidth = dm.widthPixels;
    UiUtils.dispalyMetricsHeight = dm.heightPixels;
    fontDesity = dm.scaledDensity;
  }
}

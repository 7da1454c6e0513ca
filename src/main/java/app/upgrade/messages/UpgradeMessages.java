/*
 * Maps integer status, code and reason values to display text, with one lookup method for each
 * kind; the value is compared in turn, and the matching text is decrypted at call time.
 */
package app.upgrade.messages;

import android.text.TextUtils;

import app.StringDecryptor;

public final class UpgradeMessages {
  public static String getStatusText(int status) {
    String ret = "";
    // Only -1 and 1 through 6 have text; any other status keeps the initial empty string.
    if (status == -1) {
      ret = StringDecryptor.decrypt("");
    } else if (status == 1) {
      ret = StringDecryptor.decrypt("");
    } else if (status == 2) {
      ret = StringDecryptor.decrypt("");
    } else if (status == 3) {
      ret = StringDecryptor.decrypt("");
    } else if (status == 4) {
      ret = StringDecryptor.decrypt("");
    } else if (status == 5) {
      ret = StringDecryptor.decrypt("");
    } else if (status == 6) {
      ret = StringDecryptor.decrypt("");
    }
    // Empty text becomes null, so callers get null both for unknown values and for known ones
    // whose text comes out empty.
    return TextUtils.isEmpty(ret) ? null : ret;
  }

  public static String getCodeText(int code) {
    String ret = "";
    // Codes 3 and 4 have no entry and, like any unlisted code, return null.
    if (code == 1) {
      ret = StringDecryptor.decrypt("");
    } else if (code == 2) {
      ret = StringDecryptor.decrypt("");
    } else if (code == 5) {
      ret = StringDecryptor.decrypt("");
    } else if (code == 6) {
      ret = StringDecryptor.decrypt("");
    } else if (code == 7) {
      ret = StringDecryptor.decrypt("");
    } else if (code == 8) {
      ret = StringDecryptor.decrypt("");
    }
    return TextUtils.isEmpty(ret) ? null : ret;
  }

  public static String getReasonText(int reason) {
    String ret = "";
    // The listed reasons are -1, 7, 8 and 12 through 15; 0 through 6, 9 through 11 and all other
    // values return null.
    if (reason == -1) {
      ret = StringDecryptor.decrypt("");
    } else if (reason == 7) {
      ret = StringDecryptor.decrypt("");
    } else if (reason == 8) {
      ret = StringDecryptor.decrypt("");
    } else if (reason == 12) {
      ret = StringDecryptor.decrypt("");
    } else if (reason == 13) {
      ret = StringDecryptor.decrypt("");
    } else if (reason == 14) {
      ret = StringDecryptor.decrypt("");
    } else if (reason == 15) {
      ret = StringDecryptor.decrypt("");
    }
    return TextUtils.isEmpty(ret) ? null : ret;
  }
}

/*
 * Maps the current user to one of four state codes from StringDecryptor: no user or empty uid, VIP
 * according to ADUtil, not VIP but with a positive VIP day count, and the rest.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.lorvevia.magictalk.data.User;

import app.StringDecryptor;

public class VipLoginStateUtil {

	public static String getLoginState() {
		User user = User.getCurrent();
		long day = 0;
		String vip_state = "";

		if (user == null || TextUtils.isEmpty(user.getUid())) {
			day = 0;
			vip_state = StringDecryptor.decrypt("VA==");
		} else {
			// The day count matters only when ADUtil does not report VIP.
			day = StringUtils.str2long(user.getVip_day());
			if (ADUtil.isVip()) {
				vip_state = StringDecryptor.decrypt("Vw==");
			} else {
				if (day > 0) {
					vip_state = StringDecryptor.decrypt("UQ==");
				} else {
					vip_state = StringDecryptor.decrypt("Vg==");
				}
			}
		}

		return vip_state;
	}
}

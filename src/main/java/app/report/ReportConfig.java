/*
 * Holds process-wide report and client settings as static fields: fixed endpoint, key and label
 * strings produced by StringDecryptor.decrypt when the class is initialized, plus mutable fields
 * that other code reads and writes as shared state. Java runs the field initializers and the
 * static block in source order on the first use of the class, so every decrypt-based final is set
 * before the static block fills the remaining fields and builds the subtitle from ChannelUtil and
 * DeviceUtils. The getters either return a stored value, decrypt a fresh string on each call, or
 * build the privacy and service parameter strings when their field is null.
 */
package app.report;

import com.lorvevia.magictalk.data.AnimatedStarHistory;
import com.lorvevia.magictalk.data.ClientReportInfo;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.StringDecryptor;

public class ReportConfig {
    /**
     * Null until other code assigns it; nothing in this class sets it, so readers must check for
     * null before use.
     */
    public static ClientReportInfo clientReportInfo;
    /**
     * Like every final decrypt-based string in this class, it is computed once during class
     * initialization and cannot be reassigned afterwards.
     */
    public final static String PAGE_URL = StringDecryptor.decrypt("");
    public final static String REPORT_URL = StringDecryptor.decrypt("");
    public final static String BASE_H5_URL = StringDecryptor.decrypt("");

    public static final String UPLOAD_URL_PATH = StringDecryptor.decrypt("");
    public static final String UPLOAD_URL = StringDecryptor.decrypt("");

    public static final String TOKEN_KEY = StringDecryptor.decrypt("");
    public static final String SIGN_KEY = StringDecryptor.decrypt("");

    public static final String CONFIG_URL = StringDecryptor.decrypt("");

    public static final String STAT_URL = StringDecryptor.decrypt("");

    public static final String LOG_URL = StringDecryptor.decrypt("");

    public static final String ERROR_URL = StringDecryptor.decrypt("");

    public static final String REPORT_EVENT_URL = StringDecryptor.decrypt("");

    public static final String APP_ID = StringDecryptor.decrypt("");
    public static final String APP_SECRET = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_15 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_16 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_17 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_18 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_19 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_20 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_21 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_22 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_23 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_24 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_25 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_26 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_27 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_28 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_29 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_30 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_31 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_32 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_33 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_34 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_35 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_36 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_37 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_38 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_39 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_40 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_41 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_42 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_43 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_44 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_45 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_46 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_47 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_48 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_49 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_50 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_51 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_52 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_53 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_54 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_55 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_56 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_57 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_58 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_59 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_60 = StringDecryptor.decrypt("");
    public static final String TEXT_CONSTANT_61 = StringDecryptor.decrypt("");
    public static final String AGREEMENT_URL = StringDecryptor.decrypt("");
    public static final String CONTRACT_AGREEMENT_URL = StringDecryptor.decrypt("");
    public static final String USER_AGENT = StringDecryptor.decrypt("");
    public static final String CHANNEL_INFO = StringDecryptor.decrypt("");
    public static final String deviceModel = StringDecryptor.decrypt("");
    public static final String buildNumber = StringDecryptor.decrypt("");
    public static final String chipName = StringDecryptor.decrypt("");
    public static final String pageSize = StringDecryptor.decrypt("");
    public static final String pageLimit = StringDecryptor.decrypt("");
    public static final String packageName = StringDecryptor.decrypt("");
    public static final String sourceName = StringDecryptor.decrypt("");
    public static final String targetName = StringDecryptor.decrypt("");
    public static final String zoneLabel = StringDecryptor.decrypt("");
    public static final String countryLabel = StringDecryptor.decrypt("");
    public static final String stateLabel = StringDecryptor.decrypt("");
    public static final String tagName = StringDecryptor.decrypt("");
    public static final String requestTag = StringDecryptor.decrypt("");
    public static final String channelCode = StringDecryptor.decrypt("");
    /**
     * Unlike the finals above, CHANNEL_CODE and VERSION_CODE are plain static fields, so any code
     * can replace the decrypted start value at runtime and every later reader sees that change.
     */
    public static String CHANNEL_CODE = StringDecryptor.decrypt("");
    public static String VERSION_CODE = StringDecryptor.decrypt("");

    /**
     * A boxed Long that is final and shared, so it always unboxes to zero without a null check.
     */
    public static final Long defaultCount = 0L;

    /**
     * This group is not final either: each starts from a decrypted value but can be overwritten by
     * other code while the app runs.
     */
    public static String CHANNEL = StringDecryptor.decrypt("");
    public static String SIGN = StringDecryptor.decrypt("");
    public static String PACKAGE_ID = StringDecryptor.decrypt("");
    public static String DEVICE_ID = StringDecryptor.decrypt("");
    public static String ACCESS_TOKEN = StringDecryptor.decrypt("");
    public static String TIMESTAMP = StringDecryptor.decrypt("");
    public static String EVENT_TYPE = StringDecryptor.decrypt("");

    /**
     * These fields are declared without initializers, so they hold null, 0 or false only until the
     * static block below assigns them, which finishes before any outside code can read them.
     */
    public static String SUBTITLE_TEXT;
    public static String PRIVACY_PARAMS;
    public static String SERVICE_PARAMS;
    public static String BUILD_MODEL;
    public static String BUILD_ID;
    public static String BUILD_HARDWARE;
    public static String MOBILE_BRAND;
    public static String MOBILE_SECURITY;
    public static String OS_VERSIONS;

    public static int PAGE_SIZE;
    public static int PAGE_NUM;
    public static int PAGE_INDEX;
    public static String BYTE_ENCODING;

    public static String PACKAGE_NAME;
    public static String NAME_HOST;

    public static String CHANNEL_NAME;

    public static String UID;
    public static String USER_SOURCE;
    public static String TEXT_VALUE_1;
    public static String TEXT_VALUE_2;
    public static String TEXT_VALUE_3;
    public static String TEXT_VALUE_4;
    public static String TEXT_VALUE_5;
    public static boolean FLAG_1;
    public static String TEXT_VALUE_6;
    public static boolean FLAG_2;
    public static String TEXT_VALUE_7;
    public static String TEXT_VALUE_8;
    public static String TEXT_VALUE_9;
    public static String TEXT_VALUE_10;
    public static String TEXT_VALUE_11;
    public static String TEXT_VALUE_12;
    public static String TEXT_VALUE_13;
    public static int NUMBER_1;
    public static boolean FLAG_3;
    public static boolean FLAG_4;
    public static String TEXT_VALUE_14;
    public static int NUMBER_2;
    public static int NUMBER_3;
    public static long LONG_VALUE;
    public static String TEXT_VALUE_15;
    /**
     * A single AnimatedStarHistory is created in the static block and shared through this field by
     * all callers until something replaces it.
     */
    public static AnimatedStarHistory starHistory;
    public static int NUMBER_4;

    // deeplink that opened the app: source, last reported one, back icon, back target
    public static String lastError = "";
    public static String lastTarget = "";
    public static String lastSuccess = "";
    public static String lastRegion = "";
    /**
     * Unlike its neighbours it starts as null rather than an empty string, so callers must
     * null-check it.
     */
    public static String lastKey;
    // is_oversea from the location request (kept in AppPreferences)
    public static String extraInfo = "";
    /**
     * syncTag and rawCache also start as null, and the four flags below start as false, because
     * nothing in this class assigns them.
     */
    public static String syncTag;
    public static String rawCache;
    public static boolean syncFlag;
    public static boolean debugFlag;
    public static boolean enabledFlag;
    public static boolean cacheFlag;
    // 2: new user on this start, 3: returning user
    public static int launchUserType;
    /**
     * timestampMillis, startIndex and endIndex keep Java's default of zero until set elsewhere;
     * launchUserType above also starts at 0, a value outside the 2 and 3 its comment lists.
     */
    public static long timestampMillis;
    public static int startIndex;
    public static int endIndex;

    static {
        // This empty value is replaced a few lines below by the built subtitle, so only the built
        // string survives the static block.
        SUBTITLE_TEXT = "";
        PRIVACY_PARAMS = StringDecryptor.decrypt("");
        SERVICE_PARAMS = StringDecryptor.decrypt("");
        BUILD_MODEL = StringDecryptor.decrypt("");
        BUILD_ID = StringDecryptor.decrypt("");
        BUILD_HARDWARE = StringDecryptor.decrypt("");
        MOBILE_BRAND = StringDecryptor.decrypt("");
        MOBILE_SECURITY = StringDecryptor.decrypt("");
        OS_VERSIONS = StringDecryptor.decrypt("");
        // Fixed ints 1, 2 and 3 kept in mutable fields, so later code can change them.
        PAGE_SIZE = 1;
        PAGE_NUM = 2;
        PAGE_INDEX = 3;
        BYTE_ENCODING = StringDecryptor.decrypt("");
        PACKAGE_NAME = StringDecryptor.decrypt("");
        NAME_HOST = StringDecryptor.decrypt("");
        // The subtitle assignment after this line runs during class initialization, so ChannelUtil
        // and DeviceUtils are called the first time any member of ReportConfig is touched, and
        // AppContext.getApplication() must already return the application because its result goes
        // to isTablet. The ternary picks one of two decrypt inputs by tablet status, and the
        // pieces are joined as prefix, channel, a space, version, a separator, then the device
        // text.
        CHANNEL_NAME = StringDecryptor.decrypt("");
        // channel, version and device kind (tablet or not)
        SUBTITLE_TEXT = new StringBuilder().append(StringDecryptor.decrypt("")).append(ChannelUtil.getChannel()).append(" ")
                .append(ChannelUtil.getVersion()).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt(DeviceUtils.isTablet(AppContext.getApplication()) ? "" : "")).toString();
        UID = StringDecryptor.decrypt("");
        USER_SOURCE = StringDecryptor.decrypt("");
        TEXT_VALUE_1 = StringDecryptor.decrypt("");
        TEXT_VALUE_2 = StringDecryptor.decrypt("");
        TEXT_VALUE_3 = StringDecryptor.decrypt("");
        TEXT_VALUE_4 = StringDecryptor.decrypt("");
        // From here several fields get literal empty strings or false instead of decrypted text.
        TEXT_VALUE_5 = "";
        FLAG_1 = false;
        TEXT_VALUE_6 = "";
        FLAG_2 = false;
        TEXT_VALUE_7 = "";
        TEXT_VALUE_8 = "";
        TEXT_VALUE_9 = "";
        TEXT_VALUE_10 = "";
        TEXT_VALUE_11 = "";
        TEXT_VALUE_12 = "";
        TEXT_VALUE_13 = StringDecryptor.decrypt("");
        // NUMBER_1 starts at 2 and NUMBER_4 at -1; apart from the page fields these are the only
        // non-zero numeric starts in this block.
        NUMBER_1 = 2;
        FLAG_3 = false;
        FLAG_4 = false;
        TEXT_VALUE_14 = "";
        NUMBER_2 = 0;
        NUMBER_3 = 0;
        LONG_VALUE = 0L;
        // Set to null on purpose here, so readers of TEXT_VALUE_15 must handle null, unlike the
        // empty-string fields above.
        TEXT_VALUE_15 = null;
        starHistory = new AnimatedStarHistory();
        NUMBER_4 = -1;
    }

    /**
     * Returns the constant fixed during class initialization, doing no work at call time.
     */
    public static String getTextConstant53() {
        return TEXT_CONSTANT_53;
    }

    /**
     * Returns the subtitle built in the static block; because the field is not final, it reflects
     * any later reassignment.
     */
    public static String getSubtitle() {
        return SUBTITLE_TEXT;
    }

    /**
     * Decrypts on every call instead of caching, so each call yields a new String with the same
     * content; getRegion and getRegionName below work the same way.
     */
    public static String getTaglineText() {
        return StringDecryptor.decrypt("");
    }

    public static String getRegion() {
        return StringDecryptor.decrypt("");
    }

    public static String getRegionName() {
        return StringDecryptor.decrypt("");
    }

    /**
     * NAME_HOST and BYTE_ENCODING are mutable, so these getters return whatever was last stored,
     * not necessarily the value set in the static block.
     */
    public static String getNameHost() {
        return NAME_HOST;
    }

    public static String getByteEncoding() {
        return BYTE_ENCODING;
    }

    /**
     * Builds the value only when the field is null, appending Utility.addPrivacyParams() to a
     * decrypted prefix and storing the result; once stored, later calls return it without calling
     * Utility again. The static block already assigns the field, so the build runs only if that
     * assignment left null or other code reset the field to null.
     */
    public static String getPrivacyParams() {
        if (PRIVACY_PARAMS == null) {
            PRIVACY_PARAMS = StringDecryptor.decrypt("") + Utility.addPrivacyParams();
        }
        return PRIVACY_PARAMS;
    }

    /**
     * Same build-when-null pattern as getPrivacyParams, using Utility.addServiceParams();
     * assigning null to SERVICE_PARAMS forces a rebuild on the next call.
     */
    public static String getServiceParams() {
        if (SERVICE_PARAMS == null) {
            SERVICE_PARAMS = StringDecryptor.decrypt("") + Utility.addServiceParams();
        }
        return SERVICE_PARAMS;
    }

    /**
     * Like getTextConstant53, it returns a final value fixed at class initialization.
     */
    public static String getTextConstant51() {
        return TEXT_CONSTANT_51;
    }
}

/*
 * Holds thirteen static String constants, each computed once by StringDecryptor.decrypt when the
 * class is initialized, plus three final instance fields that only the constructor sets.
 */
package app.audio.model;

import app.StringDecryptor;

public class Keys {

    /**
     * These are static initializers, so any exception thrown by decrypt surfaces when Keys is
     * first loaded and leaves the class unusable from then on.
     */
    public static final String labelA = StringDecryptor.decrypt("");

    public static final String EXTRA_TITLE = StringDecryptor.decrypt("");

    public static final String SHARE_DESC = StringDecryptor.decrypt("");

    public static final String discFragment = StringDecryptor.decrypt("");

    public static final String labelE = StringDecryptor.decrypt("");

    public static final String fragments = StringDecryptor.decrypt("");

    public static final String audioModel = StringDecryptor.decrypt("");

    public static final String trackingTouch = StringDecryptor.decrypt("");

    public static final String playMode = StringDecryptor.decrypt("");

    public static final String fadeAnimator = StringDecryptor.decrypt("");

    public static final String playListFragment = StringDecryptor.decrypt("");

    public static final String timerTipsDialog = StringDecryptor.decrypt("");

    public static final String favorited = StringDecryptor.decrypt("");

    public final String shieldDialog;

    public final int currentFragment;

    public final String downloadEvent;

    /**
     * An instance is immutable once built, while the static constants are shared by all instances.
     */
    public Keys(String shieldDialog, int currentFragment, String downloadEvent) {
        this.shieldDialog = shieldDialog;
        this.currentFragment = currentFragment;
        this.downloadEvent = downloadEvent;
    }
}

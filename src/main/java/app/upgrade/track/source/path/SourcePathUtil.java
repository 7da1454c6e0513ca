/*
 * Builds the path for a video group under a fixed page name. For example, groupId 12 gives
 * "bbk/12" when withGroup is set, or just "bbk" when it is not. A groupId of 0 or below gives "".
 */
package app.upgrade.track.source.path;

/**
 * 来源统计里视频分组的路径：栏目名，需要时接上分组 id。
 */
public class SourcePathUtil {

    private static final String BBK = "bbk";
    private static final String PHONE = "phone";

    public static String getBbkSourcePath(int groupId, boolean withGroup) {
        return build(BBK, groupId, withGroup);
    }

    public static String getPhoneSourcePath(int groupId, boolean withGroup) {
        return build(PHONE, groupId, withGroup);
    }

    private static String build(String page, int groupId, boolean withGroup) {
        if (groupId <= 0) {
            return "";
        }
        return withGroup ? page + "/" + groupId : page;
    }
}

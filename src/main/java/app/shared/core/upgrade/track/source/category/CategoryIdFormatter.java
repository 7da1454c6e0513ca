/*
 * Turns an int id into its decimal text, so 305 becomes "305".
 */
package app.shared.core.upgrade.track.source.category;

/**
 * 来源统计路径里的分类 id。
 */
public class CategoryIdFormatter {

    public static String format(int categoryId) {
        return String.valueOf(categoryId);
    }
}

/*
 * Looks up a category title by reading the cached category JSON from AppPreferences, parsing it on
 * every call and scanning the tabs in order. An empty cache, a parse failure or no match all
 * return null.
 */
package app.upgrade.source.category.name;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.util.JSONUtil;

import java.util.List;

import app.AppContext;
import app.AppPreferences;

/**
 * 由分类 id 查分类名称，取自本地缓存的音频分类列表。
 */
public class CategoryNameHelper {

    public static String getName(int categoryId) {
        String json = AppPreferences.getInstance(AppContext.getApplication()).getAudioCategoriesJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List<CategoryTabBean> tabs = (List<CategoryTabBean>) JSONUtil.toObject(json,
                    new TypeToken<List<CategoryTabBean>>() {
                    }.getType());
            if (tabs != null) {
                for (CategoryTabBean tab : tabs) {
                    // A tab matches when either its category_id or its id equals the argument; the
                    // first matching tab wins.
                    if (tab != null && (tab.getCategory_id() == categoryId || tab.getId() == categoryId)) {
                        return tab.getTitle();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}

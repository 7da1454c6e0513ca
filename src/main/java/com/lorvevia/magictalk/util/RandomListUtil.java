/*
 * Picks up to maxItemCount distinct items at random from a list, using one lazily created Random
 * shared by all calls.
 */
package com.lorvevia.magictalk.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 随机列表工具
 *
 */
public class RandomListUtil {

    private static Random random;

    /**
     * Duplicates are rejected through contains, which uses equals, so repeated equal items in the
     * input yield at most one copy.
     */
    private static <T> boolean addRecommendList(List<T> recommendList, T recommend) {
        if (recommendList == null) {
            return false;
        }
        if (recommendList.contains(recommend)) {
            return false;
        }
        recommendList.add(recommend);
        return true;
    }

    /**
     * 生成 随机列表
     */
    public static <T> List<T> randomList(List<T> items, int maxItemCount) {
        if (random == null) {
            random = new Random();
        }
        List<T> recommends = new ArrayList<>();

        // Draws with replacement exactly items.size() times, so the result can be shorter than
        // maxItemCount even when enough distinct items exist. For example, [a,b,c] might draw a,
        // a, b and return two items. An empty input returns an empty list.
        for (int i = 0; i < items.size(); i++) {
            int position = random.nextInt(items.size());
            T recommend = items.get(position);
            boolean added = addRecommendList(recommends, recommend);
            if (added && recommends.size() >= maxItemCount) {
                break;
            }
        }
        return recommends;
    }

}

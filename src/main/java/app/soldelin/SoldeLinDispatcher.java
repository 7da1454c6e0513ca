/*
 * Splits a config's entries into three priority buckets (high, normal and low) that this object
 * owns and exposes through public fields and an ordered list. Each dispatch rebuilds all three
 * from the latest config and keeps the entries' incoming order within each bucket.
 */
package app.soldelin;

import com.lorvevia.magictalk.data.video.SoldeLinConfigInfo;
import com.lorvevia.magictalk.data.video.SoldeLinInfo;
import com.lorvevia.magictalk.ui.phone.player.soldelin.config.SoldeLinPriority;

import app.soldelin.queue.PriorityBucket;

import java.util.ArrayList;
import java.util.List;

public class SoldeLinDispatcher {

    /**
     * Field initializers run before this body, so the three buckets already exist here; the list
     * order is high, normal, low.
     */
    public SoldeLinDispatcher() {
        buckets.add(highBucket);
        buckets.add(normalBucket);
        buckets.add(lowBucket);
    }

    public int count = 0;
    public List<PriorityBucket> buckets = new ArrayList<>();

    public PriorityBucket highBucket = new PriorityBucket(SoldeLinPriority.HIGH);
    public PriorityBucket normalBucket = new PriorityBucket(SoldeLinPriority.NORMAL);
    public PriorityBucket lowBucket = new PriorityBucket(SoldeLinPriority.LOW);

    public void dispatch(SoldeLinConfigInfo config) {
        // A null or empty config returns early and leaves the buckets holding what the previous
        // dispatch put there.
        if (config == null) {
            return;
        }
        if (config.getConfigs() == null || config.getConfigs().size() == 0) {
            return;
        }
        count = 0;
        List<SoldeLinInfo> highInfos = new ArrayList<>();
        List<SoldeLinInfo> normalInfos = new ArrayList<>();
        List<SoldeLinInfo> lowInfos = new ArrayList<>();
        for (SoldeLinInfo info : config.getConfigs()) {
            // Lock outranks recommend: is_lock 1 goes high whatever recommend is, recommend 1
            // alone gives normal, and any other pair, such as 0 and 0, goes low.
            if (info.getIs_lock() == 1) {
                // 锁定
                highInfos.add(info);
            } else if (info.getRecommend() == 1) {
                // 未锁定 & 推荐
                normalInfos.add(info);
            } else {
                lowInfos.add(info);
            }
        }
        // All three buckets are replaced even when a list is empty, so a priority with no entries
        // ends up cleared.
        highBucket.replaceInfos(highInfos);
        normalBucket.replaceInfos(normalInfos);
        lowBucket.replaceInfos(lowInfos);
    }

}

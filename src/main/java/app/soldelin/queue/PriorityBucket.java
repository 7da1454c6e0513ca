/*
 * Holds one priority's entries in a list it owns; replaceInfos swaps the whole content and enables
 * each new entry.
 */
package app.soldelin.queue;

import com.lorvevia.magictalk.data.video.SoldeLinInfo;
import com.lorvevia.magictalk.ui.phone.player.soldelin.config.SoldeLinPriority;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区
 */
public class PriorityBucket {

    public SoldeLinPriority priority;
    public List<SoldeLinInfo> infos;

    public PriorityBucket(SoldeLinPriority p) {
        this.priority = p;
        this.infos = new ArrayList<>();
    }

    /**
     * 更换分区中的数据
     */
    public void replaceInfos(List<SoldeLinInfo> newInfos) {
        // The bucket keeps its own list and copies references into it, so later changes to
        // newInfos don't alter it, while the entry objects themselves are shared.
        if (!infos.isEmpty()) {
            infos.clear();
        }
        for (SoldeLinInfo info : newInfos) {
            info.setEnable(true); // 更换时全部激活
        }
        infos.addAll(newInfos);
    }
}

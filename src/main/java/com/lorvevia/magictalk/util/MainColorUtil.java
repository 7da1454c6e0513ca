/*
 * Chooses a back-arrow drawable and a theme color from the page recorded in SourceManager's
 * current report. It falls back to defaults when the page is null or has no mapping.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;

public class MainColorUtil {


    /**
     * BBT, MINE, ANIMATED_STAR and BBX each get their own icon; every other page and a null page
     * get video_album_finsh.
     */
    public static int getBackIcon() {
        AVSourceReport.PAGE curpage = SourceManager.getInstance().getReport().getPage();
        int defolt_back = R.drawable.video_album_finsh;
        if (curpage != null) {
            switch (curpage) {
                case BBT:
                    return R.drawable.icon_album_back_blue;
                case MINE:
                    return R.drawable.icon_back_pink_setting;
                case ANIMATED_STAR:
                    return R.drawable.icon_album_back_red_anim;
                case BBX:
                    return R.drawable.icon_back_green;
                default:
                    return defolt_back;
            }
        } else {
            return defolt_back;
        }
    }

    /**
     * Starts from color_67D585, which BBX also maps to, so only BBT and BBK change the result;
     * MINE, other pages and a null page keep the default.
     */
    public static int getMainColor(Context context) {
        int color = context.getResources().getColor(R.color.color_67D585);

        AVSourceReport.PAGE curpage = SourceManager.getInstance().getReport().getPage();
        if (curpage != null) {
            switch (curpage) {
                case BBT:
                    color = context.getResources().getColor(R.color.color_53CDF8);
                    break;
                case BBX:
                    color = context.getResources().getColor(R.color.color_67D585);
                    break;
                case BBK:
                    color = context.getResources().getColor(R.color.color_FFB337);
                    break;
                default:
                    break;
            }
        }

        return color;
    }
}

/*
 * Builds the main screen's view tree in code instead of inflating XML. It stacks a content
 * container and an 8dp shadow above a 53dp bottom tab bar. The tab bar holds equal-width tabs,
 * three or four depending on Utility.isShowAiTab(). A full-size splash view is added last, so it
 * draws on top of everything until it is removed or hidden elsewhere.
 */
package com.lorvevia.magictalk.view.x2c

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.MainItemView

import com.blankj.utilcode.util.SizeUtils

class Activity_Main(context: Context) : RelativeLayout(context) {
    init{
        // The container fills the space above the tab bar. The ABOVE rule refers to the tab bar by
        // id and is resolved at layout time, so the tab bar can be added later in addBottom.
        var rlayout_main_phone_container=RelativeLayout(context);rlayout_main_phone_container.setId(R.id.rlayout_main_phone_container);val layoutParams0=LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);layoutParams0.addRule(RelativeLayout.ABOVE,R.id.rgroup_main_phone_tab);rlayout_main_phone_container.layoutParams=layoutParams0;this.addView(rlayout_main_phone_container);
        // The divider is also anchored ABOVE the tab bar, so it covers the bottom 8dp of the
        // container. FIT_XY stretches the shadow drawable across the full width.
        var diviver=ImageView(context);diviver.setId(R.id.diviver);val layoutParams1=LayoutParams(LayoutParams.MATCH_PARENT,SizeUtils.dp2px(8.0f));layoutParams1.addRule(RelativeLayout.ABOVE,R.id.rgroup_main_phone_tab);diviver.layoutParams=layoutParams1;diviver.scaleType=ImageView.ScaleType.FIT_XY;diviver.setImageResource(R.drawable.shadow_main);this.addView(diviver);
        addBottom()
        // The splash must be added after the tab bar so it has the highest z-order and hides the
        // whole screen.
        addSplashView()
    }

    private fun addSplashView() {
        var splash_container = Activity_Splash(getContext())
        splash_container.setId(R.id.splash_container)
        splash_container.setBackgroundColor(getResources().getColor(R.color.white))
        // Its white background keeps the content underneath from showing through.
        this.addView(splash_container, LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT))
    }
    /**
     * Every tab gets width 0 and weight 1, so the row divides evenly: 1/3 each with the AI tab
     * hidden, 1/4 each with it shown.
     */
    private fun addBottom(){
        var rgroup_main_phone_tab = LinearLayout( getContext())
        rgroup_main_phone_tab.id = R.id.rgroup_main_phone_tab
        rgroup_main_phone_tab.orientation = LinearLayout.HORIZONTAL
        val layoutParams0= LayoutParams(LayoutParams.MATCH_PARENT,SizeUtils.dp2px(53.0f))
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rgroup_main_phone_tab.layoutParams = layoutParams0
        addView(rgroup_main_phone_tab)

        // Only this first tab is built with true as its last argument; the others pass false.
        val tabView0 = MainItemView(getContext(),R.drawable.icon_btn_babywatch_checked,R.drawable.icon_btn_babywatch_check,R.string.baby_song_watch,true)
        tabView0.id = R.id.btn_phone_main_video
        val layoutParams1= LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams1.weight=1.0f
        tabView0.layoutParams = layoutParams1
        rgroup_main_phone_tab.addView(tabView0)

        val tabView1 = MainItemView(getContext(),R.drawable.icon_btn_babysong_checked,R.drawable.icon_btn_babysong_check,R.string.baby_song_listen,false)
        tabView1.id = R.id.btn_phone_main_audio
        val layoutParams2= LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams2.weight=1.0f
        tabView1.layoutParams = layoutParams2
        rgroup_main_phone_tab.addView(tabView1)
        // The AI tab is optional, and because it is inserted third, the profile tab always stays
        // last.
        if (Utility.isShowAiTab()) {
            val tabView2 = MainItemView(getContext(),R.drawable.icon_btn_ai_checked,R.drawable.icon_btn_ai_check,R.string.baby_song_ai,false)
            tabView2.id = R.id.btn_baby_song_ai
            val layoutParams3= LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            layoutParams3.weight=1.0f
            tabView2.layoutParams = layoutParams3
            rgroup_main_phone_tab.addView(tabView2)
        }

        val tabView3 = MainItemView(getContext(),R.drawable.icon_btn_mine_checked,R.drawable.icon_btn_mine_check,R.string.parents_center,false)
        tabView3.id = R.id.btn_phone_main_profile
        val layoutParams5= LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams5.weight=1.0f
        tabView3.layoutParams = layoutParams5
        rgroup_main_phone_tab.addView(tabView3)
    }
}

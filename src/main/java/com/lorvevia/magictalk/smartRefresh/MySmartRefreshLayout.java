/*
 * SmartRefreshLayout subclass that, when inflated from XML, adds a SmartRefreshHeader as its first
 * child and lowers the drag rate, so layouts get the animated header without declaring it.
 */
package com.lorvevia.magictalk.smartRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * <p>
 * 自定义刷新组件，配合使用smartRefresh
 * </p>
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {
    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //为头部自定义组件设置布局参数
        ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SmartRefreshHeader smartRefreshHeader = new SmartRefreshHeader(context);//自定义头部组件
        smartRefreshHeader.setLayoutParams(headerParams);

        // Index 0 places the header before any children declared in XML.
        this.addView(smartRefreshHeader,0);
        // Content moves 0.3 of the finger distance; for example, a 100px drag shifts it 30px.
        this.setDragRate(0.3f);
    }
}

/*
 * Shows a growth screen with a row of tabs over a RecyclerView list, both filled from one
 * GrowthAPI request. onCreate sets up the bars and list and starts loadGrowthData, whose success
 * callback hands the list to populateTabs. populateTabs builds one tab per item in titleLayout,
 * then restores the saved growth position from AppPreferences into the adapter selection, the tab
 * highlight and the scroll offset. Tab clicks, scrolling and UserChangeEvent all go through
 * highlightTab, so the tab row follows the list.
 */
package com.lorvevia.magictalk.ui.phone.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.GrowthAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.GrowthHomeBean
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.ui.phone.adapter.GrowthAdapterNew
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager
import com.lorvevia.magictalk.util.ScreenUtils

import com.gyf.immersionbar.ImmersionBar
import app.AppPreferences
import app.StringDecryptor
import app.audio.model.UserChangeEvent

class GrowthActivity : UIBaseActivity() {
    /**
     * Built when the activity is constructed and attached to the list in onCreate; populateTabs
     * later fills it through replaceAll.
     */
    val adapter: GrowthAdapterNew = GrowthAdapterNew(this)
    var recyclerView: RecyclerView? = null
    var titleLayout: LinearLayout? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, GrowthActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_growth)
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarDarkFont(true, 0.2f).statusBarColor(R.color.color_FF8080)
                .init()
        setActivityTitle(StringDecryptor.decrypt(""))
        setActivityTitleColor(ContextCompat.getColor(this, R.color.white))
        setTopbarBackground(R.color.color_FF8080)
        // The stored growth state is reset before onBackPressed runs, so the reset happens while
        // the activity is still in use.
        setTopbarLeftAction(R.drawable.icon_back_whilte) { view: View? ->
            AppPreferences.getInstance(this).resetGrowthState()
            onBackPressed()
        }
        recyclerView = findViewById(R.id.growth_rv)
        recyclerView?.let {
            it.adapter = adapter
            // Every LinearLayoutManager cast in this class reads back the manager set here.
            it.layoutManager = WrapContentLinearLayoutManager(it.context)
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Maps the first fully visible row to a tab, so row i lights up tab i.
                val layoutManager: LinearLayoutManager = this@GrowthActivity.recyclerView?.layoutManager as LinearLayoutManager
                var firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Holds the tab count rather than an index; with 4 tabs it is 4, so reaching the
                // bottom selects tab 3.
                val selectedIndex = if (titleLayout != null) titleLayout!!.getChildCount() else null
                if (isAtBottom(this@GrowthActivity.recyclerView!!) && selectedIndex != null) {
                    // At the bottom of the list, select the last tab
                    firstVisibleItem = selectedIndex - 1
                }
                // NO_POSITION means no row is fully visible, and then the highlight is left
                // unchanged.
                if (firstVisibleItem != RecyclerView.NO_POSITION) {
                    highlightTab(firstVisibleItem)
                }
            }
        })
        // Assigned after the scroll listener is added but before the data request starts, so
        // populateTabs can add tabs into it.
        titleLayout = findViewById(R.id.title_ll)
        loadGrowthData()
    }

    /**
     * The event's contents are ignored. Only the saved 1-based growth position is used, and a
     * value of 0 or less does nothing.
     */
    fun onEventMainThread(event: UserChangeEvent?) {
        val position = AppPreferences.getInstance(this)
                .getGrowthPosition()
        if (position > 0) {
            val layoutManager: LinearLayoutManager = recyclerView?.getLayoutManager() as LinearLayoutManager
            // The offset puts the row below the top edge. On a 2100px-high screen, 2100 / 3.5
            // gives 600px.
            layoutManager.scrollToPositionWithOffset(position - 1, (ScreenUtils.getScreenHeight() / 3.5f).toInt())
            highlightTab(position - 1)
        }
    }

    /**
     * Called only from the API success callback. A null list adds no tabs, and replaceAll still
     * receives the null.
     */
    private fun populateTabs(tabData: ArrayList<GrowthHomeBean>?) {
        if (tabData != null) {
            for (i in tabData.indices) {
                // 动态生成Tab
                val tabLayout = LinearLayout(this)
                tabLayout.orientation = LinearLayout.VERTICAL
                // A zero width with weight 1 gives every tab an equal share of the row's width.
                val tabParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                tabParams.weight = 1f
                tabLayout.layoutParams = tabParams

                // 设置标题文本
                val title = TextView(this)
                val titleParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                titleParams.gravity = Gravity.CENTER_HORIZONTAL
                title.layoutParams = titleParams
                title.setPadding(0, ScreenUtils.dp2px(10f), 0, 0)
                title.textSize = 16f
                title.gravity = Gravity.CENTER
                title.text = tabData[i].title
                title.setTextColor(resources.getColor(R.color.color_686E82))
                title.setTag(StringDecryptor.decrypt(""))
                // Copies the loop index so each click handler keeps its own tab number.
                val index = i
                title.setOnClickListener({ v: View? ->
                    val layoutManager: LinearLayoutManager = recyclerView?.getLayoutManager() as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, (ScreenUtils.getScreenHeight() / 3.5f).toInt())
                    highlightTab(index)
                })
                tabLayout.addView(title)

                // 设置指示器
                val indicator = ImageView(this)
                val indicatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                indicatorParams.gravity = Gravity.CENTER_HORIZONTAL
                indicatorParams.bottomMargin = ScreenUtils.dp2px(4f)
                indicator.layoutParams = indicatorParams
                indicator.setImageResource(R.drawable.icon_growth_tab_line)
                // Indicators start hidden. highlightTab shows only the selected tab's indicator.
                indicator.visibility = View.GONE
                indicator.setTag(StringDecryptor.decrypt(""))
                tabLayout.addView(indicator)
                if (titleLayout != null) {
                    titleLayout!!.addView(tabLayout)
                }
            }
        }
        // Any exception in restoring the position is caught and ignored, which leaves the tabs
        // without a highlight or scroll.
        try {
            val position = AppPreferences.getInstance(this)
                    .getGrowthPosition()
            val programType = AppPreferences.getInstance(this).getGrowthType()
            // The adapter selection is derived from the saved position. Position 3 becomes 5 when
            // the growth type is 2 and 4 otherwise, and a position below 1 clears the selection
            // with -1.
            if (position < 1) {
                adapter!!.setSelectedPosition(-1)
            } else {
                adapter!!.setSelectedPosition(if (programType == 2) position * 2 - 1 else position * 2 - 2)
            }
            adapter!!.replaceAll(tabData)
            // The list and tabs use the 0-based index, so a saved position of 3 scrolls to row 2
            // and highlights tab 2.
            val finalPosition = position - 1
            highlightTab(finalPosition)
            val layoutManager = (recyclerView?.layoutManager as LinearLayoutManager?)!!
            layoutManager.scrollToPositionWithOffset(finalPosition, (ScreenUtils.getScreenHeight() / 3.5f).toInt())
        } catch (ignored: Exception) {
        }
    }

    fun loadGrowthData() {
        val api = RetrofitAdapter.getInstance().create(GrowthAPI::class.java)
        // The request is asynchronous. The tabs are built only after a successful response, and a
        // failure leaves the screen empty.
        api.getHomeGrowthBean()
                .enqueue(object : BaseApiListener<ArrayList<GrowthHomeBean>>() {
                    override fun onApiSuccess(response: ArrayList<GrowthHomeBean>?) {
                        populateTabs(response)
                    }

                    override fun onApiFailure(failure: ApiErrorMessage?) {}
                })
    }

    fun isAtBottom(recyclerView: RecyclerView): Boolean {
        // canScrollVertically(1) returns false when the list cannot scroll further down, which
        // also happens when every row fits on screen.
        return !recyclerView.canScrollVertically(1)
    }

    /**
     * Walks the tab containers, finds each title and indicator by tag, and gives only the tab at
     * selectedIndex the accent color and a visible indicator. An index that matches no tab resets
     * every tab.
     */
    private fun highlightTab(selectedIndex: Int) {
        val childCount = titleLayout!!.getChildCount()
        for (i in 0..childCount) {
            val tabLayout = titleLayout?.getChildAt(i)
            val title = tabLayout?.findViewWithTag<TextView>(StringDecryptor.decrypt(""))
            val indicator = tabLayout?.findViewWithTag<ImageView>(StringDecryptor.decrypt(""))
            if (selectedIndex == i) {
                title?.setTextColor(resources.getColor(R.color.color_FF8080))
                indicator?.visibility = View.VISIBLE
            } else {
                title?.setTextColor(resources.getColor(R.color.color_686E82))
                indicator?.visibility = View.GONE
            }
        }
    }
}

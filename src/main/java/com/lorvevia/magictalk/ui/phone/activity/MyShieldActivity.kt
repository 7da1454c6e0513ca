/*
 * Hosts a four-page tabbed screen in which each page is a ShieldFragment inside a ViewPager driven
 * by a SmartTabLayout, with an edit bar for selecting and deleting items on the page in view.
 * Pages and the activity talk through EventBus RangeInfo events whose start field is a code: pages
 * send 13 (selection changed) and 14 (entered edit mode), and the activity sends 11 (toggle
 * select-all) and 12 (delete selected) for the current item. onCreate must run initView before
 * setupPager and setupListeners, since both use the lateinit views. Changing tabs always leaves
 * edit mode for the page being left.
 */
package com.lorvevia.magictalk.ui.phone.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.StringDecryptor
import com.lorvevia.magictalk.R
import app.audio.model.RangeInfo
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.ui.phone.fragment.ShieldFragment
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.BoldTextView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.gyf.immersionbar.ImmersionBar
import de.greenrobot.event.EventBus

class MyShieldActivity : UIBaseActivity() {
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var editImage: ImageView
    private lateinit var editCompleteText: TextView
    private lateinit var selectAllText: TextView
    private lateinit var deleteText: TextView
    private lateinit var editFrame: View
    private lateinit var selectAllLayout: View
    private lateinit var deleteAllLayout: View
    private lateinit var loadingProgress: View
    private lateinit var networkErrorImage: View
    private lateinit var networkErrorTitle: View
    private var isEdit = false
    private var pagerAdapter: FragmentPagerItemAdapter? = null
    /**
     * Mirrors the last select-all state reported by a page or reset on exit; the select-all click
     * posts its inverse, so it must track the page's real state for the toggle to flip correctly.
     */
    private var allSelected = false
    /**
     * Supplies the visible tab titles; setupPager indexes it with the loop index over its own
     * titles array, so this array needs at least as many entries as that one.
     */
    private val tabTitles = arrayOf(
        StringDecryptor.decrypt(""),
        StringDecryptor.decrypt(""),
        StringDecryptor.decrypt(""),
        StringDecryptor.decrypt("")
    )
    /**
     * The page treated as current by exitEditMode and by tab un-bolding; onPageSelected updates it
     * only after both have run on the old value.
     */
    private var currentPosition = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_favorite)
        setActivityTitle(R.string.text_shield)
        setActivityTitleColor(resources.getColor(R.color.color_363F56))
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray) { view: View ->
            setBackByDeeplink(false)
            mActivity.onBackPressed()
        }
        // Runs before setupPager and setupListeners because both read the lateinit views it
        // assigns.
        initView()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).init()
        setupPager()
        setupListeners()
    }

    fun initView() {
        viewPager = findViewById(R.id.favorite_vp)
        tabLayout = findViewById(R.id.smart_top_bar)
        editImage = findViewById(R.id.tv_profile_edit)
        editCompleteText = findViewById(R.id.tv_profile_edit_complete)
        selectAllText = findViewById(R.id.tv_profile_select_all)
        deleteText = findViewById(R.id.tv_profile_delete)
        editFrame = findViewById(R.id.rlayout_profile_edit_frame)
        selectAllLayout = findViewById(R.id.selected_all_ly)
        deleteAllLayout = findViewById(R.id.delete_all_ly)
        loadingProgress = findViewById(R.id.loading_progress)
        networkErrorImage = findViewById(R.id.img_network_error_default)
        networkErrorTitle = findViewById(R.id.network_error_title)
        editCompleteText.visibility = View.GONE
        editImage.visibility = View.GONE
        editImage.setImageResource(R.drawable.icon_more_delete)
        editCompleteText.setTextColor(resources.getColor(R.color.color_363F56))
        loadingProgress.visibility = View.GONE
        // Network is checked once, here; if it is down, the tabs and pager are hidden and the
        // error views shown, and nothing in this class reverses that later.
        if (!Utility.isNetWorkOk(this)) {
            networkErrorImage.visibility = View.VISIBLE
            networkErrorTitle.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
            tabLayout.visibility = View.GONE
        }
    }

    fun onEventMainThread(event: RangeInfo) {
        when (event.start) {
            // selection state of the current page changed
            13 -> {
                // For code 13, flagged drives the select-all label and step is the selected count,
                // e.g. step 3 shows the delete label ending in "3)".
                updateSelectAllText(event.flagged)
                updateDeleteButton(event.step)
            }
            // the current page entered edit mode
            14 -> enterEditMode()
            else -> {
            }
        }
    }

    fun exitEditMode() {
        try {
            // A null page or a page of another type makes the cast throw; the catch swallows it so
            // the UI reset below still runs.
            val shieldFragment = pagerAdapter?.getPage(currentPosition) as ShieldFragment
            shieldFragment.adapter.setEdit(false)
            shieldFragment.adapter.selectAll(false)
        } catch (e: java.lang.Exception) {
        }
        isEdit = false
        allSelected = false
        // Restores the delete button to its zero-count look, matching updateDeleteButton(0).
        deleteText.text = StringDecryptor.decrypt("")
        deleteText.background = ContextCompat.getDrawable(this, R.drawable.pocket_delete_bg)
        editCompleteText.visibility = View.GONE
        editFrame.visibility = View.GONE
    }

    fun enterEditMode() {
        isEdit = true
        editImage.visibility = View.GONE
        editCompleteText.visibility = View.VISIBLE
        editFrame.visibility = View.VISIBLE
    }

    fun updateSelectAllText(selectedAll: Boolean) {
        if (selectedAll) {
            selectAllText.text = getString(R.string.cancel_all_selected)
            allSelected = true
        } else {
            selectAllText.text = getString(R.string.all_selected)
            allSelected = false
        }
    }

    /**
     * A positive count appends the number and ")" to the label and switches to the active
     * background, e.g. 2 gives label + "2)"; zero or negative shows the plain label and the
     * inactive background.
     */
    fun updateDeleteButton(count: Int) {
        if (count > 0) {
            deleteText.text = StringDecryptor.decrypt("") + count + ")"
            deleteText.background = ContextCompat.getDrawable(this, R.drawable.pocket_delete_all)
        } else {
            deleteText.text = StringDecryptor.decrypt("")
            deleteText.background = ContextCompat.getDrawable(this, R.drawable.pocket_delete_bg)
        }
    }

    fun updateEditButton(visible: Boolean) {
        editImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setupListeners() {
        tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The order matters: exitEditMode still sees the old currentPosition, so it turns off
            // edit mode on the page being left, not the new one.
            override fun onPageSelected(position: Int) {
                exitEditMode()
                updateSelectAllText(false)
                updateDeleteButton(0)
                val tabId = tabLayout.getTabAt(position).findViewById<BoldTextView>(R.id.tab_id)
                tabId.setIsBold(true)
                tabId.setBoldStokeWidth(ScreenUtils.dp2px(mActivity, 0.7f))
                tabId.textSize = 17f
                // currentPosition has not been updated yet, so this un-bolds the previously
                // selected tab; if position equals currentPosition the same tab is bolded and then
                // un-bolded to 15sp.
                val tabId1 = tabLayout.getTabAt(currentPosition)
                    .findViewById<BoldTextView>(R.id.tab_id)
                tabId1.setIsBold(false)
                tabId1.textSize = 15f
                currentPosition = position
                (pagerAdapter?.getPage(viewPager.currentItem) as ShieldFragment).let {
                    updateEditButton(it.isEmpty())
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout.setOnTabClickListener { position: Int -> }
        editImage.setOnClickListener { view: View ->
            try {
                // Edit mode is only entered in the UI if the page adapter accepted setEdit(true);
                // a failed cast skips both steps.
                val shieldFragment = pagerAdapter?.getPage(viewPager.currentItem) as ShieldFragment
                shieldFragment.adapter.setEdit(true)
                enterEditMode()
            } catch (e: Exception) {
            }
        }
        editCompleteText.setOnClickListener { view: View ->
            exitEditMode()
            try {
                (pagerAdapter?.getPage(viewPager.currentItem) as ShieldFragment).let {
                    // The edit icon is shown again only when the page's isEmpty() returns true.
                    editImage.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) {
            }
        }
        // 11: toggle selection of all items on the current page
        selectAllLayout.setOnClickListener { view: View ->
            EventBus.getDefault().post(RangeInfo(11, !allSelected, viewPager.currentItem))
        }
        // 12: delete the selected items on the current page
        deleteAllLayout.setOnClickListener { view: View ->
            EventBus.getDefault().post(RangeInfo(12, viewPager.currentItem))
        }
    }

    fun selectPage(pageIndex: Int) {
        viewPager.currentItem = pageIndex
    }

    fun setupPager() {
        val pages = FragmentPagerItems(mActivity)
        val titles = arrayOf(
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
        )
        // The loop index becomes the page's position argument and also indexes tabTitles for the
        // tab label.
        for ((cursor, title) in titles.withIndex()) {
            val bundle = Bundle()
            // Each page gets its title and its index in the bundle under fixed keys, which
            // ShieldFragment reads back.
            bundle.putString(StringDecryptor.decrypt(""), title)
            bundle.putInt(StringDecryptor.decrypt(""), cursor)
            pages.add(FragmentPagerItem.of(tabTitles[cursor], ShieldFragment::class.java, bundle))
        }
        pagerAdapter = FragmentPagerItemAdapter(
            supportFragmentManager,
            pages
        )
        // With four pages, a limit of 4 keeps every page's fragment alive, so getPage can return
        // any page when edit or selection events target it.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        // Tab taps move the pager directly; setupListeners, which runs later, installs its own tab
        // click listener.
        tabLayout.setOnTabClickListener { pageIndex: Int ->
            selectPage(
                pageIndex
            )
        }
        viewPager.currentItem = 0
    }

    companion object {
        /**
         * Builds a plain intent with no extras, so the screen always opens on the first tab.
         */
        fun start(context: Context?) {
            val intent = Intent(context, MyShieldActivity::class.java)
            context?.startActivity(intent)
        }
    }
}

/*
 * Shows a full-screen bottom popup where the user picks a child's age (one of five) and sex, or
 * clears both, and saves the choice. On show, the stored age, sex and type are read from
 * AppPreferences and copied into the pre fields, so confirm can tell whether anything changed.
 * Each tap only edits age, sex and type and then calls refresh, which redraws all chips from those
 * three fields. Growth data is fetched over Retrofit, and when it arrives refresh also fills the
 * growth section for the chosen age and sex. Confirm writes the choice back and posts a
 * UserChangeEvent on EventBus.
 */
package com.lorvevia.magictalk.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.AppPreferences
import app.StringDecryptor
import app.audio.model.UserChangeEvent
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.GrowthAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.GrowthHomeBean
import com.lorvevia.magictalk.util.EyeModeUtil
import com.lorvevia.magictalk.util.ImageDisplayer
import de.greenrobot.event.EventBus

/**
 * Width and height are MATCH_PARENT, so the inflated layout covers the whole window, and a tap on
 * its vBg background view dismisses it.
 */
class AgeSexPopupWindow(val context: Context, val x: Float, val y: Float) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_age_sex, null, false), ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT) {
    /**
     * age and sex use 0 for none; otherwise they are 1-based indexes into tvAgeArray and
     * vSexArray, so age 3 marks tvAge3.
     */
    var age = 0
    var sex = 0
    /**
     * type 0 means age and sex are cleared; any age or sex tap sets it to 1.
     */
    var type = 0
    /**
     * Stops show from starting a second request while a getData callback is still pending.
     */
    var isLoading = false
    /**
     * Stays null until a successful response, and show uses that to decide whether to fetch again.
     */
    var homeGrowthBeans: ArrayList<GrowthHomeBean>? = null

    //弹窗打开时的选择，用于判断是否有改动
    var preAge = age
    var preSex = sex
    var preType = type
    /**
     * Views are looked up lazily from contentView on first use; the listeners set in init force
     * most of them.
     */
    val tvAge1 by lazy { contentView.findViewById<TextView>(R.id.tvAge1) }
    val tvAge2 by lazy { contentView.findViewById<TextView>(R.id.tvAge2) }
    val tvAge3 by lazy { contentView.findViewById<TextView>(R.id.tvAge3) }
    val tvAge4 by lazy { contentView.findViewById<TextView>(R.id.tvAge4) }
    val tvAge5 by lazy { contentView.findViewById<TextView>(R.id.tvAge5) }
    val ivAgeSelect by lazy { contentView.findViewById<ImageView>(R.id.ivAgeSelect) }
    /**
     * Order matters: position i maps to age i+1 both in the tap handler and in refresh.
     */
    val tvAgeArray by lazy { arrayOf(tvAge1, tvAge2, tvAge3, tvAge4, tvAge5) }
    val tvAgeWarn by lazy { contentView.findViewById<TextView>(R.id.tvAgeWarn) }

    val vSexBoy by lazy { contentView.findViewById<View>(R.id.vSexBoy) }
    val vSexGirl by lazy { contentView.findViewById<View>(R.id.vSexGirl) }
    /**
     * Index 0 is sex 1 (boy) and index 1 is sex 2 (girl), matching the checks in refresh.
     */
    val vSexArray by lazy { arrayOf(vSexBoy, vSexGirl) }
    val tvSexBoy by lazy { contentView.findViewById<TextView>(R.id.tvSexBoy) }
    val tvSexGirl by lazy { contentView.findViewById<TextView>(R.id.tvSexGirl) }
    val tvSexArray by lazy { arrayOf(tvSexBoy, tvSexGirl) }
    val tvSexWarn by lazy { contentView.findViewById<TextView>(R.id.tvSexWarn) }

    val ivRecommendSelect by lazy { contentView.findViewById<ImageView>(R.id.ivRecommendSelect) }
    val tvManagerRecommend by lazy { contentView.findViewById<TextView>(R.id.tvManagerRecommend) }
    val tvConfirm by lazy { contentView.findViewById<TextView>(R.id.tvConfirm) }

    val checkboxSexBoy: CheckBox by lazy {
        contentView.findViewById(R.id.checkboxSexBoy)
    }
    val checkboxSexGirl: CheckBox by lazy {
        contentView.findViewById(R.id.checkboxSexGirl)
    }

    val ageTitleTv: TextView by lazy { contentView.findViewById(R.id.ageTitleTv) }
    val ageDesTv: TextView by lazy { contentView.findViewById(R.id.ageDesTv) }
    val growthLayout: View by lazy { contentView.findViewById(R.id.growth_layout) }

    val ageImg1: ImageView by lazy { contentView.findViewById(R.id.age_img_1) }
    val ageImg2: ImageView by lazy { contentView.findViewById(R.id.age_img_2) }
    val ageImg3: ImageView by lazy { contentView.findViewById(R.id.age_img_3) }

    private var isBanner = false

    /**
     * Shows the popup first, then reloads the saved choice, so unsaved edits from an earlier
     * opening are dropped. The popup is shown only when context is an Activity, but the state is
     * reloaded either way.
     */
    fun show(view: View) {
        if (context is Activity) {
            this.showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
        }
        age = AppPreferences.getInstance(context).getChildAge()
        sex = AppPreferences.getInstance(context).getChildSex()
        type = AppPreferences.getInstance(context).getAgeSexType()
        preAge = age
        preSex = sex
        preType = type
        // Fetches again only if no response has arrived and none is pending, for example after an
        // earlier failure.
        if (!isLoading && homeGrowthBeans == null) getData()
        EyeModeUtil.getInstance().checkEyeMode(contentView)
        refresh()
    }

    /**
     * Runs at construction, so the listeners exist before show, and it starts the first
     * growth-data request.
     */
    init {
        this.setAnimationStyle(R.style.AgePopupWindowAnimation)
        this.setClippingEnabled(false)
        contentView.findViewById<View>(R.id.vBg).setOnClickListener {
            this.dismiss()
        }
        contentView.findViewById<View>(R.id.ivClose).setOnClickListener {
            this.dismiss()
        }
        // Tapping any age chip switches to type 1 and keeps the current sex; tapping tvAge2 gives
        // age 2.
        tvAgeArray.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                type = 1
                age = index + 1
                refresh()
            }
        }
        vSexArray.forEachIndexed { index, view ->
            view.setOnClickListener {
                type = 1
                sex = index + 1
                refresh()
            }
        }
        // Clears both picks, so refresh draws the recommend state and hides the growth section.
        tvManagerRecommend.setOnClickListener {
            type = 0
            age = 0
            sex = 0
            refresh()
        }
        tvConfirm.setOnClickListener {
            confirm()
        }
        getData()
    }

    /**
     * Closes without saving when nothing changed; otherwise it saves type, age and sex, dismisses,
     * and then notifies listeners.
     */
    private fun confirm() {
        if (type == 0) {
            if (age != 0 && sex != 0) {
            }
            // In type 0, age and sex are always saved as 0, so only a change of type needs a
            // write.
            if (type == preType) {
                this.dismiss()
                return
            }
            AppPreferences.getInstance(context).setAgeSexType(type)
            AppPreferences.getInstance(context).setChildAge(0)
            AppPreferences.getInstance(context).setChildSex(0)
            this.dismiss()

            EventBus.getDefault().post(UserChangeEvent())

        } else {
            // A missing pick shows its warning and keeps the popup open; age is checked first, so
            // with both missing only the age warning appears.
            if (age == 0) {
                tvAgeWarn.visibility = View.VISIBLE
                return
            }
            if (sex == 0) {
                tvSexWarn.visibility = View.VISIBLE
                return
            }
            // Only age and sex are compared here; if both match the values from opening, the popup
            // just closes.
            if (age == preAge && sex == preSex) {
                this.dismiss()
                return
            }
            AppPreferences.getInstance(context).setAgeSexType(type)
            AppPreferences.getInstance(context).setChildAge(age)
            AppPreferences.getInstance(context).setChildSex(sex)
            this.dismiss()
            EventBus.getDefault().post(UserChangeEvent())
        }
    }

    /**
     * Sets isLoading before enqueueing and both callbacks clear it. A failure leaves
     * homeGrowthBeans as it was, so a later show tries again while it is still null.
     */
    private fun getData() {
        isLoading = true
        RetrofitAdapter.getInstance().create(GrowthAPI::class.java).getHomeGrowthBean().enqueue(object : BaseApiListener<ArrayList<GrowthHomeBean>>() {
            override fun onApiSuccess(res: ArrayList<GrowthHomeBean>?) {
                isLoading = false
                // res may be null, in which case the next show requests again.
                homeGrowthBeans = res
                // Redraws so the growth section can appear for a pick made before the data
                // arrived.
                refresh()
            }

            override fun onApiFailure(error: ApiErrorMessage?) {
                isLoading = false
            }
        })
    }

    /**
     * Redraws every chip from age, sex and type alone, so calling it any number of times gives the
     * same result.
     */
    private fun refresh() {
        // Type 0 resets every chip, warning, badge and checkbox to the unselected look and hides
        // the growth section.
        if (type == 0) {
            tvManagerRecommend.setTextColor(Color.WHITE)
            tvManagerRecommend.setBackgroundResource(R.drawable.home_recommend_bg)
            ivRecommendSelect.visibility = View.VISIBLE
            tvAgeArray.forEach {
                it.setBackgroundResource(R.drawable.bg_age_sex_un_select)
                it.setTextColor(ContextCompat.getColor(context, R.color.color_8F98B5))
            }
            vSexArray.forEach {
                it.setBackgroundResource(R.drawable.bg_age_sex_un_select)
            }
            tvSexArray.forEach {
                it.setTextColor(ContextCompat.getColor(context, R.color.color_8F98B5))
            }
            tvAgeWarn.visibility = View.GONE
            tvSexWarn.visibility = View.GONE
            ivAgeSelect.visibility = View.GONE
            checkboxSexBoy.isChecked = false
            checkboxSexGirl.isChecked = false
            growthLayout.visibility = View.GONE
        } else {
            tvManagerRecommend.setTextColor(ContextCompat.getColor(context, R.color.color_8F98B5))
            tvManagerRecommend.setBackgroundResource(R.drawable.bg_age_sex_un_select)
            ivRecommendSelect.visibility = View.GONE
            // The age warning is cleared once an age is picked, and the badge stays hidden while
            // age is 0.
            if (age != 0) {
                tvAgeWarn.visibility = View.GONE
                ivAgeSelect.visibility = View.VISIBLE
            } else {
                ivAgeSelect.visibility = View.GONE
            }
            // Collects the selected age chip's text and then a sex string, and the result becomes
            // the argument of R.string.age_title.
            val title = StringBuilder()
            // With age 0 no index equals age - 1, so every chip is drawn unselected.
            tvAgeArray.forEachIndexed { index, textView ->
                if (index == age - 1) {
                    textView.setBackgroundResource(R.drawable.bg_age_sex_select)
                    ivAgeSelect.setImageResource(R.drawable.icon_age_select)
                    textView.setTextColor(Color.WHITE)
                    // Re-anchors the badge to the selected chip's end and bottom edges, so it
                    // moves with the selection.
                    ivAgeSelect.layoutParams = (ivAgeSelect.layoutParams as ConstraintLayout.LayoutParams).apply {
                        endToEnd = textView.id
                        bottomToBottom = textView.id
                    }
                    title.append(textView.text.toString())
                } else {
                    textView.setBackgroundResource(R.drawable.bg_age_sex_un_select)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_8F98B5))
                }

            }
            if (sex != 0) {
                tvSexWarn.visibility = View.GONE
            }
            tvSexArray.forEachIndexed { index, textView ->
                if (index == sex - 1) {
                    if (sex == 1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_92DC22))
                        title.append(StringDecryptor.decrypt(""))
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_FF60A3))
                        title.append(StringDecryptor.decrypt(""))
                    }
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_8F98B5))
                }
            }

            ageTitleTv.text = context.resources.getString(R.string.age_title, title)
            // Also syncs the two checkboxes with sex; when sex is 0 no index matches and the
            // checkboxes are left as they were.
            vSexArray.forEachIndexed { index, v ->
                if (index == sex - 1) {
                    if (sex == 1) {
                        v.setBackgroundResource(R.drawable.bg_age_sex_boy_select)
                        checkboxSexBoy.isChecked = true
                        checkboxSexGirl.isChecked = false
                    } else {
                        v.setBackgroundResource(R.drawable.bg_age_sex_girl_select)
                        checkboxSexBoy.isChecked = false
                        checkboxSexGirl.isChecked = true
                    }
                } else {
                    v.setBackgroundResource(R.drawable.bg_age_sex_un_select)
                }
            }
            val ageImgs: Array<ImageView> = arrayOf(ageImg1, ageImg2, ageImg3)
            var isShowGrowPocket = false
            // The growth section needs both picks and loaded data; otherwise isShowGrowPocket
            // stays false and the section is hidden.
            if (age != 0 && sex != 0) {
                homeGrowthBeans?.let {
                    // Every bean is scanned with no early exit, so if several match the age, the
                    // last one fills the views.
                    for (bean in it) {
                        // 年龄字段的最后一位数字即为年龄
                        val beanAge = bean.age?.get(bean.age.lastIndex)
                        // The last character of bean.age is read as a digit, so a value ending in
                        // 3 matches age 3.
                        if (beanAge != null && beanAge.toString().toInt() == age) {
                            isShowGrowPocket = true
                            if (sex == 1) {
                                ageDesTv.text = bean.boy?.content_grow_up
                                // Covers past the third are skipped, because only three image
                                // views exist.
                                bean.boy?.cover?.forEachIndexed { index, cover ->
                                    if (index <= ageImgs.lastIndex) {
                                        ageImgs.get(index).let {
                                            ImageDisplayer.displayImage(cover, it, false, R.drawable.default_video_image)
                                        }
                                    }
                                }
                                // Shows one image per cover: with two covers lastIndex is 1, so
                                // images 0 and 1 show and image 2 is hidden. A null cover list
                                // falls back to 0 and leaves only the first image visible, while
                                // an empty list hides all three.
                                for (index in 0 until 3) {
                                    ageImgs.get(index).visibility = if (index > (bean.boy?.cover?.lastIndex ?: 0)) View.GONE else View.VISIBLE
                                }
                            } else {
                                ageDesTv.text = bean.girl?.content_grow_up
                                // Same cover handling as the boy branch, using the girl entry of
                                // the bean.
                                bean.girl?.cover?.forEachIndexed { index, cover ->
                                    if (index <= ageImgs.lastIndex) {
                                        ageImgs.get(index).let {
                                            ImageDisplayer.displayImage(cover, it, false, R.drawable.default_video_image)
                                        }
                                    }
                                }
                                for (index in 0 until 3) {
                                    ageImgs.get(index).visibility = if (index > (bean.girl?.cover?.lastIndex ?: 0)) View.GONE else View.VISIBLE
                                }
                            }

                        }
                    }
                }
            }
            growthLayout.visibility = if (isShowGrowPocket) View.VISIBLE else View.GONE
        }

    }


    /**
     * isBanner and setBanner only store and return the flag; nothing else in this class reads it.
     */
    fun isBanner(): Boolean {
        return isBanner
    }

    fun setBanner(banner: Boolean) {
        isBanner = banner
    }
}

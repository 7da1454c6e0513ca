/*
 * Shows one character quiz in a list row: a question with two choices, then the matched result
 * with a button that opens it. The held CharacterTest's result field decides which of the two
 * states updateView draws. Refresh swaps in the next test from CharacterTestManager, and either
 * choice stores the result for that answer; both then redraw. Play only routes once a result
 * exists.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView

import com.github.mzule.activityrouter.router.Routers
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.CharacterTest
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.track.PageSourceConstants
import com.lorvevia.magictalk.view.CharacterImageView

import com.blankj.utilcode.util.SizeUtils
import app.AppContext
import app.StringDecryptor
import app.ui.character.CharacterTestManager

class CharacterTestViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    /**
     * Sizes are converted from dp to pixels once, when the holder is built; at a density of 2,
     * imageSize is 160 px and cornerRadius 56.0.
     */
    private val imageSize = SizeUtils.dp2px(80f)
    private val cornerRadius = SizeUtils.dp2px(28f).toFloat()
    private val ivRefresh by lazy { view.findViewById<ImageView>(R.id.iv_refresh) }
    private val vContentBg by lazy { view.findViewById<View>(R.id.vContent_bg) }
    private val motionLayout by lazy { view.findViewById<MotionLayout>(R.id.motion_layout) }
    private val tvQuestion by lazy { view.findViewById<TextView>(R.id.tv_question) }
    private val ivChoice1 by lazy { view.findViewById<CharacterImageView>(R.id.iv_choice1) }
    private val tvChoice1Name by lazy { view.findViewById<TextView>(R.id.tv_choice1_name) }
    private val tvChoice1 by lazy { view.findViewById<TextView>(R.id.tv_choice1) }
    private val ivChoice2 by lazy { view.findViewById<CharacterImageView>(R.id.iv_choice2) }
    private val tvChoice2Name by lazy { view.findViewById<TextView>(R.id.tv_choice2_name) }
    private val tvChoice2 by lazy { view.findViewById<TextView>(R.id.tv_choice2) }
    private val tvResult by lazy { view.findViewById<TextView>(R.id.tv_result) }
    private val ivResult by lazy { view.findViewById<ImageView>(R.id.iv_result) }
    private val tvToPlay by lazy { view.findViewById<TextView>(R.id.tv_to_play) }

    /**
     * A test is taken from CharacterTestManager as soon as the holder is made, so updateView has
     * data before any click; refresh replaces it.
     */
    private var characterTest: CharacterTest = CharacterTestManager.nextTest()

    /**
     * Every clickable view shares this holder as listener, and onClick tells them apart by view
     * id.
     */
    init {
        ivRefresh.setOnClickListener(this)
        ivChoice1.setOnClickListener(this)
        tvChoice1.setOnClickListener(this)
        ivChoice2.setOnClickListener(this)
        tvChoice2.setOnClickListener(this)
        tvToPlay.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_refresh -> {
                characterTest = CharacterTestManager.nextTest()
                updateView()
            }
            R.id.iv_choice1, R.id.tv_choice1 -> {
                // The non-null assertion throws if the test has no first answer; setting result
                // moves the next updateView into the result state.
                characterTest.result = CharacterTestManager.getResult(characterTest.answer1!!)
                updateView()
            }
            R.id.iv_choice2, R.id.tv_choice2 -> {
                characterTest.result = CharacterTestManager.getResult(characterTest.answer2!!)
                updateView()
            }
            R.id.tv_to_play -> {
                // Without a result there is no uri to open, so the click does nothing.
                if (characterTest.result == null) {
                    return
                }
                PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("")
                Routers.open(AppContext.getApplication(), characterTest.result!!.uri)
            }
        }
    }

    fun updateView() {
        // A null result means the question is still open: the motion layout goes back to its start
        // state and the question background is used.
        if (characterTest.result == null) {
            motionLayout.transitionToStart()
            vContentBg.setBackgroundResource(R.color.color_EEFFFF)
            // Answer type 2 selects the picture question, with images in the choices; any other
            // type, including a missing first answer, falls to the color branch, which parses each
            // answer's content as a color string.
            if (characterTest.answer1?.type == 2) {
                // 人物形象
                tvQuestion.setText(R.string.which_character_do_you_like)
                ivChoice1.reset()
                ivChoice2.reset()
                ImageDisplayer.displayImage(characterTest.answer1?.content, imageSize, imageSize, ivChoice1)
                ImageDisplayer.displayImage(characterTest.answer2?.content, imageSize, imageSize, ivChoice2)
                tvChoice1Name.setText("")
                tvChoice2Name.setText("")
            } else {
                // 颜色
                tvQuestion.setText(R.string.which_color_do_you_like)
                ivChoice1.setRadiusAndColor(cornerRadius, Color.parseColor(characterTest.answer1?.content ?: StringDecryptor.decrypt("")))
                ivChoice2.setRadiusAndColor(cornerRadius, Color.parseColor(characterTest.answer2?.content ?: StringDecryptor.decrypt("")))
                ivChoice1.setImageDrawable(ColorDrawable())
                ivChoice2.setImageDrawable(ColorDrawable(Color.parseColor(characterTest.answer2?.content ?: StringDecryptor.decrypt(""))))
                tvChoice1Name.setText(characterTest.answer1?.title)
                tvChoice2Name.setText(characterTest.answer2?.title)
            }
        } else {
            // With a result, the motion layout runs to its end state and shows the result title,
            // cover image and a play label built from the title.
            motionLayout.transitionToEnd()
            vContentBg.setBackgroundResource(R.color.white)
            tvResult.setText(characterTest.result?.title)
            ImageDisplayer.displayImage(characterTest.result?.cover, imageSize, imageSize, ivResult)
            tvToPlay.text = String.format(itemView.resources.getString(R.string.to_play_format,
                characterTest.result?.title ?: ""))
        }
    }
}

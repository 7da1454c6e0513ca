/*
 * A bottom-bar tab item that inflates a layout holding a Lottie animation, an unchecked icon, a
 * title and a dot badge, set up from BottomItemView styleable attributes read in the constructor.
 * check() and unCheck() swap the animated and static icons and toggle the title's selected state,
 * with isChecked guarding against repeat calls, while showDotView toggles the dot on its own.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvevia.magictalk.R;

public class BottomItemView extends LinearLayout {


    private String textName;
    private String animFile;
    private ImageView unCheckIv;
    private ImageView dotView;
    private Drawable uncheckDrawable;
    private boolean isChecked;
    private View contentView;
    private TextView titleTv;
    private LottieAnimationView lottieAnimView;
    private boolean isConfigChecked;

    public BottomItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the styleable array: 0 is the animation asset, 1 the
        // initial checked flag, 2 the title and 3 the unchecked drawable; these fields must be set
        // before init uses them.
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.BottomItemView,defStyleAttr,0);
        animFile = typedArray.getString(0);
        textName = typedArray.getString(2);
        uncheckDrawable = typedArray.getDrawable(3);
        isConfigChecked = typedArray.getBoolean(1,false);


        init(context);
    }

    /**
     * Does nothing when already checked, so repeated taps do not restart the animation; otherwise
     * it selects the title so its color state list switches, shows and plays the animation and
     * hides the static icon.
     */
    public void check() {
        if (isChecked) {
            return;
        }
        titleTv.setSelected(true);
        lottieAnimView.setVisibility(VISIBLE);
        unCheckIv.setVisibility(GONE);

        lottieAnimView.playAnimation();
        lottieAnimView.setVisibility(VISIBLE);
        isChecked = true;
    }

    /**
     * Must run after the attributes are read, since it applies animFile, uncheckDrawable and
     * textName; when isConfigChecked is set, check() runs here before the content view is
     * attached.
     */
    public void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.bottom_item_view, null);
        dotView = contentView.findViewById(R.id.btn_spot_iv);
        setOrientation(VERTICAL);
        lottieAnimView = contentView.findViewById(R.id.bottom_anim_view);
        lottieAnimView.setAnimation(animFile);

        unCheckIv = contentView.findViewById(R.id.bottom_uncheck_iv);
        unCheckIv.setImageDrawable(uncheckDrawable);

        titleTv = (TextView) contentView.findViewById(R.id.bottom_title_tv);
        titleTv.setText(textName);
        titleTv.setTextSize(12.0F);
        titleTv.setGravity(Gravity.CENTER);
        // This color state list follows the selected state that check() and unCheck() toggle on
        // the title.
        titleTv.setTextColor(getResources().getColorStateList(R.color.bottom_bar_color));
        if (isConfigChecked) {
            check();
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void showDotView(boolean show){
        dotView.setVisibility(show?VISIBLE:GONE);
    }

    /**
     * Mirror of check(): a no-op when already unchecked; it hides the animation view and shows the
     * static icon again.
     */
    public void unCheck() {
        if(!isChecked) return;
        titleTv.setSelected(false);
        lottieAnimView.setVisibility(GONE);
        unCheckIv.setVisibility(VISIBLE);
        isChecked = false;
    }
}

/*
 * A bottom dialog that edits one baby profile field, chosen by the source string given to the
 * constructor: gender, nickname or birthday. Callers pass current values through setGender,
 * setNickname or setBirthdayText before show(), which inflates only the matching layout, binds the
 * cancel and confirm buttons and sets up that layout's views. Results reach the listener as one
 * string: a gender as soon as a gender image is tapped, a nickname when confirm is pressed with
 * non-empty text, and a birthday as epoch seconds on confirm. The birthday pickers hold 0-based
 * indices, and their listeners keep the chosen date within the last twelve years and no later than
 * today.
 */
package com.lorvevia.magictalk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.numberpicker.NumberPickerView;

import app.StringDecryptor;

import java.util.Calendar;
import java.util.Date;

public class BabyInfoDialog extends ProgressDialog {

    /**
     * Source keys compared with the constructor's source in show() and onViewClicked; a source
     * matching none of them makes show() inflate no layout of its own.
     */
    public static final String SOURCE_GENDER = StringDecryptor.decrypt("");
    public static final String SOURCE_BIRTHDAY = StringDecryptor.decrypt("");

    public static final String SOURCE_NICKNAME = StringDecryptor.decrypt("");

    @BindView(R.id.babyinfo_cancel_btn)
    public TextView babyinfoCancelBtn;
    @BindView(R.id.babyinfo_confirm_btn)
    public TextView babyinfoConfirmBtn;
    private Context mContext;
    private String source = "";
    private DialogOnConfirmClickLister listListener;

    private String nickname = "";
    private String gender = "";
    private EditText nicknameEditText;
    private TextView nicknameWarn;
    /**
     * Gender currently chosen in the gender layout; unSelect resets it, and submitGender skips
     * reporting while it equals the value that method checks.
     */
    private String genderType = StringDecryptor.decrypt("");
    private NumberPickerView year;
    private NumberPickerView day;
    private NumberPickerView month;
    /**
     * Today's date, filled in by initBirthdayData before initBirthday runs: month is 1 to 12 and
     * day is the day of the month. initBirthday and the picker listeners subtract one from month
     * and day to get picker indices, so these fields must be set before initBirthday is called.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    private String birthdayText = "";
    /**
     * Length of the year picker; index YEAR_RANGE - 1 is the current year, so with current year Y
     * the list runs from Y - 11 to Y.
     */
    private final static int YEAR_RANGE = 12;
    /**
     * Overwritten in the constructor with R.string.setting_baby_default; a nickname or birthday
     * equal to this text is treated as unset.
     */
    private String defaultValue = StringDecryptor.decrypt("");
    /**
     * Receives results; it is copied from listListener only in show(), so the submit methods
     * report nothing until show() has run.
     */
    private DialogOnConfirmClickLister mClickListener;

    public BabyInfoDialog(Context context, String source, DialogOnConfirmClickLister listener) {
        super(context, R.style.ZZDialogDimEnabled);
        this.mContext = context;
        this.source = source;
        this.listListener = listener;
        defaultValue = context.getResources().getString(R.string.setting_baby_default);
    }

    //判断设置宝贝时间
    private boolean checkBirthTime(long timeStamp) {
        // A zero or negative timestamp is rejected. Otherwise only the year is compared: a birth
        // year 11 years before the current one passes, 12 years before fails, and any year after
        // the current one fails.
        if (timeStamp <= 0) {
            return false;
        }
        Date birthDay = new Date(timeStamp);
        // Date.getYear counts from 1900, so 1900 is added to get the calendar year.
        int babyYear = birthDay.getYear() + 1900;
        return currentYear - babyYear < YEAR_RANGE && babyYear <= currentYear;
    }

    @SuppressWarnings("deprecation")
    private void initBirthdayData(View inflate) {
        year = (NumberPickerView) inflate.findViewById(R.id.year);
        month = (NumberPickerView) inflate.findViewById(R.id.month);
        day = (NumberPickerView) inflate.findViewById(R.id.day);

        // Today is captured first because initBirthday and its listeners read currentYear,
        // currentMonth and currentDay.
        Date now = new Date();
        currentYear = now.getYear() + 1900;
        currentMonth = now.getMonth() + 1;
        currentDay = now.getDate();
        // An empty birthday or the placeholder text starts the pickers at today.
        if (TextUtils.isEmpty(birthdayText) || defaultValue.equals(birthdayText)) {
            initBirthday(System.currentTimeMillis(), year, month, day);
        } else {
            // The text is parsed with the format string passed here; a result of 0 is handled like
            // an unset birthday and also starts at today.
            long timeStamp = TimeUtils.date2Millisecond(birthdayText, StringDecryptor.decrypt(""));
            if (timeStamp == 0) {
                initBirthday(System.currentTimeMillis(), year, month, day);
            } else {
                initBirthday(timeStamp, year, month, day);
            }
        }
    }

    private void initGenderView(View inflate) {
        final ImageView boyImg = (ImageView) inflate.findViewById(R.id.gender_boy_img);
        final TextView boyText = (TextView) inflate.findViewById(R.id.gender_boy_text);

        final ImageView girlImg = (ImageView) inflate.findViewById(R.id.gender_girl_img);
        final TextView girlText = (TextView) inflate.findViewById(R.id.gender_girl_text);
        // The incoming gender is matched against two constants to preselect a side; any other
        // value clears both. On the first show() mClickListener is still null at this point, so
        // this preselection reports nothing to the listener.
        if (StringDecryptor.decrypt("").equals(gender)) {
            selectedGirl(boyImg, boyText, girlImg, girlText);
        } else if (StringDecryptor.decrypt("").equals(gender)) {
            selectedBoy(boyImg, boyText, girlImg, girlText);
        } else {
            unSelect(boyImg, boyText, girlImg, girlText);
        }

        // A tap reports the gender at once through submitGender; onViewClicked has no confirm
        // branch for the gender source.
        boyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedBoy(boyImg, boyText, girlImg, girlText);
            }
        });

        girlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGirl(boyImg, boyText, girlImg, girlText);
            }
        });
    }

    private void initNicknameView(View inflate) {
        nicknameEditText = (EditText) inflate.findViewById(R.id.nickname_edittext);
        // The placeholder is shown as an empty field instead of as a nickname.
        if (defaultValue.equals(nickname)) {
            nickname = "";
        }
        nicknameEditText.setText(nickname);
        try {
            // The caret goes to the end of the text, but no further than position 8; any exception
            // from setSelection is ignored and the caret stays where it was.
            if (nickname.length() > 8) {
                nicknameEditText.setSelection(8);
            } else {
                nicknameEditText.setSelection(nickname.length());
            }
        } catch (Exception e) {
        }
        nicknameWarn = (TextView) inflate.findViewById(R.id.nickname_empty_warn);
        nicknameWarn.setVisibility(View.INVISIBLE);
        // The empty-name warning disappears as soon as the user starts editing again.
        nicknameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence char_s, int i, int i1, int i2) {
                nicknameWarn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence char_s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Pressed state on the images and selected state on the labels mark the choice, then the
     * choice is reported.
     */
    private void selectedBoy(ImageView boyImg, TextView boyText, ImageView girlImg, TextView girlText) {
        girlImg.setPressed(false);
        boyImg.setPressed(true);
        boyText.setSelected(true);
        girlText.setSelected(false);
        genderType = StringDecryptor.decrypt("");
        submitGender();
    }

    private void selectedGirl(ImageView boyImg, TextView boyText, ImageView girlImg, TextView girlText) {
        girlImg.setPressed(true);
        boyImg.setPressed(false);
        boyText.setSelected(false);
        girlText.setSelected(true);
        genderType = StringDecryptor.decrypt("");
        submitGender();
    }

    /**
     * super.dismiss() runs only while the dialog is showing, so the cancel button and outside
     * callers can call this in any state.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    public String getBirthdayText() {
        return birthdayText;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Builds the label arrays, attaches the change listeners, sets the full ranges, and then moves
     * the pickers to the given birthday or to today. Indices map to values as follows: year index
     * i is currentYear - 11 + i, month index is month - 1, day index is day - 1.
     */
    public void initBirthday(long birthday, final NumberPickerView year_picker,
                             final NumberPickerView month_picker,
                             final NumberPickerView day_picker) {
        String[] displayedYears = new String[YEAR_RANGE];
        for (int i = 0; i < displayedYears.length; ++i) {
            displayedYears[i] = String.valueOf(currentYear - YEAR_RANGE + 1 + i);
        }
        final String[] displayedMonths = new String[12];
        for (int i = 0; i < displayedMonths.length; ++i) {
            // Labels for values 1 to 9 (indices 0 to 8) get a prefix string in front; setDayValue
            // later parses these labels back into numbers.
            if (i < 9) {
                displayedMonths[i] = StringDecryptor.decrypt("") + String.valueOf(i + 1);
            } else {
                displayedMonths[i] = String.valueOf(i + 1);
            }
        }
        final String[] displayedDays = new String[31];
        for (int i = 0; i < displayedDays.length; ++i) {
            if (i < 9) {
                displayedDays[i] = StringDecryptor.decrypt("") + String.valueOf(i + 1);
            } else {
                displayedDays[i] = String.valueOf(i + 1);
            }
        }
        year_picker.setDisplayedValues(displayedYears);
        // Moving to the current year narrows months to the current month and may narrow days to
        // today; moving to any earlier year restores all twelve months and recomputes the month
        // length.
        year_picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal == YEAR_RANGE - 1) {//选中的是当前年
                    int month_value = month_picker.getValue();
                    month_picker.setMaxValue(currentMonth - 1);
                    // An earlier month is kept and its day range follows that month's length.
                    // Otherwise the month snaps to the current one and the day is capped at today:
                    // with current month index 5 and day 10, a month index of 7 becomes 5, and the
                    // day maximum becomes 9.
                    if (month_value < currentMonth - 1) {
                        month_picker.setValue(month_value);
                        setDayValue(displayedYears, displayedMonths, year_picker, month_picker, day_picker);
                    } else {
                        month_picker.setValue(currentMonth - 1);
                        int day_value = day_picker.getValue();
                        day_picker.setMaxValue(currentDay - 1);
                        if (day_value < currentDay - 1) {
                            day_picker.setValue(day_value);
                        } else {
                            day_picker.setValue(currentDay - 1);
                        }
                    }
                } else {
                    // The full month range is restored only when it had been narrowed, keeping the
                    // selected month index.
                    if (month_picker.getMaxValue() != 11) {
                        int month_value = month_picker.getValue();
                        month_picker.setMaxValue(11);
                        month_picker.setValue(month_value);
                    }
                    setDayValue(displayedYears, displayedMonths, year_picker, month_picker, day_picker);
                }
            }
        });
        year_picker.setMinValue(0);
        year_picker.setMaxValue(YEAR_RANGE - 1);
        month_picker.setDisplayedValues(displayedMonths);
        month_picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Only the current year combined with the current month caps days at today; every
                // other pair takes its day range from the month length in setDayValue.
                if (YEAR_RANGE - 1 == year_picker.getValue() && newVal == currentMonth - 1) {
                    int day_value = day_picker.getValue();
                    day_picker.setMaxValue(currentDay - 1);
                    if (day_value < currentDay - 1) {
                        day_picker.setValue(day_value);
                    } else {
                        day_picker.setValue(currentDay - 1);
                    }
                } else {
                    setDayValue(displayedYears, displayedMonths, year_picker, month_picker, day_picker);
                }
            }
        });

        month_picker.setMinValue(0);
        month_picker.setMaxValue(11);

        day_picker.setDisplayedValues(displayedDays);
        day_picker.setMinValue(0);
        day_picker.setMaxValue(30);

        // An unusable birthday selects today, and each maximum is narrowed to today's index so no
        // future date can be scrolled to.
        if (!checkBirthTime(birthday)) {
            year_picker.setValue(YEAR_RANGE - 1);
            year_picker.setMaxValue(YEAR_RANGE - 1);

            month_picker.setValue(currentMonth - 1);
            month_picker.setMaxValue(currentMonth - 1);

            day_picker.setValue(currentDay - 1);
            day_picker.setMaxValue(currentDay - 1);
        } else {
            Date cdata = new Date(birthday);
            int by = cdata.getYear() + 1900;
            int bm = cdata.getMonth();
            int bd = cdata.getDate();

            // Converts the birth year to an index: a birth year 3 before the current year gives 11
            // - 3 = 8.
            int year_value = YEAR_RANGE - 1 - (currentYear - by);
            if (year_value >= year_picker.getMinValue() && year_value <= year_picker.getMaxValue()) {
                year_picker.setValue(year_value);
                // A birth in the current year limits months to the current month.
                if (year_value == year_picker.getMaxValue()) {
                    month_picker.setMaxValue(currentMonth - 1);
                }

                // getMonthLastDay takes a 1-based month; the day range is cut to today only when
                // both the year and the month are the current ones.
                int DayValue = TimeUtils.getMonthLastDay(by, bm + 1);
                if (year_value == year_picker.getMaxValue()
                        && bm == month_picker.getMaxValue()) {
                    day_picker.setMaxValue(currentDay - 1);
                } else {
                    day_picker.setMaxValue(DayValue - 1);
                }
            }
            // Date months are 0-based like the month indices, while day-of-month needs minus one
            // to become an index.
            month_picker.setValue(bm);
            day_picker.setValue(bd - 1);
        }
    }

    /**
     * Cancel dismisses the dialog. Confirm submits the nickname or birthday, depending on source,
     * and neither branch dismisses the dialog.
     */
    @OnClick({R.id.babyinfo_cancel_btn, R.id.babyinfo_confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.babyinfo_cancel_btn:
                // 取消
                dismiss();
                break;
            case R.id.babyinfo_confirm_btn:
                if (SOURCE_NICKNAME.equals(source)) {
                    submitNickName();
                } else if (SOURCE_BIRTHDAY.equals(source)) {
                    submitBirthday();
                }
                break;
        }
    }

    public void setBirthdayText(String birthdayText) {
        this.birthdayText = birthdayText;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void show() {
        // The title feature is requested before super.show() creates the content, and window
        // styling is applied after super.show() so the window already exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.show();
        Utility.setBottomDialogTheme(this);

        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());

        if (SOURCE_GENDER.equals(source)) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_gender, null);
            setContentView(inflate);
            // 绑定
            ButterKnife.bind(this);
            initGenderView(inflate);
        } else if (SOURCE_NICKNAME.equals(source)) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_nickname, null);
            setContentView(inflate);
            // 绑定
            ButterKnife.bind(this);
            // Clearing this flag lets the soft keyboard appear for the nickname field.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            initNicknameView(inflate);
        } else if (SOURCE_BIRTHDAY.equals(source)) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_birthday, null);
            setContentView(inflate);
            // 绑定
            ButterKnife.bind(this);
            initBirthdayData(inflate);
        }
        setCanceledOnTouchOutside(true);

        if (listListener != null) {
            mClickListener = listListener;
        }
    }

    /**
     * Reads the year and month back from their labels, asks for that month's length, and sets the
     * day maximum to length - 1. A day that no longer fits is clamped: day index 30 moved into a
     * 30-day month becomes 29. Any exception, such as a label that does not parse, resets all
     * three pickers to today.
     */
    private void setDayValue(String[] displayedYears, String[] displayedMonths,
                             final NumberPickerView year_picker,
                             final NumberPickerView month_picker,
                             final NumberPickerView day_picker) {
        try {
            int year_value = year_picker.getValue();
            int month_value = month_picker.getValue();
            int day_value = day_picker.getValue();

            String y = displayedYears[year_value];
            String month = displayedMonths[month_value];
            int dayValue = TimeUtils.getMonthLastDay(Integer.parseInt(y),
                    Integer.parseInt(month));
            dayValue--;

            if (day_value <= dayValue) {
                day_picker.setMaxValue(dayValue);
                day_picker.setValue(day_value);
            } else {
                day_picker.setMaxValue(dayValue);
                day_picker.setValue(dayValue);
            }
        } catch (Exception e) {
            year_picker.setValue(YEAR_RANGE - 1);
            year_picker.setMaxValue(YEAR_RANGE - 1);

            month_picker.setValue(currentMonth - 1);
            month_picker.setMaxValue(currentMonth - 1);

            day_picker.setValue(currentDay - 1);
            day_picker.setMaxValue(currentDay - 1);
        }
    }

    /**
     * Turns the picker indices back into a date: year index 8 becomes currentYear - 3, the month
     * index is used as a 0-based Calendar month, and one is added to the day index. The time is
     * sent as whole seconds in decimal.
     */
    private void submitBirthday() {
        long birthday = 0;
        // Calendar.getInstance starts at the current time, and set(year, month, day) leaves the
        // hour, minute, second and millisecond of now in place.
        Calendar cal = Calendar.getInstance();
        int year_value = year.getValue();
        year_value += currentYear - YEAR_RANGE + 1;

        int month_value = month.getValue();
        int day_value = day.getValue() + 1;

        cal.set(year_value, month_value, day_value);
        birthday = cal.getTimeInMillis() / 1000;

        if (mClickListener != null) {
            mClickListener.onClick("" + birthday);
        }
    }

    private void submitGender() {
        // Nothing is reported while no gender is selected.
        if (StringDecryptor.decrypt("").equals(genderType)) {
            return;
        }
        if (mClickListener != null) {
            mClickListener.onClick(genderType);
        }
    }

    private void submitNickName() {
        String s = nicknameEditText.getText().toString();
        // Only a truly empty field shows the warning; text made of spaces is passed on unchanged.
        if (TextUtils.isEmpty(s)) {
            nicknameWarn.setVisibility(View.VISIBLE);
        } else {
            if (mClickListener != null) {
                mClickListener.onClick(s);
            }
        }
    }

    /**
     * Clears both sides and resets genderType without reporting anything.
     */
    private void unSelect(ImageView boyImg, TextView boyText, ImageView girlImg, TextView girlText) {
        girlImg.setPressed(false);
        boyImg.setPressed(false);
        boyText.setSelected(false);
        girlText.setSelected(false);
        genderType = StringDecryptor.decrypt("");
    }

    /**
     * Receives one result string, whose meaning depends on the dialog's source: gender value,
     * nickname text or birthday in epoch seconds.
     */
    public interface DialogOnConfirmClickLister {

        public void onClick(String txt);

    }

}

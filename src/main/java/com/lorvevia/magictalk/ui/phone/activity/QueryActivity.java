/*
 * Lets the user pick a birth year and month on two wheel pickers and a gender on two checkboxes,
 * and saves the choice when the root view is tapped. onCreate binds the views and wires the
 * listeners, then loadDeviceInfo sets currentYear and currentMonth, which setupPickers needs, and
 * preselects values from the current Device. The year picker covers the twelve years ending with
 * this one, and in this year months after the current month are blocked. saveBabyInfo writes the
 * birthday in seconds and a gender code back to the Device and, only when a gender is checked,
 * sends them in two requests.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.DeviceAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.BabySuccess;
import com.lorvevia.magictalk.data.Device;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.SubmitBabyInfoUtil;
import com.lorvevia.magictalk.view.numberpicker.NumberPickerView;

import app.AppContext;
import app.StringDecryptor;

import java.util.Calendar;
import java.util.Date;

public class QueryActivity extends UIBaseActivity {

    @BindView(R.id.year)
    public NumberPickerView year;
    @BindView(R.id.month)
    public NumberPickerView month;
    @BindView(R.id.text_boy)
    public CheckBox textBoy;
    @BindView(R.id.text_girl)
    public CheckBox textGirl;

    /**
     * Birthday in milliseconds, with -1 meaning none is known. Device stores seconds, so
     * loadDeviceInfo multiplies by 1000 and saveBabyInfo divides by 1000.
     */
    public long birthdayMillis = -1L;
    /**
     * Gender code: 3 for boy, 2 for girl, 1 when saved with neither box checked, and -1 until it
     * is known.
     */
    public int gender = -1;
    /**
     * Calendar year and 1-based month at load time; picker index i maps to year currentYear - 11 +
     * i, so index 0 is eleven years ago and index 11 is this year.
     */
    public int currentYear;
    public int currentMonth;
    public String source = StringDecryptor.decrypt("");

    /**
     * Passing 0 for both animations removes the exit transition when the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        // Must run before bindListeners and loadDeviceInfo, which dereference the bound pickers
        // and checkboxes.
        ButterKnife.bind(this);
        bindListeners();
        loadDeviceInfo();
        // The default source is kept when the extra is missing or empty.
        String source = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (!TextUtils.isEmpty(source)) {
            this.source = source;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void loadDeviceInfo() {
        Date now = new Date(System.currentTimeMillis());
        // Date.getYear counts from 1900 and getMonth from 0, hence the offsets.
        currentYear = now.getYear() + 1900;
        currentMonth = now.getMonth() + 1;
        if (Device.getCurrent() != null) {
            if (Device.getCurrent().getBirthday() > 0) {
                // A positive stored birthday is in seconds. Zero or less falls back to now, which
                // setupPickers shows as the current year and month.
                birthdayMillis = Device.getCurrent().getBirthday() * 1000L;
                setupPickers(birthdayMillis);
            } else {
                setupPickers(System.currentTimeMillis());
            }
            if (Device.getCurrent().getGender() > 0) {
                gender = Device.getCurrent().getGender();
                // Codes other than 2 and 3 are kept in gender but leave both checkboxes unchecked.
                switch (gender) {
                    case 2:
                        selectGirl();
                        break;
                    case 3:
                        selectBoy();
                        break;
                }
            }
        } else {
            setupPickers(System.currentTimeMillis());
        }
    }

    public final void bindListeners() {
        // A no-op listener makes main_container consume its own taps, so they are not passed up to
        // an enclosing clickable view.
        findViewById(R.id.main_container).setOnClickListener((v) -> {
        });
        findViewById(R.id.root).setOnClickListener((v) -> {
            onRootClicked(v);
        });
        // These two listeners keep the boxes mutually exclusive. Unchecking one leaves both
        // unchecked, which saveBabyInfo treats as no gender.
        textBoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textGirl.setChecked(false);
                }
            }
        });
        textGirl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textBoy.setChecked(false);
                }
            }
        });
    }

    /**
     * Tapping the backdrop saves first and then closes, so this way of leaving always writes the
     * pickers' values.
     */
    private void onRootClicked(View v) {
        saveBabyInfo();
        onBackPressed();

    }

    /**
     * Rebuilds both pickers. If millisecond falls within the twelve offered years, its year and
     * month are selected; otherwise the current year and month are. currentYear and currentMonth
     * must already be set.
     */
    public void setupPickers(long millisecond) {
        String[] displayedValues = new String[12];
        for (int i = 0; i < 12; i++) {
            displayedValues[i] = String.valueOf(currentYear - 12 + 1 + i);
        }
        year.setDividerColor(0xffe9e9e9);
        year.setSelectedTextColor(getResources().getColor(R.color.main_color));
        year.setNormalTextColor(getResources().getColor(R.color.gray_c7));
        year.setDisplayedValues(displayedValues);
        year.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int value1, int value2) {
                // value2 is the new index, and 11 is this year, so months are capped at
                // currentMonth - 1 and a later choice is pulled back. For example, index 8 with
                // currentMonth 5 becomes index 4.
                if (value2 == 11) {
                    int v = month.getValue(); // 保存一下当前选择的月份
                    month.setMaxValue(currentMonth -1);
                    if (v < currentMonth -1) {
                        month.setValue(v);
                    } else {
                        month.setValue(currentMonth -1);
                    }
                } else {
                    // Leaving this year restores all twelve months and reapplies the saved month
                    // index. The check skips this when the range is already full.
                    if (month.getMaxValue() != 11) {
                        int v = month.getValue();
                        month.setMaxValue(11);
                        month.setValue(v);
                    }
                }
            }
        });
        year.setMinValue(0);
        year.setMaxValue(11);
        displayedValues = new String[12];
        for (int i = 0; i < 12; i++) {
            // Months 1 to 9 get a prefix string before the digit; 10 to 12 are shown as they are.
            displayedValues[i] = (i + 1) < 10 ? StringDecryptor.decrypt("") + String.valueOf(i + 1) :
                    String.valueOf(i + 1);
        }
        month.setDividerColor(0xffe9e9e9);
        month.setSelectedTextColor(getResources().getColor(R.color.main_color));
        month.setNormalTextColor(getResources().getColor(R.color.gray_c7));
        month.setDisplayedValues(displayedValues);
        month.setMinValue(0);
        month.setMaxValue(11);

        if (isBirthdayInRange(millisecond)) {
            Date birthday = new Date(millisecond);
            int y = birthday.getYear() + 1900;
            int m = birthday.getMonth() + 1;
            // Example: a birth year three years back gives yi = 11 - 3 = 8. isBirthdayInRange
            // already limits y so that yi stays between 0 and 11.
            int yi = 11 - (currentYear - y); // 出生年份在 Picker 中的下标，最后一项是今年
            if (yi >= year.getMinValue() && yi <= year.getMaxValue()) {
                year.setValue(yi);
                // For a birthday in this year, the month wheel is capped to months up to now
                // before its value is set.
                if (yi == year.getMaxValue()) {
                    month.setMaxValue(currentMonth - 1);
                }
            }
            month.setValue(m - 1);
        } else {
            year.setValue(11);
            month.setValue(currentMonth - 1);
            month.setMaxValue(currentMonth - 1);
        }
    }

    /**
     * True only for a positive time whose year lies between currentYear - 11 and currentYear
     * inclusive.
     */
    public final boolean isBirthdayInRange(long millisecond) {
        if (millisecond <= 0) {
            return false;
        }
        Date birthday = new Date(millisecond);
        int y = birthday.getYear() + 1900;
        return ((currentYear - y) < 12) && (y <= currentYear);
    }

    public void selectBoy() {
        gender = 3;
        textGirl.setChecked(false);
        textBoy.setChecked(true);
    }

    public void selectGirl() {
        gender = 2;
        textGirl.setChecked(true);
        textBoy.setChecked(false);
    }

    /**
     * Turns the pickers into a birthday on the first of the chosen month. Stores it and the gender
     * on the current Device, or on Device.getDefault() if there is none, and reports them to the
     * server when a gender is checked.
     */
    public void saveBabyInfo() {
        Calendar calendar = Calendar.getInstance();
        // The picker's month index is 0-based like Calendar's month field. The time of day stays
        // at the current time, since only year, month and day are set.
        calendar.set(currentYear - 12 + 1 + year.getValue(), month.getValue(), 1);
        birthdayMillis = calendar.getTimeInMillis();
        String genderStr = StringDecryptor.decrypt("");
        // Gender is read from the checkboxes at save time, not from the gender field; with neither
        // box checked it becomes 1.
        if (textBoy.isChecked()) {
            gender = 3;
            genderStr = StringDecryptor.decrypt("");
        } else if (textGirl.isChecked()) {
            gender = 2;
            genderStr = StringDecryptor.decrypt("");
        } else {
            gender = 1;
            genderStr = StringDecryptor.decrypt("");
        }
        Device current = Device.getCurrent();
        if (current == null) {
            current = Device.getDefault();
        }
        String name = current.getNickname();
        current.setGender(gender);
        current.setBirthday(birthdayMillis / 1000);
        Device.setCurrent(current);
        // Both requests ignore their outcome, since their success and failure callbacks are empty.
        if (textBoy.isChecked() || textGirl.isChecked()) { // 只有选择了性别的时候才去调接口
            RetrofitAdapter.getInstance().create(DeviceAPI.class).bindUserInfo(current.getBrand(),
                    current.getCpu_arch(), ChannelUtil.getAPIKEY(),
                    DeviceUtils.getDeviceId(AppContext.getApplication()),
                    current.getModel(), current.getOsc(), current.getOsv(),
                    current.getVersion(), String.valueOf(birthdayMillis / 1000),
                    String.valueOf(gender)).enqueue(new BaseApiListener<Void>() {
                @Override
                public void onApiSuccess(Void response) {
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                }
            });
            // Empty string when there is no current user or baby record.
            String avatarUrl = User.getCurrent() != null && User.getCurrent().getBaby() != null ?
                    User.getCurrent().getBaby().getAvatar_url() : "";
            SubmitBabyInfoUtil.submitBabyInfo(this, name, String.valueOf(birthdayMillis / 1000),
                    genderStr, avatarUrl, new SubmitBabyInfoUtil.SubmitResult() {
                        @Override
                        public void onSuccess(BabySuccess response) {

                        }

                        @Override
                        public void onFailed(ApiErrorMessage error) {

                        }
                    });
        }
    }
}

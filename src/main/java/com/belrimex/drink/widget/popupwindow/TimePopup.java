/*
 * Provides a three-wheel picker for a delivery day, hour and minute, and writes the result into a
 * Time holding a display string and a yyyyMMddHHmmss string. initView must run first: it sets the
 * bounds, fills the day wheel through getLeftStr and fills the other two wheels. Changing the day
 * refills the hour and minute wheels, and changing the hour refills the minutes. mType, leftIndex
 * and middleIndex are shared between the listeners and getRightStr. A button tap calls
 * setShowTime, while setThree and setHoliday overwrite the result directly.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belrimex.drink.R;
import com.belrimex.drink.util.LogUtil;
import com.belrimex.drink.widget.TimeUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePopup extends BasePopup implements View.OnClickListener {
    private LoopView wv_left;
    private LoopView wv_middle;
    private LoopView wv_right;

    private List<String> leftList;
    private List<String> middleList;
    private List<String> rightList;

    /**
     * The "now" reference for the day and hour lists; initView replaces the instance created in
     * setContentView.
     */
    private Calendar calendar;


    private Time time;

    /**
     * Default bounds that initView overwrites with its own arguments.
     */
    private int maxHour = 19;
    private int minHour = 8;
    private int leftIndex = 0;
    private int middleIndex = 0;


    private Calendar startCalendar;
    private Calendar endCalendar;

    //是否有今天
    private final int TODAY = 0;
    private final int NO_TODAY = 1;
    /**
     * TODAY makes the hour list start two hours after now; NO_TODAY starts it two hours after
     * startCalendar's hour.
     */
    private int mType;

    public TimePopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_time, null, false));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Returns the one Time object that setShowTime, setThree and setHoliday keep changing. Its
     * showTime is "立即送达" until one of them runs.
     */
    public Time getTime() {
        return time;
    }


    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        wv_left = (LoopView) contentView.findViewById(R.id.wv_left);
        wv_middle = (LoopView) contentView.findViewById(R.id.wv_middle);
        wv_right = (LoopView) contentView.findViewById(R.id.wv_right);
        Button bt = (Button) contentView.findViewById(R.id.bt);


        bt.setOnClickListener(this);

        calendar = Calendar.getInstance();

        time = new Time();
        time.setShowTime("立即送达");
    }

    /**
     * Must run before the popup is shown or confirmed, since the hour and minute lists only exist
     * after this.
     */
    public void initView(final Calendar calendar, final Calendar startCalendar, final Calendar endCalendar, int
            maxHour, final int minHour) {
        this.calendar = calendar;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        LogUtil.e("timepick", "nowTime==" + TimeUtils.getCurrentTime(calendar.getTime()));
        LogUtil.e("timepick", "startTime==" + TimeUtils.getCurrentTime(startCalendar.getTime()));

        this.maxHour = maxHour;
        this.minHour = minHour;

        //提前2小时
        Calendar c = Calendar.getInstance();
        // Copies the time before adding, so calendar itself is unchanged. A now of 14:05 gives a
        // default api time with hour 16.
        c.setTime(calendar.getTime());
        c.add(Calendar.HOUR_OF_DAY, 2);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        time.setApiTime(format.format(c.getTime()));

        wv_left.setItems(getLeftStr());
        wv_left.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                leftIndex = index;
                // With minHour 8, a current hour of 7 gives TODAY (7 > 6) and 6 gives NO_TODAY.
                // Both need the "today" entry at index 0, meaning a three-item day list.
                if (index == 0 && leftList.size() == 3 && calendar.get(Calendar.HOUR_OF_DAY) > minHour - 2) {
                    mType = TODAY;
                } else {
                    mType = NO_TODAY;
                }
                wv_middle.setItems(getMiddleStr(mType));
                // middleIndex follows the hour now shown (setItems keeps the index, clamped to the new list).
                middleIndex = wv_middle.getSelectedItem();
                wv_right.setItems(getRightStr(middleIndex, calendar, mType, startCalendar, endCalendar));
            }
        });

        wv_middle.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                middleIndex = index;
                // Only the minute wheel depends on the hour; the day wheel stays as it is.
                wv_right.setItems(getRightStr(index, calendar, mType, startCalendar, endCalendar));
            }
        });

        // Builds the first fill with the same test the day listener uses for index 0.
        if (leftList.size() == 3 && calendar.get(Calendar.HOUR_OF_DAY) > minHour - 2) {
            wv_middle.setItems(getMiddleStr(TODAY));
            wv_right.setItems(getRightStr(0, calendar, TODAY, startCalendar, endCalendar));
        } else {
            wv_middle.setItems(getMiddleStr(NO_TODAY));
            wv_right.setItems(getRightStr(0, calendar, NO_TODAY, startCalendar, endCalendar));
        }
        wv_left.setNotLoop();
        wv_middle.setNotLoop();
        wv_right.setNotLoop();

    }


    /**
     * With a current hour of 14 and maxHour 19, TODAY gives "16" to "19". When hour + 2 passes
     * maxHour the list is empty, and setShowTime then keeps the earlier result.
     */
    private List<String> getMiddleStr(int day) {
        middleList = new ArrayList<>();

        if (day == TODAY) {
            middleList.clear();
            LogUtil.e("timepick", "nowTime==" + TimeUtils.getCurrentTime(calendar.getTime()));
            for (int i = calendar.get(Calendar.HOUR_OF_DAY) + 2; i <= maxHour; i++) {
                middleList.add(String.format("%02d", i));
            }
        } else {
            middleList.clear();
            String h = TimeUtils.getTimeByMinute5(startCalendar.getTime());
            // The string from getTimeByMinute5 is parsed as an integer hour before two is added.
            for (int i = Integer.valueOf(h) + 2; i <= maxHour; i++) {
                middleList.add(String.format("%02d", i));
            }
        }
        return middleList;
    }

    // 分钟的起点由当前的 mType 字段决定，type 参数不参与计算
    private List<String> getRightStr(int index, Calendar nowTime, int type, Calendar start, Calendar end) {
        // The first minute depends on mType, the day index, and whether the hour is the first or
        // last in the list. Every other case starts at 0.
        rightList = new ArrayList<>();
        int number = 0;

        if (mType == TODAY) {
            if (leftIndex == 0) {
                if (middleIndex == middleList.size() - 1) {
                    number = end.get(Calendar.MINUTE);
                } else {
                    if (index == 0) {
                        number = nowTime.get(Calendar.MINUTE);
                    }
                }
            } else {
                if (index == 0) {
                    number = nowTime.get(Calendar.MINUTE);
                }
            }
        } else {
            if (leftIndex == 0) {
                number = start.get(Calendar.MINUTE);
            } else {
                if (index == 0) {
                    number = start.get(Calendar.MINUTE);
                }
            }
        }


        rightList.clear();

        // 至少添加一个分钟项
        if (index == middleList.size() - 1) {
            int endNumber = end.get(Calendar.MINUTE);
            do {
                rightList.add(String.format("%02d", number));
            } while (++number <= endNumber);
        } else {
            do {
                rightList.add(String.format("%02d", number));
            } while (++number < 60);
        }
        return rightList;
    }

    private List<String> getLeftStr() {
        leftList = new ArrayList<>();
        // "今天" is included only when calendar's day of month equals the device's current day.
        // Other code tests for today by checking for three entries.
        if (calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            leftList.add("今天");
            leftList.add("明天");
            leftList.add("后天");
            mType = TODAY;
        } else {
            leftList.add("明天");
            leftList.add("后天");
            mType = NO_TODAY;
        }
        return leftList;
    }


    @Override
    public void onClick(View v) {
        setShowTime();
        this.dismiss();
    }

    public void setShowTime() {
        // No hour can be chosen, so the earlier Time values are kept.
        if (middleList.isEmpty()) {
            return;
        }
        // Cloned so that adding the day wheel's index does not move calendar.
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DAY_OF_MONTH, wv_left.getSelectedItem());
        StringBuilder a = new StringBuilder(day.get(Calendar.YEAR) + "");
        StringBuilder showTime = new StringBuilder();
        showTime.append(leftList.get(wv_left.getSelectedItem())).append(" ").append(middleList.get(wv_middle
                .getSelectedItem())).append
                (":").append(rightList.get(wv_right.getSelectedItem()));

        // Year, two-digit month and day, then the chosen hour and minute strings, then "00"
        // seconds. Hour "16" with minute "05" ends in "160500".
        StringBuilder showApiTime = a.append(String.format("%02d", day.get(Calendar.MONTH) + 1))
                .append(String.format("%02d", day.get(Calendar.DAY_OF_MONTH)))
                .append(middleList.get(wv_middle.getSelectedItem())).append
                        (rightList.get
                        (wv_right.getSelectedItem()))
                .append("00");

        time.setApiTime(showApiTime.toString());
        time.setShowTime(showTime.toString());
    }

    public void setThree() {
        // Uses the real current time plus three days, not calendar.
        time.setShowTime("72小时内发货");
        // 72h
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
        time.setApiTime(simple.format(c.getTime()));
    }

    /**
     * Only the api time changes; showTime keeps its last value.
     */
    public void setHoliday(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        time.setApiTime(format.format(date));
    }

    /**
     * Rounds up to a quarter hour: 0 gives 0, 1–15 give 15, 16–30 give 30 and 31–45 give 45.
     * Anything above 45, or negative, gives 0.
     */
    private int getMinute(int n) {
        if (n == 0) {
            return 0;
        } else if (n <= 15) {
            return 15;
        } else if (n <= 30) {
            return 30;
        } else if (n <= 45) {
            return 45;
        }
        return 0;
    }

    /**
     * Holds the text shown to the user and the compact yyyyMMddHHmmss string, both of which
     * callers read through getTime.
     */
    public class Time {
        private String showTime;
        private String apiTime;

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public String getApiTime() {
            return apiTime;
        }

        public void setApiTime(String apiTime) {
            this.apiTime = apiTime;
        }
    }

}

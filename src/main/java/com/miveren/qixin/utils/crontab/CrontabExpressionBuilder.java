/*
 * Turns a six-field Quartz cron schedule into per-field sets of integers and back, and describes
 * the day and time parts in readable text. Six TreeSets hold seconds, minutes, hours, days of
 * month, months and days of week, and the add methods and fromString fill them.
 * toCrontabExpressionString writes the sets out with defaults and the single "?" Quartz needs, and
 * toCrontabExpression parses that string with Quartz CronExpression. toReadableDayString and
 * toReadableHourString build display text, taking labels from a TextProvider into two static lists
 * that are filled on first use and then shared by every builder.
 */
package com.miveren.qixin.utils.crontab;

import android.content.Context;

import com.miveren.qixin.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronExpression;

/**
 * Builder which Build Crontab Expression to Human Readable Test
 */

public class CrontabExpressionBuilder {
    /**
     * One space separates the fields both when fromString reads them and when
     * toCrontabExpressionString writes them.
     */
    private static final String SEPERATOR = " ";

    /**
     * Static label caches shared by all builders; initArray fills each only while it is empty, so
     * labels from the first provider used are kept for later calls with any provider.
     */
    private static final ArrayList<String> WEEKDAY_STRING = new ArrayList<String>(7);
    private static final ArrayList<String> DAY_SUFFIX_STRING = new ArrayList<String>(10);

    /**
     * TreeSets keep each field's values sorted and without duplicates, so output lists are
     * ascending whatever the add order: adding weekdays 7, 2, 4 writes "2,4,7".
     */
    private Set<Integer> daysOfWeek;
    private Set<Integer> monthsOfYear;
    private Set<Integer> daysOfMonth;
    private Set<Integer> hoursOfDay;
    private Set<Integer> minutesOfHour;
    private Set<Integer> secondsOfMinute;

    /**
     * New CrontabExpressionBuilder, Initialize fileds.
     */
    public static CrontabExpressionBuilder newBuilder() {
        return new CrontabExpressionBuilder();
    }


    /**
     * generate a builder from string expression string.
     *
     * @param expressionString CrontabExpressionString
     * @return CrontabExpressionBuilder
     */
    public static CrontabExpressionBuilder fromString(String expressionString){
        CrontabExpressionBuilder builder = new CrontabExpressionBuilder();

        // Separators are not returned as tokens, and runs of spaces count as one. Exactly six
        // tokens are read: fewer make nextToken throw NoSuchElementException, and a seventh, such
        // as a year field, is ignored.
        StringTokenizer st = new StringTokenizer(expressionString, SEPERATOR, false);

        String secondOfMinuteString = st.nextToken().trim();
        String minuteOfHourString = st.nextToken().trim();
        String hourOfDateString = st.nextToken().trim();
        String dayOfMonthString = st.nextToken().trim();
        String monthOfyearString = st.nextToken().trim();
        String dayOfweekString = st.nextToken().trim();

        // Each field is split on commas and only integer tokens survive addToSet, so "*", "?" or
        // ranges such as "1-5" leave the set empty, and the field is later written as its default.
        // For example, "0 15 8 ? 1,2 2,4,7" gives seconds {0}, minutes {15}, hours {8}, no days of
        // month, months {1,2} and weekdays {2,4,7}.
        builder.addSecondOfMinute(StringUtils.split(secondOfMinuteString, ','));
        builder.addMinuteOfHour(StringUtils.split(minuteOfHourString, ','));
        builder.addHourOfDay(StringUtils.split(hourOfDateString, ','));
        builder.addDayOfMonth(StringUtils.split(dayOfMonthString, ','));
        builder.addMonthOfYear(StringUtils.split(monthOfyearString, ','));
        builder.addDayOfWeek(StringUtils.split(dayOfweekString, ','));

        return builder;
    }

    /**
     * Private, so instances come only from newBuilder or fromString, each starting with six empty
     * sets.
     */
    private CrontabExpressionBuilder() {
        daysOfWeek = new TreeSet<Integer>();
        monthsOfYear = new TreeSet<Integer>();
        daysOfMonth = new TreeSet<Integer>();
        hoursOfDay = new TreeSet<Integer>();
        minutesOfHour = new TreeSet<Integer>();
        secondsOfMinute = new TreeSet<Integer>();
    }

    public CrontabExpressionBuilder addMonthOfYear(int month) {
        monthsOfYear.add(month);
        return this;
    }

    public CrontabExpressionBuilder addMonthOfYear(Collection<Integer> month) {
        monthsOfYear.addAll(month);
        return this;
    }

    public CrontabExpressionBuilder addMonthOfYear(String[] month) {
        addToSet(monthsOfYear, month);
        return this;
    }

    public CrontabExpressionBuilder addDayOfMonth(int day) {
        daysOfMonth.add(day);
        return this;
    }

    public CrontabExpressionBuilder addDayOfMonth(Collection<Integer> day) {
        daysOfMonth.addAll(day);
        return this;
    }

    public CrontabExpressionBuilder addDayOfMonth(String[] day) {
        addToSet(daysOfMonth, day);
        return this;
    }

    public CrontabExpressionBuilder addHourOfDay(int hour) {
        hoursOfDay.add(hour);
        return this;
    }

    public CrontabExpressionBuilder addHourOfDay(Collection<Integer> hour) {
        hoursOfDay.addAll(hour);
        return this;
    }

    public CrontabExpressionBuilder addHourOfDay(String[] hour) {
        addToSet(hoursOfDay, hour);
        return this;
    }

    public CrontabExpressionBuilder addDayOfWeek(int dayOfWeek) {
        // A 0 is stored as 7, so this overload never adds 0 to the set.
        if (dayOfWeek == 0)
            daysOfWeek.add(7);
        else
            daysOfWeek.add(dayOfWeek);
        return this;
    }

    public CrontabExpressionBuilder addDayOfWeek(Collection<Integer> dayOfWeek) {
        daysOfWeek.addAll(dayOfWeek);
        // Sunday given as 0 is stored as 7
        if (daysOfWeek.remove(0)){
            daysOfWeek.add(7);
        }
        return this;
    }

    public CrontabExpressionBuilder addDayOfWeek(String[] dayOfWeek) {
        addToSet(daysOfWeek, dayOfWeek);
        return this;
    }

    public CrontabExpressionBuilder addMinuteOfHour(int minute) {
        minutesOfHour.add(minute);
        return this;
    }

    public CrontabExpressionBuilder addMinuteOfHour(Collection<Integer> minute) {
        minutesOfHour.addAll(minute);
        return this;
    }

    public CrontabExpressionBuilder addMinuteOfHour(String[] minute) {
        addToSet(minutesOfHour, minute);
        return this;
    }

    public CrontabExpressionBuilder addSecondOfMinute(int second) {
        secondsOfMinute.add(second);
        return this;
    }

    public CrontabExpressionBuilder addSecondOfMinute(Collection<Integer> second) {
        secondsOfMinute.addAll(second);
        return this;
    }

    public CrontabExpressionBuilder addSecondOfMinute(String[] second) {
        addToSet(secondsOfMinute, second);
        return this;
    }

    private void addToSet(Set<Integer> set, Collection<Integer> values) {
        set.addAll(values);
    }

    /**
     * Each string goes through Integer.valueOf; any token that throws, such as "*" or " 5", is
     * skipped without notice, and duplicates collapse in the set.
     */
    private void addToSet(Set<Integer> set, String[] values) {
        for (String s : values) {
            try {
                set.add(Integer.valueOf(s));
            } catch (Exception e) {
            }
        }

    }

    private void initWeekdayString(TextProvider provider) {
        initArray(WEEKDAY_STRING, provider, R.array.crontab_week_abs);
    }

    private void initDaySuffix(TextProvider provider) {
        initArray(DAY_SUFFIX_STRING, provider, R.array.crontab_day_suffix);
    }

    /**
     * Returns at once if the list already has entries, so the resource array is read from a
     * provider only the first time.
     */
    private void initArray(ArrayList<String> array,TextProvider provider,int res){
        if(array.size()>0) return;
        Collections.addAll(array, provider.getStringArray(res));
    }


    public String toReadableDayString(Context ctx) {
        return toReadableDayString(new ContextTextProvider(ctx));
    }


    /**
     * Package-private overload that takes any TextProvider, letting this code run without an
     * Android Context. Days of month take precedence over weekdays, matching
     * toCrontabExpressionString, and with neither set it returns the every-day text alone.
     */
    String toReadableDayString(TextProvider provider) {
        boolean byDayOfMonth = daysOfMonth.size() > 0;
        boolean byDayOfWeek = daysOfWeek.size() > 0;

        String dateSplitChar = provider.getString(R.string.crontab_desc_split_char);
        
        if (!byDayOfWeek && !byDayOfMonth) {
            return provider.getString(R.string.crontab_desc_every_day);
        }

        if (byDayOfMonth) {
            StringBuffer sb = new StringBuffer(provider.getString(R.string.crontab_desc_every_month_day));
            Iterator<Integer> it = daysOfMonth.iterator();
            initDaySuffix(provider);
            while (it.hasNext()) {
                Integer day = it.next();
                // The suffix is picked by day % list size, so with a ten-entry list day 21 takes
                // entry 1 and day 10 takes entry 0.
                sb.append(day)
                        .append(DAY_SUFFIX_STRING.get(day % DAY_SUFFIX_STRING.size()));
                if (it.hasNext())
                    sb.append(dateSplitChar);
            }
            return sb.toString();
        } else {
            StringBuffer sb = new StringBuffer(provider.getString(R.string.crontab_desc_every_week_day));
            Iterator<Integer> it = daysOfWeek.iterator();
            initWeekdayString(provider);
            while (it.hasNext()) {
                Integer day = it.next();
                // Weekday numbers index the label list directly, and numbers at or past its size
                // are left out; with the eight-entry test lists, 0 and 7 both give Sunday and 2
                // gives Monday.
                if (day < WEEKDAY_STRING.size()) {
                    sb.append(WEEKDAY_STRING.get(day));
                    if (it.hasNext())
                        sb.append(dateSplitChar);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 将小时和分钟生成一个字符串用于组拼
     * @return 用于组拼的小时和分钟
     */
    public String toReadableHourString(){
        // Uses only the smallest hour and smallest minute, since a TreeSet iterator starts at its
        // lowest element, and pads neither: hours {8} and minutes {5} give "8:5". Returns "" if
        // either set is empty.
        if (hoursOfDay.size() > 0 && minutesOfHour.size() > 0) {
            Integer h = hoursOfDay.iterator().next();
            Integer m = minutesOfHour.iterator().next();
            return h + ":" + m;
        }
        return "";
    }

    /**
     * Writes the six fields in Quartz order (seconds, minutes, hours, day of month, month, day of
     * week), using "0" for an empty time field and "*" for an empty month.
     */
    public String toCrontabExpressionString() {
        StringBuffer sb = new StringBuffer();

        if (secondsOfMinute.size() > 0)
            sb.append(setToString(secondsOfMinute));
        else // default first second
            sb.append("0");

        sb.append(SEPERATOR);// split

        if (minutesOfHour.size() > 0)
            sb.append(setToString(minutesOfHour));
        else // default first minute
            sb.append("0");

        sb.append(SEPERATOR);// split

        if (hoursOfDay.size() > 0)
            sb.append(setToString(hoursOfDay));
        else // default zero hour
            sb.append("0");

        sb.append(SEPERATOR);// split

        // True when no weekdays are set, or when days of month are set, which take precedence.
        // Quartz needs "?" in exactly one day field, so either
        // day-of-month gets "*" (or its list) and day-of-week gets "?", or day-of-month gets "?"
        // and day-of-week gets the list. For example: "0 15 8 ? 1,2 2,4,7".
        boolean byDayOfWeek = daysOfWeek.size() == 0 || daysOfMonth.size() > 0;

        // Three outcomes for the day fields: both sets empty gives "*" and "?" (every day),
        // weekdays only gives "?" and the weekday list, and any days of month give that list and
        // "?", leaving weekdays out of the expression.
        if (daysOfMonth.size() > 0)
            sb.append(setToString(daysOfMonth));
        else {
            if (byDayOfWeek) {
                sb.append("*");
            } else
                sb.append("?");
        }

        sb.append(SEPERATOR);// split

        if (monthsOfYear.size() > 0)
            sb.append(setToString(monthsOfYear));
        else
            sb.append("*");

        sb.append(SEPERATOR);// split

        if (byDayOfWeek)
            sb.append('?');
        else
            sb.append(setToString(daysOfWeek));
        return sb.toString();
    }

    /**
     * Quartz parses the string and throws ParseException if it rejects it, for example a field
     * value outside its range such as hour 25.
     */
    public CronExpression toCrontabExpression() throws ParseException {
        return new CronExpression(toCrontabExpressionString());
    }

    /**
     * Joins the ascending set with commas: {1,2} gives "1,2"; callers only pass non-empty sets.
     */
    private String setToString(Set<Integer> set) {
        return StringUtils.join(set, ',');
    }


    /**
     * Getters return the builder's own sets, not copies, so adding to or clearing a returned set
     * changes what the builder writes.
     */
    public Set<Integer> getSecondsOfMinute(){
        return this.secondsOfMinute;
    }

    public Set<Integer> getMinutesOfHour(){
        return this.minutesOfHour;
    }

    public Set<Integer> getHoursOfDay(){
        return this.hoursOfDay;
    }

    public Set<Integer> getDaysOfMonth(){
        return this.daysOfMonth;
    }

    public Set<Integer> getMonthsOfYear(){
        return this.monthsOfYear;
    }

    public Set<Integer> getDaysOfWeek(){
        return this.daysOfWeek;
    }
}

package com.zennenix.lcm.common.utility;

import com.zennenix.lcm.common.enums.ActivationDateStrategy;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.time.DateUtils;

/**
 * Date helpers. A period expression has signed month, day and hour parts, for example "+1M+2D+5H"
 * or "-0M-30D-0H", as the PERIOD state parameter stores it.
 */
public class DateUtility {

    private static final Pattern PERIOD_PART = Pattern.compile("([+-]\\d+)([MDH])");

    private DateUtility() {
    }

    public static Date now() {
        return new Date();
    }

    public static Timestamp getTimeStampDateSystem() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static String formatDateToString(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date formatStringToDate(String value, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(value);
    }

    /**
     * Adds the months first, then the days and hours as fixed lengths, like Oracle's
     * add_months(date, M) + D + H/24. A part that is absent counts as 0.
     */
    public static Date addPeriodToDate(Date date, String periodExpression) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long millis = 0;
        Matcher matcher = PERIOD_PART.matcher(periodExpression);
        while (matcher.find()) {
            int value = Integer.parseInt(matcher.group(1).replace("+", ""));
            switch (matcher.group(2).charAt(0)) {
            case 'M':
                calendar.add(Calendar.MONTH, value);
                break;
            case 'D':
                millis += value * DateUtils.MILLIS_PER_DAY;
                break;
            default:
                millis += value * DateUtils.MILLIS_PER_HOUR;
            }
        }
        return new Date(calendar.getTimeInMillis() + millis);
    }

    /**
     * The opposite period: "+1M-2D+5H" gives "-1M+2D-5H".
     */
    public static String getBarExpression(String periodExpression) {
        StringBuilder bar = new StringBuilder(periodExpression.length());
        for (char c : periodExpression.toCharArray()) {
            bar.append(c == '+' ? '-' : c == '-' ? '+' : c);
        }
        return bar.toString();
    }

    /**
     * The entry date of a new context: the request date as it is (DATE_TO_DATE or no strategy), or
     * truncated to its hour, day or month.
     */
    public static Date getActivationEntryDate(Date requestDate, ActivationDateStrategy strategy) {
        if (strategy == ActivationDateStrategy.HOUR_TRUNCATE) {
            return DateUtils.truncate(requestDate, Calendar.HOUR_OF_DAY);
        } else if (strategy == ActivationDateStrategy.DAY_TRUNCATE) {
            return DateUtils.truncate(requestDate, Calendar.DAY_OF_MONTH);
        } else if (strategy == ActivationDateStrategy.MONTH_TRUNCATE) {
            return DateUtils.truncate(requestDate, Calendar.MONTH);
        }
        return requestDate;
    }

    /**
     * to - from: negative while to is before from.
     */
    public static long getDurationInMilliseconds(Date from, Date to) {
        return to.getTime() - from.getTime();
    }
}

/*
 * Checks DateUtility's signed period arithmetic, the inverse of a period expression, truncation of
 * an activation date by strategy and the sign of a duration. Every date is parsed by DateUtility
 * itself as dd/MM/yyyy HH:mm:ss.
 */
package com.zennenix.lcm.common.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennenix.lcm.common.enums.ActivationDateStrategy;

import java.util.Date;

import org.junit.Test;

public class DateUtilityTest {

    private static Date date(String value) throws Exception {
        return DateUtility.formatStringToDate(value, "dd/MM/yyyy HH:mm:ss");
    }

    @Test
    public void addsSignedMonthDayAndHourPartsAcrossAMonthEnd() throws Exception {
        // 30 Jan plus one month clamps to 29 Feb in leap year 2024, plus 2 days gives 2 Mar, plus
        // 5 hours gives 17:30. Adding days first would give 1 Mar, so the month is applied before
        // the days.
        assertEquals(date("02/03/2024 17:30:00"), DateUtility.addPeriodToDate(date("30/01/2024 12:30:00"), "+1M+2D+5H"));
        // 31 Mar minus one month clamps to 29 Feb, and minus 5 hours gives 07:30 on the same day.
        assertEquals(date("29/02/2024 07:30:00"), DateUtility.addPeriodToDate(date("31/03/2024 12:30:00"), "-1M+0D-5H"));
        assertEquals(date("31/12/2023 12:30:00"), DateUtility.addPeriodToDate(date("01/01/2024 12:30:00"), "+0M-1D+0H"));
    }

    @Test
    public void barExpressionIsTheOppositePeriod() throws Exception {
        assertEquals("-1M+2D-5H", DateUtility.getBarExpression("+1M-2D+5H"));
        Date start = date("15/05/2024 10:00:00");
        assertEquals(start, DateUtility.addPeriodToDate(DateUtility.addPeriodToDate(start, "+0M+30D+4H"), DateUtility.getBarExpression("+0M+30D+4H")));
    }

    @Test
    public void activationEntryDateFollowsTheServiceStrategy() throws Exception {
        Date request = date("17/12/2026 14:35:27");
        // assertSame: DATE_TO_DATE hands back the very Date object it was given.
        assertSame(request, DateUtility.getActivationEntryDate(request, ActivationDateStrategy.DATE_TO_DATE));
        assertEquals(date("17/12/2026 14:00:00"), DateUtility.getActivationEntryDate(request, ActivationDateStrategy.HOUR_TRUNCATE));
        assertEquals(date("17/12/2026 00:00:00"), DateUtility.getActivationEntryDate(request, ActivationDateStrategy.DAY_TRUNCATE));
        // MONTH_TRUNCATE clears day, hours, minutes and seconds, giving the first of the month at
        // midnight.
        assertEquals(date("01/12/2026 00:00:00"), DateUtility.getActivationEntryDate(request, ActivationDateStrategy.MONTH_TRUNCATE));
    }

    @Test
    public void durationIsNegativeWhileTheEndIsNotReached() throws Exception {
        Date end = date("17/12/2026 14:00:00");
        // The end date is the first argument and the result is the second date minus the end, so
        // one second before gives a negative value and one minute after gives 60000.
        assertTrue(DateUtility.getDurationInMilliseconds(end, date("17/12/2026 13:59:59")) < 0);
        assertEquals(60000L, DateUtility.getDurationInMilliseconds(end, date("17/12/2026 14:01:00")));
    }
}

/*
 * Tests DateHelper's conversions between yyyy-MM-dd text, dates and calendars, its day arithmetic,
 * and how it handles text it cannot parse.
 */
package com.evdetec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateHelperTest {

    @Test
    public void parsesFormatsAddsDiffsAndCompares() {
        assertEquals("2024-03-05", DateHelper.toString(DateHelper.toDate("2024-03-05")));
        assertEquals("Tue, Mar 05, 2024", DateHelper.toBannerString("2024-03-05"));
        // Adding 3 days to 30 January crosses the month: 31 Jan, 1 Feb, 2 Feb.
        assertEquals("2024-02-02", DateHelper.addDays("2024-01-30", 3));
        assertEquals("2023-12-30", DateHelper.addDays("2024-01-02", -3));
        assertEquals(3, DateHelper.diffDays("2024-01-30", "2024-02-02"));
        assertEquals(32, DateHelper.getDayOfYear("2024-02-01"));
        // Date-picker months count from 0, so month 0 is January.
        assertEquals("2024-01-05", DateHelper.datePickerToString(2024, 0, 5));
        // compare returns a positive value when the first date is earlier and a negative one when
        // it is later.
        assertTrue(DateHelper.compare("2024-01-30", "2024-02-02") > 0);
        assertTrue(DateHelper.compare("2024-02-02", "2024-01-30") < 0);
        assertEquals(DateHelper.getToday().substring(0, 4) + "-01-01", DateHelper.getFirstDayOfCurrentYear());
    }

    @Test
    public void unparsableTextGivesNullOrToday() {
        // Text in another pattern cannot be parsed and gives null.
        assertNull(DateHelper.toDate("05/03/2024"));
        // addDays and the calendar-based helpers fall back to today on text they cannot parse.
        assertEquals(DateHelper.getToday(), DateHelper.addDays("not a date", 3));
        assertEquals(DateHelper.getToday(), DateHelper.toString(DateHelper.toCal("not a date").getTime()));
        assertEquals(DateHelper.getDayOfYear(DateHelper.getToday()), DateHelper.getDayOfYear("not a date"));
    }

    @Test
    public void diffDaysCountsWholeDaysOverADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        // Switches to a zone with a daylight-saving change and restores the old one in finally, so
        // other tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 9 to 11 March spans the spring-forward night, only 47 hours, yet must count as 2
            // days.
            assertEquals(2, DateHelper.diffDays("2024-03-09", "2024-03-11"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

/*
 * Converts between "yyyy-MM-dd" text, Date and Calendar values and banner text, and does day
 * arithmetic and comparisons on such text. The parsing methods build a new SimpleDateFormat from
 * the shared pattern fields on each call, while diffDays and compare read year, month and day from
 * fixed character positions. Bad text is handled differently: toDate gives null, while toCal,
 * addDays and getDayOfYear fall back to the current moment.
 */
package com.evdetec.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateHelper {
	
	/**
	 * Pattern for every parse and most formatting here; diffDays and compare assume its fixed
	 * positions instead.
	 */
	public static String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static String FORMAT_BANNER = "EEE, MMM dd, yyyy";
	/**
	 * Zero-pads each part, so its output has the same layout as FORMAT_YYYY_MM_DD.
	 */
	public static String FORMAT_FUNCTION = "%04d-%02d-%02d";

	public static Date toDate(String date) {
		Date result = null;
		DateFormat df = new SimpleDateFormat(FORMAT_YYYY_MM_DD);  // "yyyy-MM-dd"

		try {
			// Text that does not parse leaves result null, so callers must check it.
			result = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Calendar toCal(String date) {
		DateFormat df = new SimpleDateFormat(FORMAT_YYYY_MM_DD);  // "yyyy-MM-dd"
		Calendar cal = Calendar.getInstance();
		
		try {
			// On a parse failure cal keeps the current date and time.
			cal.setTime(df.parse(date));
		} catch (ParseException e) {
			LogHelper.d("Problem parsing date");
		}
		
		return cal;
	}
	
	public static String toBannerString(String date) {
		Calendar cal = toCal(date);
		
		return toBannerString(cal.getTime());
	}
	
	public static String toBannerString(Date date) {
		// Day and month names follow the default locale; in English, "2024-02-01" becomes "Thu,
		// Feb 01, 2024".
		SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_BANNER); // "EEE, MMM dd, yyyy"
		return dateFormat.format(date);
	}
	
	
	public static String toString(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_YYYY_MM_DD); // "yyyy-MM-dd"
		return dateFormat.format(date);
	}

    public static String addDays(String strDate, int numDays) {
        DateFormat df = new SimpleDateFormat(FORMAT_YYYY_MM_DD);  // "yyyy-MM-dd"
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(df.parse(strDate));
            // Calendar carries over month and year ends, so "2024-02-28" plus 2 gives
            // "2024-03-01"; a negative count goes back. If parsing fails, no days are added and
            // today's date is returned.
            cal.add(Calendar.DATE, numDays);
        } catch (ParseException e) {
            LogHelper.d("Problem parsing date");
        }

        return df.format(cal.getTime());
    }

    public static long diffDays(String startDay, String endDay){
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        // Takes characters 0-4, 5-7 and 8-10, so the text must be laid out as yyyy-MM-dd; Calendar
        // months start at 0, hence the minus 1. For example, "2024-01-01" to "2024-01-31" gives
        // 30, and an earlier end gives a negative count.
        startCal.set(Integer.parseInt(startDay.substring(0, 4)),
                Integer.parseInt(startDay.substring(5, 7)) - 1,
                Integer.parseInt(startDay.substring(8, 10)));
        endCal.set(Integer.parseInt(endDay.substring(0, 4)),
                Integer.parseInt(endDay.substring(5, 7)) - 1,
                Integer.parseInt(endDay.substring(8, 10)));

        // One day is 86,400,000 ms. The span is rounded to whole days, as a daylight saving change
        // makes it an hour short or long.
        return Math.round((endCal.getTimeInMillis() - startCal.getTimeInMillis())
                / (1000.0 * 60 * 60 * 24));
    }


    /**
     * January 1st is day 1, so "2024-02-01" gives 32. Text that does not parse gives today's day,
     * as in toCal.
     */
    public static int getDayOfYear( String strDate ) {
        DateFormat df = new SimpleDateFormat(FORMAT_YYYY_MM_DD);
        Date date = new Date();


        try {
            date = df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    public static String datePickerToString( int iYear, int iMonth, int iDay ) {
        // Picker months start at 0, so (2024, 0, 5) gives "2024-01-05".
        return String.format(FORMAT_FUNCTION, iYear, iMonth + 1, iDay);
    }

    public static String getToday( ) {
        DateFormat df = new SimpleDateFormat(FORMAT_YYYY_MM_DD);
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return df.format(cal.getTime());
    }

    public static String getFirstDayOfCurrentYear( ) {
        DateFormat df = new SimpleDateFormat(FORMAT_YYYY_MM_DD);
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return df.format(cal.getTime());
    }

    public static int compare(String startDay, String endDay) {
        Calendar startCal = Calendar.getInstance();
        // The clone gives both calendars the same time of day and milliseconds, so two equal dates
        // compare as exactly 0.
        Calendar endCal = (Calendar) startCal.clone();
        startCal.set(Integer.parseInt(startDay.substring(0, 4)),
                Integer.parseInt(startDay.substring(5, 7)) - 1,
                Integer.parseInt(startDay.substring(8, 10)));
        endCal.set(Integer.parseInt(endDay.substring(0, 4)),
                Integer.parseInt(endDay.substring(5, 7)) - 1,
                Integer.parseInt(endDay.substring(8, 10)));

        // Positive when endDay is later, negative when it is earlier, and 0 for the same day.
        return endCal.getTime().compareTo(startCal.getTime());
    }
}

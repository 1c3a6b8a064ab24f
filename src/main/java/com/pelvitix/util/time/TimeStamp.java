/*
 * Builds strings from the current time in the default time zone, either through SimpleDateFormat
 * patterns or from Calendar fields.
 */
package com.pelvitix.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeStamp {
	public static String getString(){
		// The pattern zero-pads every field, giving a fixed 15-character string with an underscore
		// between the date and the time.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
		return timeStamp;
	}

	public static String getyyyyMMddString(){
		String timeStamp = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).format(new Date());
		return timeStamp;
	}

	public static String getStringFromCalendar(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int yearNow = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1.
		int monthNow = calendar.get(Calendar.MONTH)+1;
		int dayNow = calendar.get(Calendar.DATE);
		int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteNow = calendar.get(Calendar.MINUTE);
		int secondNow = calendar.get(Calendar.SECOND);
		int milliSecondNow = calendar.get(Calendar.MILLISECOND);
		// The fields are not zero-padded: a month of 3 adds "3" rather than "03", so the length of
		// the result varies.
		String detailName = Integer.toString(yearNow) + Integer.toString(monthNow) + Integer.toString(dayNow) + "_" +
				Integer.toString(hourNow) + Integer.toString(minuteNow) +
				Integer.toString(secondNow) + Integer.toString(milliSecondNow);
		return detailName;
	}
}

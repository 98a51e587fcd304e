package net.soltator.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date helpers for RegexPatternMaker.
 */
public class Helper {

	/**
	 * Number of days in a month
	 * 
	 * @param month
	 *            - Month as Calendar.MONTH counts it, 0 for January
	 * @param year
	 *            - Year
	 * @return Days in that month of that year, leap years included
	 */
	public static int getDaysinMonth(int month, int year) {
		return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DATE);
	}

}

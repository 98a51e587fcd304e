/*
 * Builds a regular expression meant to match timestamps that fall between two dates, where each
 * timestamp is written in a given SimpleDateFormat pattern. The public entry point splits the span
 * into a partial first day, the whole days or months in between, and a partial last day. Each
 * piece is formatted with the date pattern after its day field and time field are swapped for
 * placeholder keys such as %10 or #10. Those keys are then replaced by regex ranges. Time ranges
 * are built hour by hour, then minute, then second, and bottom out in two-digit ranges from
 * getPattern(int, int). A Z placeholder marks the gap before the AM/PM marker and is resolved only
 * at the very end.
 */
package net.soltator.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and keep no state; each call builds its own Calendar, formats and key
 * maps.
 */
public class RegexPatternMaker {

	/**
	 * Make regex pattern for given date range
	 * 
	 * @param d1
	 *            - Date 1
	 * @param d2
	 *            - Date 2
	 * @param datePattern
	 *            - Date time pattern
	 * @return Regex pattern for the given date range
	 */
	public static String getPattern(Date d1, Date d2, String datePattern) {

		// Holds the text between the seconds field and the AM/PM marker. It stays empty when the
		// pattern has no 'aaa', and then every Z is simply dropped.
		String zDelim = "";

		if (datePattern.contains("aaa")) {
			// The class [(ss)(SSS)] matches one of the characters '(', 's', 'S' or ')', so the
			// match starts at a seconds letter and runs through up to three characters to the
			// marker letters. For "hh:mm:ss aaa" the match is "ss aaa", and stripping the letters
			// leaves a single space.
			Pattern p = Pattern.compile("[(ss)(SSS)].{1,3}(a{1,3})");
			Matcher matcher = p.matcher(datePattern);
			if (matcher.find()) {
				zDelim = matcher.group(0).replaceAll("[a-zA-Z]", "");
			}
		}

		// Each Z left by the 12-hour builders is replaced here by the delimiter found above.
		return genPattern(d1, d2, datePattern).replaceAll("Z", zDelim);
	}

	/**
	 * Splits the work by whether both dates share a year and month. Within one month, each end day
	 * gets its own formatted alternative with a time range. Across months, the first and last days
	 * carry time ranges and everything between them is built day-only by
	 * getPatternForLargeIntervals.
	 */
	private static String genPattern(Date d1, Date d2, String datePattern) {

		List<String> possibles = new ArrayList<String>();
		// Matches from the hour field to the end of the pattern, so the time part and anything
		// after it is cut off or swapped for a key. The time part is therefore expected to be the
		// last part of the date pattern.
		String timePartPatern = "[Hh][Hh]:mm:ss(.*)+";

		// Calendar.getInstance uses the default time zone, so days and hours are read in local
		// time.
		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);
		int d1Year = cal.get(Calendar.YEAR);
		int d1Month = cal.get(Calendar.MONTH);
		int d1Day = cal.get(Calendar.DATE);
		cal.setTime(d2);
		int d2Year = cal.get(Calendar.YEAR);
		int d2Month = cal.get(Calendar.MONTH);
		int d2Day = cal.get(Calendar.DATE);

		Map<String, String> keyMap = new HashMap<String, String>();

		// If from date and to date is within same month
		if (d1Year == d2Year && d1Month == d2Month) {

			// Keys start at %10 and #10. At most three passes run (first day, one jump over the
			// middle days, last day), so every key has two digits and none is a prefix of another.
			int counter = 9;
			for (int d = d1Day; d <= d2Day; d++) {
				counter++;
				String dKey = "%" + counter;
				String tKey = "#" + counter;

				SimpleDateFormat df = null;
				String dayPattern = null;
				String timePattern = null;

				// Days strictly between the two ends share one day range and need no time. For d1
				// on the 5th and d2 on the 9th, the pass for day 6 uses getPattern(6, 8) =
				// "0[6-8]" and sets d to 8, so the next pass is the 9th.
				if (d != d1Day && d != d2Day) {
					// time not required
					df = new SimpleDateFormat(datePattern.replace("dd", dKey).replaceAll(timePartPatern, ""));
					dayPattern = getPattern(d1Day + 1, d2Day - 1);
					d = d2Day - 1;

				} else {
					// End days keep their time part, swapped for the # key, and each matches only
					// its own day number.
					df = new SimpleDateFormat(datePattern.replace("dd", dKey).replaceAll(timePartPatern, tKey));
					dayPattern = getPattern(d, d);

					// Both dates on the same day: time range between them
					if (d1Day == d2Day) {
						timePattern = getHhMsSsPattern(d1, d2, datePattern).trim();
					} else
						// For 'From Date Start of the day'
						if (d == d1Day) {
							timePattern = getHhMsSsPattern(d1, null, datePattern).trim();
						}
						// For 'To Date End of the day'
						else {
							timePattern = getHhMsSsPattern(null, d2, datePattern).trim();
						}
				}

				// d1 supplies the year and month for every pass, which works because both dates
				// share them in this branch. SimpleDateFormat copies the % and # keys and their
				// digits as literal text.
				String datePart = df.format(d1);
				keyMap.put(dKey, dayPattern);
				if (timePattern != null) {
					// Wrapped so that the alternation inside the time pattern stays grouped once
					// it replaces the # key.
					timePattern = "(" + timePattern + ")";
					keyMap.put(tKey, timePattern);
				}

				possibles.add(datePart);
			}

			// Alternatives are joined as (a)|(b)|(c) before any keys are replaced.
			String regex = getOrAppendage(possibles);
			for (Entry<String, String> e : keyMap.entrySet()) {
				String key = e.getKey();
				if (key.startsWith("%") || key.startsWith("#"))
					regex = regex.replaceAll(key, e.getValue());
			}
			return regex;
		}
		// If from date and to date is not of same month
		else {

			// These two dates bound the whole days between the two end days. For d1 on day 30 of
			// one month and d2 on day 2 of the next, they fall on day 31 and day 1.
			cal.setTime(d1);
			cal.add(Calendar.DATE, 1);
			Date nextDayForD1 = cal.getTime();

			cal.setTime(d2);
			cal.add(Calendar.DATE, -1);
			Date prevDayForD2 = cal.getTime();

			// Pattern for remaining date parts after d1 & d2 splits
			String intervalPatern = getPatternForLargeIntervals(nextDayForD1, prevDayForD2, datePattern).trim();

			// One format serves both ends, with % for the day and # for the time. Each end fills
			// in its own day, plus the time from d1 to end of day or from start of day to d2.
			SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", "%").replaceAll(timePartPatern, "#"));
			String datePart1 = getPattern(d1Day, d1Day);
			String timePart1 = "(" + getHhMsSsPattern(d1, null, datePattern).trim() + ")";
			String datePart2 = getPattern(d2Day, d2Day);
			String timePart2 = "(" + getHhMsSsPattern(null, d2, datePattern).trim() + ")";

			String part1 = df.format(d1).replaceAll("%", datePart1).replaceAll("#", timePart1);
			String part2 = df.format(d2).replaceAll("%", datePart2).replaceAll("#", timePart2);

			// When the interval pattern comes back empty, only the two end days are joined.
			if (intervalPatern != null && !"".equals(intervalPatern))
				return "(" + part1 + ")" + "|(" + intervalPatern + ")" + "|(" + part2 + ")";
			else
				return "(" + part1 + ")" + "|(" + part2 + ")";
		}
	}

	/**
	 * Builds a day-only regex for every day from d1 to d2, with one formatted alternative per
	 * month. Months with the same day range share one % key. Dictionary.getRegexPattern combines
	 * the list, and each key is then replaced by its range.
	 */
	private static String getPatternForLargeIntervals(Date d1, Date d2, String datePattern) {
		List<String> possibles = new ArrayList<String>();

		String timePartPatern = "[Hh][Hh]:mm:ss(.*)+";
		// Starts at 9999 so every key made in the multi-year branch is five digits long over spans of
		// up to 7,500 years, and no key is a prefix of another during replaceAll.
		int keyCounter = 9999;

		// Removes the time part, so the formats here carry only the date.
		datePattern = datePattern.replaceAll(timePartPatern, "").trim();

		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);
		int d1Year = cal.get(Calendar.YEAR);
		int d1Month = cal.get(Calendar.MONTH);
		int d1Day = cal.get(Calendar.DATE);
		cal.setTime(d2);
		int d2Year = cal.get(Calendar.YEAR);
		int d2Month = cal.get(Calendar.MONTH);
		int d2Day = cal.get(Calendar.DATE);

		// Holds both key-to-range and range-to-key entries. That lets containsValue(range) find a
		// range that already has a key and get(range) return that key; only the %-keys are
		// substituted at the end.
		Map<String, String> keyMap = new HashMap<String, String>();

		// From and To dates are of same year
		if (d1Year == d2Year) {
			for (int i = d1Month; i <= d2Month; i++) {
				String range = "";
				if (i == d1Month) {
					// The first month runs from d1's day to the day count from
					// Helper.getDaysinMonth, or to d2's day when both dates are in one month. Its
					// key is % plus the month index, 0 to 11.
					range = getPattern(d1Day, (d1Month == d2Month) ? d2Day : Helper.getDaysinMonth(d1Month, d1Year));
					keyMap.put("%" + i, range);
					keyMap.put(range, "%" + i);
					SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", "%" + i));
					possibles.add(df.format(d1));
				} else if (i == d2Month) {
					range = getPattern(0, d2Day);
					if (keyMap.containsValue(range)) {
						String key = keyMap.get(range);
						SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", key));
						possibles.add(df.format(d2));
					} else {
						keyMap.put("%" + i, range);
						keyMap.put(range, "%" + i);
						SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", "%" + i));
						possibles.add(df.format(d2));
					}
				} else {
					// Middle months cover their whole length. thisCal moves d1 forward by the
					// month offset so that the format writes that month.
					range = getPattern(1, Helper.getDaysinMonth(i, d1Year));
					Calendar thisCal = Calendar.getInstance();
					thisCal.setTime(d1);
					thisCal.add(Calendar.MONTH, i - d1Month);
					if (keyMap.containsValue(range)) {
						String key = keyMap.get(range);
						SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", key));
						possibles.add(df.format(thisCal.getTime()));
					} else {
						keyMap.put("%" + i, range);
						keyMap.put(range, "%" + i);
						SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", "%" + i));
						possibles.add(df.format(thisCal.getTime()));
					}
				}
			}

			String regex = Dictionary.getRegexPattern(possibles);

			for (Entry<String, String> e : keyMap.entrySet()) {
				String key = e.getKey();
				if (key.startsWith("%"))
					regex = regex.replaceAll(key, e.getValue());
			}

			return regex;
		}
		// for d1Year != d2Year
		else {
			// Each year's Calendar starts on day 1 of January, so later months are set directly
			// rather than added.
			for (int i = d1Year; i <= d2Year; i++) {

				Calendar thisCal = Calendar.getInstance();
				thisCal.set(Calendar.DATE, 1);
				thisCal.set(Calendar.MONTH, Calendar.JANUARY);
				thisCal.set(Calendar.YEAR, i);
				String key = null;
				String range = null;
				SimpleDateFormat df = null;
				if (i == d1Year) {
					// The first year runs from d1's month to December, and its first month starts
					// at d1's day.
					for (int j = d1Month; j <= Calendar.DECEMBER; j++) {
						// The counter rises for every month, even when a range is reused, so a
						// newly made key never matches one already stored.
						keyCounter++;
						if (j == d1Month) {
							thisCal.set(Calendar.DATE, 1);
							thisCal.set(Calendar.MONTH, d1Month);
							key = "%" + keyCounter;
							range = getPattern(d1Day, Helper.getDaysinMonth(j, d1Year));
							df = new SimpleDateFormat(datePattern.replace("dd", key));
							possibles.add(df.format(thisCal.getTime()));
							keyMap.put(key, range);
							keyMap.put(range, key);
						} else {
							range = getPattern(1, Helper.getDaysinMonth(j, d1Year));
							thisCal.set(Calendar.MONTH, j);
							if (keyMap.containsValue(range)) {
								key = keyMap.get(range);
								df = new SimpleDateFormat(datePattern.replace("dd", key));
								possibles.add(df.format(thisCal.getTime()));
							} else {
								keyMap.put("%" + keyCounter, range);
								keyMap.put(range, "%" + keyCounter);
								df = new SimpleDateFormat(datePattern.replace("dd", "%" + keyCounter));
								possibles.add(df.format(thisCal.getTime()));
							}
						}
					}
				}
				// For years other than d1Year
				else if (i == d2Year) {
					// The last year runs from January to d2's month, and that month ends at d2's
					// day.
					for (int j = Calendar.JANUARY; j <= d2Month; j++) {
						keyCounter++;
						thisCal.set(Calendar.MONTH, j);
						if (d2Month == j) {
							key = "%" + keyCounter;
							range = getPattern(1, d2Day);
							df = new SimpleDateFormat(datePattern.replace("dd", key));
							possibles.add(df.format(thisCal.getTime()));
							keyMap.put(key, range);
							keyMap.put(range, key);
						} else {
							range = getPattern(1, Helper.getDaysinMonth(j, d2Year));
							if (keyMap.containsValue(range)) {
								key = keyMap.get(range);
								df = new SimpleDateFormat(datePattern.replace("dd", key));
								possibles.add(df.format(thisCal.getTime()));
							} else {
								keyMap.put("%" + keyCounter, range);
								keyMap.put(range, "%" + keyCounter);
								df = new SimpleDateFormat(datePattern.replace("dd", "%" + keyCounter));
								possibles.add(df.format(thisCal.getTime()));
							}
						}
					}
				} else {
					// Years strictly between are covered month by month. Each full-month range
					// string, such as 1 to 30, gets one key that every later month with the same
					// range reuses.
					for (int j = Calendar.JANUARY; j <= Calendar.DECEMBER; j++) {
						keyCounter++;
						thisCal.set(Calendar.MONTH, j);
						range = getPattern(1, Helper.getDaysinMonth(j, i));
						if (keyMap.containsValue(range)) {
							key = keyMap.get(range);
							df = new SimpleDateFormat(datePattern.replace("dd", key));
							possibles.add(df.format(thisCal.getTime()));
						} else {
							keyMap.put("%" + keyCounter, range);
							keyMap.put(range, "%" + keyCounter);
							df = new SimpleDateFormat(datePattern.replace("dd", "%" + keyCounter));
							possibles.add(df.format(thisCal.getTime()));
						}
					}
				}
			}

			String regex = Dictionary.getRegexPattern(possibles);

			for (Entry<String, String> e : keyMap.entrySet()) {
				String key = e.getKey();
				if (key.startsWith("%"))
					regex = regex.replaceAll(key, e.getValue());
			}

			return regex;
		}
	}

	/**
	 * Turns two times into hour, minute, second and AM/PM values and passes them to the 12-hour or
	 * 24-hour builder. A null date1 means start of day (00:00:00, or 12:00:00 AM). A null date2
	 * means end of day (23:59:59, or 11:59:59 PM).
	 */
	private static String getHhMsSsPattern(Date date1, Date date2, String dateFormat) {
		// A lowercase hh in the format selects the 12-hour clock.
		boolean hr12Frmt = dateFormat.contains("hh");

		Calendar cal = Calendar.getInstance();
		if (date1 != null)
			cal.setTime(date1);
		int h1 = (date1 == null) ? 0 : cal.get(Calendar.HOUR_OF_DAY);
		// In 12-hour mode, hours 13 to 23 become 1 to 11 and hour 0 becomes 12, while 12 stays 12.
		h1 = (h1 > 12 && hr12Frmt) ? h1 - 12 : h1;
		h1 = (h1 == 0 && hr12Frmt) ? 12 : h1;
		int m1 = (date1 == null) ? 0 : cal.get(Calendar.MINUTE);
		int s1 = (date1 == null) ? 0 : cal.get(Calendar.SECOND);
		// The marker is read in English, the AM and PM that the 12-hour builder compares and writes.
		String a1 = (date1 == null) ? "AM" : (new SimpleDateFormat("aa", Locale.ENGLISH)).format(date1);
		if (date2 != null)
			cal.setTime(date2);
		int h2 = (date2 == null) ? 23 : cal.get(Calendar.HOUR_OF_DAY);
		h2 = (h2 > 12 && hr12Frmt) ? h2 - 12 : h2;
		h2 = (h2 == 0 && hr12Frmt) ? 12 : h2;
		int m2 = (date2 == null) ? 59 : cal.get(Calendar.MINUTE);
		int s2 = (date2 == null) ? 59 : cal.get(Calendar.SECOND);
		String a2 = (date2 == null) ? "PM" : (new SimpleDateFormat("aa", Locale.ENGLISH)).format(date2);

		if (hr12Frmt)
			return getHhMsSsPattern12Hr(h1, m1, s1, a1, h2, m2, s2, a2);
		else
			return getHhMsSsPattern24Hr(h1, m1, s1, h2, m2, s2);
	}

	/**
	 * Builds h:m:s ranges on the 12-hour clock, each followed by a Z placeholder and the marker.
	 * Within one half of the day it delegates to the 24-hour builder. Across the change of marker,
	 * it joins a morning part running to 11:59:59 with afternoon parts starting at 12:00:00.
	 */
	private static String getHhMsSsPattern12Hr(int h1, int m1, int s1, String a1, int h2, int m2, int s2, String a2) {

		// Upper-cased so that the comparison and the written markers do not depend on the case of
		// the formatted marker.
		a1 = a1.toUpperCase();
		a2 = a2.toUpperCase();

		// Am Pm same
		if (a1.equals(a2)) {

			// If from hour is '12' (AM or PM), combine '12:xx:xx to 12:59:59'
			// and '01:00:00 to the to hour'
			if (h1 == 12) {
				// in case to is also 12:xx:xx
				if (h2 == 12) {
					// Hour 12 sorts before 1 in the same half of the day, so it cannot sit inside a numeric hour range.
					// It is handled on its own, or split as 12:m1:s1–12:59:59 plus
					// 01:00:00–h2:m2:s2.
					String pattern = getHhMsSsPattern24Hr(12, m1, s1, 12, m2, s2).trim();
					// Removes the outer parentheses of the 24-hour result before re-wrapping it,
					// giving the form ((12:...)ZPM).
					pattern = pattern.substring(1, pattern.length() - 1);
					return "((" + pattern + ")Z" + a1 + ")";
				} else {
					// Covers 12:m1:s1 through 12:59:59, then 01:00:00 to the end time, as one
					// alternation under a single marker.
					String p1 = getHhMsSsPattern24Hr(12, m1, s1, 12, 59, 59).trim();
					String p2 = getHhMsSsPattern24Hr(1, 0, 0, h2, m2, s2).trim();
					return "(((" + p1 + ")|(" + p2 + "))Z" + a1 + ")";
				}
			}
			// From 01AM to 10AM
			else {

				String pattern = getHhMsSsPattern24Hr(h1, m1, s1, h2, m2, s2).trim();
				pattern = pattern.substring(1, pattern.length() - 1);
				return "((" + pattern + ")Z" + a1 + ")";
			}
		}
		// Am Pm not same
		else {
			// The code treats the first time as AM and the second as PM, so the result is the
			// morning part followed by the afternoon parts.
			String pattern = null;
			// AM day
			String amPattern = null;
			if (h1 == 12) {
				// from 12:00:00 AM: whole AM range
				if (m1 + s1 == 0) {
					// From 12:00:00 AM the whole morning is hours 1 to 12, giving
					// ((0[1-9])|(1[0-2])) with any minute and second.
					String p = getHhMsSsPattern24Hr(1, 0, 0, 12, 59, 59).trim();
					amPattern = "((" + p + ")ZAM)";
				}
				// from 12:xx:xx AM within the hour
				else {
					String p1 = getHhMsSsPattern24Hr(12, m1, s1, 12, 59, 59).trim();
					String p2 = getHhMsSsPattern24Hr(1, 0, 0, 11, 59, 59).trim();
					amPattern = "(((" + p1 + ")|(" + p2 + "))ZAM)";
				}

			} else {
				amPattern = getHhMsSsPattern24Hr(h1, m1, s1, 11, 59, 59).trim();
				amPattern = amPattern.substring(1, amPattern.length() - 1);
				amPattern = "((" + amPattern + ")ZAM)";
			}
			pattern = amPattern;

			// PM day
			if (h2 == 12) {
				String pmPattern = getHhMsSsPattern24Hr(12, 0, 0, 12, m2, s2).trim();
				pmPattern = pmPattern.substring(1, pmPattern.length() - 1);
				pmPattern = "((" + pmPattern + ")ZPM)";
				pattern = pattern + "|" + pmPattern;
			} else {
				String pmPattern = getHhMsSsPattern24Hr(12, 0, 0, 12, 59, 59).trim();
				pmPattern = pmPattern.substring(1, pmPattern.length() - 1);
				pmPattern = "((" + pmPattern + ")ZPM)";
				pattern = pattern + "|" + pmPattern;

				pmPattern = getHhMsSsPattern24Hr(1, 0, 0, h2, m2, s2).trim();
				pmPattern = pmPattern.substring(1, pmPattern.length() - 1);
				pmPattern = "((" + pmPattern + ")ZPM)";
				pattern = pattern + "|" + pmPattern;
			}

			return pattern;
		}
	}

	/**
	 * Builds an hour:minute:second range inside one pair of parentheses. Partial hours use
	 * getMmSsPattern and runs of whole hours use getPattern. Single-digit hours get an optional
	 * leading zero, except in the branch that starts on the hour, where the last hour gets a fixed
	 * zero.
	 */
	private static String getHhMsSsPattern24Hr(int h1, int m1, int s1, int h2, int m2, int s2) {

		// from date is in same hour
		if (h1 == h2) {
			// hh is single digited number
			if (h1 < 10) {
				return "(0{0,1}" + h1 + ":" + getMmSsPattern(m1, s1, m2, s2).trim() + ")";
			} else
				return "(" + h1 + ":" + getMmSsPattern(m1, s1, m2, s2).trim() + ")";
		}
		// from date is not in same hour
		else {
			List<String> probables = new ArrayList<String>();
			// Start time is at the start of an hour
			if (m1 + s1 == 0) {
				// p0059 is (([0-5][0-9]):([0-5][0-9])), which matches any minute and second.
				String p0059 = getMmSsPattern(0, 0, 59, 59).trim();
				// To time is the end of an hour
				if (m2 + s2 == 59 + 59) {
					String hhPattern = getPattern(h1, h2).trim();
					return "((" + hhPattern + "):(" + p0059 + "))";
				}
				// To time is not the end of an hour
				else {
					String hhPattern = getPattern(h1, h2 - 1).trim();
					probables.add("((" + hhPattern + "):(" + p0059 + "))");

					String mmssPattern = getMmSsPattern(0, 0, m2, s2).trim();
					// '06' (leading zero single digit hour) or '16'
					String hLiteral = (h2 < 10) ? "0" + h2 : String.valueOf(h2);
					probables.add("((" + hLiteral + "):(" + mmssPattern + "))");
				}
			}
			// Start time is in Middle of the Hour
			for (int h = h1; h <= h2 && m1 + s1 > 0; h++) {
				// optional leading zero for single digit hour, or e.g. '16'
				String literal = (h < 10) ? "0{0,1}" + h : String.valueOf(h);
				if (h != h1 && h != h2) {
					String mmssPattern = getMmSsPattern(0, 0, 59, 59).trim();
					String hhPattern = null;
					if (m2 + s2 == 59 + 59) {
						hhPattern = getPattern(h, h2).trim();
						h = h2;
					} else {
						hhPattern = getPattern(h, h2 - 1).trim();
						h = h2 - 1;
					}
					probables.add("((" + hhPattern + "):(" + mmssPattern + "))");
				} else {
					String mmssPattern = "";
					if (h == h1) {
						mmssPattern = getMmSsPattern(m1, s1, 59, 59).trim();
					} else {
						mmssPattern = getMmSsPattern(0, 0, m2, s2).trim();
					}
					probables.add("(" + literal + ":" + mmssPattern + ")");
				}
			}

			String regex = "(";
			for (String s : probables) {
				// A separator is added only once the string holds more than its opening
				// parenthesis, so the first alternative gets none.
				regex = regex + (regex.length() > 2 ? "|" : "") + s;
			}
			regex = regex + ")";
			return regex;
		}
	}

	/**
	 * Builds a minute:second range from m1:s1 to m2:s2 within one hour, with minutes written as
	 * two digits. It returns null when m1 is greater than m2.
	 */
	private static String getMmSsPattern(int m1, int s1, int m2, int s2) {
		if (m1 > m2)
			return null;

		if (m1 == m2) {
			// For (5, 10, 5, 40) this gives (05:(([1-3][0-9])|(40))).
			return "(" + (m1 < 10 ? "0" : "") + m1 + ":" + getPattern(s1, s2) + ")";
		} else if (m1 + s1 == 0) {
			if (s2 == 59) {
				return "(" + getPattern(0, m2) + ":([0-5][0-9]))";
			} else {
				return "((" + getPattern(0, m2 - 1) + ":([0-5][0-9]))|(" + (m2 < 10 ? "0" : "") + m2 + ":" + getPattern(0, s2) + "))";
			}
		} else {
			// Keys from %10 stand in for second and minute ranges while Dictionary.getRegexPattern
			// combines the list. At the end they are swapped back, each wrapped in parentheses. At
			// most three passes run, and the middle pass uses two counter values, so keys stay
			// between %10 and %13. Equal ranges share one key through the two-way map.
			Map<String, String> keyMap = new HashMap<String, String>();
			List<String> probables = new ArrayList<String>();
			int keyCounter = 9;

			// For 10:30 to 14:20, minute 10 takes seconds 30 to 59, and minutes 11 to 13 take any
			// second under one key pair. m then jumps to 13, so minute 14 takes seconds 0 to 20.
			for (int m = m1; m <= m2; m++) {
				keyCounter++;
				if (m == m1 || m == m2) {

					String sPattern = "";
					if (m == m1) {
						sPattern = getPattern(s1, 59);
					} else {
						sPattern = getPattern(0, s2);
					}
					String key = (keyMap.containsKey(sPattern)) ? keyMap.get(sPattern) : "%" + keyCounter;
					keyMap.put(key, sPattern);
					keyMap.put(sPattern, key);
					probables.add((m < 10 ? "0" : "") + m + ":" + key);
				} else {
					String sPattern = getPattern(0, 59);
					String mPattern = getPattern(m, m2 - 1);
					String keyM = (keyMap.containsKey(mPattern)) ? keyMap.get(mPattern) : "%" + keyCounter;

					keyMap.put(keyM, mPattern);
					keyMap.put(mPattern, keyM);

					keyCounter++;
					String keyS = (keyMap.containsKey(sPattern)) ? keyMap.get(sPattern) : "%" + keyCounter;
					keyMap.put(keyS, sPattern);
					keyMap.put(sPattern, keyS);

					probables.add(keyM + ":" + keyS);
					m = m2 - 1;
				}
			}

			String regex = Dictionary.getRegexPattern(probables);

			for (Entry<String, String> e : keyMap.entrySet()) {
				String key = e.getKey();
				if (key.startsWith("%"))
					regex = regex.replaceAll(key, "(" + e.getValue() + ")");
			}

			return regex;
		}
	}

	// NO extra brackets added if there is only one group(pair of chars from a
	// number)
	private static String getPattern(int d1, int d2) {
		// Builds a regex for two-digit, zero-padded numbers from d1 to d2 by comparing tens and
		// units digits. The arguments are swapped when given in reverse, and values are expected
		// to lie in 0 to 99.
		if (d1 > d2) {
			int tmp = d2;
			d2 = d1;
			d1 = tmp;
		}
		String strD1 = String.valueOf(d1);
		strD1 = (strD1.length() == 1) ? "0" + strD1 : strD1;
		String strD2 = String.valueOf(d2);
		strD2 = (strD2.length() == 1) ? "0" + strD2 : strD2;

		char c10 = strD1.charAt(0);
		char c11 = strD1.charAt(1);

		char c20 = strD2.charAt(0);
		char c21 = strD2.charAt(1);

		// With the same tens digit, the result is a fixed number or a units class; for example,
		// (3, 7) gives 0[3-7].
		if (c10 == c20) {
			if (c11 == c21) {
				return "(" + c10 + c11 + ")";
			}
			return c10 + "[" + c11 + "-" + c21 + "]";
		}

		else if (Character.getNumericValue(c11) == 0 && Math.abs(c10 - c20) > 1) {

			// to = xxx9
			if (Character.getNumericValue(c11) == 0 && Character.getNumericValue(c21) == 9) {
				return "([" + c10 + "-" + c20 + "][0-9])";
			}
			// to = xx0
			int uLimit = Character.getNumericValue(c20) - 1;
			if (Character.getNumericValue(c21) == 0) {
				return "(([" + c10 + "-" + uLimit + "][0-9])|(" + c20 + c21 + "))";
			}
			// from or to are any individual group
			return "(([" + c10 + "-" + uLimit + "][0-9])|(" + c20 + "[0-" + c21 + "]))";
		} else {
			// Otherwise the result is a partial low decade, any whole decades between, and a
			// partial high decade. For example, (5, 31) gives ((0[5-9])|([1-2][0-9])|(3[0-1])).
			String prefix, suffix;

			// Both digits are always written: 'dd', 'HH', 'hh', 'mm' and 'ss' give '02', never '2'.
			if (Character.getNumericValue(c11) == 9) {
				prefix = "(" + c10 + c11 + ")";
			} else {
				prefix = "(" + c10 + "[" + c11 + "-9])";
			}

			if (Character.getNumericValue(c21) == 0) {
				suffix = "(" + c20 + c21 + ")";
			} else {
				suffix = "(" + c20 + "[0-" + c21 + "])";
			}

			// Adjacent tens digits need no middle decade. For example, (1,12) gives
			// "((0[1-9])|(1[0-2]))".
			if (Math.abs(c10 - c20) == 1) {
				return "(" + prefix + "|" + suffix + ")";
			} else {
				int lLimit = Character.getNumericValue(c10) + 1;
				int uLimit = Character.getNumericValue(c20) - 1;
				// A single middle decade is written without a class; for example, (5, 23) gives
				// ((0[5-9])|(1[0-9])|(2[0-3])).
				if (lLimit == uLimit) {
					return "(" + prefix + "|(" + lLimit + "[0-9])|" + suffix + ")";
				} else {
					return "(" + prefix + "|([" + lLimit + "-" + uLimit + "][0-9])|" + suffix + ")";
				}
			}

		}
	}

	/**
	 * Builds a day-only regex month by month from d1 to d2, with months of equal day range sharing
	 * one key, as the same-year branch of getPatternForLargeIntervals does. Here datePattern is
	 * used as given, time part included. Month lengths come from d1's year, so both dates are
	 * taken to lie in one year.
	 */
	private static String genxMonthDatePatternFor(Date d1, Date d2, String datePattern) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);
		int d1Year = cal.get(Calendar.YEAR);
		int d1Month = cal.get(Calendar.MONTH);
		int d1Day = cal.get(Calendar.DATE);
		cal.setTime(d2);
		int d2Year = cal.get(Calendar.YEAR);
		int d2Month = cal.get(Calendar.MONTH);
		int d2Day = cal.get(Calendar.DATE);

		List<String> possibles = new ArrayList<String>();
		Map<String, String> keyMap = new HashMap<String, String>();

		for (int i = d1Month; i <= d2Month; i++) {
			String range = "";
			if (i == d1Month) {
				range = getPattern(d1Day, (d1Month == d2Month) ? d2Day : Helper.getDaysinMonth(d1Month, d1Year));
				keyMap.put("%" + i, range);
				keyMap.put(range, "%" + i);
				SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", "%" + i));
				possibles.add(df.format(d1));
			} else if (i == d2Month) {
				range = getPattern(0, d2Day);
				if (keyMap.containsValue(range)) {
					String key = keyMap.get(range);
					SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", key));
					possibles.add(df.format(d2));
				} else {
					keyMap.put("%" + i, range);
					keyMap.put(range, "%" + i);
					SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", "%" + i));
					possibles.add(df.format(d2));
				}
			} else {
				range = getPattern(1, Helper.getDaysinMonth(i, d1Year));
				Calendar thisCal = Calendar.getInstance();
				thisCal.setTime(d1);
				thisCal.add(Calendar.MONTH, i - d1Month);
				if (keyMap.containsValue(range)) {
					String key = keyMap.get(range);
					SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", key));
					possibles.add(df.format(thisCal.getTime()));
				} else {
					keyMap.put("%" + i, range);
					keyMap.put(range, "%" + i);
					SimpleDateFormat df = new SimpleDateFormat(datePattern.replace("dd", "%" + i));
					possibles.add(df.format(thisCal.getTime()));
				}
			}
		}
		String regex = Dictionary.getRegexPattern(possibles);
		for (Entry<String, String> e : keyMap.entrySet()) {
			String key = e.getKey();
			if (key.startsWith("%"))
				regex = regex.replaceAll(key, e.getValue());
		}
		return regex;
	}

	/**
	 * Joins alternatives as (a)|(b)|..., and returns a single element without wrapping it.
	 */
	private static String getOrAppendage(List<String> parts) {
		if (parts.size() <= 1) {
			return parts.get(0);
		} else {
			String value = "";
			for (int i = 0; i < parts.size(); i++) {
				value += "(" + parts.get(i) + ")";
				if (i < parts.size() - 1) {
					value += "|";
				}
			}
			return value;
		}
	}

}

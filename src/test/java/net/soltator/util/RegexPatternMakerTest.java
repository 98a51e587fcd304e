/*
 * Checks that the regex RegexPatternMaker builds for a time range finds timestamps inside the
 * range and misses those outside it. Each case goes through assertFound, which parses the range
 * ends and sample times as ISO text, formats each sample in the pattern under test, embeds it in a
 * log line and asserts the result of find. Range ends count as inside, so most cases probe the
 * second just past each end.
 */
package net.soltator.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.Test;

public class RegexPatternMakerTest {

	/**
	 * Used both to parse every range end and sample time and as the log pattern in most tests.
	 */
	private static final String ISO = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Writes each time, given as "yyyy-MM-dd HH:mm:ss", with the date pattern into a log line and
	 * checks whether the regex for the range finds it.
	 */
	private static void assertFound(boolean expected, String from, String to, String datePattern, String... times) throws Exception {
		SimpleDateFormat iso = new SimpleDateFormat(ISO);
		Pattern regex = Pattern.compile(RegexPatternMaker.getPattern(iso.parse(from), iso.parse(to), datePattern));
		for (String time : times) {
			// The extra digits around the timestamp mean the false cases would fail if the regex
			// could match other parts of the line.
			String line = "[" + new SimpleDateFormat(datePattern).format(iso.parse(time)) + "] INFO pid 15 took 42 ms";
			// The line itself is the failure message, so a failing assertion shows which formatted
			// time went wrong.
			assertEquals(line, expected, regex.matcher(line).find());
		}
	}

	@Test
	public void findsTimesWithinOneDay() throws Exception {
		assertFound(true, "2020-01-05 10:00:00", "2020-01-05 12:30:00", ISO, "2020-01-05 10:00:00", "2020-01-05 11:17:42", "2020-01-05 12:30:00");
		// 09:59:59 and 12:30:01 lie one second outside each end.
		assertFound(false, "2020-01-05 10:00:00", "2020-01-05 12:30:00", ISO, "2020-01-05 09:59:59", "2020-01-05 12:30:01");
	}

	@Test
	public void twentyFourHourEdges() throws Exception {
		// Start and end share hour 10, so only minutes 05 to 45 are valid there, with seconds cut
		// off at 07 and 30.
		assertFound(true, "2020-01-05 10:05:07", "2020-01-05 10:45:30", ISO, "2020-01-05 10:05:07", "2020-01-05 10:05:59", "2020-01-05 10:45:30");
		assertFound(false, "2020-01-05 10:05:07", "2020-01-05 10:45:30", ISO, "2020-01-05 10:05:06", "2020-01-05 10:45:31", "2020-01-05 11:20:00");
		// Only hour 12 is partial at the end: 12:04:59 is in, 12:05:31 is out.
		assertFound(true, "2020-01-05 10:00:00", "2020-01-05 12:05:30", ISO, "2020-01-05 12:04:59", "2020-01-05 12:05:30");
		assertFound(false, "2020-01-05 10:00:00", "2020-01-05 12:05:30", ISO, "2020-01-05 12:05:31");
		assertFound(true, "2020-01-05 09:15:20", "2020-01-05 13:40:10", ISO, "2020-01-05 09:15:20", "2020-01-05 13:40:10");
		assertFound(false, "2020-01-05 09:15:20", "2020-01-05 13:40:10", ISO, "2020-01-05 09:15:19", "2020-01-05 13:40:11");
	}

	@Test
	public void daysInOneMonthAndAcrossMonths() throws Exception {
		assertFound(true, "2020-01-05 10:15:00", "2020-01-20 12:30:00", ISO, "2020-01-05 10:15:00", "2020-01-13 08:00:00", "2020-01-20 12:30:00");
		assertFound(false, "2020-01-05 10:15:00", "2020-01-20 12:30:00", ISO, "2020-01-02 13:00:00", "2020-01-05 10:14:59", "2020-01-21 10:00:00");
		// The range crosses a month end, from 31 January into February.
		assertFound(true, "2020-01-31 10:15:00", "2020-02-10 12:30:00", ISO, "2020-02-09 23:59:59", "2020-02-10 12:30:00");
		assertFound(false, "2020-01-31 10:15:00", "2020-02-10 12:30:00", ISO, "2020-02-10 12:30:01", "2020-02-11 00:00:00");
		// 29 February exists in 2020, so a leap day in a range of whole months is found.
		assertFound(true, "2020-01-15 10:15:00", "2020-12-20 12:30:00", ISO, "2020-02-29 05:00:00", "2020-12-19 23:59:59");
		assertFound(false, "2020-01-15 10:15:00", "2020-12-20 12:30:00", ISO, "2020-01-15 10:14:59", "2020-12-20 12:30:01");
		// No whole day lies between the two partial days.
		assertFound(true, "2020-01-31 10:15:00", "2020-02-01 12:30:00", ISO, "2020-01-31 23:59:59", "2020-02-01 00:00:00");
		assertFound(false, "2020-01-31 10:15:00", "2020-02-01 12:30:00", ISO, "2020-01-31 10:14:59", "2020-02-01 12:30:01");
	}

	@Test
	public void acrossYears() throws Exception {
		assertFound(true, "2019-11-15 10:15:00", "2021-03-20 12:30:00", ISO, "2019-12-31 12:00:00", "2020-01-31 12:00:00", "2021-03-01 00:00:00", "2021-03-19 23:59:59");
		assertFound(false, "2019-11-15 10:15:00", "2021-03-20 12:30:00", ISO, "2019-11-15 10:14:59", "2021-03-20 12:30:01", "2021-03-21 00:00:00");
		assertFound(true, "2019-11-15 10:15:00", "2021-02-20 12:30:00", ISO, "2021-01-31 12:00:00", "2021-02-19 12:00:00");
		assertFound(false, "2019-11-15 10:15:00", "2021-02-20 12:30:00", ISO, "2021-02-21 12:00:00");
		// Crosses a year boundary with only a few days on each side.
		assertFound(true, "2019-12-30 23:00:00", "2020-01-02 01:00:00", ISO, "2019-12-31 12:00:00", "2020-01-01 12:00:00", "2020-01-02 01:00:00");
		assertFound(false, "2019-12-30 23:00:00", "2020-01-02 01:00:00", ISO, "2019-12-30 22:59:59", "2020-01-02 01:00:01");
		// Whole years 2024 to 2030 lie between two partial years.
		assertFound(true, "2023-10-10 13:27:34", "2031-12-12 09:25:28", ISO, "2027-06-30 12:00:00", "2031-12-06 12:00:00");
		assertFound(false, "2023-10-10 13:27:34", "2031-12-12 09:25:28", ISO, "2023-10-10 13:27:33", "2031-12-12 09:25:29");
	}

	@Test
	public void dayFirstPatternAcrossYears() throws Exception {
		String pattern = "dd/MM/yyyy HH:mm:ss";
		// With the day first, the regex must follow the pattern's field order; 12/11/2019 comes
		// before the start day 15/11/2019.
		assertFound(true, "2019-11-15 10:15:00", "2021-03-20 12:30:00", pattern, "2019-11-16 00:00:00", "2020-01-30 12:00:00", "2021-03-01 00:00:00");
		assertFound(false, "2019-11-15 10:15:00", "2021-03-20 12:30:00", pattern, "2019-11-12 10:15:00", "2021-03-20 12:30:01", "2021-03-21 00:00:00");
	}

	@Test
	public void twelveHourStartingOrEndingInHourTwelve() throws Exception {
		// The log lines are written with the English AM/PM markers.
		Locale.setDefault(Locale.US);
		// With hh, hours run 1 to 12, so 00:15 prints as 12:15 AM and hour 12 stands for both
		// midnight and noon.
		String pattern = "yyyy-MM-dd hh:mm:ss aaa";
		assertFound(true, "2020-01-05 00:15:20", "2020-01-05 00:40:10", pattern, "2020-01-05 00:15:20", "2020-01-05 00:40:10");
		// 12:20:00 prints as 12:20:00 PM, which shares its hour digits with the AM range but not
		// its marker.
		assertFound(false, "2020-01-05 00:15:20", "2020-01-05 00:40:10", pattern, "2020-01-05 00:15:19", "2020-01-05 00:40:11", "2020-01-05 12:20:00");
		assertFound(true, "2020-01-05 12:10:00", "2020-01-05 18:40:10", pattern, "2020-01-05 12:10:00", "2020-01-05 13:00:00", "2020-01-05 18:40:10");
		// 00:20 prints as 12:20 AM, outside a range that begins at 12:10 PM.
		assertFound(false, "2020-01-05 12:10:00", "2020-01-05 18:40:10", pattern, "2020-01-05 12:09:59", "2020-01-05 18:40:11", "2020-01-05 00:20:00");
	}

}

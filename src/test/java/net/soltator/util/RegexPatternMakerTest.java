package net.soltator.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.junit.Test;

public class RegexPatternMakerTest {

	private static final String ISO = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Writes each time, given as "yyyy-MM-dd HH:mm:ss", with the date pattern into a log line and
	 * checks whether the regex for the range finds it.
	 */
	private static void assertFound(boolean expected, String from, String to, String datePattern, String... times) throws Exception {
		SimpleDateFormat iso = new SimpleDateFormat(ISO);
		Pattern regex = Pattern.compile(RegexPatternMaker.getPattern(iso.parse(from), iso.parse(to), datePattern));
		for (String time : times) {
			String line = "[" + new SimpleDateFormat(datePattern).format(iso.parse(time)) + "] INFO pid 15 took 42 ms";
			assertEquals(line, expected, regex.matcher(line).find());
		}
	}

	@Test
	public void findsTimesWithinOneDay() throws Exception {
		assertFound(true, "2020-01-05 10:00:00", "2020-01-05 12:30:00", ISO, "2020-01-05 10:00:00", "2020-01-05 11:17:42", "2020-01-05 12:30:00");
		assertFound(false, "2020-01-05 10:00:00", "2020-01-05 12:30:00", ISO, "2020-01-05 09:59:59", "2020-01-05 12:30:01");
	}

}

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import net.soltator.util.RegexPatternMaker;

/**
 * Prints each line of standard input that holds a timestamp from FROM to TO, both written in
 * PATTERN.
 * 
 * Run with: java -cp target/classes examples/InRange.java FROM TO PATTERN &lt; some.log
 */
public class InRange {

	public static void main(String[] args) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat(args[2]);
		Pattern regex = Pattern.compile(RegexPatternMaker.getPattern(df.parse(args[0]), df.parse(args[1]), args[2]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (regex.matcher(line).find())
				System.out.println(line);
		}
	}

}

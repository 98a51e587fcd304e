package net.soltator.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Merges words into one regex that matches each of them, words with the same beginning sharing it.
 */
public class Dictionary {

	/**
	 * A placeholder key, "%" and its digits, is one node; any other character is a node of its own.
	 */
	private static final Pattern NODE_TEXT = Pattern.compile("%[0-9]+|.");

	/**
	 * Make one regex pattern for the given words
	 * 
	 * @param words
	 *            - Words to match, not escaped
	 * @return Regex pattern with no "|" outside parentheses, or "" when there are no words
	 */
	public static String getRegexPattern(List<String> words) {
		TreeChar root = new TreeChar("");
		for (String word : words) {
			TreeChar node = root;
			Matcher matcher = NODE_TEXT.matcher(word);
			while (matcher.find()) {
				TreeChar next = null;
				for (TreeChar child : node.children) {
					if (child.text.equals(matcher.group()))
						next = child;
				}
				if (next == null) {
					next = new TreeChar(matcher.group());
					node.children.add(next);
				}
				node = next;
			}
			node.wordEnd = true;
		}
		return getRegexPattern(root);
	}

	/**
	 * Writes what follows a node: its one child straight on, or each branch as one parenthesised
	 * alternation, optional where a word also ends at the node.
	 */
	private static String getRegexPattern(TreeChar node) {
		if (node.children.isEmpty())
			return "";
		if (node.children.size() == 1 && !node.wordEnd) {
			TreeChar child = node.children.get(0);
			return child.text + getRegexPattern(child);
		}
		String regex = "(";
		for (int i = 0; i < node.children.size(); i++) {
			TreeChar child = node.children.get(i);
			regex += ((i > 0) ? "|" : "") + child.text + getRegexPattern(child);
		}
		return regex + ")" + (node.wordEnd ? "?" : "");
	}

}

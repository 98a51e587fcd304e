package net.soltator.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the word tree built by Dictionary: one character, or one whole placeholder key such as
 * "%10".
 */
public class TreeChar {

	public String text;
	/**
	 * Nodes of the words that go on from here, in the order they were first added.
	 */
	public List<TreeChar> children = new ArrayList<TreeChar>();
	/**
	 * True where a word ends at this node.
	 */
	public boolean wordEnd;

	public TreeChar(String text) {
		this.text = text;
	}

}

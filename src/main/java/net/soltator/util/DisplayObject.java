/*
 * Mutable holder pairing a public, initially empty list of TreeChar values with separate width and
 * height fields.
 */
package net.soltator.util;

import java.util.ArrayList;
import java.util.List;

public class DisplayObject {

	public List<TreeChar> displayBuffer = new ArrayList<TreeChar>();
	public int width, height;

}

/* Stand-in for Soot's Java front end (see README): class hierarchy look-ups. */
package soot.javaToJimple;

import soot.SootClass;
import soot.SootField;
import soot.Type;

public class Util {
	/** The field declared in sc or the nearest superclass that declares it, or null. */
	public static SootField getFieldFromCH(SootClass sc, String name, Type type) {
		for (SootClass c = sc; c != null; c = c.hasSuperclass() ? c.getSuperclass() : null) {
			if (c.declaresField(name, type))
				return c.getField(name, type);
		}
		return null;
	}
}

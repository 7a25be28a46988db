/* Stand-in for Soot's Java front end (see README): a local generator bound to one body. */
package soot.javaToJimple;

import soot.Body;
import soot.factory.LocalGenerator;

public abstract class JimpleLocalGenerator implements LocalGenerator {
	protected final Body body;

	public JimpleLocalGenerator(Body body) {
		this.body = body;
	}
}

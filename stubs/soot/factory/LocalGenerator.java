/* Stand-in for the Soot front end's factory (see README): makes new locals in a body. */
package soot.factory;

import soot.Local;
import soot.Type;

public interface LocalGenerator {
	Local generateLocal(Type type);
}

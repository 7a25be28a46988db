/*
 * Supplies a new HjJimpleBodyBuilder on each call, as the factory for Jimple body builders.
 */
package soot.hj.HjToJimple;

import soot.javaToJimple.AbstractJBBFactory;
import soot.javaToJimple.AbstractJimpleBodyBuilder;

public class HjJimpleBodyBuilderFactory extends AbstractJBBFactory {
	public AbstractJimpleBodyBuilder createJimpleBodyBuilder() {
		return new HjJimpleBodyBuilder();
	}
}

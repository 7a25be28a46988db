/* Stand-in for Soot's Java front end (see README): body of an accessor that reads a field. */
package soot.javaToJimple;

import soot.Body;
import soot.Local;
import soot.LocalGenerator;
import soot.MethodSource;
import soot.Scene;
import soot.SootFieldRef;
import soot.SootMethod;
import soot.Type;
import soot.jimple.FieldRef;
import soot.jimple.Jimple;

public class PrivateFieldAccMethodSource implements MethodSource {
	private final Type fieldType;
	private final String fieldName;
	private final boolean isStatic;

	public PrivateFieldAccMethodSource(Type fieldType, String fieldName, boolean isStatic) {
		this.fieldType = fieldType;
		this.fieldName = fieldName;
		this.isStatic = isStatic;
	}

	/** The field is read on the accessor's declaring class; an instance comes as parameter 0. */
	public Body getBody(SootMethod sootMethod, String phaseName) {
		Body body = Jimple.v().newBody(sootMethod);
		LocalGenerator lg = Scene.v().createLocalGenerator(body);
		SootFieldRef field = Scene.v().makeFieldRef(sootMethod.getDeclaringClass(), fieldName, fieldType, isStatic);
		FieldRef fieldRef;
		if (isStatic) {
			fieldRef = Jimple.v().newStaticFieldRef(field);
		} else {
			Local base = lg.generateLocal(sootMethod.getParameterType(0));
			body.getUnits().add(Jimple.v().newIdentityStmt(base,
					Jimple.v().newParameterRef(sootMethod.getParameterType(0), 0)));
			fieldRef = Jimple.v().newInstanceFieldRef(base, field);
		}
		Local value = lg.generateLocal(fieldType);
		body.getUnits().add(Jimple.v().newAssignStmt(value, fieldRef));
		body.getUnits().add(Jimple.v().newReturnStmt(value));
		return body;
	}
}

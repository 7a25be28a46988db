/* Stand-in for Soot's Java front end (see README): body of an accessor that calls a method. */
package soot.javaToJimple;

import java.util.ArrayList;
import java.util.List;

import soot.Body;
import soot.Local;
import soot.LocalGenerator;
import soot.MethodSource;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.Type;
import soot.Value;
import soot.VoidType;
import soot.jimple.InvokeExpr;
import soot.jimple.Jimple;

/**
 * Builds an accessor body that binds every parameter to a local and calls the target found by
 * name, parameter types (minus the receiver) and return type: special invoke if private, else
 * virtual.
 */
public class PrivateMethodAccMethodSource implements MethodSource {
	private final SootClass targetClass;
	private final String methodName;
	private final boolean isStatic;

	public PrivateMethodAccMethodSource(SootClass targetClass, String methodName, boolean isStatic) {
		this.targetClass = targetClass;
		this.methodName = methodName;
		this.isStatic = isStatic;
	}

	/**
	 * Calls methodName of targetClass with the accessor's parameters; for an instance method the
	 * first parameter is the receiver.
	 */
	public Body getBody(SootMethod sootMethod, String phaseName) {
		Body body = Jimple.v().newBody(sootMethod);
		LocalGenerator lg = Scene.v().createLocalGenerator(body);
		List<Value> args = new ArrayList<Value>();
		List<Type> argTypes = new ArrayList<Type>();
		for (int i = 0; i < sootMethod.getParameterCount(); i++) {
			Type type = sootMethod.getParameterType(i);
			Local param = lg.generateLocal(type);
			body.getUnits().add(Jimple.v().newIdentityStmt(param, Jimple.v().newParameterRef(type, i)));
			args.add(param);
			argTypes.add(type);
		}
		InvokeExpr invoke;
		if (isStatic) {
			invoke = Jimple.v().newStaticInvokeExpr(
					targetClass.getMethod(methodName, argTypes, sootMethod.getReturnType()).makeRef(), args);
		} else {
			Local base = (Local) args.remove(0);
			SootMethod target = targetClass.getMethod(methodName, argTypes.subList(1, argTypes.size()),
					sootMethod.getReturnType());
			invoke = target.isPrivate() ? Jimple.v().newSpecialInvokeExpr(base, target.makeRef(), args)
					: Jimple.v().newVirtualInvokeExpr(base, target.makeRef(), args);
		}
		if (sootMethod.getReturnType() instanceof VoidType) {
			body.getUnits().add(Jimple.v().newInvokeStmt(invoke));
			body.getUnits().add(Jimple.v().newReturnVoidStmt());
		} else {
			Local result = lg.generateLocal(sootMethod.getReturnType());
			body.getUnits().add(Jimple.v().newAssignStmt(result, invoke));
			body.getUnits().add(Jimple.v().newReturnStmt(result));
		}
		return body;
	}
}

package soot.hj.HjToJimple;

import java.util.List;

import polyglot.ast.Block;
import soot.DoubleType;
import soot.FloatType;
import soot.Local;
import soot.LongType;
import soot.PrimType;
import soot.SootMethod;
import soot.Type;
import soot.VoidType;
import soot.hj.HjToJimple.jimple.Complex32Constant;
import soot.hj.HjToJimple.jimple.Complex32Type;
import soot.hj.HjToJimple.jimple.Complex64Constant;
import soot.hj.HjToJimple.jimple.Complex64Type;
import soot.javaToJimple.AbstractJimpleBodyBuilder;
import soot.jimple.DoubleConstant;
import soot.jimple.FloatConstant;
import soot.jimple.IntConstant;
import soot.jimple.Jimple;
import soot.jimple.JimpleBody;
import soot.jimple.LongConstant;
import soot.jimple.NullConstant;

/**
 * Plain stand-in (see README) for the HJ statement translator, which would turn the statements of
 * the block into Jimple: each body holds the identity statements of this and of each formal, made
 * with an HjLocalGenerator, then a return (of the type's zero value, complex ones included, or null).
 */
public class HjJimpleBodyBuilder extends AbstractJimpleBodyBuilder {

	public JimpleBody createJimpleBody(Block block, List formals, SootMethod sootMethod) {
		JimpleBody body = Jimple.v().newBody(sootMethod);
		HjLocalGenerator lg = new HjLocalGenerator(body);
		if (!sootMethod.isStatic()) {
			Local thisLocal = lg.generateLocal(sootMethod.getDeclaringClass().getType());
			body.getUnits().add(Jimple.v().newIdentityStmt(thisLocal,
					Jimple.v().newThisRef(sootMethod.getDeclaringClass().getType())));
		}
		for (int i = 0; i < sootMethod.getParameterCount(); i++) {
			Type type = sootMethod.getParameterType(i);
			body.getUnits().add(Jimple.v().newIdentityStmt(lg.generateLocal(type),
					Jimple.v().newParameterRef(type, i)));
		}
		Type returnType = sootMethod.getReturnType();
		if (returnType instanceof VoidType)
			body.getUnits().add(Jimple.v().newReturnVoidStmt());
		else
			body.getUnits().add(Jimple.v().newReturnStmt(returnType instanceof LongType ? LongConstant.v(0)
					: returnType instanceof FloatType ? FloatConstant.v(0)
					: returnType instanceof DoubleType ? DoubleConstant.v(0)
					: returnType instanceof Complex32Type ? Complex32Constant.v(0, 0)
					: returnType instanceof Complex64Type ? Complex64Constant.v(0, 0)
					: returnType instanceof PrimType ? IntConstant.v(0)
					: NullConstant.v()));
		return body;
	}
}

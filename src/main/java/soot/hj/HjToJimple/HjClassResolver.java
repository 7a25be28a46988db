/*
 * Resolves a Soot class from a Polyglot class declaration as the base resolver does, then adds
 * generic signature tags to the class and to each of its methods. Method bodies are built by
 * HjPolyglotMethodSource instead of the base source. The tags are attached only after the base
 * declaration step has run, and each method is found by rebuilding its subsignature string, so
 * every method the declaration lists must already be on the class by then.
 */
package soot.hj.HjToJimple;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import polyglot.ast.Block;
import polyglot.ast.ClassDecl;
import polyglot.ext.jl5.types.JL5ClassDef;
import polyglot.ext.jl5.types.JL5MethodDef;
import polyglot.ext.jl5.types.attributes.ClassSignatureAttribute;
import polyglot.ext.jl5.types.attributes.MethodSignatureAttribute;
import polyglot.types.MethodInstance;

import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.Type;
import soot.hj.HjToJimple.jl5.generics.PolyglotTypeToLightType;
import soot.hj.tagkit.ClassSignatureTag;
import soot.hj.tagkit.MethodSignatureTag;
import soot.hj.util.TypeUtils;
import soot.javaToJimple.ClassResolver;
import soot.javaToJimple.PolyglotMethodSource;

/**
 * @see soot.javaToJimple.ClassResolver
 * 
 */

public class HjClassResolver extends ClassResolver {

	public HjClassResolver(SootClass sc, Set<Type> typesToSignature) {
		super(sc, typesToSignature);
	}

	@Override
	protected void createClassDecl(ClassDecl cDecl) {
		super.createClassDecl(cDecl);
		attachSignatures(sootClass, cDecl);
	}

	/** Bodies are built by the HJ method source. */
	@Override
	protected PolyglotMethodSource createMethodSource(Block block, List formals) {
		return new HjPolyglotMethodSource(block, formals);
	}

	/**
	 * Tags the class with its converted class signature. For each declared method, it builds a
	 * subsignature from the return type, the quoted name and the comma-separated formal types,
	 * such as "int foo(int,java.lang.String)" for a method whose types map to int and String. It
	 * then tags the matching SootMethod with its converted method signature.
	 */
	private void attachSignatures(SootClass sc, ClassDecl cd) {

		JL5ClassDef cdef = cd.classDef();

		// Class Sig
		ClassSignatureAttribute csa = cdef.getSignatureAttr();
		ClassSignatureTag cst = PolyglotTypeToLightType.convertSignature(csa);
		sc.addTag(cst);

		// Method Sig
		List<JL5MethodDef> mdList = cdef.methods();

		for (JL5MethodDef methodDef : mdList) {

			MethodSignatureAttribute msa = methodDef.getSignatureAttr();

			MethodInstance mi = methodDef.asInstance();
			String mthName = TypeUtils.v().polyglotToSootStringType(
					mi.returnType());
			mthName = mthName + " "
					+ Scene.v().quotedNameOf(mi.name().toString());
			mthName = mthName + "(";
			List<polyglot.types.Type> formals = mi.formalTypes();

			for (Iterator<polyglot.types.Type> it = formals.iterator(); it.hasNext();) {
				polyglot.types.Type type = it.next();
				String typeStr = TypeUtils.v().polyglotToSootStringType(type);
				mthName = mthName + typeStr;
				// The comma goes only between formals, so no comma trails the list, and a method
				// with no formals gives "()".
				if (it.hasNext())
					mthName = mthName + ",";
			}
			mthName = mthName + ")";

			// The lookup needs the built string to match Soot's subsignature form exactly, with no
			// space after commas.
			SootMethod sm = sc.getMethod(mthName);
			MethodSignatureTag mst = PolyglotTypeToLightType
					.convertSignature(msa);
			sm.addTag(mst);
		}

	}

}

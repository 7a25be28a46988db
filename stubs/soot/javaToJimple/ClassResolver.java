/* Stand-in for Soot's Java front end (see README): makes a Soot class from its declaration. */
package soot.javaToJimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import polyglot.ast.Block;
import polyglot.ast.ClassDecl;
import polyglot.ast.SourceFile;
import polyglot.ext.jl5.types.JL5ClassDef;
import polyglot.ext.jl5.types.JL5MethodDef;
import polyglot.types.FieldInstance;
import polyglot.types.MethodInstance;
import soot.ArrayType;
import soot.Modifier;
import soot.RefType;
import soot.SootClass;
import soot.SootField;
import soot.SootMethod;
import soot.SootResolver;
import soot.Type;
import soot.VoidType;
import soot.factory.SootType;
import soot.tagkit.SourceFileTag;

/**
 * Builds a Soot class from the top-level declaration with its name: superclass (Object for
 * interfaces or no supertype), interfaces, fields, a public no-argument constructor if a
 * non-interface declares none, then constructors and methods. Bodies get PolyglotMethodSource with
 * the resolver's factory, and reference types met are added to typesToSignature.
 */
public class ClassResolver {
	protected final SootClass sootClass;
	private final Set<Type> typesToSignature;

	public ClassResolver(SootClass sc, Set<Type> typesToSignature) {
		this.sootClass = sc;
		this.typesToSignature = typesToSignature;
	}

	/** Creates the declaration in src whose name is the Soot class's. */
	public void createSource(SourceFile src) {
		for (ClassDecl decl : src.decls()) {
			if (decl.classDef().fullName().equals(sootClass.getName()))
				createClassDecl(decl);
		}
	}

	/** Modifiers, superclass, interfaces, fields, constructors and methods. */
	protected void createClassDecl(ClassDecl cDecl) {
		JL5ClassDef def = cDecl.classDef();
		sootClass.setModifiers(def.flags());
		if (!sootClass.getName().equals("java.lang.Object"))
			sootClass.setSuperclass(classOf(def.superType() == null || Modifier.isInterface(def.flags())
					? RefType.v("java.lang.Object") : SootType.v().getSootType(def.superType())));
		for (polyglot.types.Type type : def.interfaces())
			sootClass.addInterface(classOf(SootType.v().getSootType(type)));
		for (FieldInstance fi : def.fields())
			sootClass.addField(new SootField(fi.name(), signatureType(fi.type()), fi.flags()));
		if (def.constructors().isEmpty() && !Modifier.isInterface(def.flags()))
			addMethod("<init>", Collections.<polyglot.types.Type>emptyList(), VoidType.v(), Modifier.PUBLIC,
					Collections.<polyglot.types.Type>emptyList(), new Block("{}"), Collections.emptyList());
		List<JL5MethodDef> methods = new ArrayList<JL5MethodDef>(def.constructors());
		methods.addAll(def.methods());
		for (JL5MethodDef md : methods) {
			MethodInstance mi = md.asInstance();
			addMethod(mi.name(), mi.formalTypes(), signatureType(mi.returnType()), mi.flags(), mi.throwTypes(),
					md.body(), md.formals());
		}
	}

	private void addMethod(String name, List<polyglot.types.Type> formalTypes, Type returnType, int flags,
			List<polyglot.types.Type> throwTypes, Block body, List formals) {
		List<Type> paramTypes = new ArrayList<Type>();
		for (polyglot.types.Type type : formalTypes)
			paramTypes.add(signatureType(type));
		List<SootClass> exceptions = new ArrayList<SootClass>();
		for (polyglot.types.Type type : throwTypes)
			exceptions.add(classOf(SootType.v().getSootType(type)));
		SootMethod method = new SootMethod(name, paramTypes, returnType, flags, exceptions);
		sootClass.addMethod(method);
		if (body != null) {
			PolyglotMethodSource source = createMethodSource(body, formals);
			source.setJBBFactory(InitialResolver.v().getJBBFactory());
			method.setSource(source);
		}
	}

	/** The source of a method's body. */
	protected PolyglotMethodSource createMethodSource(Block block, List formals) {
		return new PolyglotMethodSource(block, formals);
	}

	private Type signatureType(polyglot.types.Type type) {
		Type sootType = SootType.v().getSootType(type);
		Type base = sootType instanceof ArrayType ? ((ArrayType) sootType).baseType : sootType;
		if (base instanceof RefType)
			typesToSignature.add(base);
		return sootType;
	}

	private SootClass classOf(Type type) {
		typesToSignature.add(type);
		return SootResolver.v().makeClassRef(((RefType) type).getClassName());
	}

	public void addSourceFileTag(SootClass sc) {
		String sourceFile = InitialResolver.v().classToSourceMap().get(sc.getName());
		if (sourceFile != null)
			sc.addTag(new SourceFileTag(sourceFile));
	}
}

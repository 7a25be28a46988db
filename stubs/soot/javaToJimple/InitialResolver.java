/*
 * Stand-in for Soot's Java front end (see README): the resolver of source files that Soot's
 * JavaClassProvider and JavaClassSource call (with -polyglot), in the form the HJ front end
 * extends. HjInitialResolver is the one in use.
 */
package soot.javaToJimple;

import java.util.HashMap;
import java.util.Map;

import polyglot.ast.ClassDecl;
import polyglot.ast.Node;
import polyglot.ast.SourceFile;
import soot.G;
import soot.Singletons;
import soot.SootClass;
import soot.SootField;
import soot.SootMethod;

public abstract class InitialResolver implements IInitialResolver {
	protected polyglot.frontend.Compiler compiler;
	/** The AST that resolveFromJavaFile reads. */
	protected Node astNode;

	private final Map<String, Node> sootNameToAST = new HashMap<String, Node>();
	private final Map<String, String> classToSource = new HashMap<String, String>();
	private AbstractJBBFactory jbbFactory;
	private final Map<SootField, SootMethod> fieldGetAccessMap = new HashMap<SootField, SootMethod>();
	private final Map<SootField, SootMethod> fieldSetAccessMap = new HashMap<SootField, SootMethod>();
	private final Map<SootMethod, SootMethod> privateMethodGetAccessMap = new HashMap<SootMethod, SootMethod>();
	private int privateAccessCounter = 0;

	public InitialResolver(Singletons.Global g) {
	}

	public static InitialResolver v() {
		return G.v().soot_javaToJimple_InitialResolver();
	}

	public void setJBBFactory(AbstractJBBFactory jbbFactory) {
		this.jbbFactory = jbbFactory;
	}

	public AbstractJBBFactory getJBBFactory() {
		return jbbFactory;
	}

	public boolean hasASTForSootName(String name) {
		return sootNameToAST.containsKey(name);
	}

	public void setASTForSootName(String name) {
		astNode = sootNameToAST.get(name);
	}

	/** Maps each top-level class of the AST to the name of its source file. */
	public void resolveAST() {
		if (astNode instanceof SourceFile) {
			SourceFile src = (SourceFile) astNode;
			for (ClassDecl decl : src.decls())
				classToSource.put(decl.classDef().fullName(), src.source().name());
		}
	}

	protected Map<String, String> classToSourceMap() {
		return classToSource;
	}

	/** Every top-level class of the AST can then be resolved from it. */
	protected void makeASTMap() {
		if (astNode instanceof SourceFile) {
			for (ClassDecl decl : ((SourceFile) astNode).decls())
				addNameToAST(decl.classDef().fullName());
		}
	}

	protected void addNameToAST(String name) {
		sootNameToAST.put(name, astNode);
	}

	public SootMethod getSootFieldGetAccessMap(SootField field) {
		return fieldGetAccessMap.get(field);
	}

	public void addToSootFieldGetAccessMap(SootField field, SootMethod meth) {
		fieldGetAccessMap.put(field, meth);
	}

	public SootMethod getSootFieldSetAccessMap(SootField field) {
		return fieldSetAccessMap.get(field);
	}

	public void addToSootFieldSetAccessMap(SootField field, SootMethod meth) {
		fieldSetAccessMap.put(field, meth);
	}

	/** The accessor made for method, if it was made in accessorClass. */
	public SootMethod getPrivateMethodGetAccessMap(SootClass accessorClass, SootMethod method) {
		SootMethod accessor = privateMethodGetAccessMap.get(method);
		return accessor != null && accessor.getDeclaringClass() == accessorClass ? accessor : null;
	}

	public void addToPrivateMethodGetAccessMap(SootMethod method, SootMethod accessor) {
		privateMethodGetAccessMap.put(method, accessor);
	}

	public int getNextPrivateAccessCounter() {
		return privateAccessCounter++;
	}
}

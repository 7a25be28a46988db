package soot.hj.HjToJimple;

import java.util.List;

import polyglot.ast.SourceFile;
import polyglot.frontend.ExtensionInfo;
import polyglot.frontend.Globals;

import soot.G;
import soot.RefType;
import soot.Singletons;
import soot.SootClass;
import soot.hj.options.HjOptions;
import soot.javaToJimple.ClassResolver;
import soot.javaToJimple.IInitialResolver;
import soot.javaToJimple.InitialResolver;
import soot.options.Options;

public class HjInitialResolver extends InitialResolver implements
		IInitialResolver {

	private HJErrorQueue errorQueue;
	
	public HjInitialResolver(Singletons.Global g) {
		super(g);
	}

	/**
	 * Forms the abstract syntax tree of the given source file and resolves it.
	 * 
	 * @param className
	 *            name of the class to load the AST for
	 */
	public void formAst(String fullPath, List<String> locations, String className) {

        	// A new HjToJimple and ExtensionInfo are made on every call. They are only passed to
        	// the compiler when it is first created.
        	HjToJimple jtj = new HjToJimple();

		// Initialize the extension info (needed to initialize the compiler).
        	ExtensionInfo extInfo = jtj.initExtInfo(fullPath, locations);

            // The compiler and error queue are created only once and reused for later files, so
            // getErrorQueue returns null until the first formAst call.
            if (compiler == null) {
			/* Define error message queue for pretty printing error messages */
			errorQueue = new HJErrorQueue(System.err, extInfo.getOptions().error_count,
					extInfo.compilerName());
	
			/* Initializes the JL compiler */
			compiler = new polyglot.frontend.Compiler(extInfo, errorQueue);
			// Globals must be initialized with the compiler before any compile call.
			Globals.initialize(compiler);
		}

		/* Compile to get Node and Job instances */
		astNode = jtj.compile(compiler, className, fullPath, extInfo);
		resolveAST();
	}

	public HJErrorQueue getErrorQueue() {
		return errorQueue;
	}
	
	/**
	 * Resolves the class from the JL AST.
	 * 
	 * @param sc
	 *            the <code>SootClass</code> to resolve for
	 * @return the dependencies of the resolved class
	 */
	@SuppressWarnings("unchecked")
	public Dependencies resolveFromJavaFile(SootClass sc) {
		// The dependencies are filled in by the resolver through the shared typesToSignature set.
		Dependencies deps = new Dependencies();
		ClassResolver cr = new HjClassResolver(sc, deps.typesToSignature);
		if (astNode instanceof SourceFile) {

			SourceFile srcFile = ((SourceFile) astNode);

			// Check for the default package
			String packageName = "";
			if (srcFile.package_() != null) {
				packageName = srcFile.package_().toString();
			}

			String className = sc.getType().toString();
			if (!packageName.equals("")) {
				// Prefixes the package when the class name does not already start with it. For
				// example, package "a.b" and class "C" become "a.b.C", and the class's RefType is
				// replaced to match.
				if (className.indexOf(packageName) != 0) {
					className = packageName + "." + className;
					sc.setRefType(RefType.v(className));
				}
			}

			cr.createSource(srcFile);
		} else if (HjOptions.v().hjVerbose()) {
			G.v().out.println("AST NODE IS NOT CLASS FILE: " + astNode);
		}
		// The source-file tag is added even when the AST is not a SourceFile.
		cr.addSourceFileTag(sc);

		// Runs after createSource, so classes found while resolving are included in the map.
		makeASTMap();

		return deps;
	}

	/**
	 * Each class name added to the AST map is also queued as a Soot class to process.
	 */
	@Override
	protected void addNameToAST(String newClass) {
		super.addNameToAST(newClass);
		/* Also register the class in Soot's list of classes. */
		Options.v().classes().addLast(newClass);
	}
}

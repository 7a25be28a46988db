/*
 * Drives the Polyglot front end for one HJ source file. initExtInfo builds the extension info and
 * sets its options, and compile then returns the AST for a class. compile first looks for an
 * already completed job for the class's source and compiles the file only if there is none. If the
 * error queue reports errors, it aborts with a CompilationDeathException; otherwise it looks the
 * job up again.
 */
package soot.hj.HjToJimple;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import polyglot.ast.Node;
import polyglot.frontend.ExtensionInfo;
import polyglot.frontend.FileSource;
import polyglot.frontend.Job;
import polyglot.main.Options;
import polyglot.types.QName;

import soot.CompilationDeathException;
import soot.G;
import soot.Scene;
import soot.hj.options.HjOptions;

public class HjToJimple{
	 
	public ExtensionInfo initExtInfo(String fileName, List<String> sourceLocations) {

		ExtensionInfo extInfo = new soot.hj.HjToJimple.jj.ExtensionInfo();		

		// Initializing Polyglot options
		polyglot.main.Options options = extInfo.getOptions();
		options.assertions = true;

		/* Add source path locations. */
		options.source_path = new LinkedList<File>();		
		// The source path is the given locations in their order, followed by the directory that
		// holds the file being compiled.
		Iterator<String> it = sourceLocations.iterator();
		while(it.hasNext()){
			options.source_path.add(new File(it.next()));
		}

		
		// Classes resolve against Soot's class path, and only files ending in .java are read as
		// sources.
		options.classpath = Scene.v().getSootClassPath();
		options.source_path.add(new File(fileName).getParentFile());
		options.source_ext = new String[] { "java" }; //$NON-NLS-1$
		options.serialize_type_info = false;

		return extInfo;
	}
	
	public Node compile(polyglot.frontend.Compiler compiler, String className, String fileName, ExtensionInfo extInfo) {

		Job job = null;

		/* Load the Job AST from completed jobs if it exists. */
		if ((job = loadASTFromCompletedJobs(compiler, className)) == null) {
			List<String> sources = Collections.singletonList(fileName);
			compiler.compileFiles(sources);
			
			if (compiler.errorQueue().hasErrors())
				throw new CompilationDeathException(CompilationDeathException.COMPILATION_ABORTED, "Polyglot Front-End error");

			job = loadASTFromCompletedJobs(compiler,className);
		}

		if (HjOptions.v().hjVerbose()) {
			G.v().out.println("Jobs: " + job.ast());
		}

		return job.ast();
	}	


	/**
	 * Cuts the name at its first '$', so an inner class a.B$C maps to the source of a.B. The
	 * completed job for a.B holds the whole file's AST.
	 */
	private Job loadASTFromCompletedJobs(polyglot.frontend.Compiler compiler, String qualClassName) {

		
		// Remove inner class extension if its there.
		int pos = qualClassName.indexOf("$"); 
		if( pos != -1 ){
			qualClassName = qualClassName.substring(0, pos);
		}
			
		FileSource source = compiler.sourceExtension()
				.sourceLoader().classSource(QName.make(qualClassName));
		return ((soot.hj.HjToJimple.jj.ExtensionInfo) compiler.sourceExtension())
				.getCompletedJob(source);
	}



}

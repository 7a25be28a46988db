/*
 * Drives the HJ front end through Soot and checks four behaviors. A generic source file becomes
 * Jimple carrying Signature tags and default bodies. A syntax error stops resolution with a
 * printed position. An AST already compiled for a file is reused for its other classes. The error
 * queue keeps each entry and prints warnings marked.
 */
package soot.hj.HjToJimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static soot.hj.TestSupport.capture;
import static soot.hj.TestSupport.dir;
import static soot.hj.TestSupport.read;
import static soot.hj.TestSupport.soot;
import static soot.hj.TestSupport.write;

import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import polyglot.ast.Node;
import polyglot.frontend.Compiler;
import polyglot.frontend.ExtensionInfo;
import polyglot.util.ErrorInfo;
import polyglot.util.Position;
import soot.CompilationDeathException;
import soot.G;
import soot.Scene;
import soot.hj.HjSingletons;
import soot.options.Options;

public class FrontEndTest {
	/**
	 * Bounded type parameters, both wildcard forms, a method type parameter with two bounds and a
	 * throws clause, overloads, and a second top-level class all share this one file.
	 */
	private static final String BOX = "package p;\nimport java.util.List;\n"
			+ "public class Box<T extends Number> {\n\tprivate T value;\n\tpublic Box(T value) { this.value = value; }\n"
			+ "\tpublic <U> List<U> map(List<? super T> in, U seed) { return null; }\n"
			+ "\t<E extends Exception & Runnable> void each(int[] xs, List<?> all) throws E {}\n"
			+ "\tpublic int add(int a) { return a; }\n\tpublic double add(double a) { return a; }\n}\n"
			+ "class Other {\n}\n";

	@Test
	public void sourceFileBecomesJimpleWithSignatures() throws Exception {
		File src = write(dir(), "p/Box.java", BOX);
		File[] out = new File[1];
		String printed = capture(() -> out[0] = soot("-hj-verbose", "-cp", src.getPath(), "-pp", "-src-prec", "java",
				"-f", "J", "-print-tags", "p.Box"));
		// Only p.Box is named, yet the verbose job line lists p.Other as well, since both come
		// from the same file.
		assertTrue(printed.contains("Jobs: SourceFile Box.java [class p.Box, class p.Other]"));
		String box = read(out[0], "p.Box.jimple");
		assertTrue(box.contains("/*Signature: <T:Ljava/lang/Number;>Ljava/lang/Object;*/"));
		// The field typed T is erased to its bound, Number.
		assertTrue(box.contains("private java.lang.Number value;"));
		assertTrue(box.contains("/*Signature: <U:Ljava/lang/Object;>(Ljava/util/List<-TT;>;TU;)Ljava/util/List<TU;>;*/"));
		assertTrue(box.contains("/*Signature: <E:Ljava/lang/Exception;:Ljava/lang/Runnable;>([ILjava/util/List<*>;)V^TE;*/"));
		assertTrue(box.contains("public double add(double)"));
		// int add(int) holds only the identity statements of this and its parameter, then returns
		// int's zero value.
		assertTrue(box.contains("$r1 := @this: p.Box;\n\n        $i1 := @parameter0: int;\n\n        return 0;"));
		assertTrue(read(out[0], "p.Other.jimple").contains("class p.Other extends java.lang.Object\n{\n/*Signature: Ljava/lang/Object;*/\n/*Box.java*/"));
	}

	@Test
	public void syntaxErrorEndsTheResolution() throws Exception {
		File src = write(dir(), "Bad.java", "public class Bad {\n\tvoid f( {\n\t}\n}\n");
		// HjSingletons.v() installs the HJ getter; G.reset() then gives fresh globals, so the
		// options set below start from their defaults.
		HjSingletons.v();
		G.reset();
		Options.v().set_polyglot(true);
		Options.v().set_prepend_classpath(true);
		Options.v().set_soot_classpath(src.getPath());
		Options.v().set_src_prec(Options.src_prec_java);
		String printed = capture(() -> {
			try {
				Scene.v().loadClassAndSupport("Bad");
				fail();
			} catch (CompilationDeathException e) {
				assertEquals("Polyglot Front-End error", e.getMessage());
			}
		});
		assertTrue(printed, printed.contains("hjc: Bad.java:2:10: Syntax error: "));
	}

	@Test
	public void compiledFileIsReusedForItsOtherClasses() throws Exception {
		HjSingletons.v();
		File src = write(dir(), "p/Box.java", BOX);
		HjToJimple jtj = new HjToJimple();
		String path = new File(src, "p/Box.java").getPath();
		ExtensionInfo extInfo = jtj.initExtInfo(path, Collections.singletonList(src.getPath()));
		Compiler compiler = new Compiler(extInfo, new HJErrorQueue(System.err, 100, "hjc"));
		Node ast = jtj.compile(compiler, "p.Box", path, extInfo);
		// The file now cannot be parsed, so returning the same AST below shows the file was not
		// compiled a second time.
		write(src, "p/Box.java", "broken {");
		assertSame(ast, jtj.compile(compiler, "p.Box$Inner", path, extInfo));
	}

	@Test
	public void errorQueueKeepsOriginalsAndMarksWarnings() throws Exception {
		HJErrorQueue queue = new HJErrorQueue(new PrintStream(new java.io.ByteArrayOutputStream()), 100, "hjc");
		// A new queue starts with an empty list, as checked at the end.
		List<ErrorInfo> none = queue.getErrorList();
		String printed = capture(() -> {
			HJErrorQueue shown = new HJErrorQueue(System.out, 100, "hjc");
			Position pos = new Position("/a/A.java", "A.java", 3, 4, 3, 9, 20, 25);
			shown.enqueue(ErrorInfo.WARNING, "unused", pos);
			shown.enqueue(ErrorInfo.SYNTAX_ERROR, "bad", pos);
			assertEquals("unused", shown.getErrorList().get(0).getMessage());
			assertSame(pos, shown.getErrorList().get(1).getPosition());
			// An entry without a position prints "null" where the file name would go.
			shown.enqueue(ErrorInfo.IO_ERROR, "unreadable", null);
			assertTrue(shown.hasErrors());
		});
		assertTrue(none.isEmpty());
		// Only warnings get "[warning] " before their message; each line shows the compiler name,
		// then the file name with its start line and column.
		assertEquals("hjc: A.java:3:4: [warning] unused\nhjc: A.java:3:4: bad\nhjc: null: unreadable\n", printed);
	}
}

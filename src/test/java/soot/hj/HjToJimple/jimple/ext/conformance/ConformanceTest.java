/*
 * Tests the jtp.hjconformance phase and AccessMethods, which route uses of another class's private
 * members through static access$ methods. The first test runs Soot on a javac-compiled outer and
 * inner class, checks the Jimple, and then runs the rewritten classes. The second builds classes
 * by hand to check when an accessor is needed and how field reads and writes are rewritten.
 */
package soot.hj.HjToJimple.jimple.ext.conformance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static soot.hj.TestSupport.dir;
import static soot.hj.TestSupport.javac;
import static soot.hj.TestSupport.read;
import static soot.hj.TestSupport.run;
import static soot.hj.TestSupport.soot;
import static soot.hj.TestSupport.write;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

import polyglot.ast.Field;
import polyglot.ast.Receiver;
import polyglot.types.FieldInstance;
import soot.G;
import soot.IntType;
import soot.Local;
import soot.Modifier;
import soot.Scene;
import soot.SootClass;
import soot.SootField;
import soot.hj.HjSingletons;
import soot.hj.HjToJimple.jimple.AccessMethods;
import soot.hj.HjToJimple.jimple.AccessMethodsGenerator;
import soot.jimple.AssignStmt;
import soot.jimple.IntConstant;
import soot.jimple.InvokeStmt;
import soot.jimple.Jimple;
import soot.jimple.Stmt;

public class ConformanceTest {

	@Test
	public void innerClassReachesOuterPrivatesThroughAccessors() throws Exception {
		File src = write(dir(), "Outer.java", "public class Outer {\n\tprivate int count = 1;\n"
				+ "\tprivate int twice(int x) { return 2 * x; }\n\tclass Inner {\n\t\tint run() {\n"
				+ "\t\t\tcount = count + 5;\n\t\t\tcount = twice(count);\n\t\t\treturn twice(count) + count;\n\t\t}\n\t}\n"
				+ "\tpublic static void main(String[] args) { System.out.println(new Outer().new Inner().run()); }\n}\n");
		// The sources are compiled with --release 11, where javac lets Inner use Outer's privates
		// directly, so every access$ call in the output comes from the phase.
		File classes = javac(src, "Outer.java");
		String[] args = { "-cp", classes.getPath(), "-pp", "-num-threads", "1", "-p", "jtp.hjconformance", "on", "-f", "J",
				"Outer", "Outer$Inner" };
		File jimple = soot(args);
		String inner = read(jimple, "Outer$Inner.jimple");
		assertFalse(inner.contains("<Outer: int count>") || inner.contains("<Outer: int twice(int)>"));
		// run reads count four times (count + 5, twice(count) twice, and + count), so the getter
		// is called four times. It writes count twice and calls twice twice, so each of the two
		// (Outer,int) accessors is called twice.
		assertEquals(5, inner.split("staticinvoke <Outer: int access\\$000\\(Outer\\)>").length);
		assertEquals(3, inner.split("staticinvoke <Outer: int access\\$100\\(Outer,int\\)>").length);
		assertEquals(3, inner.split("staticinvoke <Outer: int access\\$200\\(Outer,int\\)>").length);
		assertEquals(4, read(jimple, "Outer.jimple").split("static int access\\$").length);
		args[args.length - 3] = "class";
		// The format argument changes from J to class. count goes 1, then 6, then 12, and the
		// method returns twice(12) + 12 = 36.
		assertEquals("36\n", run("Outer", soot(args)));
	}

	@Test
	public void privateMembersNeedAccessorsFromOutside() {
		HjSingletons.v();
		G.reset();
		SootClass base = make("a.Base", null, null), peer = make("a.Peer", base, null);
		SootClass sub = make("b.Sub", base, null), subInner = make("b.Sub$In", null, sub);
		SootClass baseInner = make("a.Base$In", null, base), other = make("b.Other", null, null);
		SootField priv = new SootField("p", IntType.v(), Modifier.PRIVATE);
		SootField prot = new SootField("q", IntType.v(), Modifier.PROTECTED);
		base.addField(priv);
		base.addField(prot);
		AccessMethods am = AccessMethods.v();
		// The private field needs an accessor from any class other than a.Base, even one in the
		// same package. The protected field needs none from any of the classes here, including
		// b.Other, which is unrelated to a.Base.
		assertFalse(am.needsMemberAccessor(priv, base));
		assertTrue(am.needsMemberAccessor(priv, peer));
		assertFalse(am.needsMemberAccessor(prot, base));
		assertFalse(am.needsMemberAccessor(prot, sub));
		assertFalse(am.needsMemberAccessor(prot, subInner));
		assertFalse(am.needsMemberAccessor(prot, baseInner));
		assertFalse(am.needsMemberAccessor(prot, peer));
		assertFalse(am.needsMemberAccessor(prot, other));

		Local o = Jimple.v().newLocal("o", base.getType()), x = Jimple.v().newLocal("x", IntType.v());
		AssignStmt set = Jimple.v().newAssignStmt(Jimple.v().newInstanceFieldRef(o, priv.makeRef()), IntConstant.v(7));
		// A write to the private field from a.Peer becomes a new static call to the setter,
		// passing the object and the value.
		Stmt setter = am.checkAssign(peer, set);
		assertTrue(setter instanceof InvokeStmt);
		assertEquals("staticinvoke <a.Base: int access$000(a.Base,int)>(o, 7)", setter.toString());
		AssignStmt get = Jimple.v().newAssignStmt(x, Jimple.v().newInstanceFieldRef(o, priv.makeRef()));
		AssignStmt again = Jimple.v().newAssignStmt(x, Jimple.v().newInstanceFieldRef(o, priv.makeRef()));
		// A read is rewritten in place: the same statement comes back, with its right side
		// replaced by a call to the getter.
		assertSame(get, am.checkAssign(peer, get));
		assertEquals("x = staticinvoke <a.Base: int access$100(a.Base)>(o)", get.toString());
		// A second read from the same class uses the getter that was already made instead of a new
		// one.
		am.checkAssign(peer, again);
		assertEquals(get.getRightOp().toString(), again.getRightOp().toString());
		AssignStmt own = Jimple.v().newAssignStmt(x, Jimple.v().newInstanceFieldRef(o, priv.makeRef()));
		// Inside a.Base itself the field reference is left as it is.
		assertSame(own, am.checkAssign(base, own));
		assertNotSame(get.getRightOp(), own.getRightOp());
		Field inherited = new Field(new Receiver(polyglot.types.Type.classType("b.Sub", Collections.emptyList())),
				new FieldInstance(Modifier.PROTECTED, polyglot.types.Type.primitive("int"), "q"));
		// The accessor for q, reached through b.Sub, is declared in a.Base and continues that
		// class's numbering with access$200.
		assertEquals("<a.Base: int access$200(a.Base)>", AccessMethodsGenerator.makeSuperAccessMethod(sub, inherited).getSignature());
	}

	/**
	 * When no superclass is given, java.lang.Object is used. The outer class is set only when one
	 * is given.
	 */
	private static SootClass make(String name, SootClass superclass, SootClass outer) {
		SootClass sc = new SootClass(name, Modifier.PUBLIC);
		sc.setSuperclass(superclass != null ? superclass : Scene.v().loadClassAndSupport("java.lang.Object"));
		if (outer != null)
			sc.setOuterClass(outer);
		Scene.v().addClass(sc);
		return sc;
	}
}

/*
 * Tests the wjtp.hjdcg phase, which inserts calls to hj.runtime.dcg.Dcg. The first test compiles a
 * small program and runs Soot on it twice: once to read the Jimple text, and once to run the class
 * files it writes against the runtime. The second test runs the transformer directly on hand-built
 * region statements. The third checks how HjRegionStmt entries and exits relate once
 * HjRSTTranslator has rebuilt the region tree.
 */
package soot.hj.HjToJimple.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static soot.hj.TestSupport.RUNTIME;
import static soot.hj.TestSupport.dir;
import static soot.hj.TestSupport.javac;
import static soot.hj.TestSupport.read;
import static soot.hj.TestSupport.run;
import static soot.hj.TestSupport.soot;
import static soot.hj.TestSupport.write;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import soot.Body;
import soot.G;
import soot.Modifier;
import soot.NormalUnitPrinter;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.Unit;
import soot.VoidType;
import soot.hj.HjSingletons;
import soot.hj.HjToJimple.jimple.AsyncRegionExpr;
import soot.hj.HjToJimple.jimple.FinishRegionExpr;
import soot.hj.HjToJimple.jimple.ForLoopRegionExpr;
import soot.hj.HjToJimple.jimple.HjRSTTranslator;
import soot.hj.HjToJimple.jimple.HjRegionStmt;
import soot.hj.HjToJimple.jimple.NopRegionExpr;
import soot.hj.HjToJimple.jimple.Region;
import soot.hj.HjToJimple.jimple.RegionExit;
import soot.jimple.Jimple;
import soot.jimple.JimpleBody;
import soot.options.Options;

public class DcgTest {

	@Test
	public void mainGetsInitAndEndAndPrintsItsGraph() throws Exception {
		// main has two returns, so the instrumentation has to put a dcgEnd call before each of
		// them.
		File src = write(dir(), "Two.java", "public class Two {\n\tpublic static void main(String[] args) {\n"
				+ "\t\tif (args.length > 0) {\n\t\t\tSystem.out.println(\"args\");\n\t\t\treturn;\n\t\t}\n"
				+ "\t\tSystem.out.println(\"none\");\n\t}\n}\n");
		String cp = javac(src, "Two.java") + File.pathSeparator + RUNTIME;
		String jimple = read(soot("-cp", cp, "-pp", "-w", "-no-bodies-for-excluded", "-p", "wjtp.hjdcg", "on",
				"-f", "J", "Two"), "Two.jimple");
		// dcgInit, given the class name, must come right after the parameter identity statement.
		assertTrue(jimple.contains("r0 := @parameter0: java.lang.String[];\n\n"
				+ "        staticinvoke <hj.runtime.dcg.Dcg: void dcgInit(java.lang.String)>(\"Two\");"));
		// A split into three pieces means exactly two "dcgEnd(); return;" sequences, one for each
		// return.
		assertEquals(3, jimple.split("dcgEnd\\(\\)>\\(\\);\n\n        return;").length);
		File out = soot("-cp", cp, "-pp", "-w", "-no-bodies-for-excluded", "-p", "wjtp.hjdcg", "on", "-f", "class", "Two");
		// With no arguments the program prints "none". No async ran, so the graph holds only task
		// t0 and no edges.
		assertEquals("none\ndigraph \"Two\" {\n  t0;\n}\n", run("Two", out));
	}

	@Test
	public void finishAndAsyncRegionsBecomeRuntimeCalls() {
		HjSingletons.v();
		G.reset();
		Options.v().set_prepend_classpath(true);
		// The runtime folder is on the Soot classpath so that the Dcg methods the instrumentation
		// calls can be resolved.
		Options.v().set_soot_classpath(RUNTIME.getPath());
		SootClass sc = new SootClass("Regions", Modifier.PUBLIC);
		sc.setSuperclass(Scene.v().loadClassAndSupport("java.lang.Object"));
		Scene.v().addClass(sc);
		sc.setApplicationClass();
		SootMethod m = new SootMethod("work", Collections.emptyList(), VoidType.v(), Modifier.STATIC);
		sc.addMethod(m);
		JimpleBody body = Jimple.v().newBody(m);
		m.setActiveBody(body);
		// This builds finish { async { nop } async { nop } } as a flat chain of entries and exits.
		// The expected output shows that a Nop region takes no exit of its own: the exit after
		// each Nop becomes dcgEndAsync, and the last exit becomes dcgEndFinish.
		for (Region r : new Region[] { new FinishRegionExpr(), new AsyncRegionExpr(), new NopRegionExpr(),
				new RegionExit(), new AsyncRegionExpr(), new NopRegionExpr(), new RegionExit(), new RegionExit() })
			body.getUnits().add(new HjRegionStmt(r));
		body.getUnits().add(Jimple.v().newReturnVoidStmt());

		GraphicsInstrumentor.v().transform("wjtp.hjdcg");

		List<String> calls = new ArrayList<String>();
		for (Unit u : body.getUnits())
			calls.add(u.toString().replaceAll(".*void (\\w+)\\(.*", "$1"));
		assertEquals("[dcgStartFinish, dcgStartAsync, RegionExprBox(entry Nop), dcgEndAsync, dcgStartAsync, "
				+ "RegionExprBox(entry Nop), dcgEndAsync, dcgEndFinish, return]", calls.toString());
	}

	@Test
	public void regionStatementKindsThroughTheirConnection() {
		HjSingletons.v();
		G.reset();
		JimpleBody body = Jimple.v().newBody();
		HjRegionStmt finish = new HjRegionStmt(new FinishRegionExpr()), loop = new HjRegionStmt(new ForLoopRegionExpr());
		HjRegionStmt loopExit = new HjRegionStmt(new RegionExit()), finishExit = new HjRegionStmt(new RegionExit());
		for (HjRegionStmt s : new HjRegionStmt[] { finish, loop, loopExit, finishExit })
			body.getUnits().add(s);
		// Rebuilding the tree links each exit to its entry and puts the loop's node under the
		// finish node.
		HjRSTTranslator.v().rebuildRST(body, "", null);

		assertSame(finishExit, finish.getConnect());
		assertSame(finish.getRSTNode(), loop.getRSTNode().getParent());
		assertTrue(loopExit.isForLoopRegion() && !loopExit.isAsyncRegion());
		assertTrue(finish.isFinishRegion() && !finishExit.isFinishRegion());
		// Entries print "entry" followed by their kind, exits print just "exit", and the unit
		// printer adds no separator between them.
		assertEquals("Finish Exit", finish.entryType() + " " + finishExit.entryType());
		NormalUnitPrinter up = new NormalUnitPrinter(body);
		finish.toString(up);
		finishExit.toString(up);
		assertEquals("entry Finishexit", up.toString().trim());
		// The loop exit branches back to the loop head, which is its only unit box target. The
		// finish exit does not branch.
		assertTrue(loopExit.branches() && !finishExit.branches());
		assertSame(loop, loopExit.getUnitBoxes().get(0).getUnit());
		// Cloning one exit copies its region expression but keeps the link to the original loop
		// statement. Cloning the whole body relinks the exit to the cloned loop entry.
		HjRegionStmt copy = (HjRegionStmt) loopExit.clone();
		assertNotSame(loopExit.getRegionExpr(), copy.getRegionExpr());
		assertSame(loop, copy.getConnect());
		List<Unit> cloned = new ArrayList<Unit>(((Body) body.clone()).getUnits());
		assertSame(cloned.get(1), ((HjRegionStmt) cloned.get(2)).getConnect());
		assertFalse(finishExit.containsInvokeExpr());
	}
}

/*
 * Tests two whole-program phases on a compiled program Sum. wjtp.hjfuture turns Future.get into
 * WshFuture.pausableGet, and wjtp.hjphaser turns Phaser.doWait into WshPhaser.doCooperativeWait.
 * Each phase is checked in the Jimple it writes and by running the classes it writes. A further
 * test loads Drop on its own to check that a get call whose value is discarded is refused.
 */
package soot.hj.HjToJimple.jimple.ext.cooperative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static soot.hj.TestSupport.RUNTIME;
import static soot.hj.TestSupport.capture;
import static soot.hj.TestSupport.dir;
import static soot.hj.TestSupport.javac;
import static soot.hj.TestSupport.read;
import static soot.hj.TestSupport.run;
import static soot.hj.TestSupport.soot;
import static soot.hj.TestSupport.write;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import soot.G;
import soot.Scene;
import soot.hj.HjSingletons;
import soot.options.Options;

public class CooperativeTest {
	/**
	 * The futures square 3 and 4, so the program prints "sum 25". The phaser has a single party,
	 * so its wait advances as soon as main arrives.
	 */
	private static final String SUM = "import hj.lang.*;\nimport hj.runtime.wsh.WshFuture;\n"
			+ "public class Sum {\n\tstatic class Square implements java.util.concurrent.Callable<Integer> {\n"
			+ "\t\tfinal int n;\n\t\tSquare(int n) { this.n = n; }\n\t\tpublic Integer call() { return n * n; }\n\t}\n"
			+ "\tpublic static void main(String[] args) {\n"
			+ "\t\tFuture<Integer> a = new WshFuture<Integer>(new Square(3)), b = new WshFuture<Integer>(new Square(4));\n"
			+ "\t\tPhaser ph = new Phaser(1);\n\t\tint x = a.get();\n\t\tint y = b.get();\n\t\tph.doWait();\n"
			+ "\t\tSystem.out.println(\"sum \" + (x + y));\n\t}\n}\n";
	private static String cp;
	private static File classes;

	@BeforeClass
	public static void compile() throws Exception {
		// Drop calls f.get() and discards the value, which is the form the future phase refuses.
		File src = write(write(dir(), "Sum.java", SUM), "Drop.java",
				"public class Drop {\n\tstatic void drop(hj.lang.Future<Integer> f) {\n\t\tf.get();\n\t}\n}\n");
		classes = javac(src, "Sum.java", "Drop.java");
		cp = classes + File.pathSeparator + RUNTIME;
	}

	/**
	 * For J, returns the verbose log printed during translation followed by Sum's Jimple.
	 * Otherwise, runs Sum with classes looked up first in the translated folder and then in the
	 * javac output.
	 */
	private static String translate(String phase, String format) throws Exception {
		File[] out = new File[1];
		// The output folder is kept in a one-element array because the lambda cannot assign to a
		// local variable.
		String printed = capture(() -> out[0] = soot("-hj-verbose", "-cp", cp, "-pp", "-w", "-no-bodies-for-excluded",
				"-p", phase, "on", "-f", format, "Sum"));
		return format.equals("J") ? printed + read(out[0], "Sum.jimple") : run("Sum", out[0], classes);
	}

	@Test
	public void futureGetBecomesPausableGet() throws Exception {
		String jimple = translate("wjtp.hjfuture", "J");
		assertTrue(jimple.contains("Transforming future.get call [virtualinvoke $r0.<hj.lang.Future: java.lang.Object get()>()]"));
		// The receiver is cast to WshFuture into a new local with the suffix _future, and
		// pausableGet is called on that local.
		assertTrue(jimple.contains("$r5_future = (hj.runtime.wsh.WshFuture) $r0;\n\n"
				+ "        $r5 = virtualinvoke $r5_future.<hj.runtime.wsh.WshFuture: java.lang.Object pausableGet()>();"));
		assertFalse(jimple.contains("java.lang.Object get()>();"));
		assertEquals("sum 25\n", translate("wjtp.hjfuture", "class"));
	}

	@Test
	public void phaserWaitBecomesCooperativeWait() throws Exception {
		String jimple = translate("wjtp.hjphaser", "J");
		// The phaser is fetched with getPhaser, cast to WshPhaser, and then waited on
		// cooperatively.
		assertTrue(jimple.contains("$r4_phaser2a = virtualinvoke $r4.<hj.lang.Phaser: hj.lang.AbstractPhaser getPhaser()>();\n\n"
				+ "        $r4_phaser2b = (hj.runtime.wsh.WshPhaser) $r4_phaser2a;\n\n"
				+ "        virtualinvoke $r4_phaser2b.<hj.runtime.wsh.WshPhaser: void doCooperativeWait()>();"));
		assertFalse(jimple.contains("void doWait()>();"));
		assertEquals("sum 25\n", translate("wjtp.hjphaser", "class"));
	}

	@Test
	public void droppedFutureValueIsRefused() {
		HjSingletons.v();
		G.reset();
		Options.v().set_prepend_classpath(true);
		Options.v().set_soot_classpath(cp);
		Scene.v().loadClassAndSupport("Drop").setApplicationClass();
		// Drop is loaded as an application class on fresh globals, and the transformer is called
		// directly rather than through Main.
		Scene.v().loadNecessaryClasses();
		try {
			HjCooperativeFutureGetTranslator.v().transform("wjtp.hjfuture");
			fail();
		} catch (RuntimeException e) {
			// The message quotes the invoke statement that has no assignment.
			assertEquals("Unsupported future.get() stmt: virtualinvoke r0.<hj.lang.Future: java.lang.Object get()>()",
					e.getMessage());
		}
	}
}

/*
 * Tests HjWSTool. Its shouldSave and shouldSave_ decisions are checked on two small bodies, one
 * with an if-else and one with gotos and an unreachable nop. The tests also check that the
 * constructor removes Nop regions and that getRegionEntry finds the entry matching an exit. The x,
 * y and c locals are new for each test. ifElse and jumps keep their statements in fields so that
 * the tests can name them in assertions.
 */
package soot.hj.HjToJimple.jimple;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import soot.*;
import soot.jimple.*;

public class HjWSToolTest {
	private Jimple j;
	private Local x, y, c;

	@Before
	public void setUp() {
		soot.hj.HjSingletons.v();
		G.reset();
		j = Jimple.v();
		x = j.newLocal("x", IntType.v());
		y = j.newLocal("y", IntType.v());
		c = j.newLocal("c", IntType.v());
	}

	/**
	 * Builds a body for the static method C.m, holding the three locals and the given units in
	 * order.
	 */
	private JimpleBody body(Unit... units) {
		SootClass cls = new SootClass("C");
		Scene.v().addClass(cls);
		SootMethod m = new SootMethod("m", Collections.emptyList(), VoidType.v(), Modifier.STATIC);
		cls.addMethod(m);
		JimpleBody b = j.newBody(m);
		m.setActiveBody(b);
		b.getLocals().addAll(Arrays.asList(x, y, c));
		b.getUnits().addAll(Arrays.asList(units));
		return b;
	}

	private Stmt set(Local l, int v) {
		return j.newAssignStmt(l, IntConstant.v(v));
	}

	// x = 0; if c == 0 goto else; y = 1; goto join; else: y = 2; join: c = x; return
	private Stmt join, thenEnd;
	private HjWSTool ifElse() {
		join = j.newAssignStmt(c, x);
		thenEnd = j.newGotoStmt(join);
		Stmt els = set(y, 2);
		return new HjWSTool(body(set(x, 0), j.newIfStmt(j.newEqExpr(c, IntConstant.v(0)), els),
				set(y, 1), thenEnd, els, join, j.newReturnVoidStmt()));
	}

	// s0: x = 0; goto s5; s2: nop (unreachable); s3: y = 1; return; s5: c = 0; goto s3
	private final Stmt[] s = new Stmt[7];
	/**
	 * The goto targets s3 and s5 are built before the gotos that point at them. The execution
	 * order is s0, s1, s5, s6, s3, s4, and s2 is never reached.
	 */
	private HjWSTool jumps() {
		s[3] = set(y, 1);
		s[5] = set(c, 0);
		s[0] = set(x, 0);
		s[1] = j.newGotoStmt(s[5]);
		s[2] = j.newNopStmt();
		s[4] = j.newReturnVoidStmt();
		s[6] = j.newGotoStmt(s[3]);
		return new HjWSTool(body(s));
	}

	@Test
	public void shouldSaveKeepsLocalDefinedBeforeIfElseButNotOneDefinedInBranch() {
		HjWSTool tool = ifElse();
		// x is assigned before the branch, so it must be saved at the join. y is assigned
		// separately in each branch, so it is not.
		assertTrue(tool.shouldSave(join, x));
		assertFalse(tool.shouldSave(join, y));
	}

	@Test
	public void shouldSaveTakesChainPredecessorOfUnreachableNopAsDominator() {
		// s2 has no path into it, so the tool takes its predecessor in the chain, the goto after x
		// = 0, as its dominator.
		assertTrue(jumps().shouldSave(s[2], x));
	}

	@Test
	public void shouldSave_ChecksDominatorsThenPostDominatorsBeforeLastDominator() {
		HjWSTool tool = ifElse();
		// y = 1 dominates the then branch's goto but does not post-dominate the first stmt
		assertTrue(tool.shouldSave_(thenEnd, y));
		assertFalse(tool.shouldSave_(join, y));
		// y = 1 runs after s5 but precedes it in the chain and post-dominates the first stmt
		assertTrue(jumps().shouldSave_(s[5], y));
	}

	@Test
	public void shouldSave_IsFalseWhenWalkBackFromSingleDominatorLabelMeetsGoto() {
		// Walking back from s2's only dominator runs into the goto, so the answer is false.
		assertFalse(jumps().shouldSave_(s[2], x));
	}

	@Test
	public void constructorRemovesNopRegions() {
		Stmt nop = new HjRegionStmt(new NopRegionExpr());
		// The Nop region is dropped when the tool is built, which leaves the assignment and the
		// return.
		Body b = new HjWSTool(body(set(x, 0), nop, j.newReturnVoidStmt())).getBody();
		assertFalse(b.getUnits().contains(nop));
		assertEquals(2, b.getUnits().size());
	}

	@Test
	public void getRegionEntryFindsEntryOfExitsKindNotNearerEntry() {
		HjRegionStmt fin = new HjRegionStmt(new FinishRegionExpr()), as = new HjRegionStmt(new AsyncRegionExpr());
		HjRegionStmt asExit = new HjRegionStmt(new RegionExit()), finExit = new HjRegionStmt(new RegionExit());
		// The async region is nested inside the finish. The async entry is the nearer entry before
		// finExit, yet the finish entry is still returned for it.
		JimpleBody b = body(fin, as, set(x, 0), asExit, finExit, j.newReturnVoidStmt());
		HjRSTTranslator.v().rebuildRST(b, "", null);
		HjWSTool tool = new HjWSTool(b);
		assertSame(fin, tool.getRegionEntry(finExit));
		assertSame(as, tool.getRegionEntry(asExit));
	}
}

/*
 * Tests the helpers used while translating to Jimple: how HjLocalGenerator names new locals, how
 * complex constants, types and array views behave, how future return types are boxed, when line
 * tags are added, and how the HjContext stack nests. Options changed inside a test, such as
 * keep_line_number, last only until the next G.reset.
 */
package soot.hj.HjToJimple;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import polyglot.util.Position;
import soot.*;
import soot.hj.HjToJimple.jimple.*;
import soot.hj.HjToJimple.jimple.context.HjContext;
import soot.hj.HjToJimple.jimple.ext.complex.ComplexUtils;
import soot.jimple.*;
import soot.options.Options;

public class HelpersTest {

	@Before
	public void setUp() {
		soot.hj.HjSingletons.v();
		// Every test starts on fresh Soot globals, so options and scene contents set by one test
		// do not reach the next.
		G.reset();
	}

	@Test
	public void localNamesContinueFromBodyLocalCountAndShareCounters() {
		// The body already holds three locals, so each type's counter starts at 4. The ints give
		// $i4 and then xi5, because the named local shares the counter with the unnamed one. The
		// float complexes give $cf4 and then ycf5. The double complexes have their own counter and
		// give $cd4. That makes 3 + 5 = 8 locals in the body.
		Body b = Jimple.v().newBody();
		for (String n : new String[] { "a", "b", "c" })
			b.getLocals().add(Jimple.v().newLocal(n, IntType.v()));
		HjLocalGenerator lg = new HjLocalGenerator(b);
		Local i = lg.generateLocal(IntType.v());
		Local x = lg.generateLocal("x", IntType.v());
		Local cd = lg.generateLocal(Complex64Type.v());
		Local cf = lg.generateLocal(Complex32Type.v());
		Local ycf = lg.generateLocal("y", Complex32Type.v());
		assertEquals("$i4", i.getName());
		assertEquals("xi5", x.getName());
		assertEquals("$cd4", cd.getName());
		assertEquals("$cf4", cf.getName());
		assertEquals("ycf5", ycf.getName());
		assertSame(Complex64Type.v(), cd.getType());
		assertEquals(8, b.getLocalCount());
		assertTrue(b.getLocals().containsAll(java.util.Arrays.asList(i, x, cd, cf, ycf)));
	}

	@Test
	public void complexConstantPrintsRealAndImaginaryParts() {
		// A complex constant prints as "(real, imaginary)". Swapping the parts gives a constant
		// that is not equal.
		assertEquals("(1.0, 2.0)", Complex64Constant.v(1.0, 2.0).toString());
		assertTrue(Complex64Constant.v(1.0, 2.0).equivTo(Complex64Constant.v(1.0, 2.0)));
		assertFalse(Complex64Constant.v(1.0, 2.0).equals(Complex64Constant.v(2.0, 1.0)));
	}

	@Test
	public void complexUtilsBaseTypesAndArrayViews() {
		assertSame(FloatType.v(), ComplexUtils.getComplexBaseType(Complex32Type.v()));
		assertSame(DoubleType.v(), ComplexUtils.getComplexBaseType(Complex64Type.v()));
		// Only the two complex types have a base type; any other type throws a RuntimeException.
		try {
			ComplexUtils.getComplexBaseType(IntType.v());
			fail("non-complex type accepted");
		} catch (RuntimeException expected) {
		}
		Local ia = Jimple.v().newLocal("ia", ArrayType.v(IntType.v(), 1));
		assertFalse(ComplexUtils.isComplexArrayView(new HjArrayViewConstructor(ia)));
		assertFalse(ComplexUtils.isComplex(ArrayType.v(IntType.v(), 1)));
		// Arrays of a complex element type count as complex at any dimension and take the
		// element's base type, while an int array does not count.
		ArrayType cd = ArrayType.v(Complex64Type.v(), 2), cf = Complex32Type.v().makeArrayType();
		assertTrue(ComplexUtils.isComplex(cd) && ComplexUtils.isComplex(cf));
		assertSame(DoubleType.v(), ComplexUtils.getComplexBaseType(cd));
		assertSame(FloatType.v(), ComplexUtils.getComplexBaseType(cf));
		HjArrayViewConstructor view = new HjArrayViewConstructor(Jimple.v().newLocal("ca", cd));
		assertTrue(ComplexUtils.isComplexArrayView(view));
		// A clone is equivalent and has the same equivHashCode, but a view over a different array
		// local is not equivalent.
		HjArrayViewConstructor copy = (HjArrayViewConstructor) view.clone();
		assertTrue(view.equivTo(copy) && view.equivHashCode() == copy.equivHashCode());
		assertFalse(view.equivTo(new HjArrayViewConstructor(ia)));
	}

	@Test
	public void futureReturnTypeBoxesPrimitivesOnly() {
		Options.v().set_allow_phantom_refs(true);
		RefType str = RefType.v("java.lang.String");
		// Only primitives are boxed: int becomes java.lang.Integer, while the reference, array and
		// void types come back as the same instance.
		assertEquals(RefType.v("java.lang.Integer"),
				HjUtil.getFutureReturnType(new FutureType(IntType.v())));
		assertSame(str, HjUtil.getFutureReturnType(new FutureType(str)));
		assertSame(ArrayType.v(IntType.v(), 1), HjUtil.getFutureReturnType(new FutureType(ArrayType.v(IntType.v(), 1))));
		assertSame(VoidType.v(), HjUtil.getFutureReturnType(new FutureType(VoidType.v())));
	}

	@Test
	public void lineTagsOnlyWhenLineNumbersKept() {
		Position pos = new Position(null, "A.hj", 12, 5, 12, 9, 0, 0);
		Stmt off = Jimple.v().newNopStmt();
		HjUtil.addLnPosTags(off, pos);
		assertEquals("", HjUtil.getSourceInfoString(off));
		Options.v().set_keep_line_number(true);
		Stmt on = Jimple.v().newNopStmt();
		HjUtil.addLnPosTags(on, pos);
		assertEquals("line 12:5 ", HjUtil.getSourceInfoString(on));
	}

	@Test
	public void popRestoresOuterContext() {
		// Both pushes are popped, so the test ends with no context left on the stack.
		HjContext.pushContext(HjContext.Name.SEQ_ASYNC);
		HjContext.pushContext(HjContext.Name.ASYNC);
		assertFalse(HjContext.inSeq());
		assertTrue(HjContext.hasContext());
		HjContext.popContext();
		assertTrue(HjContext.inSeq());
		HjContext.popContext();
		assertFalse(HjContext.hasContext());
	}
}

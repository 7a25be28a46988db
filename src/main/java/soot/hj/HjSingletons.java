/*
 * Makes G.v() return this subclass and lazily builds the HJ components that hang off the globals:
 * options, the two complex types, the instrumentor and translators, plus a Scene and resolver
 * replacing Soot's own. Each getter is synchronized, fills its field on the first call and hands
 * back that one object afterwards, so within one HjSingletons each component exists once. The
 * Complex32Type.v(), Complex64Type.v() and HjOptions.v() methods all route through
 * HjSingletons.v() to these getters. G.reset() swaps in a new HjSingletons, so every component is
 * rebuilt on its next request.
 */
package soot.hj;

import java.util.List;

import soot.G;
import soot.Scene;
import soot.hj.HjToJimple.HjInitialResolver;
import soot.hj.HjToJimple.graphics.GraphicsInstrumentor;
import soot.hj.HjToJimple.jimple.Complex32Type;
import soot.hj.HjToJimple.jimple.Complex64Type;
import soot.hj.HjToJimple.jimple.ext.conformance.HjConformanceTransformer;
import soot.hj.HjToJimple.jimple.ext.cooperative.HjCooperativeFutureGetTranslator;
import soot.hj.HjToJimple.jimple.ext.cooperative.HjCooperativePhaserWaitTranslator;
import soot.hj.options.HjOptions;
import soot.javaToJimple.InitialResolver;
import soot.options.Options;

/**
 * Soot's globals with the HJ ones added: once this class is loaded, G.v() is an HjSingletons, a
 * new one after each G.reset(), and its resolver of source files is the HjInitialResolver.
 * Its Scene resolves every class named in Options.classes() before Soot's own loop over them:
 * the resolver appends the other classes of a source file there while Soot walks the list with an
 * iterator, so the appended ones are taken too.
 */
public class HjSingletons extends G {

	static {
		// The getter makes its first HjSingletons right away, while this class is still
		// initializing; reset() replaces it, and the old object and its cached components are no
		// longer handed out.
		G.setGlobalObjectGetter(new GlobalObjectGetter() {
			private G instance = new HjSingletons();

			public G getG() {
				return instance;
			}

			public void reset() {
				instance = new HjSingletons();
			}
		});
	}

	/**
	 * Calling this static method first initializes the class, running the static block above, so
	 * the getter is installed before G.v() is evaluated and the cast holds.
	 */
	public static HjSingletons v() {
		return (HjSingletons) G.v();
	}

	/**
	 * Each of these fields stays null until its getter is first called on this object.
	 */
	private Scene instance_soot_Scene;
	private HjInitialResolver instance_HjInitialResolver;
	private HjOptions instance_soot_hj_options_HjOptions;
	private Complex32Type instance_soot_hj_HjToJimple_jimple_Complex32Type;
	private Complex64Type instance_soot_hj_HjToJimple_jimple_Complex64Type;
	private GraphicsInstrumentor instance_soot_hj_HjToJimple_graphics_GraphicsInstrumentor;
	private HjConformanceTransformer instance_soot_hj_HjToJimple_jimple_ext_conformance_HjConformanceTransformer;
	private HjCooperativeFutureGetTranslator instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativeFutureGetTranslator;
	private HjCooperativePhaserWaitTranslator instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativePhaserWaitTranslator;

	@Override
	public synchronized Scene soot_Scene() {
		if (instance_soot_Scene == null) {
			// The Scene is an anonymous subclass, so Scene.v() on these globals gets the loading
			// order below.
			instance_soot_Scene = new Scene(g) {
				@Override
				public void loadNecessaryClasses() {
					// The size is read again on each turn, so classes appended while loading go
					// through this same loop. For example, [p.Box] grows to [p.Box, p.Other] while
					// p.Box loads, and i = 1 then loads p.Other.
					List<String> classes = Options.v().classes();
					for (int i = 0; i < classes.size(); i++)
						loadClassAndSupport(classes.get(i));
					super.loadNecessaryClasses();
				}
			};
		}
		return instance_soot_Scene;
	}

	/**
	 * The HJ resolver is returned as Soot's InitialResolver, so source files are read by the HJ
	 * front end; it is built once per HjSingletons, like the Scene.
	 */
	@Override
	public synchronized InitialResolver soot_javaToJimple_InitialResolver() {
		if (instance_HjInitialResolver == null)
			instance_HjInitialResolver = new HjInitialResolver(g);
		return instance_HjInitialResolver;
	}

	public synchronized HjOptions soot_hj_options_HjOptions() {
		if (instance_soot_hj_options_HjOptions == null)
			instance_soot_hj_options_HjOptions = new HjOptions(g);
		return instance_soot_hj_options_HjOptions;
	}

	public synchronized GraphicsInstrumentor soot_hj_HjToJimple_graphics_GraphicsInstrumentor() {
		if (instance_soot_hj_HjToJimple_graphics_GraphicsInstrumentor == null)
			instance_soot_hj_HjToJimple_graphics_GraphicsInstrumentor = new GraphicsInstrumentor(g);
		return instance_soot_hj_HjToJimple_graphics_GraphicsInstrumentor;
	}

	public synchronized HjConformanceTransformer soot_hj_HjToJimple_jimple_ext_conformance_HjConformanceTransformer() {
		if (instance_soot_hj_HjToJimple_jimple_ext_conformance_HjConformanceTransformer == null)
			instance_soot_hj_HjToJimple_jimple_ext_conformance_HjConformanceTransformer = new HjConformanceTransformer(g);
		return instance_soot_hj_HjToJimple_jimple_ext_conformance_HjConformanceTransformer;
	}

	public synchronized HjCooperativeFutureGetTranslator soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativeFutureGetTranslator() {
		if (instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativeFutureGetTranslator == null)
			instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativeFutureGetTranslator = new HjCooperativeFutureGetTranslator(g);
		return instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativeFutureGetTranslator;
	}

	public synchronized HjCooperativePhaserWaitTranslator soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativePhaserWaitTranslator() {
		if (instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativePhaserWaitTranslator == null)
			instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativePhaserWaitTranslator = new HjCooperativePhaserWaitTranslator(g);
		return instance_soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativePhaserWaitTranslator;
	}

	/**
	 * The same object comes back until G.reset(), so every complex32 within one run shares a
	 * single type object; the same holds for complex64 below.
	 */
	public synchronized Complex32Type soot_hj_HjToJimple_jimple_Complex32Type() {
		if (instance_soot_hj_HjToJimple_jimple_Complex32Type == null)
			instance_soot_hj_HjToJimple_jimple_Complex32Type = new Complex32Type(g);
		return instance_soot_hj_HjToJimple_jimple_Complex32Type;
	}

	public synchronized Complex64Type soot_hj_HjToJimple_jimple_Complex64Type() {
		if (instance_soot_hj_HjToJimple_jimple_Complex64Type == null)
			instance_soot_hj_HjToJimple_jimple_Complex64Type = new Complex64Type(g);
		return instance_soot_hj_HjToJimple_jimple_Complex64Type;
	}
}

package soot.hj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soot.PackManager;
import soot.Transform;
import soot.Transformer;
import soot.hj.HjToJimple.HjJimpleBodyBuilderFactory;
import soot.hj.HjToJimple.graphics.GraphicsInstrumentor;
import soot.hj.HjToJimple.jimple.ext.conformance.HjConformanceTransformer;
import soot.hj.HjToJimple.jimple.ext.cooperative.HjCooperativeFutureGetTranslator;
import soot.hj.HjToJimple.jimple.ext.cooperative.HjCooperativePhaserWaitTranslator;
import soot.hj.options.HjOptions;
import soot.javaToJimple.InitialResolver;

/**
 * The start: Soot with the HJ front end resolving source files and the HJ phases in its packs,
 * each off until turned on with "-p NAME on". Takes -hj-verbose; Soot takes the other arguments.
 */
public class Main {

	public static void main(String[] args) {
		List<String> sootArgs = new ArrayList<String>(Arrays.asList(args));
		HjOptions.v().setHjVerbose(sootArgs.remove("-hj-verbose"));
		sootArgs.add(0, "-polyglot");
		InitialResolver.v().setJBBFactory(new HjJimpleBodyBuilderFactory());
		addPhase("wjtp", "wjtp.hjdcg", GraphicsInstrumentor.v());
		addPhase("jtp", "jtp.hjconformance", HjConformanceTransformer.v());
		addPhase("wjtp", "wjtp.hjfuture", HjCooperativeFutureGetTranslator.v());
		addPhase("wjtp", "wjtp.hjphaser", HjCooperativePhaserWaitTranslator.v());
		soot.Main.main(sootArgs.toArray(new String[0]));
	}

	private static void addPhase(String pack, String phaseName, Transformer transformer) {
		Transform transform = new Transform(phaseName, transformer);
		transform.setDeclaredOptions("enabled");
		transform.setDefaultOptions("enabled:false");
		PackManager.v().getPack(pack).add(transform);
	}
}

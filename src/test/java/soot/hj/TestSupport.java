package soot.hj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import soot.G;

/** Runs soot.hj.Main, javac and the programs they write, on sources that the tests give. */
public class TestSupport {
	public static final File RUNTIME = new File("target/classes").getAbsoluteFile();

	public static File dir() throws IOException {
		return Files.createTempDirectory("hj").toFile();
	}

	/** Writes text to path below dir and returns dir. */
	public static File write(File dir, String path, String text) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return dir;
	}

	public static String read(File dir, String path) throws IOException {
		return Files.readString(new File(dir, path).toPath());
	}

	/** Compiles the sources below src for Java 11 against the runtime; returns the class folder. */
	public static File javac(File src, String... paths) throws IOException {
		File out = dir();
		List<String> args = new ArrayList<String>(Arrays.asList("--release", "11", "-d", out.getPath(),
				"-cp", RUNTIME.getPath()));
		for (String path : paths)
			args.add(new File(src, path).getPath());
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
			throw new IllegalStateException("javac failed");
		return out;
	}

	/** Runs soot.hj.Main on fresh globals, writing into a new folder, which it returns. */
	public static File soot(String... args) throws IOException {
		HjSingletons.v();
		G.reset();
		File out = dir();
		List<String> all = new ArrayList<String>(Arrays.asList("-d", out.getPath()));
		all.addAll(Arrays.asList(args));
		Main.main(all.toArray(new String[0]));
		return out;
	}

	/** What the action prints on System.out and System.err. */
	public static String capture(Action action) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream printer = new PrintStream(bytes, true);
		System.setOut(printer);
		System.setErr(printer);
		try {
			action.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return bytes.toString();
	}

	/** What main of the class prints, loaded from the folders, then the runtime. */
	public static String run(String mainClass, File... classPath) throws Exception {
		List<URL> urls = new ArrayList<URL>();
		for (File dir : classPath)
			urls.add(dir.toURI().toURL());
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]))) {
			Class<?> c = loader.loadClass(mainClass);
			return capture(() -> c.getMethod("main", String[].class).invoke(null, (Object) new String[0]));
		}
	}

	public interface Action {
		void run() throws Exception;
	}
}

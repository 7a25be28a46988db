/*
 * Stand-in for the HJ runtime (see README): records the Dynamic Computation Graph of a run, its
 * tasks with spawn and join edges, and prints it in dot form at dcgEnd.
 */
package hj.runtime.dcg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class Dcg {
	private static String name;
	private static int tasks;
	private static final Deque<Integer> running = new ArrayDeque<Integer>();
	/** Per open finish, the tasks that it waits for; the outermost one is main's. */
	private static final Deque<List<Integer>> finishes = new ArrayDeque<List<Integer>>();
	private static final StringBuilder edges = new StringBuilder();

	public static void dcgInit(String mainClass) {
		name = mainClass;
		tasks = 0;
		running.clear();
		running.push(0);
		finishes.clear();
		finishes.push(new ArrayList<Integer>());
		edges.setLength(0);
	}

	public static void dcgStartFinish() {
		finishes.push(new ArrayList<Integer>());
	}

	public static void dcgEndFinish() {
		for (int task : finishes.pop())
			edge(task, running.peek(), "join");
	}

	public static void dcgStartAsync() {
		edge(running.peek(), ++tasks, "spawn");
		running.push(tasks);
	}

	public static void dcgEndAsync() {
		finishes.peek().add(running.pop());
	}

	public static void dcgEnd() {
		for (int task : finishes.peek())
			edge(task, 0, "join");
		finishes.peek().clear();
		System.out.println("digraph \"" + name + "\" {");
		for (int task = 0; task <= tasks; task++)
			System.out.println("  t" + task + ";");
		System.out.print(edges);
		System.out.println("}");
	}

	private static void edge(int from, int to, String kind) {
		edges.append("  t").append(from).append(" -> t").append(to).append(" [label=").append(kind).append("];\n");
	}
}

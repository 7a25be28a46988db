package soot.hj.HjToJimple.graphics;

import java.util.Iterator;
import java.util.Map;

import soot.Scene;
import soot.SceneTransformer;
import soot.Singletons;
import soot.SootClass;
import soot.SootMethod;
import soot.Unit;
import soot.Value;
import soot.hj.HjSingletons;
import soot.hj.HjToJimple.jimple.HjRSTTranslator;
import soot.hj.HjToJimple.jimple.RegionStmt;
import soot.jimple.Jimple;
import soot.jimple.JimpleBody;
import soot.jimple.RetStmt;
import soot.jimple.ReturnStmt;
import soot.jimple.ReturnVoidStmt;
import soot.jimple.Stmt;
import soot.jimple.StringConstant;

/**
 * Instruments the application classes with calls to the Dynamic Computation Graph (DCG)
 * runtime: init/end around main, and start/end calls around finish, async and forall regions.
 */
public class GraphicsInstrumentor extends SceneTransformer {
    /**
     * Not read anywhere in this class.
     */
    public static final boolean debug = false;

    public GraphicsInstrumentor(Singletons.Global g) {        
    }

    public static GraphicsInstrumentor v() {
        return HjSingletons.v().soot_hj_HjToJimple_graphics_GraphicsInstrumentor();
    }

    /**
     * Order per method: rebuild the region tree, add dcgInit/dcgEnd for main, wrap the regions,
     * then strip them. The wrapping step places its calls relative to the region statements and
     * their connected exits, so stripping has to come last.
     */
    protected void internalTransform(String phase, Map opts) {
        System.out.println("Instrumenting for Dynamic Computation Graph generation");

        // Initialize runtime references
        RuntimeRef.initReferences();

        // Iterate over all the classes and methods 
        Iterator/*<SootClass>*/ classesIt = Scene.v().getApplicationClasses().iterator();
        // Every application class is visited, and any method named "main" gets dcgInit/dcgEnd
        // whatever its signature or class.
        while (classesIt.hasNext()) {
            SootClass sClass = (SootClass)classesIt.next();
            Iterator/*<SootMethod>*/ methodsIt = sClass.methodIterator();
            while (methodsIt.hasNext()) {
                SootMethod sMethod = (SootMethod)methodsIt.next();
                if (needsInstrumentation(sMethod)) {
                    
                    // Rebuild the RST tree for this method before instrumenting it
                    HjRSTTranslator.v().rebuildRST(sMethod.getActiveBody(), phase, null);

                    if (sMethod.getName().equals("main")) {
                        instrumentMainMethod(sMethod); // method into which init is added
                    }

                    instrumentMethod(sMethod);
                    removeAsyncFinish(sMethod);
                }
            }
        }
    }

    /**
     * getActiveBody fails on a method without an active body, and abstract methods never have one,
     * so both kinds are filtered out here.
     */
    private boolean needsInstrumentation(SootMethod sMethod) {
        if (sMethod.isAbstract()) {
            return false;
        }
        if (!sMethod.hasActiveBody()) {
            return false;
        }
        return true;
    }

    /**
     *  Main method - dcgInit at the start, dcgEnd before every return
     */
    private void instrumentMainMethod(SootMethod sMethod) {
        // Add the following call at the beginning of the main method
        // dcgInit(mainClassName)
        JimpleBody body = (JimpleBody)sMethod.getActiveBody();
        // The call goes after the identity statements (this/parameter bindings), which must stay
        // at the head of a Jimple body.
        Stmt firstSt = body.getFirstNonIdentityStmt();
        Stmt initSt = 
                Jimple.v().newInvokeStmt(
                        Jimple.v().newStaticInvokeExpr(RuntimeRef.dcgInit.makeRef(),
                                                       new Value[]{StringConstant.v(sMethod.getDeclaringClass().getName())}));
        body.getUnits().insertBefore(initSt, firstSt);

        // Add the following call before each return of the main method
        // dcgEnd() 
        Iterator/*<Unit>*/ unitsIt = sMethod.getActiveBody().getUnits().snapshotIterator();
        while (unitsIt.hasNext()) {
            Stmt st = (Stmt)unitsIt.next();
            // Only return-type statements get dcgEnd. A main that exits by a thrown exception
            // reaches no dcgEnd call.
            if (!(st instanceof RetStmt) &&
                !(st instanceof ReturnStmt) &&
                !(st instanceof ReturnVoidStmt)) {
            	continue;
            }
            Stmt endSt = Jimple.v().newInvokeStmt(Jimple.v().newStaticInvokeExpr(RuntimeRef.dcgEnd.makeRef()));
            body.getUnits().insertBefore(endSt, st);
        }
    }


    /**
     *  Finish and async scopes
     *
     *  finish - (startFinish, endFinish)
     *  async - (startAsync, endAsync)
     *  forall - (startAsync, endAsync)
     */
    private void instrumentMethod(SootMethod sMethod) {
        JimpleBody body = (JimpleBody)sMethod.getActiveBody();
        // Snapshot, because start/end calls are inserted while iterating; the inserted invokes are
        // not RegionStmts and would be skipped anyway.
        Iterator/*<Unit>*/ unitsIt = body.getUnits().snapshotIterator();
        while (unitsIt.hasNext()) {
            Stmt st = (Stmt)unitsIt.next();
            if (!(st instanceof RegionStmt)) continue;
            RegionStmt rst = (RegionStmt)st;

            // Insert following before finish
            // dcgStartFinish()
            if (rst.isFinishRegion()) {
                Stmt startFinishSt = Jimple.v().newInvokeStmt(Jimple.v().newStaticInvokeExpr(RuntimeRef.dcgStartFinish.makeRef()));
                body.getUnits().insertBefore(startFinishSt, rst);

                // Insert following after finish
                // dcgEndFinish()
                Stmt rstEnd = rst.getConnect();
                Stmt endFinishSt = Jimple.v().newInvokeStmt(Jimple.v().newStaticInvokeExpr(RuntimeRef.dcgEndFinish.makeRef()));
                body.getUnits().insertAfter(endFinishSt, rstEnd);
            }

            // Insert following before (async, forall)
            // dcgStartAsync()
            if ((rst.isAsyncRegion() || rst.isForEachRegion()) && !rst.isRegionExit()) {
                Stmt startAsyncSt = Jimple.v().newInvokeStmt(Jimple.v().newStaticInvokeExpr(RuntimeRef.dcgStartAsync.makeRef()));
                body.getUnits().insertBefore(startAsyncSt, rst);

                // Insert following after (async, forall)
                // dcgEndAsync()
                Stmt rstEnd = rst.getConnect();
                Stmt endAsyncSt = Jimple.v().newInvokeStmt(Jimple.v().newStaticInvokeExpr(RuntimeRef.dcgEndAsync.makeRef()));
                body.getUnits().insertAfter(endAsyncSt, rstEnd);
            }
        }
    }

    // Remove the finish region statements (with their connected exits) and the async
    // region statements once the method has been instrumented.
    private static void removeAsyncFinish(SootMethod theMethod) {
        JimpleBody body = (JimpleBody)theMethod.getActiveBody();
        Iterator/*<Unit>*/ unitsIt = body.getUnits().snapshotIterator();
        while (unitsIt.hasNext()) {
            Stmt st = (Stmt)unitsIt.next();
            if (!(st instanceof RegionStmt)) continue;
            RegionStmt rst = (RegionStmt)st;
            if (rst.isFinishRegion()) {
                Stmt connectSt = rst.getConnect();
                body.getUnits().remove(rst);
                body.getUnits().remove(connectSt);
            } else if (rst.isAsyncRegion()) {
                body.getUnits().remove(rst);
            }
        }
    }

}

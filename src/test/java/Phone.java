/*
 * Runs the MIDlet Sim headless in MicroEmulator and gives tests key presses, polling waits, and
 * reflective access to MainCanvas's static fields and methods. Tests call start or toTitle first;
 * press then hands each key to the canvas and waits for the game loop to take it. The emulator,
 * the in-memory record stores and the MainCanvas statics last for the whole JVM, so whatever one
 * test leaves set carries into the next.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import org.microemu.app.Headless;

/** Starts the MIDlet Sim once per JVM in MicroEmulator and drives it with keys. */
public class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static boolean started;

    /**
     * Synchronized and guarded by started, so every call after the first returns at once;
     * properties such as sim.jad are read only on that first call.
     */
    static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        System.setProperty("java.awt.headless", "true");
        List<String> args = new ArrayList<String>();
        // Record stores are kept in memory, and the app is loaded by the system class loader so
        // the MainCanvas and Sim these tests touch are the classes the running MIDlet uses.
        args.add("--rms"); args.add("memory");
        args.add("--appclassloader"); args.add("system");
        args.add("Sim");
        String jad = System.getProperty("sim.jad");
        if (jad != null) { args.add("--propertiesjad"); args.add(jad); }
        Headless.main(args.toArray(new String[0]));
        waitFor("title menu", () -> MainCanvas.state == 40);
    }

    static int game(int action) { return Sim.canvas.getKeyCode(action); }

    /** Presses and releases a key, each seen by a frame of the game loop. */
    static void press(int keyCode) {
        Sim.canvas.keyPressed(keyCode);
        try {
            // keyevent drops back to 0 once a frame has taken the press, so the release cannot
            // arrive before the game has seen the key.
            waitFor("frame", () -> i("keyevent") == 0);
        } catch (Exception e) { throw new RuntimeException(e); }
        sleep(20);
        Sim.canvas.keyReleased(keyCode);
        sleep(250);
    }

    static void up() { press(game(Canvas.UP)); }
    static void down() { press(game(Canvas.DOWN)); }
    static void left() { press(game(Canvas.LEFT)); }
    static void right() { press(game(Canvas.RIGHT)); }
    static void fire() { press(game(Canvas.FIRE)); }
    static void times(int n, Runnable r) { for (int i = 0; i < n; i++) r.run(); }

    static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    interface Cond { boolean ok() throws Exception; }

    static void waitFor(String what, Cond c) throws Exception {
        // Polls every 20 ms for up to 15 s; on timeout the error names what was awaited and the
        // state the game was in.
        long end = System.currentTimeMillis() + 15000;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + ", state " + MainCanvas.state);
            sleep(20);
        }
    }

    static void waitState(int s) throws Exception { waitFor("state " + s, () -> MainCanvas.state == s); }

    /**
     * Looks only at MainCanvas's own declared fields; get and set pass null as the target, so only
     * static fields work.
     */
    static Field field(String name) throws Exception {
        Field f = MainCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String name) throws Exception { return field(name).get(null); }
    static int i(String name) throws Exception { return ((Number) get(name)).intValue(); }
    static boolean b(String name) throws Exception { return (Boolean) get(name); }
    static void set(String name, Object v) throws Exception { field(name).set(null, v); }
    static int[] param() throws Exception { return (int[]) get("save_param"); }
    static byte[][] map() throws Exception { return (byte[][]) get("map_data"); }
    static short[][] mapParam() throws Exception { return (short[][]) get("map_param"); }

    /** Calls one of the canvas's own static methods by name. */
    static Object call(String name, Object... args) throws Exception {
        // Takes the first declared method with this name and argument count, without checking
        // argument types, and rethrows the exception that method raised instead of the reflection
        // wrapper.
        for (java.lang.reflect.Method m : MainCanvas.class.getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                try {
                    return m.invoke(null, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
            }
        throw new NoSuchMethodException(name);
    }

    /**
     * Each tick calls the game's own sim step on the test thread, apart from the game loop.
     */
    static void sim(int ticks) throws Exception { for (int k = 0; k < ticks; k++) call("sim"); }

    /** A random source that always draws 0, so every chance the game rolls comes true. */
    static void alwaysZero() throws Exception {
        set("rand", new java.util.Random() { public int nextInt() { return 0; } });
    }

    static boolean storeExists(String name) {
        String[] all = RecordStore.listRecordStores();
        if (all != null) for (String s : all) if (s.equals(name)) return true;
        return false;
    }

    /** Deletes a store, first closing what the game left open. */
    static void deleteStore(String name) {
        try {
            // Each open adds to the store's open count, so closing until close throws drops every
            // handle, this one included; deleteRecordStore would fail while any stayed open.
            // Errors, such as a missing store, are ignored.
            RecordStore rs = RecordStore.openRecordStore(name, false);
            while (true) rs.closeRecordStore();
        } catch (Exception e) { }
        try { RecordStore.deleteRecordStore(name); } catch (Exception e) { }
    }

    static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try { return rs.getRecord(1); } finally { rs.closeRecordStore(); }
    }

    /** Passes the splash logos and reaches the title menu. */
    static void toTitle() throws Exception {
        start();
        // One FIRE at a time until the game leaves states 40 and 41, then a wait for title state 1
        // and 300 ms for it to settle.
        while (MainCanvas.state == 40 || MainCanvas.state == 41) { fire(); }
        waitState(1);
        sleep(300);
    }
}

/*
 * Helpers for the UI tests: they launch the program through its main, run code on the Swing event
 * thread either waiting for it or later, poll for conditions with a time limit, read private
 * fields by reflection, and find controls inside showing dialogs. Most waits go through waitFor,
 * which polls every 20 ms for up to 30 s; waitUntil, waitForLog and inDialog build on it.
 * clickLater and answer build on later so that a modal dialog opened on the event thread does not
 * block the test thread. AddOn runs stubs/GameAddOn.java as a child process and feeds it lines on
 * its standard input.
 */
package JD.WowG910;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Starts the program the way its main does and reaches into its windows for the tests: the
 * settings it saves, its log, its controls and the dialogs it shows.
 */
final class Program {

    /**
     * The user preference nodes where tests seed and read the program's saved settings.
     */
    static final Preferences APP = Preferences.userRoot().node("JD.WowG910.WoWG910UI");
    static final Preferences SCANNER = Preferences.userRoot().node("JD.WowG910.ScreenScanner");

    /**
     * Like Runnable but allowed to throw checked exceptions, so test lambdas need no try blocks.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * Preferences.clear removes the keys in each node only; child nodes are left in place.
     */
    static void clearSettings() throws Exception {
        APP.clear();
        SCANNER.clear();
    }

    /** Runs main and returns the main window it opens. */
    static WoWG910UI start() throws Exception {
        // Frames already open before main are excluded, so a window from an earlier start in the
        // same JVM is never returned.
        Frame[] before = Frame.getFrames();
        WoWG910UI.main(new String[0]);
        return waitFor("the main window", () -> Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof WoWG910UI && f.isShowing() && !Arrays.asList(before).contains(f))
                .map(f -> (WoWG910UI) f).findFirst().orElse(null));
    }

    static void edt(Action action) throws Exception {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    /**
     * Blocks until the call has run on the event thread. An Exception it throws is rethrown
     * unchanged here; an Error, such as a failed assertion, is not caught and invokeAndWait
     * reports it wrapped in InvocationTargetException. It must not be called from the event thread
     * itself, where invokeAndWait throws an Error.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** For actions that open a modal dialog: the test answers the dialog while the action waits. */
    static void later(Action action) {
        // Returns at once; an exception is rethrown on the event thread, not reported to the test.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * False is turned into null so waitFor keeps polling.
     */
    static void waitUntil(String what, BooleanSupplier condition) {
        waitFor(what, () -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /**
     * Polls found every 20 ms until it returns non-null or 30 s pass. An exception from found ends
     * the wait at once instead of being retried.
     */
    static <T> T waitFor(String what, Callable<T> found) {
        long giveUp = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < giveUp) {
            try {
                T result = found.call();
                if (result != null) {
                    return result;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // fail always throws; the return only satisfies the compiler.
        return fail("Timed out waiting for " + what);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String fieldName) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(fieldName);
    }

    /**
     * doClick runs the button's listeners on the event thread before this returns.
     */
    static void click(Object owner, String buttonName) throws Exception {
        edt(() -> ((AbstractButton) get(owner, buttonName)).doClick());
    }

    static void clickLater(Object owner, String buttonName) {
        later(() -> ((AbstractButton) get(owner, buttonName)).doClick());
    }

    /**
     * Dispatches directly to the component: no modifiers, one click, left button.
     */
    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static String log(WoWG910UI ui) throws Exception {
        return onEdt(() -> ((JTextArea) get(ui, "jTextArea1")).getText());
    }

    static void waitForLog(WoWG910UI ui, String text) {
        waitUntil("log line \"" + text + "\"", () -> {
            try {
                return log(ui).contains(text);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Waits for a showing dialog that holds a component of the type that passes the test. */
    static <T extends Component> T inDialog(Class<T> type, Predicate<T> test) {
        // Each poll scans every showing Dialog on the event thread and returns the first match.
        return waitFor("a dialog with a " + type.getSimpleName(), () -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                T found = w instanceof Dialog && w.isShowing() ? find(w, type, test) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        }));
    }

    /**
     * Depth first: each child is tested before its own children are searched. Returns null if
     * nothing matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button with this text in whichever dialog shows it. */
    static void answer(String buttonText) {
        // Only a showing, enabled button with exactly this text counts. The click runs later, so
        // this returns even while the dialog is modal.
        AbstractButton b = inDialog(AbstractButton.class, x -> buttonText.equals(x.getText()) && x.isShowing() && x.isEnabled());
        later(b::doClick);
    }

    /** A colour as the program hands it to the LED driver: each channel in percent. */
    static int[] percent(Color c) {
        // Scales 0-255 to 0-100 and truncates: 128 gives 50.19, stored as 50.
        return new int[] {(int) (c.getRed() * 0.39215686274509803), (int) (c.getGreen() * 0.39215686274509803), (int) (c.getBlue() * 0.39215686274509803)};
    }

    /** The game and add-on stand-in from stubs/, fed its lines by the test. */
    static final class AddOn implements AutoCloseable {
        final Process process;
        final Writer lines;

        /**
         * Runs the source file with this JVM's java launcher. Output is inherited, but input is a
         * pipe so send can feed lines.
         */
        AddOn(String... args) throws IOException {
            String[] command = new String[args.length + 2];
            command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
            command[1] = Path.of("stubs", "GameAddOn.java").toAbsolutePath().toString();
            System.arraycopy(args, 0, command, 2, args.length);
            process = new ProcessBuilder(command).inheritIO().redirectInput(ProcessBuilder.Redirect.PIPE).start();
            lines = new OutputStreamWriter(process.getOutputStream());
        }

        /**
         * Flushed at once so the child reads each line as soon as it is sent.
         */
        void send(String line) throws IOException {
            lines.write(line + "\n");
            lines.flush();
        }

        @Override
        public void close() {
            // Descendants are destroyed before the process itself.
            process.descendants().forEach(ProcessHandle::destroy);
            process.destroy();
        }
    }
}

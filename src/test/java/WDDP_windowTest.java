/*
 * End-to-end tests of the GUI. start() launches the stubs/WDDP_device program in its own JVM,
 * waits until it prints its listening line, then runs the program's main and finds its window
 * among the frames. Tests drive Swing components on the event thread, find them by type and
 * predicate with a recursive search, and wait for dialogs by polling windows by title. scan()
 * starts one scan with the start button and blocks until the scanner reports its end. The window
 * and the dictionary singleton are shared by all tests, so tests that change scan flags or the
 * request count restore them in finally.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the program does, started by its main against the device stand-in of stubs/.
 */
class WDDP_windowTest {
	static Process device;
	static List<String> deviceOutput = Collections.synchronizedList(new ArrayList<String>());
	static WDDP_window window;

	@BeforeAll
	static void start() throws Exception {
		// The device program is run as a single source file against target/classes, so the main
		// classes must be built first. stderr is merged in so the reader thread sees all output.
		device = new ProcessBuilder(java(), "-Dwddp.address=127.0.0.1", "-cp", "target/classes", "stubs/WDDP_device.java")
				.redirectErrorStream(true).start();
		CountDownLatch listening = new CountDownLatch(1);
		Thread reader = new Thread(() -> {
			try(BufferedReader lines = new BufferedReader(new InputStreamReader(device.getInputStream()))) {
				// Every line is kept in deviceOutput, which later tests count. The loop ends only
				// when the process output closes.
				for(String line; (line = lines.readLine()) != null; deviceOutput.add(line)) {
					if(line.startsWith("listening")) {
						listening.countDown();
					}
				}
			} catch(Exception ex) {
			}
		});
		// Daemon, so the reader thread never keeps the test JVM alive.
		reader.setDaemon(true);
		reader.start();
		// Without this wait, a first scan could be sent before the device socket is bound and get
		// no answers.
		assertTrue(listening.await(60, TimeUnit.SECONDS));

		WDDP_window.main(new String[0]);
		for(Frame frame : Frame.getFrames()) {
			if(frame instanceof WDDP_window) {
				window = (WDDP_window) frame;
			}
		}
	}

	@AfterAll
	static void stop() {
		// Only the device process is ended here; the window lives as long as this JVM.
		device.destroy();
	}

	@Test
	void startOpensTheWindowAndTheScanner() {
		assertEquals("WBS Locator", window.getTitle());
		assertTrue(window.isShowing());
		assertTrue(window.scanner.isAlive());
		JMenuBar menu = window.getJMenuBar();
		// Other tests rely on these menu positions: menu 1 item 0 is scan options, menu 1 item 1
		// is preferences, menu 2 item 0 is about.
		assertEquals("Exit", menu.getMenu(0).getItem(1).getText());
		assertEquals("Preferences", menu.getMenu(1).getItem(1).getText());
	}

	@Test
	void scanListsEachDeviceOnce() throws Exception {
		WDDP_TableModel model = scan();

		// All three devices answer every request, so three rows means repeated answers from one
		// device did not add rows.
		assertEquals(3, model.getRowCount());
		assertEquals(List.of("IP address", "Netmask", "Device name", "MAC address"), columns(model));
		// Row 0 is device 1, whose address is 127.0.0.(10 + 1).
		assertEquals("127.0.0.11", model.getValueAt(0, 0));
		assertEquals("Device 1", model.getValueAt(0, 2));
		assertEquals("00:11:22:33:44:01", model.getValueAt(0, 3));
		// After the last of n requests the bar is set to n * max / n, exactly the maximum.
		assertEquals(window.pbScanProgress.getMaximum(), window.pbScanProgress.getValue());
	}

	@Test
	void scanOptionsChooseTheColumns() throws Exception {
		// Unlike openDialog, this waits for the click to finish, which only returns while the
		// dialog is still open if that dialog does not block the event thread.
		SwingUtilities.invokeAndWait(() -> window.getJMenuBar().getMenu(1).getItem(0).doClick());
		Window options = window("Scan Options");
		try {
			// Firmware version starts unticked and Device name ticked; these two clicks swap them.
			click(options, AbstractButton.class, b -> b.getText().equals("Firmware version"));
			click(options, AbstractButton.class, b -> b.getText().equals("Device name"));
			click(options, AbstractButton.class, b -> b.getText().equals("OK"));
			assertFalse(options.isShowing());

			assertEquals(List.of("IP address", "Netmask", "Firmware version", "MAC address"), columns(scan()));
		} finally {
			// Restores the default flags so later scans show the usual columns.
			WDDP_TLV_Collection.getTLVCollection().getTLVElement(3).setScanPresense(true);
			WDDP_TLV_Collection.getTLVCollection().getTLVElement(4).setScanPresense(false);
		}
	}

	@Test
	void preferencesSetTheRequestsOnOkOnly() throws Exception {
		try {
			JDialog preferences = openDialog(window.getJMenuBar().getMenu(1).getItem(1), "Preferences");
			click(preferences, AbstractButton.class, b -> b instanceof javax.swing.JCheckBox);
			find(preferences, JTextField.class, f -> true).setText("3");
			click(preferences, AbstractButton.class, b -> b.getText().equals("OK"));
			preferences = openDialog(window.getJMenuBar().getMenu(1).getItem(1), "Preferences");
			click(preferences, AbstractButton.class, b -> b instanceof javax.swing.JCheckBox);
			find(preferences, JTextField.class, f -> true).setText("5");
			// The second round changes the same settings but is cancelled. The scan must therefore
			// send the 3 requests saved by OK, with unicast replies: 3 requests × 3 devices = 9.
			click(preferences, AbstractButton.class, b -> b.getText().equals("Cancel"));
			// Cleared so that only lines from this scan are counted.
			deviceOutput.clear();

			scan();

			// The device program prints from another process; the pause lets its last lines reach
			// the reader thread.
			Thread.sleep(500);
			List<String> output = new ArrayList<String>(deviceOutput);
			assertEquals(3, output.stream().filter(l -> l.startsWith("request")).count());
			assertEquals(9, output.stream().filter(l -> l.startsWith("reply (unicast)")).count());
		} finally {
			// The unicast replies show that the OK step set element 50's scan flag, so it is
			// cleared here along with the request count.
			WDDP_TLV_Collection.getTLVCollection().getTLVElement(50).setScanPresense(false);
			window.scanner.setScanRequests(10);
		}
	}

	@Test
	void aboutShowsTheVersion() throws Exception {
		JDialog about = openDialog(window.getJMenuBar().getMenu(2).getItem(0), "About");
		String message = (String) find(about, JOptionPane.class, p -> true).getMessage();
		// The about dialog is disposed on the event thread before the message is checked, so a
		// failed check leaves no dialog open.
		SwingUtilities.invokeAndWait(about::dispose);
		assertTrue(message.contains("Version 1.06"));
	}

	@Test
	void exitEndsTheProgram() throws Exception {
		// Exit ends the whole JVM, so it runs in a child process. ExitProgram calls System.exit(3)
		// after the click, so an exit value of 0 shows that Exit ended the process first.
		Process program = new ProcessBuilder(java(), "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
				"WDDP_windowTest$ExitProgram").inheritIO().start();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, program.exitValue());
	}

	/** Starts the program and chooses File > Exit. */
	static class ExitProgram {
		public static void main(String[] args) throws Exception {
			WDDP_window.main(args);
			SwingUtilities.invokeAndWait(() -> ((WDDP_window) Frame.getFrames()[0]).getJMenuBar().getMenu(0).getItem(1).doClick());
			System.exit(3);
		}
	}

	@Test
	void doubleClickOpensTheDevicePage() throws Exception {
		File out = new File("target/rundll32.out");
		out.delete();
		scan();

		Rectangle row = window.tResultTable.getCellRect(1, 0, true);
		SwingUtilities.invokeAndWait(() -> {
			// A click with count 1 and then one with count 2 follow a real double click. Only the
			// final MOUSE_CLICKED passes the adapter's count check.
			mouse(MouseEvent.MOUSE_PRESSED, row, 1, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, row, 1, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_CLICKED, row, 1, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_PRESSED, row, 2, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, row, 2, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_CLICKED, row, 2, MouseEvent.BUTTON1);
		});

		// Waits up to 10 s (100 × 100 ms) for the file, then 200 ms more so it is fully written
		// before reading.
		for(int i = 0; i < 100 && !out.exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(200);
		// Row 1 is device 2, so its address is 127.0.0.12.
		assertEquals(List.of("http://127.0.0.12"), Files.readAllLines(out.toPath()));
	}

	@Test
	void deviceNameChangesOnlyWithTheRightLogin() throws Exception {
		scan();
		click(changeDeviceName("admin", "wrong", "Nobody"), AbstractButton.class, b -> b.getText().equals("Close"));
		// With the wrong password the device keeps its name.
		assertEquals("Device 3", window.tResultTable.getModel().getValueAt(2, 2));

		try {
			JDialog dialog = changeDeviceName("admin", "admin", "Hall sensor");
			// Closing through the window event, not a button, must also hide the dialog.
			SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			assertFalse(dialog.isShowing());
			assertEquals("Hall sensor", window.tResultTable.getModel().getValueAt(2, 2));
			// Device 2 keeps its name, so only the device of the chosen row took the change.
			assertEquals("Device 2", window.tResultTable.getModel().getValueAt(1, 2));
			window.scanner.setScanRequests(3);
			// A fresh scan reads the name back from the device, not from the table.
			assertEquals("Hall sensor", scan().getValueAt(2, 2));
			assertEquals(3, window.scanner.getScanRequests());
		} finally {
			window.scanner.setScanRequests(10);
		}
	}

	/**
	 * Right-presses row 2 (device 3), picks Device name from the popup, fills in login and name,
	 * and clicks Apply. Returns the dialog once Apply is enabled again, up to 10 s later.
	 */
	private JDialog changeDeviceName(String user, String password, String name) throws Exception {
		Rectangle row = window.tResultTable.getCellRect(2, 0, true);
		SwingUtilities.invokeAndWait(() -> mouse(MouseEvent.MOUSE_PRESSED, row, 1, MouseEvent.BUTTON3));
		assertEquals(2, window.tResultTable.getSelectedRow());
		// The open popup is the first element of the menu selection path.
		Component popup = (Component) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JDialog dialog = openDialog(find((Container) popup, JMenuItem.class, i -> i.getText().equals("Device name")), "Device name");
		JTextField field = find(dialog, JTextField.class, f -> f.getText().equals("Device 3"));
		AbstractButton apply = find(dialog, AbstractButton.class, b -> b.getText().equals("Apply"));
		SwingUtilities.invokeAndWait(() -> {
			// The user field is the only empty text field that is not a password field.
			find(dialog, JTextField.class, f -> f.getText().isEmpty() && !(f instanceof JPasswordField)).setText(user);
			find(dialog, JPasswordField.class, f -> true).setText(password);
			field.setText(name);
			// setText fires no focus event, so the field's focus listeners are called directly, as
			// when the user leaves the field.
			for(FocusListener listener : field.getFocusListeners()) {
				listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			}
			apply.doClick();
		});
		for(int i = 0; i < 100 && !apply.isEnabled(); i++) {
			Thread.sleep(100);
		}
		// An empty task drains earlier event-thread work, so table updates are visible on return.
		SwingUtilities.invokeAndWait(() -> {});
		return dialog;
	}

	private static WDDP_TableModel scan() throws Exception {
		// The scanner must already be in wait(). A notify sent before that would be lost and the
		// scan would never start.
		while(window.scanner.getState() != Thread.State.WAITING) {
			Thread.sleep(20);
		}
		CountDownLatch done = new CountDownLatch(1);
		WDDP_ScannerEventListener listener = event -> done.countDown();
		window.scanner.addScannerListener(listener);
		SwingUtilities.invokeAndWait(() -> window.bStartScan.doClick());
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// The listener is removed so that latches from earlier scans do not pile up on the shared
		// scanner.
		window.scanner.removeScannerListener(listener);
		SwingUtilities.invokeAndWait(() -> {});
		return (WDDP_TableModel) window.tResultTable.getModel();
	}

	private static List<String> columns(WDDP_TableModel model) {
		List<String> columns = new ArrayList<String>();
		for(int i = 0; i < model.getColumnCount(); i++) {
			columns.add(model.getColumnName(i));
		}
		return columns;
	}

	private static void mouse(int id, Rectangle row, int clicks, int button) {
		// For the right button the event is marked as a popup trigger.
		int modifiers = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		window.tResultTable.dispatchEvent(new MouseEvent(window.tResultTable, id, System.currentTimeMillis(), modifiers,
				row.x + 5, row.y + 5, clicks, button == MouseEvent.BUTTON3, button));
	}

	/** Chooses the item, which opens a modal dialog, and returns the dialog once it shows. */
	private static JDialog openDialog(AbstractButton item, String title) throws Exception {
		// invokeLater, because clicking an item that opens a modal dialog does not return until
		// the dialog closes.
		SwingUtilities.invokeLater(item::doClick);
		return (JDialog) window(title);
	}

	private static Window window(String title) throws Exception {
		// Polls up to 100 times, 100 ms apart, then fails with the missing title.
		for(int i = 0; i < 100; i++) {
			for(Window w : Window.getWindows()) {
				if(w.isShowing() && (w instanceof JDialog && title.equals(((JDialog) w).getTitle())
						|| w instanceof Frame && title.equals(((Frame) w).getTitle()))) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	private static <T extends AbstractButton> void click(Container container, Class<T> type, Predicate<T> which) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(container, type, which).doClick());
	}

	/**
	 * Depth-first search that returns the first match in component order, or null if none.
	 */
	private static <T> T find(Container container, Class<T> type, Predicate<T> which) {
		for(Component component : container.getComponents()) {
			if(type.isInstance(component) && which.test(type.cast(component))) {
				return type.cast(component);
			}
			if(component instanceof Container) {
				T found = find((Container) component, type, which);
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String java() {
		// Child processes use the same Java installation as the tests.
		return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	}
}

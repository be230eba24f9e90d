/*
 * Drives the program end to end through PelteTo.main, as a user would. Each test starts the
 * window, with or without a file argument, then clicks menu items, sends mouse events to the
 * canvas or fills dialog fields. It checks the window's fields, the graph on the canvas, the
 * status text and pixels painted into an offscreen image. The helpers wait on the event thread so
 * that queued clicks and dialogs are handled before any assertion, and find and shown locate
 * components and visible windows by class. Most tests read the refinement.log resource; others
 * write small dat and xmgr files into a temporary folder, and every window is disposed after each
 * test.
 */
package PelteTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import PelteTo.datastructs.LGGraph;
import PelteTo.interfaces.LGAnnotate;
import PelteTo.utils.LGDrawingStylesUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job through the window as main starts it, driven by its menus and mouse events.
 */
public class PelteToTest {
	
	/**
	 * A fresh folder per test, deleted afterwards, for files the tests write.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	private PelteTo window;
	
	/**
	 * The sample log is read from the test classpath.
	 */
	static File log() throws Exception {
		return new File(PelteToTest.class.getResource("/refinement.log").toURI());
	}
	
	//starts the program as a user does and returns its window
	private PelteTo start(String... args) throws Exception {
		// main only queues the window's creation with invokeLater, so idle waits until that has
		// run.
		PelteTo.main(args);
		idle();
		// Windows of earlier tests are disposed but can still be listed by getFrames, so only a
		// visible PelteTo is taken.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof PelteTo && f.isVisible()) window = (PelteTo)f;
		}
		return window;
	}
	
	@After
	public void closeAll() throws Exception {
		// Closing every window keeps later tests from finding this test's window or dialogs.
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}
	
	//waits until the events queued so far are handled, or a modal dialog is up
	private static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {});
	}
	
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
	
	//clicks a menu item as a user does
	private void click(String menu, String item) throws Exception {
		JMenuBar bar = window.getJMenuBar();
		for (int i=0; i<bar.getMenuCount(); i++) {
			if (!bar.getMenu(i).getText().equals(menu)) continue;
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				// The click is queued instead of run here, so a modal dialog it opens cannot block
				// the test thread; idle then returns once the dialog is up.
				if (((JMenuItem)c).getText().equals(item)) SwingUtilities.invokeLater(((JMenuItem)c)::doClick);
			}
		}
		idle();
	}
	
	//the components of exactly this class, in the order they were added
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			// The match is on the exact class, so subclasses are skipped, and the search goes down
			// through nested containers.
			if (child.getClass() == type) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container)child, type));
		}
		return found;
	}
	
	private static <T extends Window> T shown(Class<T> type) {
		for (Window w : Window.getWindows()) {
			// Returns the first visible window of the type, or null when there is none.
			if (type.isInstance(w) && w.isVisible()) return type.cast(w);
		}
		return null;
	}
	
	private void mouse(int id, int x, int y, int button) throws Exception {
		// The event goes straight to the canvas on the event thread, with no modifiers, a click
		// count of 1 and the given button.
		onEdt(() -> window.canvas.dispatchEvent(new MouseEvent(window.canvas, id, System.currentTimeMillis(),
				0, x, y, 1, false, button)));
	}
	
	private BufferedImage paint() throws Exception {
		BufferedImage img = new BufferedImage(window.canvas.getWidth(), window.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> window.canvas.paint(img.getGraphics()));
		return img;
	}
	
	private static boolean has(BufferedImage img, Color c) {
		for (int x=0; x<img.getWidth(); x++) {
			for (int y=0; y<img.getHeight(); y++) {
				// Only an exact RGB match counts, so shades of the colour do not.
				if (img.getRGB(x, y) == c.getRGB()) return true;
			}
		}
		return false;
	}
	
	private LGGraph graph() {
		return window.canvas.getGraph();
	}
	
	// the canvas pixel of a point of "R factors vs cycle" (x 0..3, y 0.21..0.35); the x axis has a
	// label, so it is 60 high and the unlabelled y axis 40 wide
	private int[] pixelOf(float x, float y) {
		int w = window.canvas.getWidth(), h = window.canvas.getHeight();
		// Takes the plot's left edge as 50, its right margin as 15, its bottom as h-70 and its
		// height as h-80; with w 800 and h 500 the point (1, 0.31) maps to x 50+round(735/3)=295
		// and y 430-round(0.1/0.14*420)=130.
		return new int[] {50+Math.round(x/3*(w-65)), h-70-Math.round((y-0.21f)/0.14f*(h-80))};
	}
	
	@Test
	public void openLogFromCommandLineShowsTreeAndFirstGraph() throws Exception {
		start(log().getPath());
		assertEquals("PelteTo - refinement.log", window.getTitle());
		// refinement.log holds three tables, and the first graph of the first one is shown at
		// once.
		assertEquals(3, window.tables.length);
		assertEquals("R factors vs cycle", graph().getName());
		BufferedImage img = paint();
		assertTrue(has(img, Color.blue));
		assertTrue(has(img, Color.red));
	}
	
	@Test
	public void missingFileGivesEmptyWindowSayingSo() throws Exception {
		start("/no/such/file.log");
		// An unreadable file leaves tables null and no graph on the canvas.
		assertNull(window.tables);
		assertNull(graph());
		assertTrue(window.status.getText().startsWith("No tables"));
	}
	
	@Test
	public void openDatFileThroughFileMenu() throws Exception {
		File dat = tmp.newFile("cols.dat");
		// Three numeric columns with no header give an unnamed graph with two plots.
		Files.write(dat.toPath(), "1 2 3\n2 4 5\n3 3 1\n".getBytes());
		start();
		click("File", "Open...");
		JFileChooser chooser = find(shown(javax.swing.JDialog.class), JFileChooser.class).get(0);
		onEdt(() -> { chooser.setSelectedFile(dat); chooser.approveSelection(); });
		idle();
		assertEquals("Unnamed graph", graph().getName());
		assertEquals(2, graph().getPlots().length);
	}
	
	@Test
	public void openXmgrFile() throws Exception {
		File xmgr = tmp.newFile("sets.xvg");
		// Two sets, each ended by "&", become two graphs of one table named after the file.
		Files.write(xmgr.toPath(), "@type xy\n1 2\n2 4\n&\n1 3\n2 1\n&\n".getBytes());
		start(xmgr.getPath());
		assertEquals("sets.xvg", window.tables[0].getName());
		assertEquals("s0", graph().getName());
		assertEquals(2, window.tables[0].getGraphs().length);
	}
	
	@Test
	public void selectingGraphInTreeShowsIt() throws Exception {
		start(log().getPath());
		// the tree's second row below the first table is "FOM vs cycle"
		javax.swing.JTree jtree = find(window.tree, javax.swing.JTree.class).get(0);
		// Row 3 is the second graph row under the expanded first table.
		onEdt(() -> jtree.setSelectionRow(3));
		assertEquals("FOM vs cycle", graph().getName());
		// The Plots menu is the fifth menu, and its first item is named after the shown graph's
		// first y column.
		assertEquals("FOM", window.getJMenuBar().getMenu(4).getItem(0).getText());
		// a table row changes nothing
		onEdt(() -> jtree.setSelectionRow(1));
		assertEquals("FOM vs cycle", graph().getName());
	}
	
	@Test
	public void mouseReadOutNamesNearestPoint() throws Exception {
		start(log().getPath());
		paint();
		// (1, 0.31) is a point of the Rfree plot, so the mouse there lands on it.
		int[] p = pixelOf(1, 0.31f);
		mouse(MouseEvent.MOUSE_MOVED, p[0], p[1], 0);
		assertTrue(window.status.getText(), window.status.getText().contains("Rfree: 1.0, 0.31"));
		assertTrue(window.status.getText().startsWith("x: "));
		// Thirty pixels above, the point is too far to be picked up.
		mouse(MouseEvent.MOUSE_MOVED, p[0], p[1]-30, 0);
		assertFalse(window.status.getText().contains("Rfree"));
		// the graph of the second table has a resolution axis
		javax.swing.JTree jtree = find(window.tree, javax.swing.JTree.class).get(0);
		// Selects a graph of the second table, whose x column is a resolution axis.
		onEdt(() -> { jtree.expandRow(4); jtree.setSelectionRow(5); });
		mouse(MouseEvent.MOUSE_MOVED, p[0], p[1], 0);
		assertTrue(window.status.getText().startsWith("resolution: "));
	}
	
	@Test
	public void zoomToDraggedBoxAndResetWithRightClick() throws Exception {
		start(log().getPath());
		paint();
		click("Tools", "Zoom");
		// The real coordinates of the box corners are read before zooming, so they can be compared
		// with the zoomed axes.
		float[] from = window.canvas.getRealCoords(100, 100);
		float[] to = window.canvas.getRealCoords(300, 250);
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 300, 250, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, 300, 250, MouseEvent.BUTTON1);
		int[] lowleft = pixelOf(0, 0.21f);
		float[] corner = window.canvas.getRealCoords(lowleft[0], lowleft[1]);
		// After the zoom, the plot's lower-left corner shows the x of the press and the y of the
		// release.
		assertEquals(from[0], corner[0], 0.001);
		assertEquals(to[1], corner[1], 0.001);
		// A right click resets both axes to their original ranges.
		mouse(MouseEvent.MOUSE_CLICKED, 10, 10, MouseEvent.BUTTON3);
		corner = window.canvas.getRealCoords(lowleft[0], lowleft[1]);
		assertEquals(0, corner[0], 0.001);
		assertEquals(0.21, corner[1], 0.001);
	}
	
	@Test
	public void addUpdateDeleteAndRemoveAnnotations() throws Exception {
		start(log().getPath());
		click("Tools", "Add Annotation");
		// In annotation mode a click opens the LGAnnotate dialog for that spot.
		mouse(MouseEvent.MOUSE_CLICKED, 120, 80, MouseEvent.BUTTON1);
		LGAnnotate dialog = shown(LGAnnotate.class);
		find(dialog.getContentPane(), JTextField.class).get(0).setText("peak");
		onEdt(dialog.getApplyButton()::doClick);
		assertEquals("peak", graph().getAnnotations()[0].getText());
		assertEquals(120, graph().getAnnotations()[0].getPos()[0]);
		// a click near it opens it for update
		mouse(MouseEvent.MOUSE_CLICKED, 125, 85, MouseEvent.BUTTON1);
		find(dialog.getContentPane(), JTextField.class).get(0).setText("top");
		onEdt(dialog.getUpdateButton()::doClick);
		assertEquals("top", graph().getAnnotations()[0].getText());
		// A click on the annotation opens it again, here to delete it; the last annotation removed
		// leaves null.
		mouse(MouseEvent.MOUSE_CLICKED, 120, 80, MouseEvent.BUTTON1);
		onEdt(dialog.getDeleteButton()::doClick);
		assertNull(graph().getAnnotations());
		// A second annotation is added only to be cleared by Remove Annotations.
		click("Tools", "Add Annotation");
		mouse(MouseEvent.MOUSE_CLICKED, 200, 80, MouseEvent.BUTTON1);
		onEdt(dialog.getApplyButton()::doClick);
		click("Edit", "Remove Annotations");
		assertNull(graph().getAnnotations());
	}
	
	@Test
	public void editTitleAndAxisLabels() throws Exception {
		start(log().getPath());
		click("Edit", "Title and Axes...");
		assertTrue(window.edittitle.isVisible());
		List<JTextField> fields = find(window.edittitle.getContentPane(), JTextField.class);
		assertEquals("R factors vs cycle", fields.get(0).getText());
		// The dialog is filled from the shown graph: its title, then the x label, which starts as
		// the x column's name.
		assertEquals("Ncyc", fields.get(1).getText());
		fields.get(0).setText("Cycles");
		fields.get(2).setText("R");
		onEdt(window.edittitle.getApplyButton()::doClick);
		assertEquals("Cycles", graph().getName());
		assertEquals("R", graph().getYLabel().getText());
		// the renamed graph can be selected in the tree again
		javax.swing.JTree jtree = find(window.tree, javax.swing.JTree.class).get(0);
		// Selecting another graph row and then this one again makes the tree report a change, so
		// the graph is found by its new name.
		onEdt(() -> { jtree.expandRow(1); jtree.setSelectionRow(3); jtree.setSelectionRow(2); });
		assertEquals("Cycles", graph().getName());
		onEdt(window.edittitle.getCancelButton()::doClick);
		assertFalse(window.edittitle.isVisible());
	}
	
	@Test
	public void editLegendItemName() throws Exception {
		start(log().getPath());
		click("Edit", "Legend...");
		assertTrue(window.editlegend.isVisible());
		// The first field edits legend item 0; item 1 must keep its name.
		find(window.editlegend.getContentPane(), JTextField.class).get(0).setText("Work");
		onEdt(window.editlegend.getApplyButton()::doClick);
		assertEquals("Work", window.canvas.getLegend().getItemName(0));
		assertEquals("Rfree", window.canvas.getLegend().getItemName(1));
	}
	
	@Test
	public void customizeApplySaveAndLoadDrawingStyles() throws Exception {
		// The prefs file lives under the CCP4I_TOP environment folder, and the finally block
		// deletes it and reloads the styles.
		File prefs = new File(System.getenv("CCP4I_TOP"), "PelteTo/PelteTo.prefs");
		prefs.getParentFile().mkdirs();
		try {
			start(log().getPath());
			click("Edit", "Drawing Styles...");
			assertTrue(window.customstyle.isVisible());
			// style 1's colour becomes green
			onEdt(() -> find(window.customstyle.getContentPane(), JComboBox.class).get(0).setSelectedIndex(2));
			onEdt(window.customstyle.getApplyButton()::doClick);
			assertEquals(Color.green, LGDrawingStylesUtils.getColour(0));
			assertTrue(has(paint(), Color.green));
			for (JButton b : find(window.customstyle.getContentPane(), JButton.class)) {
				if (b.getText().equals("Save & Close")) onEdt(b::doClick);
			}
			assertTrue(prefs.exists());
			LGDrawingStylesUtils.loadDrawingStyles();
			assertEquals(Color.green, LGDrawingStylesUtils.getColour(0));
		} finally {
			prefs.delete();
			LGDrawingStylesUtils.loadDrawingStyles();
		}
	}
	
	@Test
	public void viewColoursOffDrawsBlack() throws Exception {
		start(log().getPath());
		// Unticking Colours draws in black, and ticking it again brings the colours back.
		click("View", "Colours");
		assertFalse(has(paint(), Color.blue));
		click("View", "Colours");
		assertTrue(has(paint(), Color.blue));
	}
	
	@Test
	public void switchPlotOffAndOn() throws Exception {
		start(log().getPath());
		// Unticking a plot renames its legend item to "plotIsOff" and stops it being drawn.
		click("Plots", "Rfree");
		assertEquals("plotIsOff", window.canvas.getLegend().getItemName(1));
		assertFalse(has(paint(), Color.blue));
		click("Plots", "Rfree");
		assertEquals("Rfree", window.canvas.getLegend().getItemName(1));
		assertTrue(has(paint(), Color.blue));
	}
	
	@Test
	public void showTableOfGraph() throws Exception {
		start(log().getPath());
		click("View", "Show Table...");
		assertTrue(window.tabledisplay.isVisible());
		String text = find(window.tabledisplay.getContentPane(), javax.swing.JLabel.class).get(0).getText();
		// The table shown is the one holding the graph on the canvas.
		assertTrue(text.contains("Rfact:") && text.contains("0.285"));
	}
	
	@Test
	public void saveAsImageAddsTheChosenType() throws Exception {
		start(log().getPath());
		paint();
		click("File", "Save as Image...");
		JFileChooser chooser = find(shown(javax.swing.JDialog.class), JFileChooser.class).get(0);
		File target = new File(tmp.getRoot(), "plot");
		// Filter 1 is jpg, as png is added first and the accept-all filter is off.
		onEdt(() -> { chooser.setFileFilter(chooser.getChoosableFileFilters()[1]); chooser.setSelectedFile(target); chooser.approveSelection(); });
		idle();
		BufferedImage saved = ImageIO.read(new File(tmp.getRoot(), "plot.jpg"));
		assertNotNull(saved);
		// The saved image is 30 pixels taller than the canvas.
		assertEquals(window.canvas.getHeight()+30, saved.getHeight());
		assertTrue(window.status.getText().startsWith("Saved "));
		// a folder that is not there is reported, not taken as saved
		click("File", "Save as Image...");
		JFileChooser again = find(shown(javax.swing.JDialog.class), JFileChooser.class).get(0);
		// A folder that does not exist must be reported in the status line.
		onEdt(() -> { again.setSelectedFile(new File(tmp.getRoot(), "none/plot")); again.approveSelection(); });
		idle();
		assertTrue(window.status.getText(), window.status.getText().startsWith("Could not save "));
	}
	
	@Test
	public void canvasPrintsOnePage() throws Exception {
		start(log().getPath());
		paint();
		BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		// The canvas prints one page: page 0 exists, and page 1 does not.
		assertEquals(Printable.PAGE_EXISTS, window.canvas.print(page.getGraphics(), new PageFormat(), 0));
		assertTrue(has(page, Color.blue));
		assertEquals(Printable.NO_SUCH_PAGE, window.canvas.print(page.getGraphics(), new PageFormat(), 1));
	}
}

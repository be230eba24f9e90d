/*
 * Runs the viewer's main window and joins its parts. A file given on the command line or chosen
 * from the File menu is read into the tables array, and a new tree is built over it. Selecting a
 * graph in that tree puts the graph on the canvas and rebuilds the Plots menu with one check item
 * per plot. Every menu item and the dialogs' apply and cancel buttons report to the one
 * actionPerformed, which tells them apart by event source, and actions that need a graph run only
 * while the canvas holds one. Moving the mouse over the canvas moves the cross-hair and writes
 * positions to the status line.
 */
package PelteTo;

import PelteTo.datastructs.LGGraph;
import PelteTo.datastructs.LGPlot;
import PelteTo.datastructs.LGTable;
import PelteTo.interfaces.LGCustomStyle;
import PelteTo.interfaces.LGEditLegend;
import PelteTo.interfaces.LGEditTitleAxes;
import PelteTo.interfaces.LGTableDisplay;
import PelteTo.utils.LGDrawingStylesUtils;
import PelteTo.utils.LGFileFilter;
import PelteTo.utils.LGImageFilter;
import PelteTo.utils.LGUtils;
import PelteTo.widgets.LGCanvas;
import PelteTo.widgets.LGTree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The main window: the tree of tables and graphs on the left, the canvas on the right, a status
 * line below, and the menus that join the dialogs to the canvas.
 */
public class PelteTo extends JFrame implements ActionListener, TreeSelectionListener, MouseMotionListener {
	
	/**
	 * The tables of the open file, or null when nothing could be read; the tree is handed this
	 * array to turn its selection into a graph or table.
	 */
	LGTable[] tables;
	LGTree tree;
	LGCanvas canvas;
	JLabel status;
	private JSplitPane split;
	private JMenu plotsmenu;
	/**
	 * Rebuilt on each graph selection, so item i always belongs to plot i of the graph shown;
	 * actionPerformed relies on that index when switching plots.
	 */
	private JCheckBoxMenuItem[] plotitems;
	private JMenuItem open, saveimage, print, exit, titleaxes, legend, styles, removenotes, showtable, annotate;
	private JCheckBoxMenuItem colours, linestyles, symbols, crosshair, showlegend, axislabels, zoom;
	LGEditTitleAxes edittitle;
	LGEditLegend editlegend;
	LGCustomStyle customstyle;
	LGTableDisplay tabledisplay;
	
	public PelteTo() {
		super("PelteTo");
		canvas = new LGCanvas();
		canvas.addMouseMotionListener(this);
		tree = new LGTree();
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, canvas);
		status = new JLabel(" ");
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		
		edittitle = new LGEditTitleAxes();
		// The dialogs' buttons report back to actionPerformed, which compares the event source
		// with each dialog's getApplyButton and getCancelButton.
		edittitle.addinActionListener(this);
		editlegend = new LGEditLegend();
		editlegend.addinActionListener(this);
		customstyle = new LGCustomStyle();
		customstyle.addTopFrameActionListener(this);
		tabledisplay = new LGTableDisplay();
		
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("File");
		open = addItem(menu, new JMenuItem("Open..."));
		saveimage = addItem(menu, new JMenuItem("Save as Image..."));
		print = addItem(menu, new JMenuItem("Print..."));
		exit = addItem(menu, new JMenuItem("Exit"));
		bar.add(menu);
		menu = new JMenu("Edit");
		titleaxes = addItem(menu, new JMenuItem("Title and Axes..."));
		legend = addItem(menu, new JMenuItem("Legend..."));
		styles = addItem(menu, new JMenuItem("Drawing Styles..."));
		removenotes = addItem(menu, new JMenuItem("Remove Annotations"));
		bar.add(menu);
		// the check items start as LGCanvas's constructor sets them
		menu = new JMenu("View");
		colours = addItem(menu, new JCheckBoxMenuItem("Colours", true));
		linestyles = addItem(menu, new JCheckBoxMenuItem("Line Styles", false));
		symbols = addItem(menu, new JCheckBoxMenuItem("Symbols", false));
		crosshair = addItem(menu, new JCheckBoxMenuItem("Cross-hair", true));
		showlegend = addItem(menu, new JCheckBoxMenuItem("Legend", true));
		axislabels = addItem(menu, new JCheckBoxMenuItem("Axis Labels", true));
		showtable = addItem(menu, new JMenuItem("Show Table..."));
		bar.add(menu);
		menu = new JMenu("Tools");
		zoom = addItem(menu, new JCheckBoxMenuItem("Zoom", false));
		annotate = addItem(menu, new JMenuItem("Add Annotation"));
		bar.add(menu);
		plotsmenu = new JMenu("Plots");
		bar.add(plotsmenu);
		setJMenuBar(bar);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(900, 600);
		split.setDividerLocation(250);
	}
	
	/**
	 * Registers the window as listener, adds the item and returns it with the type it was given,
	 * so check items stay JCheckBoxMenuItem and isSelected can be read from the fields.
	 */
	private <T extends JMenuItem> T addItem(JMenu menu, T item) {
		item.addActionListener(this);
		menu.add(item);
		return item;
	}
	
	//puts a new tree on the left
	private void setTree(LGTree newtree) {
		tree = newtree;
		// Every new tree needs the listener again, or its selections would never reach
		// valueChanged.
		tree.addTreeSelectionListener(this);
		split.setLeftComponent(tree);
		split.setDividerLocation(250);
	}
	
	//reads a log, dat or xmgr file and shows its first graph
	public void openFile(File file) {
		String name = file.getName();
		// Only .log or .LOG files can hold several tables; any other file gives at most one table,
		// .dat or .DAT through readDatFile and anything else, such as "sets.xvg", through
		// readXmgrFile.
		if (name.endsWith(".log") || name.endsWith(".LOG")) {
			tables = LGUtils.readLogFile(file);
		} else {
			LGTable table = name.endsWith(".dat") || name.endsWith(".DAT") ? LGUtils.readDatFile(file) : LGUtils.readXmgrFile(file);
			// A failed single read becomes null, so both kinds of file share the null check below.
			tables = table == null ? null : new LGTable[] {table};
		}
		setTitle("PelteTo - "+name);
		if (tables == null) {
			// An empty tree replaces the previous file's tree, so its graphs can no longer be
			// selected.
			setTree(new LGTree());
			status.setText("No tables could be read from "+file.getPath());
		} else {
			setTree(new LGTree(tables));
			status.setText(" ");
			tree.showFirstGraph();
		}
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		LGGraph graph = tree.getSelectedGraph(tables);
		// When no graph comes back, as when a table row is selected, the canvas and the Plots menu
		// stay as they were.
		if (graph == null) return;
		canvas.setGraph(graph);
		// The View menu's axis-label choice is applied again to each newly shown graph.
		canvas.switchAxisLabels(axislabels.isSelected());
		// one check item per plot, named after its y column
		plotsmenu.removeAll();
		LGPlot[] plots = graph.getPlots();
		plotitems = new JCheckBoxMenuItem[plots.length];
		for (int i=0; i<plots.length; i++) {
			// The item text is the name of the column at the plot's y index and its tick is the
			// plot's on flag; a plot whose y column is named "Rfree" and is on gives a ticked item
			// "Rfree".
			plotitems[i] = addItem(plotsmenu, new JCheckBoxMenuItem(graph.getColumns()[plots[i].getYCol()].getName(), plots[i].isOn()));
		}
		canvas.repaint();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Each source is checked with its own if, not else-if, and each source matches at most one
		// of them.
		Object src = e.getSource();
		if (src == open) {
			JFileChooser chooser = new JFileChooser(".");
			chooser.setFileFilter(new LGFileFilter());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) openFile(chooser.getSelectedFile());
		}
		if (src == saveimage) {
			JFileChooser chooser = new JFileChooser(".");
			LGImageFilter png = new LGImageFilter("png");
			LGImageFilter jpg = new LGImageFilter("jpg");
			// Only png and jpg are offered; the type follows the filter in use when the dialog
			// closes, png unless it is the jpg filter.
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(png);
			chooser.addChoosableFileFilter(jpg);
			chooser.setFileFilter(png);
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				String type = chooser.getFileFilter() == jpg ? "jpg" : "png";
				File file = chooser.getSelectedFile();
				// A name without a dot gets the type appended, so "plot" under the jpg filter
				// becomes "plot.jpg"; a name that already holds a dot is kept as typed.
				if (file.getName().indexOf('.') == -1) file = new File(file.getPath()+"."+type);
				status.setText((canvas.saveAsImage(type, file) ? "Saved " : "Could not save ")+file.getPath());
			}
		}
		if (src == print) {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(canvas);
			// printDialog returns false when the user cancels, and then nothing is printed.
			if (job.printDialog()) {
				try {
					job.print();
				} catch (PrinterException ex) {
					status.setText("Printing failed: "+ex.toString());
				}
			}
		}
		if (src == exit) System.exit(0);
		if (src == styles) customstyle.setVisible(true);
		if (src == colours) canvas.setUseColours(colours.isSelected());
		if (src == linestyles) canvas.setUseLineStyles(linestyles.isSelected());
		if (src == symbols) canvas.setUseSymbols(symbols.isSelected());
		if (src == crosshair) canvas.setUseRedLines(crosshair.isSelected());
		if (src == showlegend) canvas.switchLegend(showlegend.isSelected());
		if (src == zoom) canvas.setZoomActive(zoom.isSelected());
		// Zoom and annotation both act on canvas clicks, so zoom is switched off in the menu and
		// on the canvas before annotation starts.
		if (src == annotate) {
			zoom.setSelected(false);
			canvas.setZoomActive(false);
			canvas.setAnnotateActive(true);
		}
		
		// the rest needs a graph on the canvas
		LGGraph graph = canvas.getGraph();
		// No graph is shown before a file is opened or after a failed read, so these actions are
		// skipped then.
		if (graph != null) {
			if (src == axislabels) canvas.switchAxisLabels(axislabels.isSelected());
			if (src == removenotes) canvas.removeGraphAnnotations();
			if (src == titleaxes) {
				edittitle.loadDetails(canvas.getGraphTitle(), graph.getXLabel(), graph.getYLabel());
				edittitle.setVisible(true);
			}
			// The title goes to the canvas and the labels to the graph, then the axis labels are
			// applied again so the new text is drawn.
			if (src == edittitle.getApplyButton()) {
				canvas.setGraphTitle(edittitle.getGraphTitle());
				graph.setXLabel(edittitle.getXLabel());
				graph.setYLabel(edittitle.getYLabel());
				canvas.switchAxisLabels(axislabels.isSelected());
				// the tree shows the new name, so the graph can be selected by it again
				setTree(new LGTree(tables));
			}
			if (src == legend) {
				editlegend.setCanvasSize(canvas.getWidth(), canvas.getHeight());
				editlegend.loadLegendDetails(canvas.getLegend());
				editlegend.setVisible(true);
			}
			if (src == editlegend.getApplyButton()) canvas.setLegend(editlegend.getLegend());
			if (src == showtable) {
				LGTable table = tree.getSelectedTable(tables);
				if (table != null) tabledisplay.showTableofGraph(table, graph.getName());
			}
			// plotitems is null until a graph is first selected.
			for (int i=0; plotitems != null && i<plotitems.length; i++) {
				if (src == plotitems[i]) graph.switchPlot(i, plotitems[i].isSelected());
			}
		}
		// The cancel buttons are handled outside the graph check, so a dialog can be closed even
		// with no graph shown.
		if (src == edittitle.getCancelButton()) edittitle.setVisible(false);
		if (src == editlegend.getCancelButton()) editlegend.setVisible(false);
		// Repaints after any action, whether or not one matched.
		canvas.repaint();
	}
	
	//the cross-hair follows the mouse and the status line reads out its position and the nearest point
	public void mouseMoved(MouseEvent e) {
		// The cross-hair follows the mouse even with no graph, but the readout below needs one.
		canvas.setMousePos(e.getX(), e.getY());
		canvas.repaint();
		if (canvas.getGraph() == null) return;
		boolean resolution = canvas.XisResolutionAxis();
		float[] pos = canvas.getRealCoords(e.getX(), e.getY());
		String text = (resolution ? "resolution: " : "x: ")+pos[0]+"   y: "+pos[1];
		// Null when no point of a plot that is on lies near the mouse, and then only the position
		// is shown.
		float[] spot = canvas.getSpotNear(e.getX(), e.getY());
		if (spot != null) {
			// On a resolution axis the point's x is turned into a resolution as 1/sqrt(x), so 0.04
			// shows as 5.0.
			float x = resolution ? (float)(1/Math.sqrt(spot[0])) : spot[0];
			text = text+"      "+canvas.getColumnNameOf(spot[0], spot[1])+": "+x+", "+spot[1];
		}
		status.setText(text);
	}
	
	/**
	 * A drag updates the cross-hair and readout just as a plain move does.
	 */
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}
	
	public static void main(final String[] args) {
		// the drawing styles are needed before anything is drawn or LGCustomStyle is made
		LGDrawingStylesUtils.loadDrawingStyles();
		// The window is built, shown and given the optional file on the event thread; the file is
		// opened only after the window is visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PelteTo window = new PelteTo();
				window.setVisible(true);
				if (args.length > 0) window.openFile(new File(args[0]));
			}
		});
	}

}

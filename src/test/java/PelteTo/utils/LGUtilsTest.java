/*
 * Tests LGUtils readers against a log file on the test classpath, against inline $TABLE line
 * arrays passed to extractAll, and against .dat and xmgr files written to a temporary folder. Each
 * reader returns tables of LGGraph objects. The helpers reduce a graph to its column names, to the
 * four limits setAxesRange picks (horizontal min and max, then vertical min and max), or to a
 * drawing on a 220x220 white image with a 200x200 plot area. Drawing styles are loaded once first,
 * because plot colours come from them.
 */
package PelteTo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import PelteTo.datastructs.LGColumn;
import PelteTo.datastructs.LGGraph;
import PelteTo.datastructs.LGTable;
import PelteTo.widgets.LGAxis;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LGUtilsTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@BeforeClass
	public static void styles() {
		LGDrawingStylesUtils.loadDrawingStyles();
	}
	
	private static LGTable[] log() throws Exception {
		// The log is loaded as a class resource and turned into a File through its URI, so it must
		// sit at the root of the test resources.
		return LGUtils.readLogFile(new File(LGUtilsTest.class.getResource("/refinement.log").toURI()));
	}
	
	private static String[] names(LGGraph g) {
		String[] n = new String[g.getColumns().length];
		for (int i=0; i<n.length; i++) n[i] = g.getColumns()[i].getName();
		return n;
	}
	
	private static float[] range(LGGraph g) {
		LGAxis h = new LGAxis(false), v = new LGAxis(true);
		g.setAxesRange(h, v);
		return new float[] {h.getMin(), h.getMax(), v.getMin(), v.getMax()};
	}
	
	private static BufferedImage draw(LGGraph g) {
		BufferedImage img = new BufferedImage(220, 220, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 220, 220);
		LGAxis h = new LGAxis(false), v = new LGAxis(true);
		g.setAxesRange(h, v);
		// Axes are auto-ranged first, so pixel positions follow from the data limits.
		g.draw(g2, 200, 200, h, v, true, false, false);
		return img;
	}
	
	@Test
	public void logFileGivesEachDescriptorItsOwnTypeAndColumns() throws Exception {
		LGTable[] tables = log();
		// Table 0 holds two graphs whose names come from its graph descriptor.
		assertEquals(3, tables.length);
		assertEquals("Refinement statistics", tables[0].getName());
		assertArrayEquals(new String[] {"R factors vs cycle", "FOM vs cycle"}, tables[0].getGraphNames());
		LGGraph r = tables[0].getGraph(0);
		assertArrayEquals(new String[] {"Ncyc", "Rfact", "Rfree"}, names(r));
		assertEquals(2, r.getPlots().length);
		// Plot 1 draws Rfree, at index 2, against Ncyc.
		assertEquals(2, r.getPlots()[1].getYCol());
		// A: the y axis over the data only; N: the y axis takes in zero
		assertArrayEquals(new float[] {0, 3, 0.21f, 0.35f}, range(r), 1e-6f);
		LGGraph fom = tables[0].getGraph(1);
		assertArrayEquals(new String[] {"Ncyc", "FOM"}, names(fom));
		// The absent FOM value is kept in place at row 2 as LGColumn.MISSING rather than dropped.
		assertEquals(LGColumn.MISSING, fom.getColumns()[1].getData()[2], 0);
		assertArrayEquals(new float[] {0, 3, 0, 0.78f}, range(fom), 1e-6f);
	}
	
	@Test
	public void shapeIsAttachedToItsGraph() throws Exception {
		LGGraph r = log()[0].getGraph(0);
		// With both plots off, any red still painted must come from the shape read with the graph.
		r.getPlots()[0].switchOn(false);
		r.getPlots()[1].switchOn(false);
		// the red line starts at (0, 0.30), pixel (10, 10+200*0.09/0.14)
		assertEquals(Color.red.getRGB(), draw(r).getRGB(10, 139));
	}
	
	@Test
	public void explicitRangeIsReadAfterTheName() throws Exception {
		LGGraph g = log()[1].getGraph(0);
		assertEquals("Rfree", g.getName());
		// Zero tolerance: the limits are the explicit range exactly.
		assertArrayEquals(new float[] {0, 0.25f, 0, 0.5f}, range(g), 0);
		LGAxis h = new LGAxis(false);
		// Fresh axes are ranged again only to read the horizontal axis's resolution flag.
		g.setAxesRange(h, new LGAxis(true));
		assertTrue(h.isResolutionAxis());
	}
	
	@Test
	public void scatterGraphDrawsSymbolsWithoutLines() throws Exception {
		LGGraph g = log()[2].getGraph(0);
		assertArrayEquals(new String[] {"Rfact", "Rfree"}, names(g));
		BufferedImage img = draw(g);
		// the two points sit at the corners (10, 10) and (210, 210); the middle stays white
		assertEquals(Color.red.getRGB(), img.getRGB(12, 12));
		// The centre lies on the straight line between the two points, so white there means no
		// line joins them.
		assertEquals(Color.white.getRGB(), img.getRGB(110, 110));
	}
	
	@Test
	public void graphsOfTheSameNameAreFolded() {
		// Each :R:A:x,y: entry adds a graph named R, with columns counted from 1.
		LGTable[] tables = LGUtils.extractAll(new String[] {"$TABLE: t:", "$GRAPHS: R :A:1,2: :R:A:1,3: :R:A:1,4: $$",
				"a b c d $$", "$$", "1 2 3 4", "2 4 6 8", "$$"});
		assertEquals(1, tables[0].getGraphs().length);
		LGGraph r = tables[0].getGraph(0);
		// Folding copies each graph's own x and y columns in, so a appears once per graph: 1,2
		// gives a b, 1,3 gives a c, and 1,4 gives a d.
		assertArrayEquals(new String[] {"a", "b", "a", "c", "a", "d"}, names(r));
		// Plot 1 uses the second copy of a, at index 2, as x.
		assertEquals(2, r.getPlots()[1].getXCol());
		assertArrayEquals(new float[] {3, 6}, r.getColumns()[r.getPlots()[1].getYCol()].getData(), 0);
		// a third graph of the name is folded in too
		assertArrayEquals(new float[] {4, 8}, r.getColumns()[r.getPlots()[2].getYCol()].getData(), 0);
	}
	
	@Test
	public void onlyATableWhoseGraphsAreAllEmptyIsDropped() {
		// Table empty has no data rows between its $$ lines, and graph S names columns 5 and 6,
		// which table first lacks.
		LGTable[] tables = LGUtils.extractAll(new String[] {"$TABLE: first:", "$GRAPHS: R :A:1,2: :S:A:5,6: $$",
				"a b $$", "$$", "1 2", "$$", "$TABLE: empty:", "$GRAPHS: R :A:1,2: $$", "a b $$", "$$", "$$",
				"$TABLE: third:", "$GRAPHS: R :A:1,2: $$", "a b $$", "$$", "3 4", "$$"});
		assertEquals(2, tables.length);
		assertEquals("first", tables[0].getName());
		// first keeps both graphs, so one graph with data is enough to keep a table.
		assertEquals(2, tables[0].getGraphs().length);
		assertEquals("third", tables[1].getName());
		// third, read after the dropped table, still gets its own row: 4 in column b.
		assertArrayEquals(new float[] {4}, tables[1].getGraph(0).getColumns()[1].getData(), 0);
	}
	
	@Test
	public void textBesideLoneMarkersKeepsItsLastCharacter() {
		// The $GRAPHS line has no closing $$, and both the header and the first data row share
		// their lines with $$ markers.
		LGTable[] tables = LGUtils.extractAll(new String[] {"$TABLE: lone:", "$GRAPHS: R :AUTO:1,2:",
				"$$ Ncyc Rfact", "$$", "$$ 0 0.35", "1 0.25", "$$"});
		LGGraph r = tables[0].getGraph(0);
		assertArrayEquals(new String[] {"Ncyc", "Rfact"}, names(r));
		// The value 0.35 from the row that begins with $$ is read whole, down to its last digit.
		assertArrayEquals(new float[] {0.35f, 0.25f}, r.getColumns()[1].getData(), 0);
		// AUTO is A's long form: the y axis over the data only
		assertArrayEquals(new float[] {0, 1, 0.25f, 0.35f}, range(r), 1e-6f);
	}
	
	@Test
	public void datFilePlotsColumnZeroAgainstEachOther() throws Exception {
		File dat = tmp.newFile("a.dat");
		// Two rows of three values, with no header line.
		Files.write(dat.toPath(), "1 2 3\n2 4 5\n".getBytes());
		LGGraph g = LGUtils.readDatFile(dat).getGraph(0);
		// With no header, names are generated from the column indices.
		assertArrayEquals(new String[] {"Column_0", "Column_1", "Column_2"}, names(g));
		// Plot 1 takes column 2 as y against column 0.
		assertEquals(2, g.getPlots()[1].getYCol());
		assertArrayEquals(new float[] {3, 5}, g.getColumns()[2].getData(), 0);
	}
	
	@Test
	public void xmgrSetsSkipSettingsAndComments() throws Exception {
		File xmgr = tmp.newFile("two.agr");
		// The # comment and @ setting lines are skipped, and the two sets become graphs s0 and s1.
		Files.write(xmgr.toPath(), ("# two sets\n@title \"Two sets\"\n@target G0.S0\n@type xy\n1 2\n2 4\n&\n"
				+ "@target G0.S1\n@type xy\n1 3\n2 1\n").getBytes());
		LGTable t = LGUtils.readXmgrFile(xmgr);
		// The table is named after the file.
		assertEquals("two.agr", t.getName());
		assertArrayEquals(new String[] {"s0", "s1"}, t.getGraphNames());
		// the last set is kept without a closing "&"
		LGGraph s1 = t.getGraph(1);
		assertArrayEquals(new String[] {"Column_0", "Column_1"}, names(s1));
		// Each set holds one x column and one y column, giving a single plot.
		assertEquals(1, s1.getPlots().length);
		assertArrayEquals(new float[] {3, 1}, s1.getColumns()[1].getData(), 0);
	}
	
	@Test
	public void readersGiveNullForMissingOrEmptyFiles() throws Exception {
		File none = new File(tmp.getRoot(), "none.log");
		// A file that does not exist gives null from every reader, not an exception.
		assertNull(LGUtils.readLogFile(none));
		assertNull(LGUtils.readDatFile(none));
		assertNull(LGUtils.readXmgrFile(none));
		File comments = tmp.newFile("c.xvg");
		Files.write(comments.toPath(), "# only\n@type xy\n".getBytes());
		// A file with only comment and setting lines holds no set and also gives null.
		assertNull(LGUtils.readXmgrFile(comments));
	}
}

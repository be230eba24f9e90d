package PelteTo.widgets;

import PelteTo.datastructs.LGGraph;
import PelteTo.datastructs.LGTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**Tree widget listing the tables and their graphs.
* @see PelteTo.datastructs.LGTable
* @see PelteTo.datastructs.LGGraph
*/
public class LGTree extends JPanel {
	private JScrollPane tableScroll;
	private JTree tablegraphs;
	private DefaultTreeCellRenderer rend;
	private DefaultMutableTreeNode root;
	
	/**Creates a new tree widget with names of tables and graphs provided in
	* the argument.
	* @param tables the tables to be added to the tree
	*/
	public LGTree(LGTable[] tables) {
   		super();
    		setLayout(new GridLayout( 1, 1, 0 , 0));
			
		rend= new DefaultTreeCellRenderer();
		
		ImageIcon tableicon= new ImageIcon();
		try {
			// Icons are read from table.jpg and graph.jpg in this class's package. On IOException
			// only a message is printed, and the icon keeps no image.
			tableicon.setImage(ImageIO.read(this.getClass().getResource("table.jpg")));
		} catch(IOException e) { System.out.println("problem when reading icons"); }
		// Table nodes show table.jpg whether open or closed, and leaves show graph.jpg, so a table
		// with no graphs also shows the graph icon.
		rend.setClosedIcon(tableicon);
		rend.setOpenIcon(rend.getClosedIcon());
		
		ImageIcon graphicon= new ImageIcon();
		try {
			graphicon.setImage(ImageIO.read(this.getClass().getResource("graph.jpg")));
		} catch(IOException e) { System.out.println("problem when reading icons"); }
		rend.setLeafIcon(graphicon);
						
		root= new DefaultMutableTreeNode("log");
		DefaultMutableTreeNode intermediate;
		int i;
		
		// populate the tree with the tables and graphs
		for(i=0; tables!= null && i< tables.length; i++) {
			intermediate= new DefaultMutableTreeNode(tables[i].getName());
			LGGraph[] graphs= tables[i].getGraphs();
			// getGraphs must not return null here.
			for(int j= 0; j < graphs.length; j++) {
				intermediate.add(new DefaultMutableTreeNode(graphs[j].getName()));
			}
			root.add(intermediate);
		}

		tablegraphs= new JTree(root);
		tablegraphs.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tablegraphs.setRootVisible(true);
		tablegraphs.setCellRenderer(rend);
	
		tableScroll= new JScrollPane(tablegraphs);
		add(tableScroll);
    		this.setMinimumSize(new Dimension(300, 475));
    		this.setSize(new Dimension(300, 475));
	}
	/**Creates empty tree.
	*/    	    	    	
	public LGTree() {
   		super();
    		setLayout(new GridLayout( 1, 1, 0 , 0));
			
		rend= new DefaultTreeCellRenderer();
			
		ImageIcon tableicon= new ImageIcon();
		try {
			tableicon.setImage(ImageIO.read(this.getClass().getResource("table.jpg")));
		} catch(IOException e) { System.out.println("problem when reading icons"); }
		rend.setClosedIcon(tableicon);
		rend.setOpenIcon(rend.getClosedIcon());
		
		ImageIcon graphicon= new ImageIcon();
		try {
			graphicon.setImage(ImageIO.read(this.getClass().getResource("graph.jpg")));
		} catch(IOException e) { System.out.println("problem when reading icons"); }
		rend.setLeafIcon(graphicon);
			
		root= new DefaultMutableTreeNode("log");
		tablegraphs= new JTree(root);
		// Here the root is hidden, unlike in the constructor that takes tables.
		tablegraphs.setRootVisible(false);
	
		tableScroll= new JScrollPane(tablegraphs);
		add(tableScroll);
    		this.setMinimumSize(new Dimension(300, 475));
    		this.setSize(new Dimension(300, 475));
	}
	/**Adds a tree selection listener
	* @param listener listener to be added
	*/		
	public void addTreeSelectionListener(TreeSelectionListener listener) {
		tablegraphs.addTreeSelectionListener(listener);
	}
	/**Checks if a graph has been selected and returns it.
	* @param tables table/graph structure from which the graph can be retrieved when selected
	* @return if a graph has been selected returns the graph, if not null
	*/			
	public LGGraph getSelectedGraph(LGTable[] tables) {
	    		DefaultMutableTreeNode selectedNode= (DefaultMutableTreeNode)tablegraphs.getLastSelectedPathComponent();
		// Depth 0 means the node has no children. A table with no graphs is also childless, but
		// its parent is the root itself, so getIndex returns -1 and null is returned.
		if(selectedNode!= null && selectedNode!= root && selectedNode.getDepth()== 0) {
			DefaultMutableTreeNode parent= (DefaultMutableTreeNode)selectedNode.getParent();
			// The tables argument must be in the same order as the array the tree was built from.
			int i= root.getIndex(parent);
			if(i!= -1) {
				String graphname= (String)selectedNode.getUserObject();
				return tables[i].getGraph(graphname);
			}
		}
		return null;
	}
	/**Checks if a graph has been selected and returns the table it belongs to.
	* @param tables the tables shown in the tree
	* @return if a graph has been selected returns its table, if not null
	*/			
	public LGTable getSelectedTable(LGTable[] tables) {
		DefaultMutableTreeNode selectedNode= (DefaultMutableTreeNode)tablegraphs.getLastSelectedPathComponent();
		// This is the same leaf test as in getSelectedGraph.
		if(selectedNode!= null && selectedNode!= root && selectedNode.getDepth()== 0) {
			DefaultMutableTreeNode parent= (DefaultMutableTreeNode)selectedNode.getParent();
			int i= root.getIndex(parent);
			if(i!= -1) {
				return tables[i];
			}
		}
		return null;
	}
	/**Selects the first graph of the tree.
	*/				
	public void showFirstGraph() {
		// With the root visible, row 0 is "log" and row 1 is the first table. Once that table is
		// expanded, row 2 is its first graph, or the next table if it has no graphs.
		tablegraphs.expandRow(1);
		tablegraphs.setSelectionRow(2);
	}
}

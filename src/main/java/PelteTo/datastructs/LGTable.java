package PelteTo.datastructs;

import PelteTo.utils.LGUtils;

public class LGTable {
	
	private String name;  //this will be the name of the resource – either the input filename, or the name of the dataset in the input datasource
	private LGGraph[] graphs;
	
	public LGTable(String nameParam) {
		name = nameParam;
		graphs = null;
	}
	
	//gets the name of this table
	public String getName() {
		return name;
	}
	
	//adds a single graph to this long table
	public void addGraph(LGGraph g) {
		graphs = (LGGraph[])LGUtils.mergeArrays(graphs, new LGGraph[] {g});
	}
	
	//adds multiples graphs to this long table
	public void setGraphs(LGGraph[] g) {
		graphs = new LGGraph[] {g[0]};
		for (int i=1; g != null && i < g.length; i++) {
			// An adjacent graph with the same name as its predecessor is concatenated into the
			// graph last stored under that name instead of becoming a new entry.
			if (g[i].getName().equals(g[i-1].getName())) {
				graphs[graphs.length-1].concatGraph(g[i]);
			} else {
				graphs = (LGGraph[])LGUtils.mergeArrays(graphs, new LGGraph[] {g[i]});
			}
		}
	}
	
	//finds and returns a specific graph
	public LGGraph getGraph(String graphname) {
		for (int i=0; i<graphs.length; i++) {
			if (graphs[i].getName().equals(graphname)) {
				return graphs[i];
			}
		}
		return null;
	}
	
	//finds and returns a specific graph
	public LGGraph getGraph(int i) {
		return graphs[i];
	}
	
	//returns all graphs
	public LGGraph[] getGraphs() {
		return graphs;
	}
	
	//gets only the names of all graphs in this table
	public String[] getGraphNames() {
		String[] out = new String[graphs.length];
		for (int i=0; i<out.length; i++) {
			out[i] = graphs[i].getName();
		}
		return out;
	}

}

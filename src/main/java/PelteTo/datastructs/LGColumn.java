package PelteTo.datastructs;

import PelteTo.utils.LGUtils;

/**
 * One named column of a graph, its values in the order they were read.
 */
public class LGColumn {
	
	public static final float MISSING = -123456789f; //stored for a value that was not a number
	
	private String name;  //the column's header
	private float[] data; //the values of this column
	
	public LGColumn(String name) {
		this.name = name;
		data = new float[0];
	}
	
	//gets the name of this column
	public String getName() {
		return name;
	}
	
	//appends one value to this column
	public void addData(float value) {
		data = (float[])LGUtils.mergeArrays(data, new float[] {value});
	}
	
	//gets the number of values in this column
	public int getLength() {
		return data.length;
	}
	
	//gets all values of this column
	public float[] getData() {
		return data;
	}

}

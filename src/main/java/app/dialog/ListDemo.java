/*
 * Standalone main that prints a marker, then 2, because the list keeps duplicate entries.
 */
package app.dialog;

import java.util.ArrayList;

public class ListDemo{ 
	static public void main(String arg[]){
		System.out.println("tst");
		ArrayList<String> ser = new ArrayList<String>();
		ser.add("xx");
		ser.add("xx");
		System.out.println(ser.size());
		
	}
}

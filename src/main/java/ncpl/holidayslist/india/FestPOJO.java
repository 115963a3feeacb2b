/*
 * Carries one holiday's three strings, set once in the constructor and read directly as package
 * fields.
 */
package ncpl.holidayslist.india;

/** One holiday of a tab's list: its name, weekday and half date ("26th January"). */
public class FestPOJO {
	String name, weekday, date;

	public FestPOJO(String name, String weekday, String date) {
		this.name = name;
		this.weekday = weekday;
		this.date = date;
	}
}

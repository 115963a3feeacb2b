/*
 * Flattens several row adapters into one ListView list. locate maps each flat position to a
 * section and a row, the section's own adapter draws its rows, and headers are inflated here.
 * Counts are computed again on every call, and addSection sends no change notice itself.
 */
package ncpl.holidayslist.india;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each section as a header row (list_header) followed by its rows. A section added again
 * under a title it already holds replaces that section. The view type is 0 for a header and i+1
 * for a row of the i-th section.
 */
public class lvAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> titles = new ArrayList<String>();
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public lvAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String title, Adapter rows) {
		// Titles match by equals; a replaced section keeps its place and its view type.
		int at = titles.indexOf(title);
		if (at >= 0) {
			sections.set(at, rows);
		} else {
			titles.add(title);
			sections.add(rows);
		}
	}

	/** The section index of position, and then its row in that section (-1 for the header). */
	private int[] locate(int position) {
		// With sections of 2 and 3 rows, position 0 gives {0,-1}, 1 gives {0,0}, 3 gives {1,-1}
		// and 5 gives {1,1}.
		int section = 0;
		for (Adapter rows : sections) {
			int size = rows.getCount() + 1;
			if (position < size)
				return new int[] { section, position - 1 };
			position -= size;
			section++;
		}
		throw new IndexOutOfBoundsException("position " + position);
	}

	@Override
	public int getCount() {
		// Each section adds one header, so sections of 2 and 3 rows give 7.
		int count = 0;
		for (Adapter rows : sections)
			count += rows.getCount() + 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		if (at[1] < 0)
			return titles.get(at[0]);
		return sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return sections.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		// A type per section makes the list recycle a row's view only into the same section's
		// adapter, whose layout may differ from the others.
		return at[1] < 0 ? 0 : at[0] + 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] >= 0)
			return sections.get(at[0]).getView(at[1], convertView, parent);
		View header = convertView;
		// Only a header view comes back as convertView here, so it is reused and its title set
		// again below.
		if (header == null)
			header = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
		((TextView) header.findViewById(R.id.list_header_title)).setText(titles.get(at[0]));
		return header;
	}
}

/*
 * Supplies email suggestions to an auto-complete field, each shown as a single-line list row, and
 * narrows them with a case-insensitive substring filter. performFiltering builds matches from
 * originalEmails on the filter's worker thread. publishResults then swaps them into emails, which
 * getCount, getItem and getView read.
 */
package com.jallevo.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class EmailAutoCompleteAdapter extends BaseAdapter implements
		Filterable {

	private LayoutInflater inflator;
	private Context context;

	private ArrayList<String> emails;
	/**
	 * The full list that every filter pass searches, while emails holds whatever publishResults
	 * last installed.
	 */
	private ArrayList<String> originalEmails;

	public EmailAutoCompleteAdapter(Context ctx, ArrayList<String> emails) {
		this.emails = emails;
		this.originalEmails = emails;
		this.context = ctx;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return emails.size();
	}

	@Override
	public String getItem(int position) {
		return emails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call rather than reusing convertView, and its root is
		// cast to TextView below.
		convertView = inflator.inflate(android.R.layout.simple_list_item_1, null);
		Log.d("DEBUG", "view: " + convertView);
		Log.d("DEBUG", "email: " + emails.get(position));

		((TextView) convertView).setText(emails.get(position));

		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// A query with no matches shows every address again instead of an empty dropdown.
				if (results.count == 0) {
					emails = originalEmails;
					notifyDataSetInvalidated();
				} else {
					emails = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}

			}

			@Override
			protected FilterResults performFiltering(
					CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty query skips the loop and returns the whole original list.
				if (constraint != null && constraint.length() != 0) {
					ArrayList<String> states = new ArrayList<String>();
					for (String email : originalEmails) {
						// Both sides are upper-cased, so the query "bob" matches "Bob.Smith" and
						// "BOBBY".
						if (email.toUpperCase()
								.contains(constraint.toString().toUpperCase())) {
							states.add(email);
						}

					}
					results.values = states;
					results.count = states.size();

				} else {
					results.values = originalEmails;
					results.count = originalEmails.size();
				}
				return results;
			}
		};
		return filter;
	}

}

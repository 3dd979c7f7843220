/*
 * Supplies rows for a list of note strings, each showing the note text beside the platform delete
 * icon. getView inflates remove_notes_row_layout afresh for every position and fills it from the
 * list passed to the constructor. It sizes the text to the display width less a fixed margin.
 */
package com.quasalia.tacomensajero2013.gui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.ux.ScreenAdjustment;

import java.util.ArrayList;

public class RemoveNotesAdapter extends ArrayAdapter<String>{
  
	private ArrayList <String> notesArrayList;
	private Activity con;
	  
	/**
	 * Keeps the same list object the base adapter was given, so getView reads the entries the
	 * adapter counts.
	 */
	public RemoveNotesAdapter(Activity context, int textViewResourceId, ArrayList <String> objects){
	  super(context,textViewResourceId,objects);
	  this.con=context;
	  this.notesArrayList=objects;
	}

	    public View getView(int position, View convertView, ViewGroup parent) {
	      
	      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      View rowView = inflater.inflate(R.layout.remove_notes_row_layout, parent, false);
	      ImageView removeIcon = (ImageView) rowView.findViewById(R.id.removeIcon);
	      TextView bodyText = (TextView) rowView.findViewById(R.id.notesText);
	      
	      bodyText.setText(notesArrayList.get(position));
	      bodyText.setWidth(ScreenAdjustment.getDisplayWidth(con) - 52);
	      removeIcon.setBackgroundResource(android.R.drawable.ic_delete);
	      
	      return rowView;
	    }
	  
	}

/*
 * Searches the text of calendar days for what the user typed and returns a picked hit's date to
 * the calling activity. A button tap or keyboard action shows a progress dialog and starts
 * ProgressThread. That thread parses the year through DataParserDOM, fills resultsArrayList with
 * "date | snippet" lines, then messages handler, which dismisses the dialog and fills the
 * ListView. The spinner choice sets searchLocationOptions, the section keys a match must come
 * from.
 */
package com.quasalia.tacomensajero2013.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.MainActivity;
import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.logic.CalendarFormatter;
import com.quasalia.tacomensajero2013.logic.DateComparator;
import com.quasalia.tacomensajero2013.parsers.DataParserDOM;
import com.quasalia.tacomensajero2013.ux.ScreenAdjustment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class SearchTextActivity extends Activity {

	/**
	 * Characters kept on each side of a match in a result snippet.
	 */
	private final static int SHOWN_CHARACTERS=30;
	
	private EditText searchEditText;                              
	private ListView resultsListView;
	private Context context;
	private Spinner searchLocationSpinner;
	private ProgressThread searchThread;
	private DataParserDOM parser;
	/**
	 * Last parsed data: the outer key is the day label that starts each result line, and the inner
	 * map goes from a section key such as "moon" or "saints" to that section's text.
	 */
	private TreeMap<String, TreeMap<String, String>> map;
	private ArrayList<String> resultsArrayList;
	/**
	 * Section keys a match must belong to; replaced whenever the spinner selection changes.
	 */
	private ArrayList<String> searchLocationOptions;
	/**
	 * Years a search parses; onCreate puts in only the first entry of MainActivity.YEARS.
	 */
	private ArrayList<Integer> searchYearOptions;
	private ProgressDialog dialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.context=this;
        
        setContentView(R.layout.search_text_layout);
        
    	Button searchButton = (Button) findViewById(R.id.searchButton);
    	searchEditText = (EditText) findViewById(R.id.searchEditText);
    	resultsListView = (ListView) findViewById(R.id.resultsListView);
    	searchLocationSpinner = (Spinner)findViewById(R.id.searchLocationSpinner);
    	
    	openSoftKeyboard();
    	
    	fillSpinners();
    	
    	searchLocationOptions = new ArrayList<String>();
    	// Starts with position 0, the all-sections set, matching the spinner's first item.
    	fillSearchLocationSpinner(0);
    	searchYearOptions = new ArrayList<Integer>();
    	searchYearOptions.add(MainActivity.YEARS.get(0));

    	/*Adjust width of editText*/
    	searchEditText.setWidth(ScreenAdjustment.getDisplayWidth(this)-52);
    	
    	/* Listener on the editText*/
    	searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	    	closeSoftKeyboard();
    	    	updateText();
    	        return true;
    	    }
    	});
    	
    	searchButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			closeSoftKeyboard();
    			updateText();
    		}
    	});
    	
    	/*ListView listener*/
    	resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goToDate(position);
			}
		});
    }
    
    private void openSoftKeyboard()
    {
    	InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	im.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }
    
   private void closeSoftKeyboard()
    {
    	InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
   
   private void updateText()
   {
  	  // The indeterminate dialog stays up until handler dismisses it after the search thread ends;
  	  // each press starts a new thread and dialog.
  	  dialog = ProgressDialog.show(this, "", getString(R.string.search_loading)+" \""+searchEditText.getText().toString()+"\"", true);
  	  searchThread = new ProgressThread();
  	  searchThread.start();
   }
    
   /**
    * Runs on ProgressThread, not the UI thread. Matching is case-insensitive and counts only
    * entries whose section key is in searchLocationOptions. Each matching entry gives one line,
    * cut around the first occurrence, even if the text occurs several times.
    */
   private void searchText(String text)
   {
	   resultsArrayList = new ArrayList<String>();
	   parser = new DataParserDOM(this);
	   String day;
	   int position;
	   
	   for(int i: searchYearOptions)
	    {
		   parser.parse(i); 
		   
		   map = parser.getDataMap();

		   for (Map.Entry<String, TreeMap<String, String>> entry : map.entrySet())
		   {
			   TreeMap<String, String> calendar = entry.getValue();
			   for (Map.Entry<String, String> entryCalendar : calendar.entrySet())
			   { 
				  if(entryCalendar.getValue().toLowerCase().contains(text.toLowerCase())&&searchLocationOptions.contains(entryCalendar.getKey()))
				  {
					  position = entryCalendar.getValue().toLowerCase().indexOf(text.toLowerCase());
					  
					  // Keeps up to 30 characters on either side of the match and adds ... where
					  // text was cut. For a 100-character entry, a match at 50 gives characters 20
					  // to 79 with ... on both sides, and a match at 10 gives 0 to 39 with a
					  // trailing .... A match at 80 gives 50 to the end with a leading ..., and
					  // text too short on both sides is shown whole.
					  if((position>=SHOWN_CHARACTERS)&&(position+SHOWN_CHARACTERS<=entryCalendar.getValue().toLowerCase().length()))
						  resultsArrayList.add(entry.getKey() + " | ..." + entryCalendar.getValue().substring(position-SHOWN_CHARACTERS, position+SHOWN_CHARACTERS) + "...");
					  else if(position>=SHOWN_CHARACTERS)
						  resultsArrayList.add(entry.getKey() + " | ..." + entryCalendar.getValue().substring(position-SHOWN_CHARACTERS, entryCalendar.getValue().length()));
					  else if((position+SHOWN_CHARACTERS)<=entryCalendar.getValue().toLowerCase().length())
						  resultsArrayList.add(entry.getKey() + " | " + entryCalendar.getValue().substring(0, position+SHOWN_CHARACTERS) + "...");
					  else
						  resultsArrayList.add(entry.getKey() + " | " + entryCalendar.getValue());
				  }
			   }
		   }
	    }
		   
	   // An empty search still shows one line with the no-results text instead of an empty list.
	   if(resultsArrayList.isEmpty())
		   resultsArrayList.add(context.getString(R.string.search_no_results));
	   else
	   {
		   for(int j=0; j<resultsArrayList.size(); j++)
		   {
			   day=resultsArrayList.get(j);
			   // Strips the line-break, italic and bold tags the entry text carries, after the
			   // snippets have been cut.
			   day=day.replace("<br>", "");
			   day=day.replaceAll("<i>", "");
			   day=day.replaceAll("</i>", "");
			   day=day.replaceAll("<b>", "");
			   day=day.replaceAll("</b>", "");
			   resultsArrayList.set(j, day);
		   }
	   }
	   
	   Collections.sort(resultsArrayList, new DateComparator()); 
   }
   
   private void goToDate(int position){
	   int day;
	   int year;
	   String[] s, date;
		
	   // Any failure while parsing the tapped line, including a loop that runs past the month
	   // table, is caught by the empty handler below, so the tap does nothing and the activity
	   // stays open.
	   try{
		   // The split pattern is a regular expression that matches a single space, so s[0] is the
		   // text before the first space: the day label, written as day/month-abbreviation/year.
		   s = resultsListView.getAdapter().getItem(position).toString().split(" | ");
		   date = s[0].split("/");
		   day = Integer.parseInt(date[0]);
		   year = Integer.parseInt(date[2]);
	   
		   int month=0;
		   boolean found = false;
	   
		   // Months are matched on their first three letters, and month is incremented after the
		   // match as well, so month-1 is the zero-based index Calendar.set expects. For example,
		   // a middle part equal to the first three letters of months[2] leaves month at 3 and
		   // sets index 2.
		   while(!found)
		   {
			   if(CalendarFormatter.months[month].substring(0, 3).equals(date[1]))
				   found=true;
			   month++;
		   }
		   
		   Calendar c = Calendar.getInstance(); 
		   c.set(year, month-1, day);  
	   
		   
		   Intent intent = new Intent();
		   Bundle extras = new Bundle();
		   // The caller gets the day as day-of-year plus year, not as month and day.
		   extras.putInt("dayOfYear", c.get(Calendar.DAY_OF_YEAR));
		   extras.putInt("year",year);
		   intent.putExtras(extras);
	   
		   setResult(RESULT_OK, intent);
		   finish();
	   } catch (Exception e) {} //If splitted string is "No results found"
   }
   
   /**
    * Item order here must match the case numbers in fillSearchLocationSpinner: 0 all, 1 meteo, 2
    * saints, 3 phrase, 4 mass, 5 rear.
    */
   private void fillSpinners()
   {
	   ArrayList<String> searchLocationArrayList = new ArrayList<String>();
	   
	   searchLocationArrayList.add(context.getString(R.string.search_in_all));
	   searchLocationArrayList.add(context.getString(R.string.search_in_meteo));
	   searchLocationArrayList.add(context.getString(R.string.search_in_saints));
	   searchLocationArrayList.add(context.getString(R.string.search_in_phrase));
	   searchLocationArrayList.add(context.getString(R.string.search_in_mass));
	   searchLocationArrayList.add(context.getString(R.string.search_in_rear));
	   
	   ArrayAdapter<String> searchLocationAdapter = new ArrayAdapter<String>(this, R.layout.search_text_spinner_simple_item, searchLocationArrayList);
	   searchLocationAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	   
	   searchLocationSpinner.setAdapter(searchLocationAdapter);
	   searchLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {		
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				fillSearchLocationSpinner(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
	   });
   }
   
   /**
    * Maps a spinner position to the section keys a hit may come from. The rear choice covers both
    * title and text, and any other position leaves the list empty, so nothing matches.
    */
   private void fillSearchLocationSpinner(int position)
   {
	   searchLocationOptions = new ArrayList<String>();
	   
	   switch(position){
	   case 0: // All
		   searchLocationOptions.add("moon");
		   searchLocationOptions.add("sun");
		   searchLocationOptions.add("saints");
		   searchLocationOptions.add("phrase");
		   searchLocationOptions.add("title");
		   searchLocationOptions.add("text");
		   searchLocationOptions.add("mass");
		   break;
	   case 1: // Meteo
		   searchLocationOptions.add("moon");
		   searchLocationOptions.add("sun");
		   break;
	   case 2: // Saints
		   searchLocationOptions.add("saints");
		   break;
	   case 3: // Phrase
		   searchLocationOptions.add("phrase");
		   break;
	   case 4: // Mass
		   searchLocationOptions.add("mass");
		   break;
	   case 5: // Rear
		   searchLocationOptions.add("title");
		   searchLocationOptions.add("text");
		   break;
	   default:break;
	   }
   }
   
   /**
    * Reads the edit text's contents when it starts and runs the whole search off the UI thread.
    */
   private class ProgressThread extends Thread{
       
 	  ProgressThread(){}
       
 	  public void run(){
 		  searchText(searchEditText.getText().toString());
          handler.sendEmptyMessage(0); // Empty message to dismiss dialog 
 	  }
   }
   
   final Handler handler = new Handler(){ //Handler to dismiss dialog and show the results
       public void handleMessage(Message msg){
 		  dialog.dismiss();
 		  // Runs on the thread that created the handler, the one that built the activity, so the
 		  // views can be touched here once the worker has finished filling the list.
 		  resultsListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, resultsArrayList));
       }
   };
}

/*
 * Shows one calendar day through a CalendarFormatter, moves a day forward or back on vertical
 * swipes, flips between its front and rear view on horizontal swipes, and sends each options-menu
 * choice to a dialog, a toast or another screen. onCreate refills the static year tables from
 * resources, then builds the formatter, gesture filter and favorites parser; onResume redraws the
 * day. onPrepareOptionsMenu reparses favorites and caches favoritedDay, which the add-or-remove
 * action reads later. Dialogs go through showDialog and onCreateDialog keyed by the DIALOG_
 * constants, and the year for a purchase dialog is passed in requestedYearToPurchase, which is set
 * before showDialog is called.
 */
package com.quasalia.tacomensajero2013;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import com.quasalia.tacomensajero2013.gui.AbbreviationsActivity;
import com.quasalia.tacomensajero2013.gui.AboutActivity;
import com.quasalia.tacomensajero2013.gui.HelpActivity;
import com.quasalia.tacomensajero2013.gui.NotesActivity;
import com.quasalia.tacomensajero2013.gui.SearchTextActivity;
import com.quasalia.tacomensajero2013.gui.animations.Animation;
import com.quasalia.tacomensajero2013.gui.dialog.DatePickerDialog;
import com.quasalia.tacomensajero2013.gui.dialog.FavoritesDialog;
import com.quasalia.tacomensajero2013.gui.dialog.MainActivityPurchaseDialog;
import com.quasalia.tacomensajero2013.gui.dialog.PurchaseDialog;
import com.quasalia.tacomensajero2013.logic.CalendarFormatter;
import com.quasalia.tacomensajero2013.parsers.FavoritesParser;
import com.quasalia.tacomensajero2013.ux.ISimpleGestureListener;
import com.quasalia.tacomensajero2013.ux.SimpleGestureFilter;

import java.util.ArrayList;
import java.util.TreeMap;

public class MainActivity extends Activity implements ISimpleGestureListener{	
	/**
	 * Item ids, matched in onOptionsItemSelected, so they must stay distinct. Menu order comes
	 * from the order of the add calls, not from these values.
	 */
	private static final int MENU_SEARCH_DATE = 0;
	private static final int MENU_SEARCH_TEXT = 1;
	private static final int MENU_NOTES = 2;
	private static final int MENU_FAVORITES = 3;
	private static final int MENU_ADD_OR_REMOVE_FAV = 4;
	private static final int MENU_HELP = 5;
	private static final int MENU_ABOUT = 6;
	private static final int MENU_PURCHASE = 7;
	private static final int MENU_ABBREVIATIONS = 8;
	
	/**
	 * Ids given to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_SEARCH_DATE = 0;
	private static final int DIALOG_FAVORITES = 1;
	private static final int DIALOG_PURCHASE = 2;
	private static final int DIALOG_MAIN_ACTIVITY_PURCHASE = 3;
	
	/**
	 * Matched in onActivityResult to recognise the result of the text search screen.
	 */
	private static final int SEARCH_TEXT_REQUEST_CODE = 0;
	/**
	 * Static and public, so they outlive this activity instance. onCreate clears them before
	 * refilling, so a recreated activity does not add duplicate years.
	 */
	public static final ArrayList<Integer> YEARS = new ArrayList<Integer>();
	public static final ArrayList<Integer> AVAILABLE_YEARS_FOR_PURCHASE = new ArrayList<Integer>();
	/**
	 * Maps a year to the number parsed from the easter_week string; onCreate puts only one key,
	 * the app year.
	 */
	public static final TreeMap<Integer, Integer> EASTER_WEEKS = new TreeMap<Integer, Integer>();
	
	private CalendarFormatter cf;
	private SimpleGestureFilter detector;
	private FavoritesParser favorites;
	
	/**
	 * Holds whether the current day was in the favorites list when the menu was last prepared.
	 */
	private boolean favoritedDay = false;
	/**
	 * Written by showPurchaseDialog just before showDialog(DIALOG_PURCHASE), so onCreateDialog can
	 * read it.
	 */
	private int requestedYearToPurchase;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
        
        /* Add required years */
        YEARS.clear();
        // parseInt throws NumberFormatException if the app_year string is not a plain integer.
        YEARS.add(Integer.parseInt(getString(R.string.app_year)));
        /* Add available years for purchase */
        AVAILABLE_YEARS_FOR_PURCHASE.clear();
        for(String purchaseYear : getResources().getStringArray(R.array.available_years_for_purchase))
        	AVAILABLE_YEARS_FOR_PURCHASE.add(Integer.parseInt(purchaseYear));
        /* Update Easter weeks per year */
        EASTER_WEEKS.clear();
        // YEARS.get(0) works because exactly one year was added above.
        EASTER_WEEKS.put(YEARS.get(0), Integer.parseInt(getString(R.string.easter_week)));
        
        cf = new CalendarFormatter(this, 0);
        detector = new SimpleGestureFilter(this, this);
        favorites = new FavoritesParser(this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Runs on every resume, so the day is redrawn after returning from notes, search or
    	// another screen.
    	cf.format();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	
    	// Under the showDialog mechanism Android calls this once per id and reuses the built
    	// dialog afterwards, so the arguments here are those current at the first showing.
    	switch(id) {
    	case DIALOG_SEARCH_DATE:
    		dialog = new DatePickerDialog(this, cf);
    		break;
    	case DIALOG_FAVORITES:
    		dialog = new FavoritesDialog(this, cf, favorites.getFavoritesList());
    		break;
    	case DIALOG_PURCHASE:
    		dialog = new PurchaseDialog(this, requestedYearToPurchase);
    		break;
    	case DIALOG_MAIN_ACTIVITY_PURCHASE:
    		dialog = new MainActivityPurchaseDialog(this);
    		break;
    	default:
    		// An unknown id yields null, and no dialog is shown.
    		dialog = null;
    		break;
    	}
    	
		return dialog;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode) {
    	case SEARCH_TEXT_REQUEST_CODE:
    		// Extras are read only on RESULT_OK; Bundle.getInt gives 0 for a missing dayOfYear or
    		// year key.
    		if(resultCode == RESULT_OK) {
    			Bundle b = data.getExtras();
    			cf.setCalendar(b.getInt("dayOfYear"), b.getInt("year"));
    		}
    			
    		break;
    	}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, MENU_SEARCH_DATE, 0, R.string.menu_search_date);
    	menu.add(0, MENU_SEARCH_TEXT, 0, R.string.menu_search_text);
    	menu.add(0, MENU_NOTES, 0, R.string.menu_notes);
    	menu.add(0, MENU_FAVORITES, 0, R.string.menu_favorites);
    	menu.add(0, MENU_ADD_OR_REMOVE_FAV, 0, R.string.menu_add);
    	menu.add(0, MENU_PURCHASE, 0, R.string.menu_purchase);
    	menu.add(0, MENU_ABBREVIATIONS, 0, R.string.menu_abbreviations);
    	menu.add(0, MENU_HELP, 0, R.string.menu_help);
    	menu.add(0, MENU_ABOUT, 0, R.string.menu_about);
    	// getItem works by position, not by id. Positions 0 to 4 are search date, search text,
    	// notes, favorites and add/remove, following the add order above. The last four items get
    	// no icon.
    	menu.getItem(0).setIcon(android.R.drawable.ic_menu_search);
    	menu.getItem(1).setIcon(android.R.drawable.ic_menu_search);
    	menu.getItem(2).setIcon(R.drawable.ic_menu_compose);
    	menu.getItem(3).setIcon(R.drawable.ic_menu_star);
    	menu.getItem(4).setIcon(android.R.drawable.ic_menu_save);
    	return true;
    }
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Reparsed each time the menu opens, so additions and removals made since the last showing
		// are seen before today's date is checked.
		favorites.parse();
		if(favorites.getFavoritesList().contains(cf.getTodaysDate()))
    	{
			menu.getItem(4).setTitle(R.string.menu_remove);
			favoritedDay = true;
    	}
    	else
    	{
    		menu.getItem(4).setTitle(R.string.menu_add);
    		favoritedDay = false;
    	}
		
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Stays true for handled ids. Unknown ids return false so the framework can handle them.
    	boolean status = true;
    	
    	switch(item.getItemId()) {
    	case MENU_SEARCH_DATE:
    		searchDateDialog();
    		break;
    	case MENU_SEARCH_TEXT:
    		searchTextActivity();
    		break;
    	case MENU_NOTES:
    		notesActivity();
    		break;
    	case MENU_FAVORITES:
    		favoritesDialog();
    		break;
    	case MENU_ADD_OR_REMOVE_FAV:
    		addOrRemoveFromFavorites();
    		break;
    	case MENU_HELP:
    		helpActivity();
    		break;
    	case MENU_ABOUT:
    		aboutActivity();
    		break;
    	case MENU_PURCHASE:
    		mainActivityPurchaseDialog();
    		break;
    	case MENU_ABBREVIATIONS:
    		abbreviationsActivity();
    		break;
    	default:
    		status = false;
    		break;
    	}
    	return status;
    }
    
    private void searchDateDialog() { 	
    	showDialog(DIALOG_SEARCH_DATE);
    }
    
    private void searchTextActivity() {
    	Intent i = new Intent(this, SearchTextActivity.class);
    	startActivityForResult(i, SEARCH_TEXT_REQUEST_CODE);
    }
    
    private void notesActivity() {
    	Bundle b = new Bundle();
    	// Notes for a day are keyed by the formatted date string from the calendar formatter.
    	b.putString("date", cf.getTodaysDate());
    	
    	Intent i = new Intent(this, NotesActivity.class);
    	i.putExtras(b);
    	startActivity(i);
    }
    
    private void favoritesDialog() {
    	// Check if favorites empty
    	if(favorites.getFavoritesList().isEmpty())
    		Toast.makeText(this, getString(R.string.toast_no_favorites), Toast.LENGTH_LONG).show();
    	else
    		showDialog(DIALOG_FAVORITES);
    }
    
    private void addOrRemoveFromFavorites() {
    	// Uses the flag cached when the menu was prepared rather than checking the list again.
    	if(!favoritedDay)
    		addToFavorites();
    	else
    		removeFromFavorites();
    }
    
    private void addToFavorites() {
    	favorites.addFavorite(cf.getTodaysDate());
    	Toast.makeText(this, getString(R.string.toast_added_to_favorites), Toast.LENGTH_LONG).show();
    }
    
    private void removeFromFavorites() {
    	favorites.removeFavorite(cf.getTodaysDate());
    	Toast.makeText(this, getString(R.string.toast_removed_from_favorites), Toast.LENGTH_LONG).show();
    }
    
    private void helpActivity() {
    	Intent i = new Intent(this, HelpActivity.class);
    	startActivity(i);
    }
    
    private void aboutActivity() {
    	Intent i = new Intent(this, AboutActivity.class);
    	startActivity(i);
    }
    
    private void mainActivityPurchaseDialog() {
    	// The static check decides whether there is any year to offer; otherwise only the toast
    	// appears.
    	if(MainActivityPurchaseDialog.checkNewAvailableYears())
    		showDialog(DIALOG_MAIN_ACTIVITY_PURCHASE);
    	else
    		Toast.makeText(this, getString(R.string.purchase_text_select_year_empty), Toast.LENGTH_LONG).show();
    }
    
    private void abbreviationsActivity() {
    	Intent i = new Intent(this, AbbreviationsActivity.class);
    	startActivity(i);
    }
    
    /**
     * Public entry point: it stores the year first, because onCreateDialog reads it when building
     * the purchase dialog.
     */
    public void showPurchaseDialog(int year) {
    	requestedYearToPurchase = year;
    	showDialog(DIALOG_PURCHASE);
    }
    
    public int getRequestedYearToPurchase() {
		return requestedYearToPurchase;
	}
    
    // ISimpleGestureListener
	@Override
	public void onSwipe(int direction) {
		
		// Any direction code other than the four swipes below is ignored.
		switch(direction) {
		// Short-circuit order matters: while the rear view is shown setDayOffset is never called,
		// and the animation plays only when setDayOffset returns true.
		case SimpleGestureFilter.SWIPE_UP:
			// Forward one day in time
			if(!cf.isRearViewShown() && cf.setDayOffset(1))
				new Animation(this, Animation.BOTTOM_TOP, cf.isRearViewShown());
			break;
		case SimpleGestureFilter.SWIPE_DOWN:
			// Back one day in time
			if(!cf.isRearViewShown() && cf.setDayOffset(-1))
				new Animation(this, Animation.TOP_BOTTOM, cf.isRearViewShown());
			break;
		case SimpleGestureFilter.SWIPE_LEFT:
			// Flip between front and rear view
			cf.toggleRearView();
			new Animation(this, Animation.RIGHT_LEFT, cf.isRearViewShown());
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			// Flip between front and rear view
			cf.toggleRearView();
			new Animation(this, Animation.LEFT_RIGHT, cf.isRearViewShown());
			break;
		}
	}

	/**
	 * Double taps are ignored.
	 */
	@Override
	public void onDoubleTap() {
		
	}
    
	@Override 
    public boolean dispatchTouchEvent(MotionEvent me){
      // Call onTouchEvent of SimpleGestureFilter class
      this.detector.onTouchEvent(me);
      // The filter sees every event first but does not consume it, so the usual dispatch to the
      // views still runs.
      return super.dispatchTouchEvent(me);
    }
}

/*
 * Keeps the favorite dates as "day/month/year" strings, loaded from an XML file in the app's
 * private storage and rewritten in full after every add or remove. parse() runs the file through
 * SAX, and startElement turns each fav element into one string, skipping any already in the list.
 * addFavorite sorts the list with DateComparator before saving, while removeFavorite saves without
 * sorting. getFavoritesList returns the same list these methods change.
 */
package com.quasalia.tacomensajero2013.parsers;

import android.app.Activity;
import android.content.Context;

import com.quasalia.tacomensajero2013.logic.DateComparator;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser para leer el archivo de favoritos, manejarlos y actualizarlos con los metodos
 * addFavorite y removeFavorite
 *
 */
public class FavoritesParser extends DefaultHandler{

	private SAXParser parser;
	
	public static final String FAVORITES_FILE_NAME = "favorites.xml";
	
	private Activity con;
	
	/** ArrayList conteniendo dias favoritos, mapeados a string **/
	private ArrayList<String> favorites;
	
	/**
	 * The list starts empty, so getFavoritesList gives an empty list if parse is never called or
	 * finds no file.
	 */
	public FavoritesParser(Activity con){
		favorites = new ArrayList<String>();
		this.con = con;
		
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parser = parserFactory.newSAXParser();
			
		}catch (Exception e) {}
		
	}
	
	/**
	 * Any failure here, such as the file not existing yet, is caught silently. The list is not
	 * cleared first, so calling parse again only appends dates that are not already present.
	 */
	public void parse(){
		try (InputStream in = con.openFileInput(FAVORITES_FILE_NAME)) {
			parser.parse(new InputSource(in), this);
			
		}catch (Exception e){}
	}
	
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if ((qName.equals("fav") || localName.equals("fav")) ){
			// The date string is built day first to match saveToFile's split order: <fav
			// year="2013" month="3" day="7"/> becomes "7/3/2013".
			if(! favorites.contains(attributes.getValue("day")+"/"+ attributes.getValue("month")+"/"+ attributes.getValue("year")) )
				favorites.add( attributes.getValue("day")+"/"+ attributes.getValue("month")+"/"+ attributes.getValue("year"));
		} 
	}
	
	
	public void addFavorite(String date){
		favorites.add(date);	
		// Sorting before the write means the file stores the entries in DateComparator order.
		Collections.sort(favorites, new DateComparator());
		saveToFile();
	}
	
	
	// Fecha de la forma dia/mes/año
	public void removeFavorite(String date){
		// Removes the first equal string. An unknown date leaves the list unchanged, but the file
		// is still rewritten.
		favorites.remove(date);
		saveToFile();
	}
	
	private void saveToFile(){
		
		try{
			
			// MODE_PRIVATE replaces the previous file contents, so the whole list is written out
			// each time.
			OutputStream out = con.openFileOutput(FAVORITES_FILE_NAME, Context.MODE_PRIVATE);
			
			out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n".getBytes());
			out.write("<favorites>\n".getBytes());
			
			// Each entry is split on "/" with index 0 as day, 1 as month and 2 as year, so
			// "7/3/2013" is written as year="2013" month="3" day="7".
			for (String s : favorites)
				out.write(("\t<fav year=\"" + s.split("/")[2] +"\" month=\"" + s.split("/")[1] +"\" day=\""+ s.split("/")[0] +"\"/>\n").getBytes());
			
			out.write("</favorites>".getBytes());

			out.close();
			
		}catch(Exception e) {}
	}
	
	
	public ArrayList<String> getFavoritesList(){
		return favorites;
	}
	
	
}

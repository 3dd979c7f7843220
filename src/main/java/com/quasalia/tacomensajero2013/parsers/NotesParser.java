/*
 * Keeps notes per date in a TreeMap that maps a "day/month/year" key to an ordered list of note
 * strings, loaded from an XML file in private storage and rewritten in full after every add, edit
 * or remove. During parse, startElement records a day element's date and starts a fresh list,
 * appends each note's string attribute to it, and endElement files that list under the date key.
 * The keys are strings, so the map orders them as text and not by calendar date. getNotesMap
 * returns the live map that the edit methods change.
 */
package com.quasalia.tacomensajero2013.parsers;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser para leer el archivo de notas
 *
 */
public class NotesParser extends DefaultHandler{

	private SAXParser parser;
	
	public static final String NOTES_FILE_NAME = "notes.xml";
	
	private Activity con;
	
	private TreeMap<String,ArrayList<String>> notesMap;
	
	private ArrayList<String> notesArrayList;
	
	/**
	 * These hold the date of the day element currently open between its start and end events.
	 */
	private int lastDay, lastMonth, lastYear;
	
	public NotesParser(Activity con){
		notesMap = new TreeMap<String, ArrayList<String>>();
		this.con = con;
		
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parser = parserFactory.newSAXParser();
			
		}catch (Exception e) {}
		
	}
	
	public void parse(){
		// Resetting the map here means a second parse replaces the loaded notes instead of merging
		// with them.
		notesMap = new TreeMap<String, ArrayList<String>>();
		notesArrayList = null;
		try (InputStream in = con.openFileInput(NOTES_FILE_NAME)) {
			parser.parse(new InputSource(in), this);
			
		}catch (Exception e){}
	}
	
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if ((qName.equals("day") || localName.equals("day")) ){
			// parseInt drops leading zeros, so month="03" yields the key "7/3/2013" and not
			// "7/03/2013".
			lastDay = Integer.parseInt(attributes.getValue("day"));
			lastMonth = Integer.parseInt(attributes.getValue("month"));
			lastYear = Integer.parseInt( attributes.getValue("year"));
			
			notesArrayList = new ArrayList<String>();
			
		} else if (qName.equals("note") || localName.equals("note"))
			notesArrayList.add(attributes.getValue("string"));
	}
	
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		if (qName.equals("day") || localName.equals("day"))
			notesMap.put(lastDay + "/" + lastMonth + "/" + lastYear, notesArrayList );
	}
	
	/**
	 * Fecha en formato de dia/mes/año
	 */
	public void addNote(String date, String note){
		
		
		try{
			// When the date has no list yet, get returns null and add throws. The catch block then
			// creates a one-note list for that date.
			notesMap.get(date).add(note);
			
		} catch (Exception e){
			ArrayList<String> notesArrayList = new ArrayList<String>();
			notesArrayList.add(note); 
			notesMap.put( date, notesArrayList );
		}
		
		saveToFile();
	}
	
	/**
	 * Removing and then inserting at the same index keeps the note in place. The date must already
	 * have a list, and the index must fall within it.
	 */
	public void editNote(String date, int oldNoteIndex, String newNote){
		notesMap.get(date).remove(oldNoteIndex);
		notesMap.get(date).add(oldNoteIndex, newNote);
		
		saveToFile();
	}
	
	
	// Fecha de la forma dia/mes/año
	public void removeNote(String date, int noteIndex){
		// A list emptied this way stays in the map and is saved as an empty day element.
		notesMap.get(date).remove(noteIndex);
		
		saveToFile();
	}
	
	private void saveToFile(){
		
		try{
			
			OutputStream out = con.openFileOutput(NOTES_FILE_NAME, Context.MODE_PRIVATE);
			
			out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n".getBytes());
			out.write("<notes>\n".getBytes());
			
			// Days are written in the map's key order. Each key is split on "/" with index 0 as
			// day, 1 as month and 2 as year. The newline, carriage return and tab characters are
			// written as numeric references because a SAX parser turns raw whitespace inside an
			// attribute into spaces. With the references, each note reads back unchanged.
			for (Map.Entry<String, ArrayList<String>> entry : notesMap.entrySet() ){					
				
				out.write( ("\t<day year=\"" + entry.getKey().split("/")[2] +"\" month=\"" + entry.getKey().split("/")[1] 
						+"\" day=\""+ entry.getKey().split("/")[0] + "\" >\n").getBytes());
				
				// Se escapan los caracteres especiales para que el XML siga siendo valido
				for(String s : entry.getValue())
					out.write(("\t\t<note string=\"" + s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
							.replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;") + "\" />\n").getBytes());
				
				out.write("\t</day>\n".getBytes());
				
			}
			
			out.write("</notes>".getBytes());

			out.close();
			
		}catch(Exception e) {}
	}
	
	
	public TreeMap<String,ArrayList<String>> getNotesMap(){
		return notesMap;
	}
	
	
}

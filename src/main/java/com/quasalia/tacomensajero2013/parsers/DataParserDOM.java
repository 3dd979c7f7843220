package com.quasalia.tacomensajero2013.parsers;

import android.app.Activity;

import com.quasalia.tacomensajero2013.logic.CalendarFormatter;

import java.io.InputStream;
import java.util.Calendar;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser para extraer los datos de un archivo.
 * Asume que tiene el formato y estructura correcta.
 * 
 * Parsea completo al invocarse parse()
 * 
 * @see DataParser, parsea hasta encontrar el elemento que uno busca.
 */
public class DataParserDOM extends DefaultHandler{

	/** Map con llave de tipo String = (dia/mes/año), valor (Un mapa con los sig. datos (text, title, mass, saints, phrase, moon, sun) **/
	private TreeMap<String,TreeMap<String,String>> dataMap;
	
	/** Mapa interno que guarda todos los datos de un dia: Map con llave String, valores (text, title, mass, saints, phrase, moon, sun **/
	private TreeMap<String,String> innerMap;
	
	/** String builder para construir valores a partir de los caracteres **/
	private StringBuilder buffer;
	
	private SAXParser parser;
	
	/** Objeto que representa el dia que se esta parseando **/
	private Calendar cal;
	
	private Activity con;
	
	public DataParserDOM(Activity con){
		this.con = con;
		// One Calendar is reused for every day. Each day element only resets the date and month,
		// and parse() sets the year once.
		cal = Calendar.getInstance();
		
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parser = parserFactory.newSAXParser();
			
		}catch (Exception e) {}
	}
	
	/**
	 * A new map on each call drops the days from the previous parse. An exception is only printed
	 * and leaves the map partial.
	 */
	public void parse(int year){
		dataMap = new TreeMap<String, TreeMap<String,String>>();
		
		cal.set(Calendar.YEAR, year);
		
		try (InputStream is = con.getApplicationContext().getAssets().open(year+"/data/data"+ year +".xml")) {
			parser.parse(is, this);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (qName.equals("day") || localName.equals("day")) {
			innerMap = new TreeMap<String, String>();
			buffer = new StringBuilder();
			
			cal.set(Calendar.DATE, Integer.parseInt(attributes.getValue("day")));
			cal.set(Calendar.MONTH, Integer.parseInt(attributes.getValue("month")) -1 ); // El mes es de base 0, el archivo es de base 1
		} else if (qName.equals("b") || localName.equals("b") || qName.equals("i")||  localName.equals("i") ) {
			// do nothing
		}else{
			// b and i keep the buffer, so inline formatted text is added to the surrounding value.
			buffer = new StringBuilder();
		}
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// ASIGNAR elementos AL INNERMAP (mapa interno de datos)
		
		if ( qName.equals("day") || localName.equals("day")){
			// The key is the unpadded day, the first three characters of the month name and the
			// year. The TreeMap orders keys as strings, so "12/..." sorts before "5/...", not by
			// date.
			dataMap.put( cal.get(Calendar.DATE) +"/" + CalendarFormatter.months[cal.get(Calendar.MONTH)].substring(0, 3) + "/" + cal.get(Calendar.YEAR) , innerMap);
		} else if ( qName.equals("sun") || localName.equals("sun") ) {
			innerMap.put("sun",buffer.toString());
		} else if ( qName.equals("moon") || localName.equals("moon") ) {
			innerMap.put("moon",buffer.toString());
		} else if ( qName.equals("phrase") || localName.equals("phrase") ) {
			innerMap.put("phrase",buffer.toString());
		} else if ( qName.equals("saints") || localName.equals("saints") ) {
			innerMap.put("saints",buffer.toString());
		} else if ( qName.equals("mass") || localName.equals("mass") ) {
			innerMap.put("mass",buffer.toString());
		} else if ( qName.equals("title") || localName.equals("title") ) {
			innerMap.put("title",buffer.toString());
		} else if ( qName.equals("text") || localName.equals("text") ) {
			innerMap.put("text",buffer.toString());
		} 

	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// Text is appended unconditionally, so a buffer must already exist. The first start tag
		// other than b or i creates it.
		buffer.append(ch, start, length);
		
	}
	
	
	public TreeMap<String,TreeMap<String,String>> getDataMap(){
		return dataMap;
	}
	
}

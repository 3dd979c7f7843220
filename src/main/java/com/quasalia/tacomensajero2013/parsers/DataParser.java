package com.quasalia.tacomensajero2013.parsers;

import android.content.Context;

import java.io.InputStream;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser para extraer los datos de un archivo XML con informacion
 * sobre un dia del año especificado.
 * 
 * @see DataParserDOM
 */
public class DataParser extends DefaultHandler{

	/** Map con llave String, valores (text, title, mass, saints, phrase, moon, sun, imgPath) **/
	private TreeMap<String,String> dataMap;
	
	/** String builder para construir valores a partir de los caracteres **/
	private StringBuilder buffer;
	
	private SAXParser parser;
	
	/** Variable de control para saber si el dia dentro del elemento actual es el que deseamos **/
	private boolean selectedDate;
	
	private String month, day;
	
	private boolean gotImg;
	
	private Context con;
	
	/** Mensaje usado para manejar el error cuando el parse ha encontrado el dia deseado **/
	private final static String STOP_PARSING_EXCEPTION_MESSAGE = "stopParsingExceptionMessage";
	
	public DataParser(Context con){
		selectedDate = false;
		this.con = con;
		
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parser = parserFactory.newSAXParser();
			
		}catch (Exception e) {}
	}
	
	/**
	 * Inicia el parser.
	 * @param year año del archivo de datos
	 * @param month mes deseado (base 1)
	 * @param day dia deseado
	 * @return true si no hubo fallas o excepciones, false si hubo excepciones
	 */
	public boolean parse(int year, int month, int day){
		this.month = month+""; this.day = day+"";
		
		// Year 2013 opens the asset "2013/data/data2013.xml".
		try (InputStream is = con.getApplicationContext().getAssets().open(year+"/data/data"+year+".xml")) {
			parser.parse(is, this);
		}catch(Exception e) {
			// Only the marker message from endElement counts as success; any other exception
			// returns false.
			if (e.getMessage().equals(DataParser.STOP_PARSING_EXCEPTION_MESSAGE))
				return true;
			else
				return false;
		}
		
		return true;
	}

	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Attributes are compared as text against month+"" and day+"", so the file must write them
		// without leading zeros: "3" matches, "03" does not.
		if ((qName.equals("day") || localName.equals("day")) && (attributes.getValue("month").equals(month) && attributes.getValue("day").equals(day) )) {
			selectedDate = true;
			dataMap = new TreeMap<String, String>();
			buffer = new StringBuilder();
		}else if(selectedDate && (qName.equals("front") || localName.equals("front")) ){
			gotImg = attributes.getValue("gotImg").equals("y");
		} else if (selectedDate && (qName.equals("b") || localName.equals("b") || qName.equals("i")||  localName.equals("i") ) ) {
			// Do nothing
		}else if (selectedDate){
			// Any other tag inside the day starts a fresh buffer. b and i keep the buffer, so
			// their text stays in the enclosing element's value.
			buffer = new StringBuilder();
		}
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if ( selectedDate && (qName.equals("day") || localName.equals("day")) ){
			selectedDate = false;
			// Quiere decir que encontramos el dia que era, asi que ya podemos parar el parser
			
			String month = this.month, day = this.day;
			
			// Pads to two digits for the image name, e.g. month 3, day 7 gives "0307".
			if (month.length() == 1)
				month = "0"+month;
			
			if (day.length() == 1)
				day = "0" + day;
			
			// imgPath is null unless the front element had gotImg="y".
			if (gotImg)
				dataMap.put("imgPath", month+day );
			else
				dataMap.put("imgPath", null );
			
			
			
			// Throwing the marker message stops the parse as soon as the requested day closes, so
			// the rest of the file is never read. parse() treats this exception as success.
			throw new SAXException (DataParser.STOP_PARSING_EXCEPTION_MESSAGE);
			
		} else if ( selectedDate && (qName.equals("sun") || localName.equals("sun")) ) {
			dataMap.put("sun",buffer.toString());
		} else if ( selectedDate && (qName.equals("moon") || localName.equals("moon")) ) {
			dataMap.put("moon",buffer.toString());
		} else if ( selectedDate && (qName.equals("phrase") || localName.equals("phrase")) ) {
			dataMap.put("phrase",buffer.toString());
		} else if ( selectedDate && (qName.equals("saints") || localName.equals("saints")) ) {
			dataMap.put("saints",buffer.toString());
		} else if ( selectedDate && (qName.equals("mass") || localName.equals("mass")) ) {
			dataMap.put("mass",buffer.toString());
		} else if ( selectedDate && (qName.equals("title") || localName.equals("title")) ) {
			dataMap.put("title",buffer.toString());
		} else if ( selectedDate && (qName.equals("text") || localName.equals("text")) ) {
			dataMap.put("text",buffer.toString());
		} 


	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if (selectedDate)
			buffer.append(ch, start, length);
		
	}
	
	
	/**
	 * Null until a parse finds its day. A later parse that misses its day leaves the previous map
	 * in place.
	 */
	public TreeMap<String,String> getDataMap(){
		return dataMap;
	}
	
}

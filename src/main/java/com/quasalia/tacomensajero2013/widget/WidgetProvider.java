/*
 * Builds the home-screen widget for today's date. onUpdate parses today's entry with DataParser
 * and pushes nothing if parsing fails. When the entry has an imgPath, it uses the imaged layout
 * and draws a small day-number bitmap over the day's asset picture. Otherwise it fills the plain
 * layout with sun, moon, day-of-year, phrase and mass text. Both paths render the day-type and
 * month labels through generateImg, which reads the context and calendar fields assigned at the
 * start of onUpdate, so it must only run after onUpdate has set them.
 */
package com.quasalia.tacomensajero2013.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.widget.RemoteViews;

import com.quasalia.tacomensajero2013.MainActivity;
import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.logic.CalendarFormatter;
import com.quasalia.tacomensajero2013.parsers.DataParser;
import com.quasalia.tacomensajero2013.ux.ScreenAdjustment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Handles the logic for the widget that may be placed on the home screen.
 *
 */
public class WidgetProvider extends AppWidgetProvider {
	
	/**
	 * Pixel sizes for generateImg: bitmap heights, text sizes and canvas baselines, plus the
	 * offset at which the imaged day number is drawn on the background picture.
	 */
	public static final int DAY_NUMBER_BITMAP_HEIGHT_NORMAL = 140,
			DAY_NUMBER_BITMAP_HEIGHT_SMALL = 100,
			NOT_DAY_NUMBER_BITMAP_HEIGHT = 40,
			DAY_NUMBER_SIZE_NORMAL = 152,
			DAY_NUMBER_SIZE_SMALL = 122,
			DAY_NUMBER_SIZE_IMAGED = 38,
			DAY_NUMBER_CANVAS_Y_NORMAL = 120,
			DAY_NUMBER_CANVAS_Y_SMALL = 90,
			DAY_NUMBER_CANVAS_IMAGED = 50,
			NOT_DAY_NUMBER_CANVAS_Y = 28,
			DAY_NUMBER_LEFT_MARGIN_IMAGED = 20,
			DAY_NUMBER_TOP_MARGIN_IMAGED = 102;
	/**
	 * Assigned in onUpdate and read by generateImg; null until onUpdate has run.
	 */
	private Context context;
	private DataParser parser;
	private Calendar calendar;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		this.context = context;
		calendar = Calendar.getInstance();
		parser = new DataParser(context);
		String twoDigitMonth, twoDigitDay;
		
		// Calendar months are 0-based, hence the +1 before parsing.
		if(parser.parse(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH))) {
			boolean imagedDay = false;
			
			// Only the presence of an imgPath value matters; its content is never read here.
			if(parser.getDataMap().get("imgPath") != null) {
				imagedDay = true;
			}
			
			ComponentName widget = new ComponentName(context, WidgetProvider.class);
			RemoteViews rv;
			
			if(imagedDay) {
				rv = new RemoteViews(context.getPackageName(), R.layout.widget_imaged_layout);
				rv.setTextViewText(R.id.phraseTextView,
						Html.fromHtml("<b>"+parser.getDataMap().get("phrase")+"</b>"));
				rv.setTextViewText(R.id.massTextView, 
						Html.fromHtml("<b>"+context.getString(R.string.mass_bold)+" </b><i>"+parser.getDataMap().get("mass")+"</i>"));
				// Pads month and day to two digits, so month 3 and day 5 give the asset name
				// 0305.png under the year's imgs folder.
				twoDigitMonth = calendar.get(Calendar.MONTH)+1+"";
				twoDigitDay = calendar.get(Calendar.DAY_OF_MONTH)+"";
				if(twoDigitMonth.length() == 1) twoDigitMonth = "0"+twoDigitMonth;
				if(twoDigitDay.length() == 1) twoDigitDay = "0"+twoDigitDay;
				
				// try-with-resources closes the asset stream; an IOException, such as a missing
				// image, leaves imageView unset but the widget is still updated below.
				try (InputStream is = context.getAssets().open(calendar.get(Calendar.YEAR)+"/imgs/"+
							twoDigitMonth + twoDigitDay + ".png")) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					BufferedInputStream bis = new BufferedInputStream(is);
					// A sample size of 4 decodes at a quarter of the width and height, one
					// sixteenth of the pixels.
					opts.inSampleSize = 4;
					// The result bitmap takes the decoded background's size, and the day-number
					// bitmap is drawn over it at (20, 102).
					Bitmap backgroundBitmap = BitmapFactory.decodeStream(bis, null, opts),
							topBitmap = generateImg("dayNumberImageView", imagedDay),
							bitmapResult = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_4444);
					Canvas comboImage = new Canvas(bitmapResult);
					comboImage.drawBitmap(backgroundBitmap, 0f, 0f, null);
					comboImage.drawBitmap(topBitmap, DAY_NUMBER_LEFT_MARGIN_IMAGED,
							DAY_NUMBER_TOP_MARGIN_IMAGED, null);
					rv.setImageViewBitmap(R.id.imageView, bitmapResult);
				}
				catch(IOException e) {
					//do nothing
				}
			}
			else {
				rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
				rv.setTextViewText(R.id.sunTextView,
						Html.fromHtml(parser.getDataMap().get("sun")));
				rv.setTextViewText(R.id.moonTextView, 
						Html.fromHtml(parser.getDataMap().get("moon")));
				// Shows days elapsed, bold year, then days remaining; day 60 of a 365-day year
				// gives 60, the year, then 305.
				rv.setTextViewText(R.id.dayOfYearTextView,
						Html.fromHtml(calendar.get(Calendar.DAY_OF_YEAR)+"-<b>"+
						calendar.get(Calendar.YEAR)+"</b>-"+
						(calendar.getActualMaximum(Calendar.DAY_OF_YEAR)-calendar.get(Calendar.DAY_OF_YEAR))));
				rv.setTextViewText(R.id.phraseTextView,
						Html.fromHtml(parser.getDataMap().get("phrase")));
				rv.setTextViewText(R.id.massTextView, 
						Html.fromHtml("<b>"+context.getString(R.string.mass_bold)+" </b><i>"+parser.getDataMap().get("mass")+"</i>"));
				rv.setImageViewBitmap(R.id.dayNumberImageView,
						generateImg("dayNumberImageView", imagedDay));
			}
			
			// Both layouts share these view ids, so the labels are set once for either branch.
			rv.setImageViewBitmap(R.id.dayTypeImageView,
						generateImg("dayTypeImageView", imagedDay));
			rv.setImageViewBitmap(R.id.monthImageView,
					generateImg("monthImageView", imagedDay));
			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			rv.setOnClickPendingIntent(R.id.widgetLinearLayout1, pendingIntent);
			System.out.println("no error");
			// Updates every instance of this provider through the ComponentName, not only the ids
			// passed in.
			appWidgetManager.updateAppWidget(widget, rv);
		}
	}
	
	/**
	 * Creates an image that corresponds to the arguments.
	 * @param content String that describes which image to make.
	 * @param imagedDay boolean that indicates whether the day has a corresponding image
	 * 		or not.
	 * @return Bitmap of the requested image.
	 */
	public Bitmap generateImg(String content, boolean imagedDay) {
		// Width is always 200 px, matching the centred text drawn at x = 100.
		Bitmap myBitmap;
		// Screens at most 480 px high get the 100 px day-number bitmap, others 140 px; this sizing
		// also applies on imaged days.
		if(content.equals("dayNumberImageView") && ScreenAdjustment.getDisplayHeight(context) <= ScreenAdjustment.MINIMUM_HEIGHT_SMALL) {
			myBitmap = Bitmap.createBitmap(200,
				DAY_NUMBER_BITMAP_HEIGHT_SMALL,
				Bitmap.Config.ARGB_4444);
		}
		else if(content.equals("dayNumberImageView")) {
			myBitmap = Bitmap.createBitmap(200,
				DAY_NUMBER_BITMAP_HEIGHT_NORMAL,
				Bitmap.Config.ARGB_4444);
		}
		else {
			myBitmap = Bitmap.createBitmap(200,
				NOT_DAY_NUMBER_BITMAP_HEIGHT,
				Bitmap.Config.ARGB_4444);
		}
		Canvas myCanvas = new Canvas(myBitmap);
		
		Paint paint = new Paint();
		// The typeface is loaded from assets again on every call.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/newcentury.ttf");
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(tf);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		
		// White text only for the day-type and month labels of imaged days; the day number stays
		// black.
		if(imagedDay && !content.equals("dayNumberImageView")) {
			paint.setColor(Color.WHITE);
		}
		else {
			paint.setColor(Color.BLACK);
		}
		
		// The imaged case is tested first, so imaged days use size 38 at baseline 50 whatever the
		// screen height.
		if(imagedDay && content.equals("dayNumberImageView")) {
			paint.setTextSize(DAY_NUMBER_SIZE_IMAGED);
			paint.setTextScaleX(.9f);
			myCanvas.drawText(calendar.get(Calendar.DAY_OF_MONTH)+"", 100f, DAY_NUMBER_CANVAS_IMAGED, paint);
		}
		else if(content.equals("dayNumberImageView") && ScreenAdjustment.getDisplayHeight(context) <= ScreenAdjustment.MINIMUM_HEIGHT_SMALL) {
			paint.setTextSize(DAY_NUMBER_SIZE_SMALL);
			paint.setTextScaleX(1.2f);
			myCanvas.drawText(calendar.get(Calendar.DAY_OF_MONTH)+"", 100f, DAY_NUMBER_CANVAS_Y_SMALL, paint);
		}
		else if(content.equals("dayNumberImageView")) {
			paint.setTextSize(DAY_NUMBER_SIZE_NORMAL);
			paint.setTextScaleX(1.2f);
			myCanvas.drawText(calendar.get(Calendar.DAY_OF_MONTH)+"", 100f, DAY_NUMBER_CANVAS_Y_NORMAL, paint);
		}
		else if(content.equals("dayTypeImageView")) {
			paint.setTextSize(24);
			paint.setTextScaleX(1.3f);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes dayTypes from 0.
			String s = CalendarFormatter.dayTypes[calendar.get(Calendar.DAY_OF_WEEK)-1];
			// A Friday or Saturday falling on day 1 to 7 is the first of its weekday in the month,
			// so the first_of_month string is prefixed.
			if((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
					calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) && calendar.get(Calendar.DAY_OF_MONTH) <= 7) {
				s = context.getString(R.string.first_of_month)+" "+s;
			}
			myCanvas.drawText(s, 100f, NOT_DAY_NUMBER_CANVAS_Y, paint);
		}
		else if(content.equals("monthImageView")) {
			paint.setTextSize(24);
			paint.setTextScaleX(1.2f);
			// The 0-based MONTH value indexes months directly, and the name is drawn in upper
			// case.
			myCanvas.drawText(CalendarFormatter.months[calendar.get(Calendar.MONTH)].toUpperCase(),100f,NOT_DAY_NUMBER_CANVAS_Y, paint);
		}
		// Any other content string returns a blank 40 px bitmap.
		return myBitmap;
	}
}

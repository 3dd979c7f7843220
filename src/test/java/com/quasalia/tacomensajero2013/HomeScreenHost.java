package com.quasalia.tacomensajero2013;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.quasalia.tacomensajero2013.widget.WidgetProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host, which lacks the update by provider that Android's widget service
 * does: the views go to every widget placed for that provider.
 */
@Implements(AppWidgetManager.class)
public class HomeScreenHost extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}

	/** The user places the widget: Android binds it and broadcasts APPWIDGET_UPDATE to the app. */
	static View placeWidget() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		host.bindAppWidgetId(1, new ComponentName(app, WidgetProvider.class));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 }));
		Ui.idle();
		return host.getViewFor(1);
	}
}

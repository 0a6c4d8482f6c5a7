package com.caldania.aouaga.com.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.FlashInfo;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Home-screen widget that steps through flash-info headlines, one per update or received
 * broadcast, and shows the time of the last online update.
 */
public class MyWidgetProvideraOuaga extends AppWidgetProvider {

	public static final String DATE_LASTE_UPDATE = "date dernier maj";

	String date_maj;
	
	String news;

	/**
	 * Static so the views and the headline position outlive each provider instance, since every
	 * broadcast may get a fresh one.
	 */
	static RemoteViews remoteViews;

	int cpt = 0;

	/**
	 * Starts at -1 so the first increment shows item 0.
	 */
	static int cptStk = -1;

	public static ArrayList<String> listFlash = new ArrayList<String>();

	SharedPreferences preferences;

	/**
	 * Action fired by the widget button; onReceive handles it by advancing to the next headline.
	 */
	public static String WIDGET_BUTTON = "com.caldania.aouaga.com.WIDGET_BUTTON";

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// On récupère les layouts de l'appWidget
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The default is shown until an online update has been stored.
		date_maj = preferences.getString(DATE_LASTE_UPDATE, "00/00/0000");
		remoteViews.setTextViewText(R.id.datemaj, date_maj);

		// remplir la liste des flashs info

		Boolean online = NetworkUtil.getConnectivityStatus(context);

		if (online) {
			cpt = listFlash.size();

			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd/MM/yyyy à HH:mm");
			// Format gives day/month/year, then "à" and the 24-hour time.
			String currentDateandTime = sdf.format(new Date());
			// ecrire la date et l'heure de la mise à jour dans les
			// préférences
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(DATE_LASTE_UPDATE, currentDateandTime);
			editor.commit();

			// tester si la taille du téléphone reçu est une tablette ou pas;
			// dans le cas du téléphone, si la chaine est plus grande que 92,
			// prendre une portion de cette chaine seulement et ajouter les 3
			// points pour indiquer que c'est un début de chaine
			getTextToSet(context);
		} else {
			try {
				remoteViews.setViewVisibility(R.id.abidjan, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.datemaj, View.VISIBLE);
				pushWidgetUpdate(context, remoteViews);
				return;
			} catch (Exception e) {
				Log.e("preferences", e.toString());
			}
		}

		// Mise à jour de l'appWidget
		pushWidgetUpdate(context, remoteViews);
	}

	// Mise à jour de l'appWidget
	public static void pushWidgetUpdate(Context context,
			RemoteViews remoteViews) {
		// Every views object sent carries the button's action, since the home screen rebuilds
		// the widget from the last one.
		// Enregistre l'action du bouton WIDGET_BUTTON
		Intent intent = new Intent(WIDGET_BUTTON);

		// Enregistre une action de bouton PendingIntent pour l'action
		// précédente
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Associer l'action avec le bouton, lorsque vous appuyez sur le bouton,
		// la configuration <widget_layout.xml> va être recharger
		remoteViews.setOnClickPendingIntent(R.id.imageButton1, pendingIntent);

		ComponentName myWidget = new ComponentName(context,
				MyWidgetProvideraOuaga.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		manager.updateAppWidget(myWidget, remoteViews);
	}

	/*
	 * name: isTablet(Context context); des: permet de savoir si un appareil est
	 * une tablette return true/false
	 */
	public static boolean isTablet(Context context) {
		// ">=" counts large, xlarge and any bigger size class as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onReceive(Context context, Intent intent) {
		// super.onReceive routes standard widget actions to onUpdate, which shows them; the code
		// below is the button's.
		super.onReceive(context, intent);
		if (!WIDGET_BUTTON.equals(intent.getAction())) {
			return;
		}

		 remoteViews = new RemoteViews(
				context.getPackageName(), R.layout.widget_layout);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		date_maj = preferences.getString(DATE_LASTE_UPDATE, "00/00/0000");
		remoteViews.setTextViewText(R.id.datemaj, date_maj);

		Boolean online = NetworkUtil.getConnectivityStatus(context);

		if (online) {

			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd/MM/yyyy à HH:mm");
			String currentDateandTime = sdf.format(new Date());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(DATE_LASTE_UPDATE, currentDateandTime);
			editor.commit();

		} else {
			try {
				remoteViews.setViewVisibility(R.id.datemaj, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.abidjan, View.VISIBLE);
				pushWidgetUpdate(context, remoteViews);
				return;
			} catch (Exception e) {
				Log.e("preferences", e.toString());
			}

		}
		// Each press of the button while online advances one headline.
		getTextToSet(context);

		pushWidgetUpdate(context, remoteViews);
	}

	private void getTextToSet(Context context) {

		listFlash = FlashInfo.GetListeFlashInfo();
		cpt = listFlash.size();

		// An empty list leaves the headline view unchanged.
		if (cpt > 0) {
			remoteViews.setViewVisibility(R.id.datemaj, View.GONE);
			remoteViews.setViewVisibility(R.id.abidjan, View.GONE);
			// Wraps to 0 past the end, and also when the list has shrunk; with 5 items, 4 becomes
			// 5 and then resets to 0.
			cptStk++;
			if (cptStk >= cpt) {
				cptStk = 0;
			}

			String news;
			if (isTablet(context) == false) {
				news = listFlash.get(cptStk);
				// Phones get at most 92 characters plus "...", 95 in total; tablets get the full
				// text.
				if (news.length() > 92) {
					news = news.substring(0, 92) + "...";
				}
			} else {
				news = listFlash.get(cptStk);
			}
			remoteViews.setTextViewText(R.id.flashinfo, news);
			pushWidgetUpdate(context, remoteViews);
		}
	}

}

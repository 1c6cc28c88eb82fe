package de.pribevan.calendareventreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import de.pribevan.calendareventreminder.preferences.storage.GlobalPreferences;

import unnamed.AppLog;

public final class SettingsActivity$SettingsUpdateReceiver extends BroadcastReceiver {

    final SettingsActivity activity;

    public SettingsActivity$SettingsUpdateReceiver(SettingsActivity theActivity) {
        super();
        this.activity = theActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle extras = intent.getExtras();
            GlobalPreferences globalPreferences = (GlobalPreferences) extras.getParcelable(SettingsActivity.GLOBAL_PREFERENCES_KEY);

            if (globalPreferences == null) {

                AppLog.logError("CALENDAR_EVENT_REMINDER", "Couldn't update settings!");

            } else {

                SettingsActivity.applySettingsUpdate(activity, globalPreferences);
                BaseAdapter rootAdapter = (BaseAdapter) activity.getPreferenceScreen().getRootAdapter();
                rootAdapter.notifyDataSetChanged();

            }

        } catch (Exception e) {

            AppLog.logException("CALENDAR_EVENT_REMINDER", "Unknown error during settings update!", e);
        }
    }
}

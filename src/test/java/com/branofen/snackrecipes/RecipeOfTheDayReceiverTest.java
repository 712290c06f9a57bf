/*
 * Launches the app once and then checks the repeating alarm it schedules: its interval is one day
 * and its PendingIntent targets RecipeOfTheDayReceiver. The test sends that broadcast itself,
 * idles the looper and reads the first notification posted. The notification's text must be a
 * recipe name from Tools.getDataSetForAdapter, and its content intent must open
 * RecipeDetailsActivity with the same recipe as the "choosed_recipe" extra.
 */
package com.branofen.snackrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.branofen.snackrecipes.activity.RecipeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class RecipeOfTheDayReceiverTest {

    @Test
    public void firstLaunchSchedulesDailyRecipeNotificationThatOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The returned controller is not needed; the launch is run only for the alarm it
        // schedules.
        TestSupport.launch();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RecipeOfTheDayReceiver.class.getName(), broadcast.getComponent().getClassName());

        // The shadow alarm manager only records alarms and does not fire them, so the saved intent
        // is broadcast by hand.
        app.sendBroadcast(broadcast);
        TestSupport.idle(100);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        String recipeName = shadowOf(notification).getContentText().toString();
        // This is a substring match on the data set's toString, so the name only has to appear
        // somewhere in the list.
        assertTrue(Tools.getDataSetForAdapter(app).toString().contains(recipeName));

        Intent details = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The name shown in the notification and the recipe passed to the details screen must be
        // the same.
        assertEquals(recipeName, ((RecipeItem) details.getParcelableExtra("choosed_recipe")).getName());
    }
}

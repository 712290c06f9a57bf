/*
 * Answers each alarm broadcast by picking one recipe at random from the chosen language and
 * posting it as a notification. Tapping the notification starts RecipeDetailsActivity with that
 * recipe as a parcel extra. The notification cancels itself on tap, and each new one replaces the
 * last because the ID is fixed.
 */
package com.branofen.snackrecipes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.branofen.snackrecipes.activity.RecipeDetailsActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Gets the daily alarm of Tools.setNotificationForRecipeOfTheDay and shows a random recipe of the
 * chosen language; tapping the notification opens its details.
 */
public class RecipeOfTheDayReceiver extends BroadcastReceiver {
    public static final String TAG = "RecipeOfTheDayReceiver";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<RecipeItem> recipes = Tools.getDataSetForAdapter(context);
        // When the recipe list is empty, nextInt(0) throws IllegalArgumentException.
        RecipeItem recipe = recipes.get(new Random().nextInt(recipes.size()));

        Intent detailsIntent = new Intent(context, RecipeDetailsActivity.class);
        // RecipeDetailsActivity reads the recipe back under this exact key.
        detailsIntent.putExtra("choosed_recipe", recipe);
        // The request code and Intent are the same on every run, so the system reuses one
        // PendingIntent. FLAG_UPDATE_CURRENT puts the newly picked recipe into its extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(recipe.getName())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed NOTIFICATION_ID makes a new recipe replace the one already shown instead of
        // adding a second notification.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}

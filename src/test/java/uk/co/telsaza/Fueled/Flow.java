package uk.co.telsaza.Fueled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a person would: from the launcher, through the intents each screen starts. */
class Flow {
	static ActivityController<Activity> start() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("uk.co.telsaza.Fueled"));
	}

	/** Starts the activity that the manifest gives for the intent that from started last. */
	static ActivityController<Activity> next(Activity from) {
		return launch(shadowOf(from).getNextStartedActivity());
	}

	static ActivityController<Activity> launch(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0);
		try {
			Class<? extends Activity> c = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			return Robolectric.buildActivity((Class<Activity>) c, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static DBAdapter db() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return shadowOf((View) a.findViewById(id)).innerText();
	}
}

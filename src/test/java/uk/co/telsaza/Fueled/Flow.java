package uk.co.telsaza.Fueled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a person would: from the launcher, through the intents each screen starts. */
class Flow {
	static ActivityController<Activity> start() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("uk.co.telsaza.Fueled"));
	}

	/** Opens the launcher and taps the first vehicle's row. */
	static ActivityController<Activity> showcar() {
		Activity main = start().get();
		((ViewGroup) main.findViewById(R.id.llCars)).getChildAt(0).performClick();
		return next(main);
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

	/** Taps the date field and sets the picker that it opens. */
	static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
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

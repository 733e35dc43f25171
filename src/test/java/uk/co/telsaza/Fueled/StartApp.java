package uk.co.telsaza.Fueled;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would, in Robolectric, and prints what its screen shows:
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Flow.db().addVehicle("AB12 CDE", "1000", "1", "1", "1", "1", "0");
		Activity activity = Flow.start().get();
		System.out.println(activity.getClass().getSimpleName() + " shows: "
				+ Flow.text(activity, android.R.id.content));
	}
}

/*
 * Drives the fill-up screens from the launcher under Robolectric and checks what they store and
 * show. It covers the form's checks against the previous date and odometer, kilometre and
 * gallon-price conversion before saving, and Showcar's per-fill-up table and averages under each
 * display setting. It also covers editing the latest fill-up and the Fillups list. Helpers open
 * the add form from a running Showcar, fill and submit it, seed a vehicle with a known history,
 * and read an arrow icon's resource.
 */
package uk.co.telsaza.Fueled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 8: add, show, edit and list fill-ups, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FillUpTest {

	static Activity addFillUp(ActivityController<Activity> show) {
		// Pausing and resuming first makes Showcar resume as it would on returning from an earlier
		// form, so the new form sees any fill-up already saved.
		show.pause().resume();
		shadowOf(show.get()).clickMenuItem(R.id.menuFillUp);
		// Launches whatever the menu item started and returns it, the add form.
		return Flow.next(show.get()).get();
	}

	static void fillUp(Activity form, String cost, String spend, String odo) {
		Flow.type(form, R.id.etcost, cost);
		Flow.type(form, R.id.etspend, spend);
		Flow.type(form, R.id.etodo, odo);
		// On a refused entry the form stays open with a toast, so it can be filled and submitted
		// again.
		Flow.click(form, R.id.b_ok);
	}

	/** Two fill-ups (300 then 200 miles on 40 litres each), a service and an MOT. */
	static void twoFillUps(String display, String unit, String cost) {
		DBAdapter db = Flow.db();
		db.addVehicle("AB12 CDE", "1000", display, unit, cost, "1", "0");
		db.addFillUp("1", "1/3/2012", "125", "50", "1000", "1300");
		db.addFillUp("1", "9/3/2012", "130", "52", "1300", "1500");
		db.addService("1", "5/3/2012", "Oil", "45");
		db.addMOT("1", "6/3/2012", "55");
	}

	static int arrow(Activity a, int id) {
		// Index 0 of getCompoundDrawables is the left drawable; the shadow reports the resource it
		// was loaded from.
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void addFillUpStartsAtTheLastReadingAndRefusesBadEntries() {
		Flow.db().addVehicle("AB12 CDE", "1000", "1", "1", "1", "0", "0");
		ActivityController<Activity> show = Flow.showcar();
		Activity add = addFillUp(show);
		Flow.pickDate(add, R.id.dpdate, 2012, 3, 1);
		assertEquals("1/3/2012", Flow.text(add, R.id.dpdate));
		// 1000 equals the vehicle's starting odometer, so it is refused; a reading must be
		// strictly greater.
		fillUp(add, "125", "50", "1000");
		assertEquals("New Odometer reading must be greater than the previous reading of 1000",
				ShadowToast.getTextOfLatestToast());
		fillUp(add, "125", "50", "1300");
		assertTrue(add.isFinishing());

		add = addFillUp(show);
		Flow.pickDate(add, R.id.dpdate, 2012, 2, 29);
		fillUp(add, "130", "52", "1500");
		assertEquals("New Fill Up Date must be greater than the previous Fill Up Date of 1/3/2012",
				ShadowToast.getTextOfLatestToast());
		Flow.pickDate(add, R.id.dpdate, 2012, 3, 9);
		fillUp(add, "130", "", "1500");
		assertEquals("All Fields must be completed to add a new Fill Up", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		fillUp(add, "130", "52", "1500");
		assertTrue(add.isFinishing());
		// The second fill-up starts at 1300, the previous end reading, and is listed first as the
		// newest.
		assertEquals("[[2, 1, 9/3/2012, 130, 52, 1300, 1500], [1, 1, 1/3/2012, 125, 50, 1000, 1300]]",
				Flow.db().getAllFillUps("1").toString());
	}

	@Test
	public void addFillUpConvertsKilometresAndGallonPrices() {
		Activity main = Flow.start().get();
		shadowOf(main).clickMenuItem(R.id.menuAdd);
		Activity car = Flow.next(main).get();
		Flow.type(car, R.id.evCarReg, "KM55 ABC");
		Flow.type(car, R.id.evOdometer, "1000");
		// Km distances and UK gallon prices, so the form converts both before saving.
		Flow.click(car, R.id.rbKm);
		Flow.click(car, R.id.rbUKG);
		Flow.click(car, R.id.button1);
		ActivityController<Activity> show = Flow.showcar();
		Activity add = addFillUp(show);
		assertEquals("Cost Per Gallon(UK):", Flow.text(add, R.id.tvcost));
		// The 621 miles stored for the 1000 km entered read back as 999 km, so entering 999 is not
		// greater and is refused.
		fillUp(add, "454.61", "40", "999");
		assertEquals("New Odometer reading must be greater than the previous reading of 999",
				ShadowToast.getTextOfLatestToast());
		fillUp(add, "454.61", "40", "1700");
		ArrayList<Object> row = Flow.db().getAllFillUps("1").get(0);
		// 454.61 per UK gallon is stored as about 100 per litre, since a UK gallon is 4.54609
		// litres.
		assertEquals(100f, Float.parseFloat(row.get(3).toString()), 0.01f);
		// Odometers are stored in miles: the start is 621, and 1700 km becomes 1056.
		assertEquals("[621, 1056]", row.subList(5, 7).toString());
		show.pause().resume();
		// Showcar converts back for display: 1056 − 621 = 435 miles shows as 700 km.
		assertEquals("700", Flow.text(show.get(), 1005));
	}

	@Test
	public void showcarTabulatesFillUpsAndComparesTheAverages() {
		twoFillUps("1", "1", "1");
		Activity show = Flow.showcar().get();
		assertEquals("9/3/2012", Flow.text(show, 1001));
		assertEquals("52.00", Flow.text(show, 1003));
		// 200 matches the newest fill-up's 1500 − 1300 miles.
		assertEquals("200", Flow.text(show, 1005));
		// 22.7 and 34.1 agree with 200 and 300 miles over 40 litres, about 8.80 UK gallons, for
		// the newest and the older fill-up.
		assertEquals("22.7", Flow.text(show, 1006));
		assertEquals("34.1", Flow.text(show, 2006));
		// 202.00 counts all spending: 50 + 52 on fuel, 45 on the service and 55 on the MOT.
		assertEquals("202.00", Flow.text(show, R.id.spendsofarB));
		// 0.40 agrees with 202 over the 500 miles covered, 28.41 with 500 miles over 80 litres,
		// and 127.5 is the mean of 125 and 130.
		assertEquals("0.40", Flow.text(show, R.id.costpermileB));
		assertEquals("28.41", Flow.text(show, R.id.averageMPGB));
		assertEquals("127.5", Flow.text(show, R.id.averagecostplB));
		assertEquals("2", Flow.text(show, R.id.totalFillUpsB));
		assertEquals(R.drawable.arrowdowngreen, arrow(show, R.id.costpermileB));
		assertEquals(R.drawable.arrowdownred, arrow(show, R.id.averageMPGB));
		assertEquals(R.drawable.arrowupred, arrow(show, R.id.averagecostplB));
	}

	@Test
	public void showcarStatsFollowTheDisplaySettings() {
		// One expected label and value per display setting, 0 to 4. Settings 3 and 4 repeat 1 and
		// 2 and add an L/100km pair.
		String[][] shown = {
				{ "Average L/100Km:", "10.36" }, { "Average MPG (UK):", "28.41" }, { "Average MPG (US):", "23.66" },
				{ "Average MPG (UK):", "28.41" }, { "Average MPG (US):", "23.66" } };
		twoFillUps("0", "2", "2");
		// Each pass rewrites the display setting and opens a fresh Showcar, so each setting is
		// read back from the database.
		for (int display = 0; display < shown.length; display++) {
			Flow.db().editVehicle(1, "AB12 CDE", "1000", String.valueOf(display), "2", "2", "1", "0");
			Activity show = Flow.showcar().get();
			assertEquals(shown[display][0], Flow.text(show, R.id.averageMPGA));
			// 10.36 agrees with the mean of the two fill-ups' 8.29 and 12.43 L/100km, and 23.66 is
			// 28.41 mpg expressed in US gallons.
			assertEquals(shown[display][1], Flow.text(show, R.id.averageMPGB));
			// The latest fill-up used more fuel: up in L/100km, down in mpg, red either way.
			assertEquals(display == 0 ? R.drawable.arrowupred : R.drawable.arrowdownred, arrow(show, R.id.averageMPGB));
			ViewGroup stats = (ViewGroup) show.findViewById(R.id.statsll);
			// Settings 3 and 4 add a label and value pair, growing the stats layout from 10 to 12
			// children.
			assertEquals(display > 2 ? 12 : 10, stats.getChildCount());
			if (display > 2) {
				assertEquals("Average L/100Km:", ((TextView) stats.getChildAt(6)).getText().toString());
				TextView lkm = (TextView) stats.getChildAt(7);
				assertEquals("10.36", lkm.getText().toString());
				assertEquals(R.drawable.arrowupred, shadowOf(lkm.getCompoundDrawables()[0]).getCreatedFromResId());
			}
			// With distance unit 2, the 202 spent over 500 miles (about 805 km) gives 0.25 per km.
			// Cost unit 2 scales 127.5 per litre to 579.6 per UK gallon.
			assertEquals("Cost per Km: 0.25", Flow.text(show, R.id.costpermileA) + " " + Flow.text(show, R.id.costpermileB));
			assertEquals("Average Cost per UK Gallon: 579.6",
					Flow.text(show, R.id.averagecostplA) + " " + Flow.text(show, R.id.averagecostplB));
		}
	}

	@Test
	public void editFillUpShowsTheLatestAndSavesWhatItsChecksAllow() {
		twoFillUps("1", "1", "1");
		Activity show = Flow.showcar().get();
		((ViewGroup) show.findViewById(R.id.tableLayout1)).getChildAt(1).performClick();
		Activity edit = Flow.next(show).get();
		// Row 1 opens the editor on the newest fill-up, filled with its date, price, spend and end
		// reading.
		assertEquals("9/3/2012", Flow.text(edit, R.id.dpdate));
		assertEquals("130 52 1500", Flow.text(edit, R.id.etcost) + " " + Flow.text(edit, R.id.etspend)
				+ " " + Flow.text(edit, R.id.etodo));
		// 8/3 is before the fill-up's own 9/3/2012, which the refusal quotes, so the date may not
		// move earlier.
		Flow.pickDate(edit, R.id.dpdate, 2012, 3, 8);
		fillUp(edit, "130", "55", "1550");
		assertEquals("New Fill Up Date must be greater than the previous Fill Up Date of 9/3/2012",
				ShadowToast.getTextOfLatestToast());
		Flow.pickDate(edit, R.id.dpdate, 2012, 3, 10);
		// 1300 equals this fill-up's start reading, so it is refused.
		fillUp(edit, "130", "55", "1300");
		assertEquals("New Odometer reading must be greater than the previous reading of 1300",
				ShadowToast.getTextOfLatestToast());
		fillUp(edit, "130", "55", "1550");
		assertTrue(edit.isFinishing());
		assertEquals("[2, 1, 10/3/2012, 130, 55, 1300, 1550]", Flow.db().getAllFillUps("1").get(0).toString());

		// Under km and cost unit 3, saving the form unchanged must leave the stored row exactly as
		// it was.
		Flow.db().editVehicle(1, "AB12 CDE", "1000", "1", "2", "3", "1", "0");
		show = Flow.showcar().get();
		((ViewGroup) show.findViewById(R.id.tableLayout1)).getChildAt(1).performClick();
		Flow.click(Flow.next(show).get(), R.id.b_ok);
		assertEquals("[2, 1, 10/3/2012, 130, 55, 1300, 1550]", Flow.db().getAllFillUps("1").get(0).toString());
	}

	@Test
	public void fillupsListsEachFillUpAndLinksBack() {
		twoFillUps("1", "1", "1");
		Activity list = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), Fillups.class)
				.putExtra("VEHICLE_ID", "1")).get();
		assertEquals(6, ((ViewGroup) list.findViewById(R.id.tableLayout1)).getChildCount());
		// The list shows the mpg figures as whole numbers, 22 and 34, where Showcar gives 22.7 and
		// 34.1.
		assertEquals("52.00 200 22 34", Flow.text(list, 1003) + " " + Flow.text(list, 1005) + " "
				+ Flow.text(list, 1006) + " " + Flow.text(list, 2006));
		Flow.click(list, R.id.imageView2);
		Intent back = shadowOf(list).getNextStartedActivity();
		assertEquals(Showcar.class.getName(), back.getComponent().getClassName());
		assertEquals("1", back.getStringExtra("VEHICLE_ID"));
		shadowOf(list).clickMenuItem(R.id.menuFillUp);
		assertTrue(Flow.next(list).get() instanceof AddFillUp);
	}

	@Test
	public void checkDateAcceptsTheSameDayOrLaterAcrossMonthsAndYears() {
		HelpMe hm = new HelpMe(RuntimeEnvironment.getApplication());
		// The first date must be the same day as the second or later, in d/m/yyyy form. The cases
		// cross a year end and a leap-year month end in both directions.
		assertTrue(hm.checkDate("1/1/2013", "31/12/2012"));
		assertTrue(hm.checkDate("1/3/2012", "29/2/2012"));
		assertTrue(hm.checkDate("5/3/2012", "5/3/2012"));
		assertFalse(hm.checkDate("31/12/2012", "1/1/2013"));
		assertFalse(hm.checkDate("29/2/2012", "1/3/2012"));
		assertFalse(hm.checkDate("4/3/2012", "5/3/2012"));
	}
}

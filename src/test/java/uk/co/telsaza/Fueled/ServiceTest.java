/*
 * Exercises the service, MOT and tax screens reached from Showcar: adding with the form's checks,
 * listing, editing by tap, and deleting by long press after a confirmation. longPress simulates
 * the hold with touch events and the main looper's clock, then answers the dialog. save fills the
 * description and cost fields and submits the form. history runs the same add, edit and delete
 * cycle for MOT or tax from its placeholder row, checking that Showcar's summary and total spend
 * follow each change.
 */
package uk.co.telsaza.Fueled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 14: services, MOT and tax records, from Showcar on. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	/**
	 * Showcar's services page and the list screens both use this id, so one helper serves both.
	 */
	static ViewGroup table(Activity a) {
		return (ViewGroup) a.findViewById(R.id.tlServices);
	}

	/**
	 * Holds row i down past the long-press time and lets go, checks that only the vibration and
	 * the question follow, not the editor, and answers the question.
	 */
	static void longPress(Activity list, int i, String question, int answer) {
		View row = table(list).getChildAt(i);
		// Presses at (1, 1); idling the looper for a second lets the long-press timer fire before
		// the up event arrives.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The release comes after the long press has fired, so no tap is delivered, which the null
		// next-activity check confirms.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(list).getNextStartedActivity());
		Vibrator vibrator = (Vibrator) list.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow records the length of the last vibration, expected to be 200 ms.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		// answer is a DialogInterface button constant; the idle runs any work posted by the click
		// before the caller checks the table.
		dialog.getButton(answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void save(Activity form, String desc, String cost) {
		// history passes null, so the description field is never touched on the MOT and tax forms.
		if (desc != null) Flow.type(form, R.id.evsdesc, desc);
		Flow.type(form, R.id.evscost, cost);
		Flow.click(form, R.id.b_sok);
	}

	@Test
	public void servicesAreAddedListedEditedAndDeleted() {
		Flow.db().addVehicle("AB12 CDE", "1000", "1", "1", "1", "0", "0");
		ActivityController<Activity> show = Flow.showcar();
		shadowOf(show.get()).clickMenuItem(R.id.menuService);
		Activity add = Flow.next(show.get()).get();
		Flow.pickDate(add, R.id.evsdate, 2012, 3, 5);
		// Each missing field is refused in turn, and the form stays open.
		save(add, "", "45");
		assertEquals("All Fields must be completed to add a new Service Record", ShadowToast.getTextOfLatestToast());
		save(add, "Oil", "");
		assertFalse(add.isFinishing());
		save(add, "Oil", "45");
		assertTrue(add.isFinishing());

		show.pause().resume();
		assertEquals("Service Information: Total Services 1 Total Cost 45.00", Flow.text(show.get(), R.id.tlServices));
		// The total spend counts the 45 service alone, since there are no fill-ups or records yet.
		assertEquals("45.00", Flow.text(show.get(), R.id.spendsofarB));
		// No fill-ups yet: the averages stay at 0.
		assertEquals("0.00 0.00 0.0", Flow.text(show.get(), R.id.costpermileB) + " "
				+ Flow.text(show.get(), R.id.averageMPGB) + " " + Flow.text(show.get(), R.id.averagecostplB));
		// Tapping the summary row opens the service list for this vehicle.
		table(show.get()).getChildAt(0).performClick();
		ActivityController<Activity> list = Flow.next(show.get());
		assertEquals("5/3/2012 Cost: 45.00 Oil", Flow.text(list.get(), R.id.tlServices));
		// imageView3 on the list opens the add form; the list is refreshed by pause and resume
		// afterwards.
		Flow.click(list.get(), R.id.imageView3);
		save(Flow.next(list.get()).get(), "Tyres", "120.5");

		list.pause().resume();
		table(list.get()).getChildAt(1).performClick();
		Activity edit = Flow.next(list.get()).get();
		assertEquals("Tyres 120.5", Flow.text(edit, R.id.evsdesc) + " " + Flow.text(edit, R.id.evscost));
		// Moved to 2/4/2012, the row stays second because the list is ordered by _id, not by date.
		Flow.pickDate(edit, R.id.evsdate, 2012, 4, 2);
		save(edit, "Four tyres", "240");
		assertTrue(edit.isFinishing());
		list.pause().resume();
		assertEquals("5/3/2012 Cost: 45.00 Oil 2/4/2012 Cost: 240.00 Four tyres",
				Flow.text(list.get(), R.id.tlServices));

		String question = "Are you sure you want to delete this Service?";
		// Answering no keeps both rows; each yes then removes the current first row.
		longPress(list.get(), 0, question, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, table(list.get()).getChildCount());
		longPress(list.get(), 0, question, DialogInterface.BUTTON_POSITIVE);
		longPress(list.get(), 0, question, DialogInterface.BUTTON_POSITIVE);
		// Once empty, the list's only row is a placeholder, and tapping it opens AddService.
		assertEquals("You have not entered any Service History.  To add a new entry press the Menu button, then Add Service.",
				Flow.text(list.get(), R.id.tlServices));
		table(list.get()).getChildAt(0).performClick();
		assertTrue(Flow.next(list.get()).get() instanceof AddService);
	}

	static String row(Activity a, int i) {
		return shadowOf(table(a).getChildAt(i)).innerText();
	}

	/**
	 * An MOT or tax history, from its placeholder at row i of Showcar's services page: add, edit
	 * and delete a record, with Showcar's summary and total spend in between. The vehicle also
	 * keeps a record of the other kind, costing 100, which stays.
	 */
	static void history(int i, String kind, String summary, String question) {
		DBAdapter db = Flow.db();
		// Both the MOT and tax flags are 1, so Showcar's services page has the MOT row at index 1
		// and the tax row at index 2.
		db.addVehicle("AB12 CDE", "1000", "1", "1", "1", "1", "1");
		// The record of the other kind costs 100; it must survive the delete and counts toward the
		// total spend.
		if (kind.equals("MOT")) db.addTAX("1", "1/1/2012", "100"); else db.addMOT("1", "1/1/2012", "100");
		ActivityController<Activity> show = Flow.showcar();
		assertEquals("You have not entered any " + kind + " History.  To add a new entry Tap this row.", row(show.get(), i));
		table(show.get()).getChildAt(i).performClick();
		ActivityController<Activity> list = Flow.next(show.get());
		String empty = "You have not entered any " + kind + " History.  Tap this box to add a new entry.";
		// The list's title and its placeholder row before any record of this kind exists.
		assertEquals(kind + " History " + empty, Flow.text(list.get(), R.id.tvServiceTitle) + " " + row(list.get(), 0));

		Flow.click(list.get(), R.id.imageView3);
		Activity add = Flow.next(list.get()).get();
		assertEquals("Add " + kind, Flow.text(add, R.id.firstpanel));
		Flow.pickDate(add, R.id.evsdate, 2012, 3, 5);
		// A null description skips that field; an empty cost is refused.
		save(add, null, "");
		assertEquals("Cost must be completed to add a new " + kind + " Record", ShadowToast.getTextOfLatestToast());
		save(add, null, "54.85");
		assertTrue(add.isFinishing());
		list.pause().resume();
		// The list has a header row, so the new record is row 1.
		assertEquals(kind + " Date Cost 5/3/2012 54.85", Flow.text(list.get(), R.id.tlServices));

		table(list.get()).getChildAt(1).performClick();
		Activity edit = Flow.next(list.get()).get();
		assertEquals("Edit " + kind + " 5/3/2012 54.85", Flow.text(edit, R.id.firstpanel) + " "
				+ Flow.text(edit, R.id.evsdate) + " " + Flow.text(edit, R.id.evscost));
		// Only the cost changes, from 54.85 to 60.
		save(edit, null, "60");
		assertTrue(edit.isFinishing());
		show.pause().resume();
		assertEquals(kind + " Information: " + summary + " 1 Total Cost 60.00", row(show.get(), i));
		// 160.00 is the edited 60 plus the other kind's 100.
		assertEquals("160.00", Flow.text(show.get(), R.id.spendsofarB));

		list.pause().resume();
		// Deleting row 1 removes the record just edited; afterwards only the other kind's record
		// remains in the database.
		longPress(list.get(), 1, question, DialogInterface.BUTTON_POSITIVE);
		assertEquals(empty, Flow.text(list.get(), R.id.tlServices));
		assertEquals(1, db.getAllMOTs("1").size() + db.getAllTAXs("1").size());
	}

	@Test
	public void motHistoryIsAddedEditedAndDeleted() {
		history(1, "MOT", "Total MOTs", "Are you sure you want to delete this MOT?");
	}

	@Test
	public void taxHistoryIsAddedEditedAndDeletedLeavingTheMotRecords() {
		// Deleting the tax record must leave the one MOT record untouched.
		history(2, "Tax", "Total Tax Payments", "Are you sure you want to delete this Entry?");
		assertEquals(1, Flow.db().getAllMOTs("1").size());
	}
}

/*
 * Seeds one vehicle so the launcher has a row to tap, opens Showcar through it and picks Help from
 * its menu. It then checks that the started intent resolves to Help and that the screen's text
 * begins with the expected sentence.
 */
package uk.co.telsaza.Fueled;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: Showcar's Help menu item opens the help screen through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Test
	public void helpMenuItemOpensTheHelpScreen() {
		Flow.db().addVehicle("AB12 CDE", "1000", "1", "1", "1", "0", "0");
		Activity show = Flow.showcar().get();
		shadowOf(show).clickMenuItem(R.id.menuHelp);
		Activity help = Flow.next(show).get();
		assertTrue(help instanceof Help);
		assertTrue(Flow.text(help, android.R.id.content).startsWith("Fueled keeps a log of your vehicles"));
	}
}

package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.os.Bundle;

/**
 * The help screen, which Showcar's Help menu item starts by the action uk.co.telsaza.fueled.HELP.
 */
public class Help extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}

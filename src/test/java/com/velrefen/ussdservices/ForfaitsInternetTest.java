/*
 * Robolectric tests for the four internet-plan screens. Each test builds one screen, clicks its
 * plan buttons, goes through the dialogs each click opens and checks the call that results.
 * confirmEach allows for screens that show a description dialog before the "Confirmation Achat"
 * dialog, and dialed from TelecomTest reads the call. toldWhenTheCallCannotStart changes the
 * application's permission and activity-checking state, so every test calls it last.
 */
package com.velrefen.ussdservices;

import static com.velrefen.ussdservices.TelecomTest.dialed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanvadex.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForfaitsInternetTest {

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the tasks the click posted to the main looper, so the dialog a press leads to is
		// already shown when latest() is next read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks each plan button, checks its confirmation and that "Confirmer" dials its code. */
	private static void confirmEach(Activity screen, int[] buttons, String[] codes, boolean described) {
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			if (described) {
				// Described screens open an explanation dialog first, and its positive button
				// leads on to the purchase confirmation.
				assertFalse(text(latest(), R.id.message).isEmpty());
				press(latest(), AlertDialog.BUTTON_POSITIVE);
			}
			AlertDialog confirmation = latest();
			assertEquals("Confirmation Achat", text(confirmation, R.id.titre));
			assertFalse(text(confirmation, R.id.message).isEmpty());
			press(confirmation, AlertDialog.BUTTON_POSITIVE);
			// dialed takes the started intent off the queue, so each round sees only its own call;
			// buttons and codes must have the same length and order.
			assertEquals(codes[i], dialed(screen));
		}
	}

	/** Where no app can take the call, "Confirmer" says so instead of stopping the app. */
	private static void toldWhenTheCallCannotStart(Activity screen, int button, boolean described) {
		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// With activity checking on, starting an intent that no registered activity resolves
		// throws, and nothing here takes ACTION_CALL, so the screen reaches the branch that shows
		// the toast.
		shadowOf(screen.getApplication()).checkActivities(true);
		screen.findViewById(button).performClick();
		if (described) {
			press(latest(), AlertDialog.BUTTON_POSITIVE);
		}
		press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Impossible de lancer l'appel", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ttPlansDialTheirCodesAndAnnulerDialsNothing() {
		Activity screen = Robolectric.buildActivity(ForfaitsInternetTT.class).setup().get();
		// Each code is the URL-encoded USSD string, so btn500 dials *140*1# as "tel:*140*1%23";
		// this screen has no description dialog.
		confirmEach(screen, new int[] {R.id.btn500, R.id.btn5005, R.id.btn1G, R.id.btn2G, R.id.btn4G},
				new String[] {"tel:*140*1%23", "tel:*140*4%23", "tel:*140*2%23", "tel:*140*5%23", "tel:*140*3%23"},
				false);
		screen.findViewById(R.id.btn500).performClick();
		assertEquals("Confirmer l'achat de l'option internet mobile 500Mo au prix de 1dt (1jour) ?",
				text(latest(), R.id.message));
		// Annuler closes the confirmation without starting any activity, so dialed returns null.
		press(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(dialed(screen));
		toldWhenTheCallCannotStart(screen, R.id.btn4G, false);
	}

	@Test
	public void orangePlansDialTheirCodes() {
		Activity screen = Robolectric.buildActivity(ForfaitsInternetOrange.class).setup().get();
		confirmEach(screen,
				new int[] {R.id.btnFacebook, R.id.btn150, R.id.btn350, R.id.btn500, R.id.btn700, R.id.btn1Go},
				new String[] {"tel:*120*3*5*1%23", "tel:*120*3*1*1%23", "tel:*104*1*1*1%23", "tel:*120*3*2*1%23",
						"tel:*120*3*3*1%23", "tel:*124*3*4*1%23"},
				false);
		toldWhenTheCallCannotStart(screen, R.id.btn1Go, false);
	}

	@Test
	public void plansAreDescribedThenBoughtAndFlexiOpensItsScreen() {
		Activity screen = Robolectric.buildActivity(ForfaitsInternet.class).setup().get();
		confirmEach(screen, new int[] {R.id.btnFacebook, R.id.btnFacebookPlus, R.id.btnCombine},
				new String[] {"tel:*124*4*1*1%23", "tel:*124*1*1*1%23", "tel:*124*2*2*1%23"}, true);
		screen.findViewById(R.id.btnFlexi).performClick();
		// Flexi opens its own plan screen instead of dialing, which is checked through the class
		// of the next started activity.
		assertEquals(ForfaitsInternetFlexi.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		toldWhenTheCallCannotStart(screen, R.id.btnCombine, true);
	}

	@Test
	public void flexiPlansAreDescribedThenBought() {
		Activity screen = Robolectric.buildActivity(ForfaitsInternetFlexi.class).setup().get();
		confirmEach(screen, new int[] {R.id.btnFlexi1, R.id.btnFlexi2, R.id.btnFlexi7, R.id.btnFlexi30},
				new String[] {"tel:*124*3*1*1%23", "tel:*124*3*2*1%23", "tel:*124*3*3*1%23", "tel:*124*3*4*1%23"},
				true);
		toldWhenTheCallCannotStart(screen, R.id.btnFlexi30, true);
	}
}

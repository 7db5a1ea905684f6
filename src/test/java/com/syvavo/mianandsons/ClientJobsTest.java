/*
 * Tests the client's side: signing in on MainActivity with an MS number and password, being
 * remembered afterwards, and refused sign-ins. It also covers ClientView showing the stored stock
 * and following later writes, signing out, changing the password and searching arrivals. The two
 * signIn helpers type into the login screen, click and return the ClientView that was started;
 * AdminClientJobsTest reuses them to prove a password change.
 */
package com.syvavo.mianandsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class ClientJobsTest extends AppTest {

    static ClientView signIn(String ms, String password) {
        // Launches a fresh login screen; any remembered client from an earlier sign-in in the same
        // test is not cleared first.
        return signIn(launch(MainActivity.class, null).get(), ms, password);
    }

    static ClientView signIn(MainActivity main, String ms, String password) {
        type(main, R.id.msNumber, ms);
        type(main, R.id.Password, password);
        click(main, R.id.logInClient);
        return next(main, ClientView.class);
    }

    @Test
    public void clientSignsInAndIsRemembered() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        MainActivity main = launch(MainActivity.class, null).get();
        // The number is typed in lower case yet shown as "MS01", so sign-in is expected to
        // upper-case it.
        ClientView view = signIn(main, "ms01", "secret1");
        assertEquals("MS01", text(view, R.id.clientMSNumber));
        view.onBackPressed();
        comeBack(main);
        // After going back, the resumed login screen must not forward to the client again.
        assertNull("back from the client's screen stays on the login screen", shadowOf(main).getNextStartedActivity());

        MainActivity again = launch(MainActivity.class, null).get();
        // A newly launched login screen goes straight to ClientView, so the sign-in is remembered
        // across launches.
        assertEquals("MS01", text(next(again, ClientView.class), R.id.clientMSNumber));
    }

    @Test
    public void signInRefusesBadNumbersAndPasswords() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        MainActivity main = launch(MainActivity.class, null).get();
        // Each case is tried on the same screen. The bad-character message here ends in "!!",
        // unlike the add screen's. The third case is an unknown number and the fourth a wrong
        // password for a known one.
        String[][] cases = {
                {"MS-01", "secret1", "MS Number can only contain A-Z,a-z,0-9!!"},
                {"", "secret1", "Enter Valid MS Number!!"},
                {"MS02", "secret1", "Ms number is invalid!"},
                {"MS01", "wrong!!", "Password don't match!"}};
        for (String[] c : cases) {
            type(main, R.id.msNumber, c[0]);
            type(main, R.id.Password, c[1]);
            click(main, R.id.logInClient);
            assertEquals(c[0], c[2], toast());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clientViewShowsTheRecordAndFollowsItsChanges() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        ClientView view = signIn("MS01", "secret1");
        assertEquals("Name:Ali", text(view, R.id.clientName));
        assertEquals("3CTNS", text(view, R.id.agLbl));
        assertEquals("1CTNS", text(view, R.id.awLbl));
        assertEquals("2CTNS", text(view, R.id.cnLbl));
        assertEquals("0CTNS", text(view, R.id.SELbl));
        assertEquals("4CTNS", text(view, R.id.pakistanLbl));
        // 10 = 3 + 1 + 2 + 0 + 4, the sum of all five stock fields. The balance is stored as 500.0
        // but shown as 500.
        assertEquals("10CTNS", text(view, R.id.allCartonsLbl));
        assertEquals("Carry Balance: 500", text(view, R.id.carryBalance_client));

        USERS.child("MS01/stock/china/se").setValue(5);
        idle();
        assertEquals("5CTNS", text(view, R.id.SELbl));
        // Setting se to 5 raises the total from 10 to 15 without reopening the screen.
        assertEquals("15CTNS", text(view, R.id.allCartonsLbl));

        comeBack(view);
        // Two resumes; if each one added a database listener without removing the old one, the
        // single write below would set the label more than once.
        comeBack(view);
        final int[] updates = {0};
        ((TextView) view.findViewById(R.id.pakistanLbl)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updates[0]++;
            }

            public void afterTextChanged(Editable s) {
            }
        });
        USERS.child("MS01/stock/pakistan").setValue(6);
        idle();
        assertEquals("6CTNS", text(view, R.id.pakistanLbl));
        // Every listener that sets the label triggers onTextChanged, so the count equals the
        // number of live listeners.
        assertEquals("one listener after coming back twice", 1, updates[0]);
    }

    @Test
    public void signOutForgetsTheClient() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        ClientView view = signIn("MS01", "secret1");
        click(view, R.id.logout_client);
        assertTrue(view.isFinishing());
        // After sign-out, a fresh login screen stays where it is instead of forwarding.
        assertNull(shadowOf(launch(MainActivity.class, null).get()).getNextStartedActivity());
    }

    @Test
    public void clientChangesPassword() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        ClientView view = signIn("MS01", "secret1");
        click(view, R.id.changePass_client);
        ChangePassClient change = next(view, ChangePassClient.class);
        changePasswordTo("newpass1", change, R.id.newPassClient, R.id.confirmNewPassClient, R.id.changePasswordClientBtn);
        // Sign out first, so that signIn below goes through the login form rather than the
        // remembered client.
        click(view, R.id.logout_client);
        assertEquals("MS01", text(signIn("MS01", "newpass1"), R.id.clientMSNumber));
    }

    @Test
    public void clientSeesAndSearchesArrivals() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        seedArrival("MS01", "05/03/2024", 7);
        seedArrival("MS01", "06/03/2024", 2);
        ClientView view = signIn("MS01", "secret1");
        click(view, R.id.arrival_client);
        ArrivalClient arrivals = next(view, ArrivalClient.class);
        // Client rows use "date--count CTNS" and keep the order in which the arrivals were pushed.
        assertEquals(Arrays.asList("05/03/2024--7 CTNS", "06/03/2024--2 CTNS"), rows(arrivals, R.id.arrival_client_list, 2));

        type(arrivals, R.id.arrival_client_search, "06");
        assertEquals(Arrays.asList("06/03/2024--2 CTNS"), rows(arrivals, R.id.arrival_client_list, 1));
    }
}

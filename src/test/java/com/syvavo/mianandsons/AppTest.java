/*
 * Shared base for the screen tests. It runs them under Robolectric on the app's FirebaseDatabase
 * and offers helpers to seed records, launch screens, type, click, read the latest toast and wait
 * for list rows. USERS is the common root under "users", and SCREENS maps each launched activity
 * to its controller so that comeBack can drive its lifecycle later. Helpers that can queue
 * main-thread work call idle() before returning, so database callbacks and clicks have finished
 * before a test asserts. Every test starts from an empty database through emptyDatabase.
 */
package com.syvavo.mianandsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Drives the app's screens under Robolectric, on the in-memory database the app itself uses. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Built once when the class loads and shared by every test; all seeding and reading goes under
     * this path.
     */
    static final DatabaseReference USERS = FirebaseDatabase.getInstance().getReference().child("users");

    /**
     * Only activities opened through launch are added here, so comeBack works only on those; any
     * other activity gives a null controller.
     */
    static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    @Before
    public void emptyDatabase() {
        // Cleared so controllers from an earlier test are not driven again.
        SCREENS.clear();
        // Removes the whole root, not just users, then idles so that listeners see the empty data.
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
    }

    /** A client record as the admin's AddMSNumber writes it. */
    static void seed(String ms, String name, String password, int ag, int aw, int cn, int se, int pakistan, double carryBalance) {
        // Each leaf is written on its own, and carryBalance is stored as a double; idle() comes
        // after all writes so the records are complete before any screen opens.
        DatabaseReference user = USERS.child(ms);
        user.child("name").setValue(name);
        user.child("password").setValue(password);
        user.child("stock/china/ag").setValue(ag);
        user.child("stock/china/aw").setValue(aw);
        user.child("stock/china/cn").setValue(cn);
        user.child("stock/china/se").setValue(se);
        user.child("stock/pakistan").setValue(pakistan);
        user.child("carryBalance").setValue(carryBalance);
        idle();
    }

    /** An arrival as the admin's AddArrivalData pushes it. */
    static void seedArrival(String ms, String date, int ctns) {
        // push() creates a new child key on every call, so seeding the same date and count twice
        // makes two separate arrivals; the tests expect them back in the order they were seeded.
        DatabaseReference arrival = USERS.child(ms).child("arrivals").push();
        arrival.child("date").setValue(date);
        arrival.child("ctns").setValue(ctns);
        idle();
    }

    /** A change-password screen refuses a mismatch and a short password, then takes {@code password}. */
    static void changePasswordTo(String password, Activity change, int newField, int confirmField, int button) {
        // The confirm text password + "2" always differs from the new password, which forces the
        // mismatch message first.
        type(change, newField, password);
        type(change, confirmField, password + "2");
        click(change, button);
        assertEquals("New password don't match with re-enter new password!", toast());
        // "short" has five characters, one below the six the expected message demands. The
        // password that is passed in must therefore be at least six characters long, or the final
        // step fails.
        type(change, newField, "short");
        type(change, confirmField, "short");
        click(change, button);
        assertEquals("Password Must be 6 characters long!", toast());
        assertFalse(change.isFinishing());

        type(change, newField, password);
        type(change, confirmField, password);
        click(change, button);
        // Success shows only as the screen finishing.
        assertTrue(change.isFinishing());
    }

    static void idle() {
        // Runs every task queued on the main looper, including listeners posted by database
        // writes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // recorded.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.put(controller.get(), controller);
        idle();
        return controller;
    }

    /** The screen comes back to the front, as when the one it started closes. */
    static void comeBack(Activity screen) {
        // Mimics returning from another screen. Each resume can register listeners again, which
        // ClientJobsTest counts.
        SCREENS.get(screen).pause().stop().restart().resume();
        idle();
    }

    /** The data at {@code path} under users, read as the screens read it. */
    static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final holder. It returns null if onCancelled runs or no data arrives during
        // idle().
        final DataSnapshot[] read = new DataSnapshot[1];
        USERS.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    /** The admin sign-in screen, opened with the login screen's admin button. */
    static AdminLogin adminLogin() {
        MainActivity main = launch(MainActivity.class, null).get();
        ArrayList<View> adminButton = new ArrayList<>();
        // The button is found by its visible text, not by an id, and get(0) throws if no view
        // shows that text.
        main.getWindow().getDecorView().findViewsWithText(adminButton, "Admin Login", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(adminButton.get(0).performClick());
        return next(main, AdminLogin.class);
    }

    /** The client list, once the admin has signed in. */
    static ViewMSNumbers admin() {
        AdminLogin login = adminLogin();
        type(login, R.id.adminEmail, "admin@example.com");
        type(login, R.id.adminPassword, "admin123");
        click(login, R.id.adminLoginBtn);
        return next(login, ViewMSNumbers.class);
    }

    /** Opens the screen that {@code from} started last, with its intent sent across as Android does. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once. The class check fails fast when a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Writing and re-reading the intent through a Parcel copies its extras as a real screen
        // change would, so an extra that cannot be parcelled fails here.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return launch(screen, Intent.CREATOR.createFromParcel(parcel)).get();
    }

    /**
     * setText fires the view's text watchers, which is how the search fields start filtering.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        // performClick returns true only when a click listener is attached, so a button with no
        // handler fails the test.
        assertTrue(screen.findViewById(id).performClick());
        idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Only the latest toast counts; earlier toasts from the same click are ignored.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list's rows once its filter, which runs on a worker thread, shows {@code count} of them. */
    static List<String> rows(Activity screen, int id, int count) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(id);
        // Waits at most 250 × 20 ms, or 5 seconds, idling each time so filter results get
        // delivered. If the count is never reached, it still returns the rows it has, and the
        // caller's equality check reports the difference.
        for (int wait = 0; wait < 250 && list.getAdapter().getCount() != count; wait++) {
            Thread.sleep(20);
            idle();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    static void clickRow(Activity screen, int id, int position) {
        ListView list = (ListView) screen.findViewById(id);
        // The view argument is null and the row id equals its position, so the item click listener
        // must not rely on the view.
        list.performItemClick(null, position, position);
        idle();
    }
}

/*
 * Checks the entry points: the package's launch intent resolves to MainActivity, which shows the
 * client login fields and, on an empty database, stays put. The admin login refuses a click while
 * the password is empty, then opens the client list once both fields are filled.
 */
package com.syvavo.mianandsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartAndAdminLoginTest extends AppTest {

    @Test
    public void launcherOpensTheLoginScreen() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvavo.mianandsons");
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, start).get();
        assertTrue(main.findViewById(R.id.msNumber) instanceof EditText);
        assertTrue(main.findViewById(R.id.Password) instanceof EditText);
        assertEquals("Client Login", ((Button) main.findViewById(R.id.logInClient)).getText().toString());
        // No client is remembered on a fresh start, so nothing is launched.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adminSignsInToTheClientList() {
        AdminLogin login = adminLogin();

        type(login, R.id.adminEmail, "admin@example.com");
        click(login, R.id.adminLoginBtn);
        assertEquals("Enter Valid Email and Password!", toast());
        // The empty password stops the attempt before sign-in, so no screen starts.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.adminPassword, "admin123");
        click(login, R.id.adminLoginBtn);
        // next() asserts that the client list is the screen that was started.
        next(login, ViewMSNumbers.class);
    }
}

/*
 * Drives the admin's client screens under Robolectric: the searchable client list, adding, editing
 * and deleting a client, changing a client's password, and signing out. Each test seeds records
 * through AppTest.seed, signs in with admin(), moves from screen to screen with next() and checks
 * the database afterwards with read(). AppTest's @Before empties the database first, so each test
 * sees only the records it seeds. The add and edit checks are written as tables of typed values
 * and expected toasts, so one loop walks through them.
 */
package com.syvavo.mianandsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

import java.util.Arrays;

public class AdminClientJobsTest extends AppTest {

    /**
     * The order matches the values array in adminAddsClient: values[i] is typed into
     * ADD_FIELDS[i]. It is not seed's order (ag, aw, cn, se), so "1" lands in cn_add and is read
     * back at stock/china/cn.
     */
    static final int[] ADD_FIELDS = {R.id.msNumber_add, R.id.name_add, R.id.password_add, R.id.cn_add,
            R.id.ag_add, R.id.aw_add, R.id.se_add, R.id.pakistan_add, R.id.carryBalance};

    /**
     * The row position counts the rows currently shown, so after a search, 0 is the first matching
     * row, not the first client.
     */
    static EditMsDetails openClient(ViewMSNumbers list, int row) {
        clickRow(list, R.id.mobile_list, row);
        return next(list, EditMsDetails.class);
    }

    @Test
    public void clientListSearchesAndOpensTheRowsClient() throws InterruptedException {
        // Arguments run number, name, password, ag, aw, cn, se, pakistan, carryBalance, so this
        // client has ag 3, aw 1, cn 2, se 0 and pakistan 4.
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        seed("MS02", "Bilal", "secret2", 6, 0, 0, 8, 1, 0);
        ViewMSNumbers list = admin();
        assertEquals(Arrays.asList("MS01 - Ali", "MS02 - Bilal"), rows(list, R.id.mobile_list, 2));

        // The lower-case "bil" still matches the second client's capitalised name, so the filter
        // is expected to ignore case.
        type(list, R.id.inputSearch, "bil");
        assertEquals(Arrays.asList("MS02 - Bilal"), rows(list, R.id.mobile_list, 1));
        EditMsDetails edit = openClient(list, 0);
        assertEquals("MS02", text(edit, R.id.msNumber_edit));
        assertEquals("Bilal", text(edit, R.id.name_edit));
        assertEquals("6", text(edit, R.id.ag_edit));
        assertEquals("8", text(edit, R.id.se_edit));
        // The seeded balance is the double 0, yet the field is expected to show "0" with no
        // decimal part.
        assertEquals("0", text(edit, R.id.carryBalance_edit));
    }

    @Test
    public void adminAddsClient() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        ViewMSNumbers list = admin();
        click(list, R.id.addMSBtn);
        AddMSNumber add = next(list, AddMSNumber.class);
        // The number is typed in lower case but read back as "MS03", so the add screen is expected
        // to store it upper-cased. Reading the balance "250.5" as an Integer is expected to give
        // 250.
        String[] values = {"ms03", "Chand", "secret3", "1", "2", "3", "4", "5", "250.5"};
        for (int i = 0; i < values.length; i++) {
            type(add, ADD_FIELDS[i], values[i]);
        }
        click(add, R.id.client_addBtn);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        DataSnapshot added = read("MS03");
        assertEquals("secret3", added.child("password").getValue(String.class));
        assertEquals(Integer.valueOf(1), added.child("stock/china/cn").getValue(Integer.class));
        assertEquals(Integer.valueOf(5), added.child("stock/pakistan").getValue(Integer.class));
        assertEquals(Integer.valueOf(250), added.child("carryBalance").getValue(Integer.class));
        // The list only changes once it is resumed; the new client is then expected after the
        // existing one.
        comeBack(list);
        assertEquals(Arrays.asList("MS01 - Ali", "MS03 - Chand"), rows(list, R.id.mobile_list, 2));
    }

    @Test
    public void addClientRefusesEmptyFieldsBadAndTakenNumbers() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        ViewMSNumbers list = admin();
        click(list, R.id.addMSBtn);
        AddMSNumber add = next(list, AddMSNumber.class);
        // The steps build on each other: each one fills one more field and keeps the earlier ones,
        // so each click fails at the next check. This pins the order of the checks. An empty
        // number gets the same message as bad characters, "MS0" passes, and the last step shows
        // that "ms01" clashes with the existing MS01 regardless of case.
        Object[][] steps = {
                {R.id.name_add, "", "Enter Valid Name in text field!"},
                {R.id.name_add, "Chand", "MS Number can only contain A-Z,a-z,0-9!"},
                {R.id.msNumber_add, "MS-3", "MS Number can only contain A-Z,a-z,0-9!"},
                {R.id.msNumber_add, "MS0", "Enter Password which is atleast 6 characters long!"},
                {R.id.password_add, "secret3", "Enter valid cn Ctns value! Don't leave it empty!"},
                {R.id.cn_add, "1", "Enter valid ag Ctns value! Don't leave it empty!"},
                {R.id.ag_add, "2", "Enter valid aw Ctns value! Don't leave it empty!"},
                {R.id.aw_add, "3", "Enter valid se Ctns value! Don't leave it empty"},
                {R.id.se_add, "4", "Enter valid Pakistan Ctns value! Don't leave it empty"},
                {R.id.pakistan_add, "5", "Enter Valid Carry balance value in field. Don't leave it empty!"},
                {R.id.msNumber_add, "ms01", "MS NUMBER ALREADY EXISTS!"}};
        for (Object[] step : steps) {
            type(add, (Integer) step[0], (String) step[1]);
            click(add, R.id.client_addBtn);
            // The typed value is used as the assertion message, so a failure names the step.
            assertEquals(step[1].toString(), step[2], toast());
        }
        assertFalse(add.isFinishing());
    }

    @Test
    public void adminEditsClient() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        ViewMSNumbers list = admin();
        EditMsDetails edit = openClient(list, 0);
        type(edit, R.id.name_edit, "Ali Khan");
        type(edit, R.id.ag_edit, "9");
        type(edit, R.id.carryBalance_edit, "700.5");
        click(edit, R.id.updateBtn);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result intent is read straight from the shadow and is not sent through a Parcel, but
        // it must carry a userData under "NewUserData".
        userData returned = (userData) shadowOf(edit).getResultIntent().getSerializableExtra("NewUserData");
        assertEquals("Ali Khan", returned.getName());
        assertEquals(9, returned.getAg());
        assertEquals(Integer.valueOf(700), returned.getCarryBalance());

        DataSnapshot edited = read("MS01");
        assertEquals(Integer.valueOf(9), edited.child("stock/china/ag").getValue(Integer.class));
        // The aw field was not edited and must keep its seeded 1, so the update must not clear
        // fields it did not change.
        assertEquals(Integer.valueOf(1), edited.child("stock/china/aw").getValue(Integer.class));
        assertEquals(Integer.valueOf(700), edited.child("carryBalance").getValue(Integer.class));
        comeBack(list);
        assertEquals(Arrays.asList("MS01 - Ali Khan"), rows(list, R.id.mobile_list, 1));
    }

    @Test
    public void editClientRefusesEmptiedFields() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        EditMsDetails edit = openClient(admin(), 0);
        // One field at a time is emptied and then given back its kept text, so each click has
        // exactly one empty field. The edit screen's balance message differs from the add
        // screen's.
        Object[][] fields = {
                {R.id.name_edit, "Enter Valid Name in text field!"},
                {R.id.cn_edit, "Enter valid cn Ctns value! Don't leave it empty!"},
                {R.id.ag_edit, "Enter valid ag Ctns value! Don't leave it empty!"},
                {R.id.aw_edit, "Enter valid aw Ctns value! Don't leave it empty!"},
                {R.id.se_edit, "Enter valid se Ctns value! Don't leave it empty"},
                {R.id.pakistan_edit, "Enter valid Pakistan Ctns value! Don't leave it empty"},
                {R.id.carryBalance_edit, "Enter valid Carry Balance value! Don't leave it empty!"}};
        for (Object[] field : fields) {
            String kept = text(edit, (Integer) field[0]);
            type(edit, (Integer) field[0], "");
            click(edit, R.id.updateBtn);
            assertEquals(field[1], toast());
            type(edit, (Integer) field[0], kept);
        }
        assertFalse(edit.isFinishing());
        // After seven refused updates, the stored name is still the seeded one, so a refused
        // update writes nothing.
        assertEquals("Ali", read("MS01/name").getValue(String.class));
    }

    @Test
    public void adminDeletesClient() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        seed("MS02", "Bilal", "secret2", 6, 0, 0, 8, 1, 0);
        ViewMSNumbers list = admin();
        EditMsDetails edit = openClient(list, 0);
        click(edit, R.id.deleteBtn);
        assertTrue(edit.isFinishing());
        assertFalse(read("MS01").exists());
        comeBack(list);
        // Only the second client remains once the list is resumed.
        assertEquals(Arrays.asList("MS02 - Bilal"), rows(list, R.id.mobile_list, 1));
    }

    @Test
    public void adminChangesClientPassword() {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        EditMsDetails edit = openClient(admin(), 0);
        click(edit, R.id.changePass);
        changePassword change = next(edit, changePassword.class);
        changePasswordTo("newpass1", change, R.id.newPass, R.id.confirmNewPass, R.id.changePasswordBtn);
        // Signing in as the client with the new password proves the admin's change reached the
        // client's stored password.
        assertEquals("MS01", text(ClientJobsTest.signIn("MS01", "newpass1"), R.id.clientMSNumber));
    }

    @Test
    public void adminSignsOut() {
        ViewMSNumbers list = admin();
        click(list, R.id.logoutAdmin);
        assertTrue(list.isFinishing());
    }
}

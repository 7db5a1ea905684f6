/*
 * Covers the admin's arrival list for one client (searching it, adding an arrival after date and
 * count checks, deleting one) and the grand-total screens. The grand-total screens sum one stock
 * area over all clients and open a client from their list. arrivalsOf opens arrivals from a
 * client's edit screen; grandTotal signs the admin in afresh and follows the grand-total button
 * and then one area button. Arrivals are seeded with AppTest.seedArrival and checked again with
 * read().
 */
package com.syvavo.mianandsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrivalsAndTotalsTest extends AppTest {

    /**
     * 24 spaces that the admin arrival rows place between the date and the carton count.
     */
    static final String GAP = "                        ";

    static ArrivalAdmin arrivalsOf(EditMsDetails edit) {
        click(edit, R.id.arrival_admin);
        return next(edit, ArrivalAdmin.class);
    }

    /**
     * Each call signs in again and builds a new chain of screens, so the loop in
     * eachAreaButtonTotalsItsOwnStock starts every area fresh.
     */
    static GrandTotal grandTotal(int area) {
        ViewMSNumbers list = admin();
        click(list, R.id.grandTotal);
        ShowGrantTotal areas = next(list, ShowGrantTotal.class);
        click(areas, area);
        return next(areas, GrandTotal.class);
    }

    @Test
    public void adminSearchesArrivalsAndOpensOne() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        seedArrival("MS01", "06/03/2024", 2);
        seedArrival("MS01", "05/03/2024", 7);
        ArrivalAdmin arrivals = arrivalsOf(AdminClientJobsTest.openClient(admin(), 0));
        // The rows are expected in the order the arrivals were pushed, not sorted by date.
        assertEquals(Arrays.asList("06/03/2024" + GAP + "2 CTNS", "05/03/2024" + GAP + "7 CTNS"),
                rows(arrivals, R.id.arrival_admin_list, 2));

        // The search text appears in only one of the two rows, so exactly one row is expected to
        // remain.
        type(arrivals, R.id.arrival_admin_search, "05");
        assertEquals(1, rows(arrivals, R.id.arrival_admin_list, 1).size());
        clickRow(arrivals, R.id.arrival_admin_list, 0);
        EditArrivalAdmin arrival = next(arrivals, EditArrivalAdmin.class);
        assertEquals("05/03/2024" + GAP + "7 CTNS", text(arrival, R.id.arrival_admin_date));
    }

    @Test
    public void adminAddsArrivalAfterChecks() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        EditMsDetails edit = AdminClientJobsTest.openClient(admin(), 0);
        ArrivalAdmin arrivals = arrivalsOf(edit);
        click(arrivals, R.id.arrival_client_add);
        AddArrivalData add = next(arrivals, AddArrivalData.class);
        // Each try leaves the other field as typed; the last try types "3" into the count, so the
        // successful add below changes only the date and keeps that count.
        String[][] tries = {
                {"", "3", "Enter Valid Date in text field!"},
                {"05/03/2024", "", "Enter Valid Ctns in text field!"},
                {"31/02/2024", "3", "Enter Valid Date in dd/mm/yyyy format!"},
                {"2024-03-05", "3", "Enter Valid Date in dd/mm/yyyy format!"}};
        for (String[] t : tries) {
            type(add, R.id.add_arrival_date, t[0]);
            type(add, R.id.add_arrival_ctns, t[1]);
            click(add, R.id.add_arrival_addBtn);
            assertEquals(t[0] + "|" + t[1], t[2], toast());
        }
        assertFalse(add.isFinishing());

        type(add, R.id.add_arrival_date, "05/03/2024");
        click(add, R.id.add_arrival_addBtn);
        assertTrue(add.isFinishing());
        // arrivalsOf(edit) opens a fresh arrival list from the still-open edit screen, which must
        // now show the newly added arrival.
        assertEquals(Arrays.asList("05/03/2024" + GAP + "3 CTNS"), rows(arrivalsOf(edit), R.id.arrival_admin_list, 1));
    }

    @Test
    public void adminDeletesTheArrivalWithThatDateAndCount() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        seedArrival("MS01", "05/03/2024", 7);
        seedArrival("MS01", "06/03/2024", 2);
        seedArrival("MS01", "05/03/2024", 3);
        seedArrival("MS01", "05/03/2024", 3);
        ArrivalAdmin arrivals = arrivalsOf(AdminClientJobsTest.openClient(admin(), 0));
        // Called only to wait until all four rows are loaded before clicking.
        rows(arrivals, R.id.arrival_admin_list, 4);
        // Row 2 is the third seeded arrival, one of two identical records with the same date and
        // count.
        clickRow(arrivals, R.id.arrival_admin_list, 2);
        EditArrivalAdmin arrival = next(arrivals, EditArrivalAdmin.class);
        click(arrival, R.id.arrival_admin_delete);
        assertTrue(arrival.isFinishing());

        List<String> left = new ArrayList<>();
        for (DataSnapshot kept : read("MS01/arrivals").getChildren()) {
            left.add(kept.child("date").getValue(String.class) + " " + kept.child("ctns").getValue(Integer.class));
        }
        // Exactly one of the two identical arrivals must go, and the others keep their order.
        assertEquals(Arrays.asList("05/03/2024 7", "06/03/2024 2", "05/03/2024 3"), left);
    }

    @Test
    public void grandTotalSumsAnAreaAndOpensAClient() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        seed("MS02", "Bilal", "secret2", 6, 0, 0, 8, 1, 0);
        seed("MS03", "Chand", "secret3", 0, 5, 0, 0, 0, 0);
        GrandTotal total = grandTotal(R.id.guangzhouWarehouseGrand);
        // 9 is the ag sum 3 + 6 + 0. The third client has 0 ag and is left out of the rows below,
        // so only clients with stock in the area are listed. The header ends with a space.
        assertEquals("Guangzhou Warehouse - 9 CTNS ", text(total, R.id.grandTotalNo));
        assertEquals(Arrays.asList("MS01 - 3 CTNS - Ali", "MS02 - 6 CTNS - Bilal"), rows(total, R.id.grandTotal_list, 2));

        type(total, R.id.inputSearchGrand, "bilal");
        rows(total, R.id.grandTotal_list, 1);
        // Row 0 of the filtered list is the second client, whose edit screen must show that
        // client's stock.
        clickRow(total, R.id.grandTotal_list, 0);
        EditMsDetails edit = next(total, EditMsDetails.class);
        assertEquals("MS02", text(edit, R.id.msNumber_edit));
        assertEquals("6", text(edit, R.id.ag_edit));
        assertEquals("8", text(edit, R.id.se_edit));
        assertEquals("1", text(edit, R.id.pakistan_edit));
    }

    @Test
    public void eachAreaButtonTotalsItsOwnStock() throws InterruptedException {
        seed("MS01", "Ali", "secret1", 3, 1, 2, 0, 4, 500);
        seed("MS02", "Bilal", "secret2", 6, 0, 0, 8, 1, 0);
        // Each area sums one seeded field: Transit Guangzhou takes cn (2 + 0 = 2), Yiwu Warehouse
        // takes aw (1 + 0 = 1), Transit Yiwu takes se (0 + 8 = 8) and Pakistan Warehouse takes
        // pakistan (4 + 1 = 5).
        Object[][] areas = {
                {R.id.transitGuangzhouGrand, "Transit Guangzhou - 2 CTNS ", Arrays.asList("MS01 - 2 CTNS - Ali")},
                {R.id.yiwuWarehouseGrand, "Yiwu Warehouse - 1 CTNS ", Arrays.asList("MS01 - 1 CTNS - Ali")},
                {R.id.transitYiwuGrand, "Transit Yiwu - 8 CTNS ", Arrays.asList("MS02 - 8 CTNS - Bilal")},
                {R.id.pakistanWarehouseGrand, "Pakistan Warehouse - 5 CTNS ",
                        Arrays.asList("MS01 - 4 CTNS - Ali", "MS02 - 1 CTNS - Bilal")}};
        for (Object[] area : areas) {
            GrandTotal total = grandTotal((Integer) area[0]);
            assertEquals(area[1], text(total, R.id.grandTotalNo));
            assertEquals(area[2], rows(total, R.id.grandTotal_list, ((List<?>) area[2]).size()));
        }
    }
}

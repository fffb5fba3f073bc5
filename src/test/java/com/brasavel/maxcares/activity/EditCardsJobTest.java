/*
 * Checks that dashboard edits made in EditDashboardActivity reach the server's stored dashboard
 * for a bound device. After both lists load, the test moves a card by calling the touch callback's
 * onMove directly. It then taps one card's remove icon and taps the add icon on the Weight row.
 * After each step it polls the server's onCards and offCards arrays until the change appears.
 */
package com.brasavel.maxcares.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavel.maxcares.CloudCalls;
import com.brasavel.maxcares.R;
import com.brasavel.maxcares.Screens;
import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.callback.MoveTouchCallback;
import com.brasavel.maxcares.activity.ui.EditDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: reordering by drag, removing a card and adding it back are saved on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class EditCardsJobTest {

    @Test
    public void removeAndAddCardsAreSaved() throws Exception {
        ApiServer server = TestCloud.get();
        String token = CloudCalls.signIn(server, "kim@mail.test");
        // The first element of bindDevice's result is the id the server's dashboard is stored
        // under.
        String deviceId = CloudCalls.bindDevice(server, token, "AA:BB:CC:DD:EE:01")[0];

        EditDashboardActivity edit = Robolectric.buildActivity(EditDashboardActivity.class).setup().get();
        RecyclerView shown = edit.findViewById(R.id.dashboard_rv);
        RecyclerView hidden = edit.findViewById(R.id.dashboard_add_rv);
        // Four cards shown; the app's other seven, Weight and BMI among them, can be added.
        TestCloud.until(() -> shown.getAdapter().getItemCount() == 4 && hidden.getAdapter().getItemCount() == 7);

        // The drag that the touch helper hands on: the first card dropped on the third.
        new MoveTouchCallback((MoveTouchCallback.ItemTouchAdapter) shown.getAdapter())
                .onMove(shown, shown.findViewHolderForAdapterPosition(0), shown.findViewHolderForAdapterPosition(2));
        // A move from position 0 to 2 shifts the cards in between up by one, so with cards 1, 2, 3
        // in front the saved order begins 2, 3, 1.
        TestCloud.until(() -> server.dashboard(deviceId).getAsJsonArray("onCards").get(2).getAsJsonObject().get("id").getAsString().equals("1"));
        assertEquals("2", server.dashboard(deviceId).getAsJsonArray("onCards").get(0).getAsJsonObject().get("id").getAsString());
        // The list is laid out again after the move so the holder now at position 0 has a placed
        // view whose remove icon can be tapped.
        Screens.laidOut(shown);

        Screens.tap(shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_img));
        // The removed card goes to offCards, 7 + 1 = 8, leaving 3 cards on.
        TestCloud.until(() -> server.dashboard(deviceId).getAsJsonArray("offCards").size() == 8);
        assertEquals(3, server.dashboard(deviceId).getAsJsonArray("onCards").size());

        // Only child views that layout created are searched below, so the hidden list must be laid
        // out large enough to hold the Weight row.
        Screens.laidOut(hidden, 4000);
        for (int i = 0; i < hidden.getChildCount(); i++) {
            View row = hidden.getChildAt(i);
            if (((TextView) row.findViewById(R.id.dashboard_name_tv)).getText().toString().equals(edit.getString(R.string.cardTitle_weight))) {
                Screens.tap(row.findViewById(R.id.add_img));
            }
        }
        // Adding Weight moves it back on: offCards returns to 7 and the card, id "5", lands after
        // the three remaining cards at index 3.
        TestCloud.until(() -> server.dashboard(deviceId).getAsJsonArray("offCards").size() == 7);
        assertEquals("5", server.dashboard(deviceId).getAsJsonArray("onCards").get(3).getAsJsonObject().get("id").getAsString());
    }
}

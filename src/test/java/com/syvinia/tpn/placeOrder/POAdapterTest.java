package com.syvinia.tpn.placeOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvinia.tpn.MainActivity;
import com.syvinia.tpn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class POAdapterTest {

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
    }

    @Test
    public void rowsShowOrderLinesAndDeleteMovesLaterOnesUp() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<PlaceOrder> orders = new ArrayList<>(Arrays.asList(new PlaceOrder("Total Security", "1", "3", "2"),
                new PlaceOrder("Internet Security", "2", "5", "1"), new PlaceOrder("Server Security", "3", "10", "4")));
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(new POAdapter(activity, orders));
        layout(rows);
        assertTrue(rows.findViewHolderForAdapterPosition(0).itemView instanceof CardView);
        assertEquals("Total Security", text(rows, 0, R.id.item_name));
        assertEquals("1", text(rows, 0, R.id.item_years));
        assertEquals("3", text(rows, 0, R.id.item_users));
        assertEquals("2", text(rows, 0, R.id.item_quantity));

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delOrder).performClick();
        layout(rows);
        assertEquals(2, orders.size());
        assertEquals("Total Security", text(rows, 0, R.id.item_name));
        assertEquals("Server Security", text(rows, 1, R.id.item_name));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delOrder).performClick();
        assertEquals(1, orders.size());
    }
}

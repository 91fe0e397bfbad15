/*
 * Shows a list of PlaceOrder entries as card rows with product name, users, quantity and years.
 * Each row has a delete button that removes its entry from the list and redraws the whole list.
 * The list is held in a static field that each constructor call replaces, so every adapter
 * instance and any code reading POAdapter.orders see the same list object.
 */
package com.syvinia.tpn.placeOrder;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvinia.tpn.R;

import java.util.List;

public class POAdapter extends RecyclerView.Adapter<POAdapter.OrderViewHolder>{

    /**
     * Static, so building a second adapter points the first one at the new list as well.
     */
    public static List<PlaceOrder> orders;
    Context context;

    POAdapter(Context context, List<PlaceOrder> orders){
        this.context = context;
        this.orders = orders;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item, viewGroup, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        // All four values are Strings, so setText shows them as text instead of treating them as
        // string resource ids, which the int overload would.
        holder.textItemName.setText(orders.get(position).productName);
        holder.textItemUsers.setText(orders.get(position).users);
        holder.textItemQuantity.setText(orders.get(position).quantity);
        holder.textItemYears.setText(orders.get(position).years);

        holder.delOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the position captured when the row was bound. The full
                // notifyDataSetChanged that follows rebinds every row, so each listener captures
                // its new position.
                orders.remove(position);
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that rebinding only sets text and
     * listeners.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView textItemName;
        TextView textItemYears;
        TextView textItemUsers;
        TextView textItemQuantity;
        ImageButton delOrder;

        OrderViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv1);
            textItemName = itemView.findViewById(R.id.item_name);
            textItemYears = itemView.findViewById(R.id.item_years);
            textItemUsers = itemView.findViewById(R.id.item_users);
            textItemQuantity = itemView.findViewById(R.id.item_quantity);
            delOrder =itemView.findViewById(R.id.delOrder);
        }

    }



}

/*
 * Shows redeemable offers in a RecyclerView, one row per ProdcutData, and opens the redemption
 * screen for an offer the user can afford. Each bind fills the row's text and image and compares
 * the offer's point cost with the user's stored point total. It greys out the button when the
 * total is short. On click the row either shows a toast or launches SecondActivity with the
 * offer's fields and finishes the hosting activity. The list is held by reference, so changes to
 * it must be followed by an adapter notification.
 */
package com.syvinia.tpn.reward;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syvinia.tpn.LoginActivity;
import com.syvinia.tpn.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private Context context;
    private List<ProdcutData> productList;



    /**
     * The context must be a RewardsMainActivity, because a successful click casts it to that type
     * to finish it. It also serves Glide and the toast.
     */
    public ProductAdapter(Context context, List<ProdcutData> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_offers,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ProdcutData data = productList.get(position);
        holder.tv_view1.setText(data.getProductName());
        // The newline puts the word below the number, so a cost of 500 shows as two lines: 500 and
        // Points.
        holder.tvPointsRewards.setText(data.getRewardPoints()+"\nPoints");

        // The same drawable is used while loading and on failure, so that slot shows it until a
        // source loads.
        Glide.with(context).load(data.getProductImage())
                .placeholder(R.mipmap.sm_boxshot_avsoho)
                .error(R.mipmap.sm_boxshot_avsoho)
                .into(holder.productView1);




        // Both values are parsed on every bind. Integer.parseInt throws NumberFormatException if
        // the stored total or the offer's points is not a plain integer, such as "12.5".
        final int total = Integer.parseInt(new LoginActivity().getUserData("REWARD_POINT",context));
        final int product_point = Integer.parseInt(productList.get(position).getRewardPoints());

        // Equal values count as affordable: a total of 500 and a cost of 500 give the blue button.
        if(total < product_point){
            holder.redeemView1.setBackgroundColor(Color.parseColor("#808080"));
        }else {
            holder.redeemView1.setBackgroundColor(Color.parseColor("#4050B4"));
        }


        // The listener captures total and product_point from this bind, so the check uses values
        // as of binding, not as of the click.
        holder.redeemView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (total < product_point)
                    Toast.makeText(context,product_point + " points needed to redeem this offer",Toast.LENGTH_LONG).show();
                else {
                    // Each extra is forced to a String by concatenation, so a null field arrives
                    // as the text "null".
                    Intent intent = new Intent(context, SecondActivity.class);
                    intent.putExtra("Product", ""+productList.get(position).getProductName());
                    intent.putExtra("Points", ""+productList.get(position).getRewardPoints());
                    intent.putExtra("Month", ""+productList.get(position).getMonths());
                    intent.putExtra("User", ""+productList.get(position).getUser());
                    intent.putExtra("PointId",""+productList.get(position).getPointId());
                    // Starting the next screen and then finishing the host removes the offer list
                    // from the back stack.
                    context.startActivity(intent);
                    ((RewardsMainActivity) context).finish();


                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView productView1;
        private Button redeemView1;
        private TextView tv_view1;
        private TextView tvPointsRewards;


        public ViewHolder(View itemView){
            super(itemView);
            productView1 = itemView.findViewById(R.id.img_appicon);
            redeemView1 = itemView.findViewById(R.id.btn_redeemView1);
            tv_view1 = itemView.findViewById(R.id.tv_view1);
            tvPointsRewards = itemView.findViewById(R.id.tvPointsRewards);



        }
    }
}

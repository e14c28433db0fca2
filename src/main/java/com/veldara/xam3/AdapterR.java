/*
 * Shows one list row per model item, each with an image from the item's resource id and a numbered
 * label. Tapping a row's image opens a new MainFragment in the activity's container and passes
 * that row's position as argument "p". The context given to the constructor supplies the label
 * string and must be a MainActivity, because showFragment uses its fragment manager.
 */
package com.veldara.xam3;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdapterR extends RecyclerView.Adapter<AdapterR.Holder> {
    List<model>list;
    Context context;

    public AdapterR(List<model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View bg_item= LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview,parent,false);
        Holder holder=new Holder(bg_item);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        model m=list.get(position);
        // The number is one-based, so the row at position 0 shows the string resource, a space,
        // then "1".
        holder.tv.setText(context.getResources().getString(R.string.pattren)+" "+String.valueOf(position+1));
        holder.imageView.setImageResource(m.res);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // Uses the position captured when this row was bound, read back by MainFragment
                // under key "p".
                bundle.putInt("p",position);
                MainFragment fragment=new MainFragment();
                fragment.setArguments(bundle);
                showFragment(fragment);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView tv;

        public Holder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.imagview_view);
            tv=itemView.findViewById(R.id.textview_view);
        }
    }

    protected void showFragment(Fragment fragment) {
        String TAG = fragment.getClass().getSimpleName();
        // The cast throws ClassCastException if the adapter was built with a context that is not a
        // MainActivity.
        FragmentTransaction fragmentTransaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, TAG);
        // Adding the transaction to the back stack lets Back reverse the replace and show the list
        // again.
        fragmentTransaction.addToBackStack(null);
        // Commits even after the activity has saved its state, at the cost that the change can be
        // lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();

    }
}

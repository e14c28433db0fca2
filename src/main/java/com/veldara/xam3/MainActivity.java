/*
 * Builds the launch screen: a vertical list with one row per pattern, each row given by its a
 * tile's drawable and handed to AdapterR together with this activity.
 */
package com.veldara.xam3;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the letter patterns. AdapterR puts MainFragment into R.id.container when a pattern is
 * tapped; its position p picks the tiles a<p> to z<p>, so each pattern is shown by its a tile.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<model> list = new ArrayList<>();
        // List order sets each row's position, so a0 must stay first and a1 second for p to match
        // the tile suffix.
        list.add(new model(R.drawable.a0));
        list.add(new model(R.drawable.a1));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterR(list, this));
    }
}

/*
 * Shows ten background drawables in a two-column vertical grid and remembers one choice. Each Data
 * item carries a drawable id and a selected flag. Tapping a cell stores its drawable id in
 * Glob.id, marks only that item selected, redraws the list and saves the index under "position" in
 * the private preferences file "data". On start, a saved index above -1 is replayed through
 * setSelectPosition. That shows the check mark again and rewrites the same index, but leaves
 * Glob.id unchanged.
 */
package com.obtetia.eyelockscanner;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Background_Activity_2 extends AppCompatActivity {

    RecyclerView recyclerView;
     ImageView backBtn, trimmerBtn1;
    VerticalAdapter verticalAdapter;
    private List<Data> data;
    private SharedPreferences sharedPreferences;

    boolean flag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background__2);
        // A separate file from the default preferences used by Activity_SetBackground, so the two
        // screens store their choices apart.
        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);

        initialize();
        // Must run after initialize so recyclerView is set, and before the position restore below,
        // which needs verticalAdapter.
        initializedMethod();
        int position =sharedPreferences.getInt("position", -1);
        // The saved index is used directly as a list index, so it must lie within 0 to 9 for the
        // current ten items.
        if (position>-1){
            verticalAdapter.setSelectPosition(position);
        }
    }

    private void initialize() {
        recyclerView = (RecyclerView) findViewById(R.id.frameReView);
    }

    private void initializedMethod() {
        data = fill_with_data();
        verticalAdapter = new VerticalAdapter(data, getApplication());
        recyclerView.setHasFixedSize(true);
        // Two spans per row: items 0 and 1 share the first row, and items 8 and 9 share the last.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(verticalAdapter);
    }

    public List<Data> fill_with_data() {
        List<Data> data = new ArrayList<>();
        data.add(new Data(R.drawable.ibg1_s,false));
        data.add(new Data(R.drawable.ibg2_s,false));
        data.add(new Data(R.drawable.ibg3_s,false));
        data.add(new Data(R.drawable.ibg25,false));
        data.add(new Data(R.drawable.ibg24,false));
        data.add(new Data(R.drawable.ibg23,false));
        data.add(new Data(R.drawable.ibg22,false));
        data.add(new Data(R.drawable.ibg21,false));
        data.add(new Data(R.drawable.ibg9_s,false));
        data.add(new Data(R.drawable.ibg10_s,false));

        return data;
    }

    private class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.MyViewHolder> {
        List<Data> verticalList = Collections.emptyList();
        /**
         * setSelectPosition neither reads nor writes this; selection is tracked through each Data
         * item's flag.
         */
        public int selectedPosition = -1;
        Context context;


        public VerticalAdapter(List<Data> verticalList, Application context) {
            this.verticalList = verticalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.imageView.setImageResource(verticalList.get(position).getImageId());

            // Rows are recycled, so visibility is set in both branches to clear a mark left by the
            // item previously bound to this row.
            if (verticalList.get(position).isSelect()){
                holder.selectedImg.setVisibility(View.VISIBLE);

            }else {
                holder.selectedImg.setVisibility(View.GONE);

            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position bound to this row, so a tap on position 4 stores the id of
                    // ibg24.
                    Glob.id= verticalList.get(position).getImageId();
                    setSelectPosition(position);
                }
            });
        }

        private void setSelectPosition(int position) {

            // Clearing every flag first leaves exactly one item selected; notifyDataSetChanged
            // then rebinds all rows so the old mark disappears.
            for (int i = 0; i < verticalList.size(); i++) {
                verticalList.get(i).setSelect(false);
            }
            verticalList.get(position).setSelect(true);
            notifyDataSetChanged();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("position", position);
            // apply writes in the background, unlike the commit calls the other screens use.
            editor.apply();

        }


        @Override
        public int getItemCount() {
            return verticalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView selectedImg;


            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imgview);
                selectedImg = (ImageView) itemView.findViewById(R.id.selectedImg);
            }
        }
    }
}

/*
 * Drives a horizontal list whose rows draw on two lists kept in parallel: itemsName gives the row
 * count and label text, and global_home_first, set through storeArray, gives each row's type,
 * image, id and text. getItemViewType turns a type of exactly "3" into view type 0 and every other
 * type into 1, and that number picks both the inflated layout and the binder. Tapping a row's
 * image waits 300 ms and then opens a category, profile or web view screen chosen by the digits in
 * the type. Tapping anywhere else on the row goes to the optional OnItemClickListener.
 */
package com.welmelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welmelix.Category;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.WebviewActivity;
import com.welmelix.app.GlideApp;
import com.welmelix.model.homeCircle;
import com.safedk.android.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {

    /**
     * Row labels; their size is the item count, so each position here must also exist in
     * global_home_first or getItemViewType and the binders throw IndexOutOfBoundsException.
     */
    private List<String> itemsName;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Per-row data, null until storeArray runs, so storeArray has to be called before the list is
     * laid out.
     */
    public ArrayList<homeCircle> global_home_first;




    @Override
    public int getItemViewType(int position) {
        // equals means only the exact string "3" gives view type 0, so "13" gives 1; a null type
        // throws NullPointerException here.
        String temp_type = global_home_first.get(position).getType();
        int returnedValue = 0;
        if(temp_type.equals("3")){
            returnedValue = 0;
        }else{
            returnedValue = 1;
        }

        return returnedValue;
    }
    /**
     * The label list starts empty, so the adapter shows nothing until add is called.
     */
    public RecyclerViewAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        itemsName = new ArrayList<>();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // View type 0 comes only from a type of exactly "3" and gets its own layout; every other
        // type shares the second layout.
        if(viewType == 0){
            view = layoutInflater.inflate(R.layout.layout_horizontal_item0, parent, false);
        }else{
            view = layoutInflater.inflate(R.layout.layout_horizontal_item, parent, false);
        }


        return new ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {

        // The binder is chosen by the holder's own view type, so it always matches the layout
        // inflated for that holder.
        if(holder.getItemViewType() == 0){
            holder.setItemName0(holder, itemsName.get(position), position);
        }else{
            holder.setItemName(holder, itemsName.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        return itemsName.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    /**
     * ArrayList.add shifts later labels up by one; a position outside 0..size throws, and
     * global_home_first is not touched, so the caller must keep it aligned.
     */
    public void add(int position, String item) {
        itemsName.add(position, item);
        notifyItemInserted(position);
    }

    public void storeArray(ArrayList<homeCircle> home_first){
        // Holds the caller's list by reference, so later changes to that list show up on the next
        // bind.
        this.global_home_first=home_first;


    }

    /**
     * A position at or past the end is ignored, but a negative one reaches ArrayList.remove and
     * throws.
     */
    public void remove(int position) {
        if (position >= itemsName.size()) {
            return;
        }
        itemsName.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Opens Category with the row's id and display name as the "id" and "name" extras.
     */
    public void OpenHash(String value,String name){
        Intent intForum = new Intent(context, Category.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", value);
        bundle.putString("name", name);
        intForum.putExtras(bundle);

        safeStartActivity(context, intForum);
    }



    /**
     * Same extras as OpenHash, but the target is Profile.
     */
    public void OpenProfile(String value,String name){
        Intent intForum = new Intent(context, Profile.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", value);
        bundle.putString("name", name);
        intForum.putExtras(bundle);

        safeStartActivity(context, intForum);
    }

    /**
     * An empty stored welmelix_id is sent as user_id=-1, and the language falls back to "1" when
     * none is saved.
     */
    public void openWebView(){
        SharedPreferences sharedPref =  context.getSharedPreferences(
                context.getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        String welmelix_id = sharedPref.getString("welmelix_id","");
        String appLanguage = sharedPref.getString("language","1");
        // Both branches build the same query and differ only in user_id; for example, a stored id
        // "42" with language "2" gives user_id=42&version=1&lang=2.
        if("".equals(welmelix_id))
        {
            String url = "https://dailyfeed.example/additional/index_daily_new.php?user_id="+-1+"&version=1&lang="+appLanguage;
            Intent myIntent = new Intent(context.getApplicationContext(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key",url);
            myIntent.putExtras(bundle);
            safeStartActivity(context, myIntent);
        }
        else{
            String url = "https://dailyfeed.example/additional/index_daily_new.php?user_id="+welmelix_id+"&version=1&lang="+appLanguage;;
            Intent myIntent = new Intent(context.getApplicationContext(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key",url);
            myIntent.putExtras(bundle);
            safeStartActivity(context, myIntent);
        }

    }

    /**
     * Writes a fixed debug log line, then starts the activity; a null intent returns without
     * starting anything.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


    /**
     * The constructor registers the holder for clicks on the whole row, and each bind gives the
     * image its own listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textItemName;
        TextView amount;
        CircleImageView imageView;
        private RecyclerViewAdapter parent;

        public ItemHolder(View itemView, RecyclerViewAdapter parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;
            textItemName = (TextView) itemView.findViewById(R.id.item_name);
            amount = (TextView) itemView.findViewById(R.id.amount);
            imageView = (CircleImageView)itemView.findViewById(R.id.girl_image);;
        }



        /**
         * Loads the row image at its original size in ARGB_8888, keeps the decoded result in the
         * disk cache, and applies no animation or transform.
         */
        public void setItemName(ItemHolder holder, CharSequence name, final int localpos) {

            GlideApp
                    .with(context)
                    .load(global_home_first.get(localpos).getImage())
                    .dontAnimate()
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontTransform()
                    .into(holder.imageView);


            // The listener is replaced on every bind; localpos is the position at bind time and is
            // read again only when the delayed task runs.
            holder.imageView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 100);

                    // open the target after a short delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            // The digit checks are separate ifs, not else-ifs, so a type
                            // containing both "1" and "3" opens a profile and then the web view.
                            if (global_home_first.get(localpos).getType().contains("1")) {

                                OpenProfile(global_home_first.get(localpos).getId(),global_home_first.get(localpos).getText());

                            }

                            if (global_home_first.get(localpos).getType().contains("2")) {
                                OpenProfile(global_home_first.get(localpos).getId(),global_home_first.get(localpos).getText());
                            }

                            if (global_home_first.get(localpos).getType().contains("3")) {
                                openWebView();
                            }
                        }
                    }, 300);


                }
            });
            textItemName.setText(name);
        }


        /**
         * Binds type "3" rows: the text from getImage() goes into the amount label and no image is
         * loaded.
         */
        public void setItemName0(ItemHolder holder, CharSequence name, final int localpos) {

                holder.amount.setText(global_home_first.get(localpos).getImage());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 100);

                    // open the target after a short delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Unlike setItemName, a type containing "1" opens the category screen
                            // here rather than a profile.
                            if (global_home_first.get(localpos).getType().contains("1")) {
                                OpenHash(global_home_first.get(localpos).getId(),global_home_first.get(localpos).getText());
                            }

                            if (global_home_first.get(localpos).getType().contains("2")) {
                                OpenProfile(global_home_first.get(localpos).getId(),global_home_first.get(localpos).getText());
                            }

                            if (global_home_first.get(localpos).getType().contains("3")) {
                                openWebView();
                            }

                        }
                    },300);
                }
            });
            textItemName.setText(name);
        }

        public CharSequence getItemName() {
            return textItemName.getText();
        }

        /**
         * Taps on the row outside the image land here; with no listener set, the tap does nothing.
         */
        @Override
        public void onClick(View v) {
            OnItemClickListener onItemClickListener = parent.getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, getPosition());
            }
        }
    }

    /**
     * Callback for whole-row taps, given the holder and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }
}

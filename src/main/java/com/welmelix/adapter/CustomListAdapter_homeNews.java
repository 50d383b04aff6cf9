/*
 * Drives a RecyclerView home list of MovieHomeNews items, picking one of many row layouts for each
 * item from its coding value. getItemViewType turns each item's coding into a view type.
 * onCreateViewHolder inflates the layout for that type into a MyViewHolder, which looks up every
 * known child id. onBindViewHolder then dispatches on the holder's type to a configure method that
 * fills text and images and wires clicks. No click does any work in the adapter; each one calls
 * back into the Fragment_home given to the constructor, either directly or through OpenLogic,
 * which routes by the item's open code.
 */
package com.welmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmelix.R;
import com.welmelix.fragment.Fragment_home;
import com.welmelix.model.MovieHomeNews;

import java.util.List;

/**
 * Every branch of onCreateViewHolder, default included, builds a MyViewHolder. That is why the
 * (MyViewHolder) casts in onBindViewHolder succeed for every view type, even though the generic
 * parameter is the base RecyclerView.ViewHolder.
 */
public class CustomListAdapter_homeNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * All Glide requests are started with this Activity, so image loads follow the Activity's
     * lifecycle and stop when it does.
     */
    private Activity activity;
    /**
     * Kept by reference exactly as the constructor received it. getItemCount, getItemViewType and
     * every configure method read it live, so a caller that changes the list must notify the
     * adapter before RecyclerView asks about positions that moved or vanished. A null list makes
     * the first getItemCount call throw.
     */
    private List<MovieHomeNews> movieItems;
    /**
     * Receives every user action from the rows: app share and rate, the state picker, the image
     * and link shares, and each destination chosen in OpenLogic.
     */
    private Fragment_home fragment;

    /**
     * Returns the item's coding unchanged when it is one of the listed values, so the view type
     * and the coding are the same number. Any other coding falls through to 5, including 5 itself
     * and 0, 1, 3, 6 or 7, which onCreateViewHolder also knows. Example: coding 28 returns 28 and
     * is later bound by configureViewHolderBriefNews. Coding 35 returns 5 and gets the no-element
     * row, which is never bound. getCoding is called again for each comparison, so an unrecognised
     * item costs one call per branch before the fallback.
     */
    @Override
    public int getItemViewType(int position) {

        // Each branch tests equality with a different value, so the order of the chain does not
        // change the result. The first two branches also write a debug log line each time they
        // match.
        if (movieItems.get(position).getCoding() == 99){
            Log.d("fe", "getItemViewType: ");
            return 99;
        }
        else if (movieItems.get(position).getCoding() == 98){
            Log.d("fe", "getItemViewType: ");
            return 98;
        }else if (movieItems.get(position).getCoding() == 20){
            return 20;
        }else if (movieItems.get(position).getCoding() == 21){
            return 21;
        }
        else if (movieItems.get(position).getCoding() == 22){
            return 22;
        }
        else if (movieItems.get(position).getCoding() == 31){
            return 31;
        }else if (movieItems.get(position).getCoding() == 43){
            return 43;
        }else if (movieItems.get(position).getCoding() == 23){
            return 23;
        }else if (movieItems.get(position).getCoding() == 24){
            return 24;
        }else if (movieItems.get(position).getCoding() == 25){
            return 25;
        }else if (movieItems.get(position).getCoding() == 26){
            return 26;
        }else if (movieItems.get(position).getCoding() == 27){
            return 27;
        }else if (movieItems.get(position).getCoding() == 39){
            return 39;
        }
        else if (movieItems.get(position).getCoding() == 28){
            return 28;
        }else if (movieItems.get(position).getCoding() == 40){
            return 40;
        }else if (movieItems.get(position).getCoding() == 29){
            return 29;
        }else if (movieItems.get(position).getCoding() == 30){
            return 30;
        }else if (movieItems.get(position).getCoding() == 32){
            return 32;
        }else if (movieItems.get(position).getCoding() == 33){
            return 33;
        }else if (movieItems.get(position).getCoding() == 34){
            return 34;
        }else if (movieItems.get(position).getCoding() == 36){
            return 36;
        }else if (movieItems.get(position).getCoding() == 37){
            return 37;
        }else if (movieItems.get(position).getCoding() == 41){
            return 41;
        }else if (movieItems.get(position).getCoding() == 38){
            return 38;
        }else if (movieItems.get(position).getCoding() == 42){
            return 42;
        }
        else if (movieItems.get(position).getCoding() == 44){
            return 44;
        }
        else if (movieItems.get(position).getCoding() == 45){
            return 45;
        }
        else if (movieItems.get(position).getCoding() == 46){
            return 46;
        }else if (movieItems.get(position).getCoding() == 47){
            return 47;
        }else if (movieItems.get(position).getCoding() == 48){
            return 48;
        }else if (movieItems.get(position).getCoding() == 49){
            return 49;
        }else if (movieItems.get(position).getCoding() == 50){
            return 50;
        }else if (movieItems.get(position).getCoding() == 51){
            return 51;
        }else if (movieItems.get(position).getCoding() == 57){
            return 57;
        }else if (movieItems.get(position).getCoding() == 59){
            return 59;
        }
        else
            return 5;
    }

    /**
     * Stores the four collaborators without checks. A null list or fragment shows up only later,
     * when a row is counted, bound or tapped.
     */
    public CustomListAdapter_homeNews(Context context, Activity activity, List<MovieHomeNews> movieItems, Fragment_home fragment) {
        this.context = context;
        this.activity = activity;
        this.movieItems = movieItems;
        this.fragment = fragment;
    }

    /**
     * Inflates the layout for a view type with attachToRoot false, since RecyclerView attaches the
     * row itself. Several types share one layout: 22 and 1 use list_home_morning, 25 and 6
     * list_home_image_full_height, 28 and 0 list_home_brief_card, 36 and 3
     * list_home_fullwidth_news, 5 and 47 list_home_no_element, and 32 and 7
     * list_home_brief_footer. The layout picked here must contain every id that the type's
     * configure method touches, or that method dereferences a null field.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {

            // Braced cases give their locals a scope of their own, which lets names such as v6,
            // v7, v15, v17, v19 and v39 be declared in more than one case. The unbraced cases
            // share the switch scope, so their names (v5, v27, v1, v0, v10, v11, v12, v21) have to
            // stay unique.
            case 6: {
                View v6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_image_full_height, parent, false);
                viewHolder = new MyViewHolder(v6);
                break;
            }
            case 7: {
                View v7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_footer, parent, false);
                viewHolder = new MyViewHolder(v7);
                break;
            }

            // Type 5 is what getItemViewType returns for any coding it does not recognise.
            // onBindViewHolder has no case for it, so the row shows only what the no-element
            // layout contains.
            case 5:
                View v5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_no_element, parent, false);
                viewHolder = new MyViewHolder(v5);
                break;


            case 27:
                View v27 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_big, parent, false);
                viewHolder = new MyViewHolder(v27);
                break;


            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_morning, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;

            case 0:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_card, parent, false);
                viewHolder = new MyViewHolder(v0);
                break;



            // The offline (98) and loader (99) rows get their own layouts here, but their
            // configure methods set nothing, so they display exactly as inflated.
            case 98:
                View v10 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_offline, parent, false);
                viewHolder = new MyViewHolder(v10);
                break;
            case 3:
                View v11 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_fullwidth_news, parent, false);
                viewHolder = new MyViewHolder(v11);
                break;
            case 99:
                View v12 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_loader, parent, false);
                viewHolder = new MyViewHolder(v12);
                break;
            case 22:
                View v21 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_morning, parent, false);
                viewHolder = new MyViewHolder(v21);
                break;
            case 23: {
                View v14 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_quotes, parent, false);
                viewHolder = new MyViewHolder(v14);
                break;
            }
            case 24: {
                View v15 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_rashifal_action, parent, false);
                viewHolder = new MyViewHolder(v15);
                break;
            }
            // Type 25 shares list_home_image_full_height with type 6 and is bound by
            // configureViewHolderRashifalFull, which uses rashifalFullImage and the three share
            // icons from this layout.
            case 25: {
                View v15 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_image_full_height, parent, false);
                viewHolder = new MyViewHolder(v15);
                break;
            }
            case 26: {
                View v16 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_add_state, parent, false);
                viewHolder = new MyViewHolder(v16);
                break;
            }
            case 28: {
                View v17 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_card, parent, false);
                viewHolder = new MyViewHolder(v17);
                break;
            }
            case 40: {
                View v40 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_card_without, parent, false);
                viewHolder = new MyViewHolder(v40);
                break;
            }
            case 29: {
                View v17 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_fullwidth_footer, parent, false);
                viewHolder = new MyViewHolder(v17);
                break;
            }
            // The state header layout must provide the editState id, because
            // configureViewHolderStateHeader puts a listener on it through stateChangeIcon.
            case 46: {
                View v48 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_state_header, parent, false);
                viewHolder = new MyViewHolder(v48);
                break;
            }
            case 30: {
                View v18 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_fullwidth_header, parent, false);
                viewHolder = new MyViewHolder(v18);
                break;
            }

            case 31: {
                View v19 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_header, parent, false);
                viewHolder = new MyViewHolder(v19);
                break;
            }
            case 43: {
                View v19 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_header_noborder, parent, false);
                viewHolder = new MyViewHolder(v19);
                break;
            }

            case 32: {
                View v20 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_footer, parent, false);
                viewHolder = new MyViewHolder(v20);
                break;
            }

            case 20: {
                View v6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_share_app, parent, false);
                viewHolder = new MyViewHolder(v6);
                break;
            }
            case 21: {
                View v6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_rate_app, parent, false);
                viewHolder = new MyViewHolder(v6);
                break;
            }
            case 33: {
                View v7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_change_state_brief, parent, false);
                viewHolder = new MyViewHolder(v7);
                break;
            }
            case 34: {
                View v8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_change_state, parent, false);
                viewHolder = new MyViewHolder(v8);
                break;
            }
            case 36: {
                View v22 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_fullwidth_news, parent, false);
                viewHolder = new MyViewHolder(v22);
                break;
            }
            case 37:{
                View v23 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_card_last, parent, false);
                viewHolder = new MyViewHolder(v23);
                break;
            }
            case 41:{
                View v41 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_brief_card_without_last, parent, false);
                viewHolder = new MyViewHolder(v41);
                break;
            }
            case 42:{
                View v42 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_fullwidth_news_without_last, parent, false);
                viewHolder = new MyViewHolder(v42);
                break;
            }
            case 38:{
                View v24 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_fullwidth_news_last, parent, false);
                viewHolder = new MyViewHolder(v24);
                break;
            }

            case 39:{
                View v39 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_big_without, parent, false);
                viewHolder = new MyViewHolder(v39);
                break;
            }
            case 44:{
                View v39 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_fullwidth_news_without, parent, false);
                viewHolder = new MyViewHolder(v39);
                break;
            }
            case 45:{
                View v39 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_rashifal, parent, false);
                viewHolder = new MyViewHolder(v39);
                break;
            }
            // Types 47 and 48, like 5, have no case in onBindViewHolder, so these rows are never
            // filled from their item and keep their layout's static content.
            case 47:{
                View v39 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_no_element, parent, false);
                viewHolder = new MyViewHolder(v39);
                break;
            }
            case 48:{
                View v25 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_no_more, parent, false);
                viewHolder = new MyViewHolder(v25);
                break;
            }
            case 49:{
                View v49 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_quotes_new_news, parent, false);
                viewHolder = new MyViewHolder(v49);
                break;
            }
            case 50:{
                View v50 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_image_full_height_new, parent, false);
                viewHolder = new MyViewHolder(v50);
                break;
            }
            case 51:{
                View v51 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_breaking, parent, false);
                viewHolder = new MyViewHolder(v51);
                break;
            }
            // The two ad layouts are inflated for types 57 and 59. Their configure methods are
            // empty, so nothing here puts content into ad_holder.
            case 57:{
                View v52 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_adholder, parent, false);
                viewHolder = new MyViewHolder(v52);
                break;
            }
            case 59:{
                View v53 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_adholder_top, parent, false);
                viewHolder = new MyViewHolder(v53);
                break;
            }
            // Any view type without its own case gets the plain list_row layout.
            default:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
                viewHolder = new MyViewHolder(v3);

        }

        // Every path of the switch assigns viewHolder, default included. Java's
        // definite-assignment check requires this before the return.
        return viewHolder;
    }

    /**
     * Dispatches on the type stored in the holder rather than calling getItemViewType again.
     * RecyclerView binds a holder only at positions of the same type, so the two agree. Each
     * configure method calls movieItems.get(position) itself, so position must be valid for the
     * list as it is now. Types without a case (5, 47, 48 and any other) fall through the switch
     * and nothing is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case 99:
                configureViewHolderLoader((MyViewHolder) holder, position);
                break;
            case 98:
                configureViewHolderOffline((MyViewHolder) holder, position);
                break;
            case 22:
                configureViewHolderMorning((MyViewHolder) holder, position);
                break;
            case 23:
                configureViewHolderQuotes((MyViewHolder) holder, position);
                break;
            case 24:
                configureViewHolderRashifalAction((MyViewHolder) holder, position);
                break;
            case 25:
                configureViewHolderRashifalFull((MyViewHolder) holder, position);
                break;
            case 26:
                configureViewHolderGetState((MyViewHolder) holder, position);
                break;
            case 27:
                configureViewHolderActualCard((MyViewHolder) holder, position);
                break;
            case 28:
                configureViewHolderBriefNews((MyViewHolder) holder, position);
                break;

            case 40:
                configureViewHolderBriefNewsWithout((MyViewHolder) holder, position);
                break;
            case 29:
                configureViewHolderFullWidthFooter((MyViewHolder) holder, position);
                break;
            case 30:
                configureViewHolderFullWidthHeader((MyViewHolder) holder, position);
                break;
            case 31:
                configureViewHolderBriefHeader((MyViewHolder) holder, position);
                break;
            case 43:
                configureViewHolderBriefHeaderNoBorder((MyViewHolder) holder, position);
                break;
            case 32:
                configureViewHolderBriefFooter((MyViewHolder) holder, position);
                break;
            case 20:
                configureViewHolderShare((MyViewHolder) holder, position);
                break;
            case 21:
                configureViewHolderRate((MyViewHolder) holder, position);
                break;
            case 33:
                configureViewHolderChangeState((MyViewHolder) holder, position);
                break;
            case 34:
                configureViewHolderChangeStateFullWidth((MyViewHolder) holder, position);
                break;
            case 36:
                configureViewHolderFullWidthNews((MyViewHolder) holder, position);
                break;
            case 37:
                configureViewHolderBriefNewsLast((MyViewHolder) holder, position);
                break;
            case 41:
                configureViewHolderBriefNewsWithoutLast((MyViewHolder) holder, position);
                break;
            case 42:
                configureViewHolderFullWidthNewsWithoutLast((MyViewHolder) holder, position);
                break;
            case 38:
                configureViewHolderFullWidthNewsLast((MyViewHolder) holder, position);
                break;
            case 39:
                configureViewHolderActualCardWithout((MyViewHolder) holder, position);
                break;
            case 44:
                configureViewHolderFullWidthNewsWithout((MyViewHolder) holder, position);
                break;
            case 45:
                configureViewHolderRashifalShare((MyViewHolder) holder, position);
                break;
            case 49:
                configureViewHolderQuotesNew((MyViewHolder) holder, position);
                break;
            case 50:
                configureViewHolderRashifalFullNew((MyViewHolder) holder, position);
                break;
            case 51:
                configureViewHolderBreaking((MyViewHolder) holder, position);
                break;
            case 57:
                configureViewHolderAdsHolder((MyViewHolder) holder, position);
                break;
            case 59:
                configureViewHolderAdsHolderTopNews((MyViewHolder) holder, position);
                break;
            case 46:
                configureViewHolderStateHeader((MyViewHolder) holder, position);
                break;

        }
    }

    /**
     * Reads the item and sets nothing, so its only effect is to throw for a position outside the
     * list.
     */
    private void configureViewHolder6(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);

    }

    /**
     * The call-to-action button and the card around it both trigger the same app share, so a tap
     * on either works. The item is never read.
     */
    private void configureViewHolderShare(MyViewHolder holder, int position) {
        holder.cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareTheApp();
            }
        });
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareTheApp();
            }
        });
    }

    /**
     * Same two targets as the share row, but both call rateTheApp instead.
     */
    private void configureViewHolderRate(MyViewHolder holder, int position) {
        holder.cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.rateTheApp();
            }
        });
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.rateTheApp();
            }
        });
    }

    /**
     * Type 22 rows take nothing from their item; the morning layout is shown as inflated.
     */
    private void configureViewHolderMorning(MyViewHolder holder, int position) {

    }

    /**
     * The quote HTML is decoded twice: once into a plain String that the click handlers capture
     * for sharing, so the shared text carries no markup, and once as styled text for display. The
     * logo goes into newsNail through Glide. A tap on the card opens the item through OpenLogic.
     * The three share targets pass the fixed strings "22", "23" and "24" to the fragment; the text
     * icon uses shareHtml and the other two use shareHtmlWA.
     */
    private void configureViewHolderQuotes(MyViewHolder holder, final int position) {
        final MovieHomeNews movie = movieItems.get(position);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);
        // Turning the Spanned into a String keeps the visible characters and drops the tags and
        // styling.
        final String text = Html.fromHtml(movie.getJoke_text()).toString();
        holder.jokesTitle.setText(Html.fromHtml(movie.getJoke_text()));
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.share_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareHtmlWA(text, "22");
            }
        });
        holder.shareQuotesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareHtml(text, "23");
            }
        });
        holder.shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareHtmlWA(text, "24");
            }
        });
    }

    /**
     * Binds like configureViewHolderQuotes, and also shows the header text in quotesTitle, writes
     * the WhatsApp count into share_quotes and applies per-item colours. Every share call passes
     * the item's SocialId instead of a fixed string.
     */
    private void configureViewHolderQuotesNew(MyViewHolder holder, final int position) {
        final MovieHomeNews movie = movieItems.get(position);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);
        final String text = Html.fromHtml(movie.getJoke_text()).toString();
        holder.jokesTitle.setText(Html.fromHtml(movie.getJoke_text()));
        holder.share_quotes.setText(movie.getWhatsAppCount());
        holder.quotesTitle.setText(Html.fromHtml(movie.getHeader_text()));
        // Color.parseColor throws for a string it cannot read, such as hex without a leading # or
        // an unknown colour name. The catch swallows any exception so a bad colour never stops the
        // binding. If the text colour fails, the background colour is not tried either. A holder
        // reused from another quote then keeps whichever colours it was last given.
        try {
            holder.jokesTitle.setTextColor(Color.parseColor(movie.getquotecolor()));
            holder.quotesbgc.setBackgroundColor(Color.parseColor(movie.getquotebgc()));
        } catch (Exception ignored) {
        }
        // Read once when the row is bound, so every later click shares with this value.
        final String SocialId = movie.getSocialId();
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.share_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareHtmlWA(text, SocialId);
            }
        });
        holder.shareQuotesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareHtml(text, SocialId);
            }
        });
        holder.shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.shareHtmlWA(text, SocialId);
            }
        });
    }

    /**
     * Puts header_text into jokesTitle and joke_text into quotesTitle, the reverse of
     * configureViewHolderQuotesNew. The card, the text icon and both text views all open the item
     * through OpenLogic, so a tap on any of them leads to the same place.
     */
    private void configureViewHolderBreaking(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.jokesTitle.setText(Html.fromHtml(movie.getHeader_text()));
        holder.quotesTitle.setText(Html.fromHtml(movie.getJoke_text()));

        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.shareQuotesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.jokesTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.quotesTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });

    }

    /**
     * Public entry point that every OpenLogic-wired click in this adapter uses. It routes an item
     * by its open code: 1 opens a section with entity_id and title, 2 a web view with webviewOpen,
     * 3 content with content_id and the news link, 4 sends webviewOpen to the external browser, 5
     * opens TV news with entity_id, and 6 a social category with entity_id and title. Any other
     * code does nothing. Example: open 3 with a null content_id makes no call at all.
     */
    public void OpenLogic(MovieHomeNews movie) {

        if (movie.getOpen() == 1) {
            // Codes 1 to 3 call the fragment only when their key value is non-null; otherwise the
            // tap is silently ignored.
            if (movie.getEntity_id() != null) {
                fragment.openSectionActivity(movie.getEntity_id(), movie.getTitle());
            }
        } else if (movie.getOpen() == 2) {
            if (movie.getWebviewOpen() != null) {
                fragment.openWebActivity(movie.getWebviewOpen());
            }
        } else if (movie.getOpen() == 3) {
            if (movie.getContent_id() != null) {
                fragment.openContentActivity(movie.getContent_id(), movie.getnewsLink());
            }
        } else if (movie.getOpen() == 4) {
            // Codes 4 to 6 have no null check, so a null webviewOpen or entity_id is passed on to
            // the fragment as it is. Example: open 4 with webviewOpen null still calls
            // openExternalBrowser(null).
            fragment.openExternalBrowser(movie.getWebviewOpen());
        } else if (movie.getOpen() == 5){
            fragment.openTVNews(movie.getEntity_id());
        } else if(movie.getOpen() == 6){
            fragment.openSocialCat(movie.getEntity_id(), movie.getTitle());
        }
    }

    /**
     * Shows footer_text in title and loads image_url into rashifalImage. The image and the card
     * both open the item through OpenLogic.
     */
    private void configureViewHolderRashifalAction(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getFooter_text()));
        Glide.with(activity).load(Uri.parse(movie.getImage_url())).into(holder.rashifalImage);
        holder.rashifalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });

    }

    /**
     * Each share icon waits 400 ms after the tap before calling the fragment. It passes the
     * ImageView itself, not a bitmap or URL, so the fragment works from whatever that view shows
     * when the delay ends. If Glide has not finished loading, or the holder has been rebound to
     * another item within those 400 ms, that is what gets shared. The fixed strings 41, 42 and 43
     * go with the fb, wa and plain share calls.
     */
    private void configureViewHolderRashifalShare(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        Glide.with(activity).load(Uri.parse(movie.getImage_url())).into(holder.rashifalImage);
        // Captured by the click handlers so the delayed runnables can reach the view after this
        // method returns.
        final ImageView image = holder.rashifalImage;

        holder.rashifalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.shareHomefb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // new Handler() with no Looper argument uses the calling thread's Looper. Click
                // callbacks run on the main thread, so the runnable runs there too and may touch
                // views. Each tap posts its own runnable and none is ever cancelled, so quick
                // repeated taps produce repeated shares.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImagefb(image, "41");
                    }
                }, 400);
            }
        });
        holder.shareHomeWa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImagewa(image, "42");
                    }
                }, 400);
            }
        });
        holder.shareHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImage(image, "43");
                    }
                }, 400);
            }
        });
    }

    /**
     * Same delayed-share flow as configureViewHolderRashifalShare, but on rashifalFullImage and
     * with the strings 31, 32 and 33. Only the image opens the item; the card gets no listener
     * here.
     */
    private void configureViewHolderRashifalFull(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        Glide.with(activity).load(Uri.parse(movie.getImage_url())).into(holder.rashifalFullImage);
        final ImageView image = holder.rashifalFullImage;
        holder.rashifalFullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.shareHomefb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImagefb(image, "31");
                    }
                }, 400);
            }
        });
        holder.shareHomeWa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImagewa(image, "32");
                    }
                }, 400);
            }
        });
        holder.shareHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImage(image, "33");
                    }
                }, 400);
            }
        });
    }

    /**
     * Works like configureViewHolderRashifalFull, except that every share channel receives the
     * item's SocialId, read once at bind time, instead of a fixed string.
     */
    private void configureViewHolderRashifalFullNew(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        Glide.with(activity).load(Uri.parse(movie.getImage_url())).into(holder.rashifalFullImage);
        final ImageView image = holder.rashifalFullImage;
        final String id = movie.getSocialId();
        holder.rashifalFullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });
        holder.shareHomefb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImagefb(image, id);
                    }
                }, 400);
            }
        });
        holder.shareHomeWa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImagewa(image, id);
                    }
                }, 400);
            }
        });
        holder.shareHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareRashifalImage(image, id);
                    }
                }, 400);
            }
        });
    }

    /**
     * Header rows only display header_text as HTML and get no click handling.
     */
    private void configureViewHolderBriefHeader(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getHeader_text()));

    }

    /**
     * Binds exactly like configureViewHolderBriefHeader; types 31 and 43 differ only in the layout
     * inflated for them.
     */
    private void configureViewHolderBriefHeaderNoBorder(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getHeader_text()));
    }

    private void configureViewHolder7(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);

    }

    /**
     * The button and the card both open the fragment's state picker. The item is fetched but none
     * of its values are used.
     */
    private void configureViewHolderGetState(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showState();
            }
        });
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showState();
            }
        });
    }

    /**
     * Fills a news card: HTML title, the rating after the prefix "Rating: ", the image into
     * thumbNail and the logo into newsNail through Glide, then detail text, publisher name and
     * creation time. String.valueOf turns each getter result into text whatever its type. The
     * share icon calls shareNewsLink 400 ms after the tap, and a tap anywhere else on the row
     * calls fragmentJump. The other news-card binders below repeat this body for their own view
     * types.
     */
    private void configureViewHolderActualCard(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        // Glide's into replaces any earlier request on the same ImageView. A recycled card
        // therefore shows the image of the item bound now, not a late result from an earlier load.
        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        // The delayed runnable reads movie, which was captured at bind time, so the link shared is
        // always this row's item even if the holder is rebound during the 400 ms.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        // The listener sits on itemView, the whole row. fragmentJump only logs, so a row tap opens
        // nothing from here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });

    }

    /**
     * Same binding as configureViewHolderActualCard; types 27 and 39 differ only in layout,
     * list_home_big versus list_home_big_without.
     */
    private void configureViewHolderActualCardWithout(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * News-card binding for type 28 on list_home_brief_card, identical field for field to
     * configureViewHolderActualCard.
     */
    private void configureViewHolderBriefNews(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * News-card binding for type 40 on list_home_brief_card_without. It needs the same ids as the
     * other cards: title, rating, thumbnail, newsThumbnail, detailNews, newsName, newsTime and
     * shareIcon.
     */
    private void configureViewHolderBriefNewsWithout(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * Footer rows show footer_text and open the item through OpenLogic when the card is tapped.
     * configureViewHolderBriefFooter binds type 32 the same way.
     */
    private void configureViewHolderFullWidthFooter(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getFooter_text()));
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });

    }

    /**
     * Shows header_text only; this full-width header has no clickable parts.
     */
    private void configureViewHolderFullWidthHeader(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getHeader_text()));

    }

    /**
     * Same as configureViewHolderFullWidthFooter but for the brief footer layout of type 32; the
     * card opens the item through OpenLogic.
     */
    private void configureViewHolderBriefFooter(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getFooter_text()));
        holder.cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLogic(movie);
            }
        });

    }

    /**
     * Only the button is wired. Unlike configureViewHolderGetState, the card cc gets no listener,
     * so a tap outside the button does nothing.
     */
    private void configureViewHolderChangeState(MyViewHolder holder, int position) {
        holder.cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showState();
            }
        });
    }

    /**
     * Same as configureViewHolderChangeState, for the full-width layout of type 34.
     */
    private void configureViewHolderChangeStateFullWidth(MyViewHolder holder, int position) {
        holder.cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showState();
            }
        });
    }

    /**
     * The text comes from header_text. The icon found under the editState id opens the state
     * picker.
     */
    private void configureViewHolderStateHeader(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getHeader_text()));
        holder.stateChangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showState();
            }
        });

    }

    /**
     * News-card binding for type 36 on list_home_fullwidth_news, with the same delayed link share
     * and row tap.
     */
    private void configureViewHolderFullWidthNews(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * News-card binding for type 37 on list_home_brief_card_last.
     */
    private void configureViewHolderBriefNewsLast(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * News-card binding for type 41 on list_home_brief_card_without_last.
     */
    private void configureViewHolderBriefNewsWithoutLast(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * News-card binding for type 38 on list_home_fullwidth_news_last.
     */
    private void configureViewHolderFullWidthNewsLast(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * News-card binding for type 42 on list_home_fullwidth_news_without_last.
     */
    private void configureViewHolderFullWidthNewsWithoutLast(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * News-card binding for type 44 on list_home_fullwidth_news_without.
     */
    private void configureViewHolderFullWidthNewsWithout(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.shareNewsLink(movie.getshareLink());
                    }
                }, 400);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * The ad rows of types 57 and 59 take nothing from their item, and the ad_holder frame found
     * in MyViewHolder is not touched here.
     */
    private void configureViewHolderAdsHolder(MyViewHolder holder, int position) {
    }
    private void configureViewHolderAdsHolderTopNews(MyViewHolder holder, int position) {
    }
    /**
     * The loader (99) and offline (98) rows carry no per-item content, so binding leaves them as
     * inflated.
     */
    private void configureViewHolderLoader(MyViewHolder holder, int position) {
    }
    private void configureViewHolderOffline(MyViewHolder holder, int position) {
    }

    /**
     * Sets the same fields as the news-card binders, but puts no listener on the share icon; a row
     * tap still calls fragmentJump.
     */
    private void configureViewHolder1(MyViewHolder holder, int position) {
        final MovieHomeNews movie = movieItems.get(position);
        holder.title.setText(Html.fromHtml(movie.getTitle()));

        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));

        Glide.with(activity).load(Uri.parse(movie.getImage())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getLogo())).into(holder.newsNail);

        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));

        holder.newsName.setText(String.valueOf(movie.getPublisher_name()));
        holder.newsTime.setText(String.valueOf(movie.getTime_created()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    /**
     * Reads the live list size, so the count changes as soon as the caller changes the list.
     * RecyclerView's layout follows only after it is notified.
     */
    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    /**
     * Uses the position as the id, so an item's id changes whenever items are inserted or removed
     * before it. This matters only when stable ids are turned on for the adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public, and called from every news-card row tap. It writes a fixed debug message under the
     * tag TAG and opens nothing.
     */
    public void fragmentJump(MovieHomeNews movie) {
        Log.d("TAG", "fragmentJump: " + "qwed");
    }

    /**
     * One holder class serves every layout. The constructor looks up every id that any configure
     * method might use, and findViewById returns null for an id the inflated layout does not
     * contain. A configure method that touches a field its layout does not supply throws
     * NullPointerException. Changing the layout for a view type therefore means checking the ids
     * its binder reads.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, genre, rating, quotesTitle;
        public TextView jokesTitle, share_quotes;
        public TextView detailNews, newsName, newsTime;
        public ImageView thumbNail, newsNail, imageView7, imageView8;

        public LinearLayout shareQuotesWrapper;
        /**
         * Found under the jokesbackground id, and only configureViewHolderQuotesNew gives it a
         * colour.
         */
        public FrameLayout quotesbgc;
        public ImageView shareQuotesText, shareIcon, shareHome, shareHomefb, shareHomeWa, rashifalImage, rashifalFullImage, stateChangeIcon;
        public Button cta;
        public CardView cc;
        public LinearLayout layout_to_hide;
        public FrameLayout ad_holder;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            jokesTitle = (TextView) view.findViewById(R.id.jokesTitle);
            // A TextView despite acting as a button: configureViewHolderQuotesNew writes the
            // WhatsApp count into it, and both quote binders make it clickable.
            share_quotes = (TextView) view.findViewById(R.id.shareQuotes);
            quotesTitle = (TextView) view.findViewById(R.id.quotesTitle);
            // Assigned without a cast. The generic findViewById takes LinearLayout from the field
            // type, so a different view class under that id fails with ClassCastException right
            // here.
            layout_to_hide = view.findViewById(R.id.layout_to_hide);
            ad_holder = (FrameLayout) view.findViewById(R.id.ad_holder);
            // The explicit casts also fail at construction time if a layout puts a view of another
            // class under one of these ids, not when the field is first used.
            quotesbgc = (FrameLayout) view.findViewById(R.id.jokesbackground);
            shareQuotesWrapper = (LinearLayout) view.findViewById(R.id.shareQuotesWrapper);
            rating = (TextView) view.findViewById(R.id.rating);
            genre = (TextView) view.findViewById(R.id.genre);
            detailNews = (TextView) view.findViewById(R.id.detailNews);
            newsName = (TextView) view.findViewById(R.id.newsName);
            newsTime = (TextView) view.findViewById(R.id.newsTime);
            thumbNail = (ImageView) view.findViewById(R.id.thumbnail);
            shareQuotesText = (ImageView) view.findViewById(R.id.shareQuotesText);
            imageView8 = (ImageView) view.findViewById(R.id.imageView8);
            imageView7 = (ImageView) view.findViewById(R.id.imageView7);
            newsNail = (ImageView) view.findViewById(R.id.newsThumbnail);
            shareHomefb = (ImageView) view.findViewById(R.id.shareHomefb);
            shareHomeWa = (ImageView) view.findViewById(R.id.shareHomeWa);
            shareHome = (ImageView) view.findViewById(R.id.shareHome);
            shareIcon = (ImageView) view.findViewById(R.id.shareIcon);
            rashifalFullImage = (ImageView) view.findViewById(R.id.rashifalFullImage);
            rashifalImage = (ImageView) view.findViewById(R.id.rashifalImage);
            // The field name differs from its id, so look for editState when matching layouts to
            // configureViewHolderStateHeader.
            stateChangeIcon = (ImageView) view.findViewById(R.id.editState);
            // cta comes from call_to_action and cc from card_action. The share, rate, state and
            // OpenLogic rows attach listeners to them, so layouts for those types need these ids.
            cta = (Button) view.findViewById(R.id.call_to_action);
            cc = (CardView) view.findViewById(R.id.card_action);
        }
    }

}

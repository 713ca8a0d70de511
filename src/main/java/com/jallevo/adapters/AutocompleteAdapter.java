/*
 * Feeds an autocomplete token field with AutoCompleteData entries, keeping only those whose name
 * or value contains the typed text regardless of case. The constructor starts a Glide thumbnail
 * download for every entry that has a URL and keeps the resulting ThumbTarget in thumbsCache.
 * getView picks the row icon from the entry's source number, and only source 5 reads from the
 * cache. When a download finishes, ThumbTarget swaps in a rounded drawable and calls
 * notifyDataSetChanged, so the visible rows are bound again and show the picture.
 */
package com.jallevo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jallevo.R;
import com.jallevo.holders.AutoCompleteData;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.utils.RoundedDrawable;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.HashMap;
import java.util.Map;

public class AutocompleteAdapter extends FilteredArrayAdapter<AutoCompleteData> {
    private LayoutInflater inflater;
    /**
     * Holds one ThumbTarget per entry with a non-empty URL; entries without a URL have no key
     * here, so getView falls back to icon_user for them.
     */
    private Map<AutoCompleteData, ThumbTarget> thumbsCache;

    public AutocompleteAdapter(Context context, int layoutResource, AutoCompleteData[] persons) {
        super(context, layoutResource, persons);
        thumbsCache = new HashMap<>();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (AutoCompleteData person : persons) {
            if (!TextUtils.isEmpty(person.getUrl())) {
                thumbsCache.put(person, new ThumbTarget(person.getUrl()));
            }
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built fresh on every call and never stored on the row, so the findViewById
        // lookups below repeat for recycled views too.
        AutocompleteViewHolder holder = new AutocompleteViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.person_layout, parent, false);
        }
        holder.name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.email = (TextView) convertView.findViewById(R.id.tv_email);
        holder.thumb = (ImageView) convertView.findViewById(R.id.imv_type);
        // A recycled convertView may still carry the previous row's thumbnail or icon, so both are
        // cleared; a source value not matched below leaves the icon empty.
        holder.thumb.setImageDrawable(null);
        holder.thumb.setBackgroundResource(0);
        AutoCompleteData person = getItem(position);
        holder.name.setText(person.getName());

        // Source 4 rows show only the name; every other source shows the value line under it.
        if(person.getSource()!=4L){//this is for team-pcloud
            holder.email.setVisibility(View.VISIBLE);
            holder.email.setText(person.getValue());
        }
        else{//this is for team-pcloud
            holder.email.setVisibility(View.GONE);
        }

        if (person.getSource() == 1L) {
            holder.thumb.setBackgroundResource(R.drawable.mail_icon);

        }else if (person.getSource() == 3L) {
            holder.thumb.setBackgroundResource(R.drawable.gm_icon);
        } else if(person.getSource()==4L){
            holder.thumb.setBackgroundResource(R.drawable.icon_team);
        } else if (person.getSource() == 5L) {
            // Before the download completes, getThumbDrawable returns the icon_user placeholder
            // set in the ThumbTarget constructor, never null.
            if (thumbsCache.get(person) != null) {
                holder.thumb.setImageDrawable(thumbsCache.get(person).getThumbDrawable());
            } else {
                holder.thumb.setBackgroundResource(R.drawable.icon_user);
            }
        }

        return convertView;
    }

    @Override
    protected boolean keepObject(AutoCompleteData item, String mask) {
        Boolean contains = false;

        // Only the mask is lowercased here; each field is lowercased at comparison, e.g. mask "AN"
        // becomes "an" and keeps an entry named "Diana", and the value is tested only when the
        // name does not match.
        mask = mask.toLowerCase();
        contains = item.getName().toLowerCase().contains(mask);
        if (!contains)
            contains = item.getValue().toLowerCase().contains(mask);

        return contains;
    }

    private static class AutocompleteViewHolder {
        TextView name;
        TextView email;
        ImageView thumb;
    }

    /**
     * Inner, non-static class so onResourceReady can call the adapter's notifyDataSetChanged; the
     * constructor starts the load with this object as the target.
     */
    private class ThumbTarget extends SimpleTarget<Bitmap> {

        private Drawable drawable;

        public ThumbTarget(String url) {
            drawable = BaseApplication.getInstance().getResources().getDrawable(R.drawable.icon_user);
            //downloads the thumb picture
            Glide.with(BaseApplication.getInstance()).load(url).asBitmap().into(this);
        }

        @Override
        public void onResourceReady(Bitmap thumb, GlideAnimation<? super Bitmap> glideAnimation) {
            // Replacing the field and notifying makes getView re-run and pick up the rounded
            // bitmap for visible source 5 rows.
            drawable = new RoundedDrawable(thumb);
            notifyDataSetChanged();
        }

        public Drawable getThumbDrawable() {
            return this.drawable;
        }


    }

}

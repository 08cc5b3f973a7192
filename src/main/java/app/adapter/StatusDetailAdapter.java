/*
 * Pages through a list of local status files in a ViewPager. Each page loads its file with Glide
 * into a zoomable TouchImageView. A play button shows unless the adapter's type is "image".
 * Tapping play calls InterstitialAds.showClickAd with the callback and the page position, with the
 * other text fields left empty.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.callback.IntStringsCallback;
import com.example.status.Util.AppHelper;
import com.example.status.Util.InterstitialAds;
import com.example.status.Util.TouchImageView;

import java.io.File;
import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

public class StatusDetailAdapter extends androidx.viewpager.widget.PagerAdapter
{

    private Activity activity;
    private List<File> files;
    private String type;
    private IntStringsCallback callback;
    private LayoutInflater inflater;

    /**
     * type is one value for the whole adapter, so every page shares the same play-button
     * visibility.
     */
    public StatusDetailAdapter(Activity activity, List<File> files, IntStringsCallback callback, String type) {
        this.activity = activity;
        this.files = files;
        this.type = type;
        AppHelper util = new AppHelper(activity,callback);
        this.callback=callback;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild all pages whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.status_detail_adapter, container, false);
        final TouchImageView status = (TouchImageView) view.findViewById(R.id.imageView_status_detail_adapter);
        final ImageView play = (ImageView) view.findViewById(R.id.imageView_play_status_detail_adapter);
        com.bumptech.glide.Glide.with(activity)
                .load("file://" + files.get(position).toString())
                .placeholder(R.drawable.placeholder_portrait)
                .into(status);
        if (type.equals("image")) {
            play.setVisibility(View.GONE);
        } else {
            play.setVisibility(View.VISIBLE);
        }
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position identifies the file here; empty strings fill the title,
                // section, type tag and id arguments.
                InterstitialAds.showClickAd(callback,activity,position,"","","","","");
            }
        });
        // Unlike the slider, this adds the page at the end of the container's children.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

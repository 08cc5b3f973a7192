/*
 * Extends StatusAdapter2 but hands three view types to an inner RelatedPortraitAdapter that is
 * never attached to a RecyclerView and serves only to create and bind those rows. The two adapters
 * are built from the same AppHelper, items, listener and source tag, and this adapter's positions
 * are passed straight through to the inner one.
 */
package app.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Util.AppHelper;

import java.util.List;

import app.callback.IntStringsCallback;
import app.model.ContentDetails;

// StatusAdapter2 for portrait grids: image, video and quote statuses get RelatedPortraitAdapter's portrait card
// (portrait items carry no quote colour/font), the other rows (load-more footer, ads) stay StatusAdapter2's.
public class StatusAdapter extends StatusAdapter2 {

    /**
     * Used only as a factory and binder; its own item count and notify calls play no part in what
     * this adapter shows.
     */
    private RelatedPortraitAdapter portraitAdapter;

    public StatusAdapter(Activity activity, List<ContentDetails> items, IntStringsCallback listener, String sourceTag) {
        // Goes through the private constructor so that one AppHelper instance is shared by the
        // superclass and the inner adapter.
        this(new AppHelper(activity), activity, items, listener, sourceTag);
    }

    private StatusAdapter(AppHelper util, Activity activity, List<ContentDetails> items, IntStringsCallback listener, String sourceTag) {
        super(util, activity, items, listener, sourceTag, activity);
        portraitAdapter = new RelatedPortraitAdapter(util, activity, items, listener, sourceTag);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All other view types, including any added to StatusAdapter2 later, fall through to the
        // superclass.
        if (viewType == ImageStatus || viewType == VideoStatus || viewType == QUOTE) {
            return portraitAdapter.onCreateViewHolder(parent, viewType);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing by holder class rather than by view type sends every holder the inner adapter
        // created back to it, whatever viewType it was built for.
        if (holder instanceof RelatedPortraitAdapter.RelatedViewHolder) {
            portraitAdapter.onBindViewHolder((RelatedPortraitAdapter.RelatedViewHolder) holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}

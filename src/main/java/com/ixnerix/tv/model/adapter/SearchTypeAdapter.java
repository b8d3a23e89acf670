/*
 * ListView adapter that shows the titles from a SearchNewRecommendBean's list, one
 * item_search_new_text row each. The data sits in a static field, so creating or updating any
 * instance replaces what every instance reads. changData swaps the data and asks the list to
 * redraw.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.SearchNewRecommendBean;

public class SearchTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Static, so it is shared by all instances and by any code that reads it through the class.
     */
    public static SearchNewRecommendBean vodDatas;
    private ViewHolder holder ;

    public SearchTypeAdapter(Context context, SearchNewRecommendBean videos) {
        this.context = context;
        vodDatas = videos;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void changData(SearchNewRecommendBean videos) {
        setVideos(videos);
        notifyDataSetChanged();
    }

    private void setVideos(SearchNewRecommendBean videos) {
        if (videos != null) {
            vodDatas =videos;
        } else {
            // A null argument is replaced by a new empty bean instead of being stored as null.
            vodDatas = new SearchNewRecommendBean();
        }
    }

    class ViewHolder {
        private TextView videoName;

    }

    @Override
    public int getCount() {
        // Reaches through data and then list, so both must be non-null by the time the list view
        // asks for the count.
        return vodDatas.getData().getList().size();
    }

    @Override
    public Object getItem(int position) {
        return vodDatas.getData().getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows get a ViewHolder stored as the view's tag. Recycled rows reuse that holder,
        // which avoids repeated findViewById calls.
        if (convertView == null) {
            // Inflated with no parent, so the layout_ attributes on the row's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_search_new_text,null);
            holder = new ViewHolder();
            holder.videoName = (TextView)convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.videoName.setText(vodDatas.getData().getList().get(position).getTitle());

        return convertView;
    }
}

package com.torvonix.app_news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvonix.util.BaseService;
import com.torvonix.util.Commond;

import java.util.ArrayList;
import java.util.List;

import mobi.ddup.cnet.R;

import org.gnu.stealthp.rsslib.RSSChannel;
import org.gnu.stealthp.rsslib.RSSItem;

/**
 * Comments of an article: author, time and text, in Commond.fontSize.
 */
public class CommentItemAdapter extends BaseAdapter {
	public List<RSSItem> showItemList = new ArrayList<RSSItem>();
	Context mContext;
	int mLayoutId;

	public CommentItemAdapter(Context context, BaseService service, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	/** Replaces the items on refresh, else appends the channel's page. */
	public void setChannel(RSSChannel channel, boolean refresh) {
		if (refresh)
			showItemList.clear();
		showItemList.addAll(channel.getItems());
	}

	public int getCount() {
		return showItemList.size();
	}

	public Object getItem(int position) {
		return showItemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		RSSItem item = showItemList.get(position);
		((TextView) view.findViewById(R.id.tv_author)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.tv_time)).setText(item.getPubDate());
		TextView text = (TextView) view.findViewById(R.id.tv_text);
		text.setText(item.getDescription());
		text.setTextSize(Commond.fontSize);
		return view;
	}
}

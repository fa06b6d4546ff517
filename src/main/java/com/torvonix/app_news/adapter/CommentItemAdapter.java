/*
 * Backs a ListView with the RSS items of loaded channels, one row per item showing its title, date
 * and description.
 */
package com.torvonix.app_news.adapter;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.torvonix.util.*;

import java.util.*;

import mobi.ddup.cnet.R;

import org.gnu.stealthp.rsslib.*;

public class CommentItemAdapter extends BaseAdapter {
	public List<RSSItem> showItemList = new ArrayList<RSSItem>();
	int mLayoutId;

	public CommentItemAdapter(Context context, BaseService service, int layoutId) {
		mLayoutId = layoutId;
	}

	/** Replaces the items on refresh, else appends. */
	public void setChannel(RSSChannel channel, boolean refresh) {
		if (refresh)
			showItemList.clear();
		// Items go after any kept ones in channel order, so successive pages of a feed build one
		// list.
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
		// A recycled row keeps its old texts until the lines below overwrite them.
		if (view == null)
			view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
		RSSItem item = showItemList.get(position);
		((TextView) view.findViewById(R.id.tv_author)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.tv_time)).setText(item.getPubDate());
		TextView text = view.findViewById(R.id.tv_text);
		text.setText(item.getDescription());
		// Size is read when a row is bound, so a new Commond.fontSize shows once rows are bound
		// again.
		text.setTextSize(Commond.fontSize);
		return view;
	}
}

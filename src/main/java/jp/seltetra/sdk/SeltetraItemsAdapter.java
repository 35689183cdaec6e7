/*
 * Feeds a paged list of SeltetraItems to a ListView. The list starts as a MESSAGE row and a MORE
 * row. fetchItems downloads one page on a new thread, parses the XML into items and, through a
 * Handler, inserts them before the last row. A page shorter than PAGE_SIZE sets complete, removes
 * the MORE row and turns later fetchItems calls into no-ops.
 */
package jp.seltetra.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeltetraItemsAdapter extends BaseAdapter {
	static protected String ver = "1.1";
	static final int PAGE_SIZE = 10;
	protected Context context;
	protected List<SeltetraItem> list;
	protected String type;
	protected Boolean complete = false;
	private ProgressDialog dlg;
	
	/**
	 * context must be an Activity, because fetchItems casts it. The call must come from a thread
	 * with a Looper, because fetchItems creates a Handler.
	 */
	public SeltetraItemsAdapter(Context context, String type) {
		super();
		this.context = context;
		this.type = type;
		list = new ArrayList<SeltetraItem>();
		
		dlg = new ProgressDialog(context);
		dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dlg.setMessage("お待ちください...");
		dlg.setCancelable(true);
		dlg.show();
		
		// These two rows are why the page formula subtracts 2: with nothing loaded, (2 - 2) / 10 +
		// 1 = 1.
		list.add(new SeltetraItem(SeltetraItem.ItemType.MESSAGE));
		list.add(new SeltetraItem(SeltetraItem.ItemType.MORE));
		fetchItems();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeltetraItem item = (SeltetraItem)getItem(position);
		
		// Only NORMAL views are cached by cid, so MESSAGE and MORE views, and their prepareForView
		// call, are rebuilt on every call.
		SeltetraItemView itemView = Seltetra.cacheItemView.get(item.cid);
		if (itemView == null) {
			item.prepareForView(context, this);
			itemView = new SeltetraItemView(context, item);
			if (item.type == SeltetraItem.ItemType.NORMAL) {
				Seltetra.cacheItemView.put(item.cid, itemView);
			}
		}
		return itemView;
	}
	
	/**
	 * Loads the next page of items in the background and inserts them before the "more" row.
	 */
	public void fetchItems() {
		if (complete) return;
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				String devKey = Seltetra.getDeviceKey();
				String uid = Seltetra.encryptByApiKey(Seltetra.getAndroidId(context));
				// The page number counts only loaded items: after one full page the list has 12
				// rows, so page is (12 - 2) / 10 + 1 = 2.
				String[][] args = {
						{"account", Seltetra.account},
						{"space", Seltetra.spaceId},
						{"type",  type},
						{"uid", Seltetra.id},
						{"device", Build.DEVICE},
						{"limit", "" + PAGE_SIZE},
						{"page", "" + ((list.size() - 2) / PAGE_SIZE + 1)},
						{"dev_key", devKey},
						{"id", uid},
						{"ver", ver}
				};
				Seltetra.fetchURL((Activity)context, "https://ads.example/sdk/sp/campaigns.xml", args, new Seltetra.URLFetcher() {
					@Override
					public void onReceive(InputStream is) {
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						String xml = "";
						try {
							br.readLine();	//1行目
							while (true){
								String str = br.readLine();
								if(str == null)break;
								// Indentation before a tag is stripped and lines are joined with
								// no newlines, so no whitespace TEXT events occur; a whitespace
								// event after an end tag would overwrite that tag's map entry.
								xml += str.replaceAll("^([\\s]+)?<","<");
							}
						} catch (Throwable e) {
						}
						XmlPullParser parser = Xml.newPullParser();
						try {
							parser.setInput(new StringReader(xml));
						} catch (XmlPullParserException e1) {
						}
						int plen=0;
						final List<SeltetraItem> page = new ArrayList<SeltetraItem>();
						try {
							int event = parser.getEventType();
							String tag="";
							HashMap<String,String>map = new HashMap<String,String>();
							event = parser.getEventType();
							// tag holds the name of the latest start or end tag. Text is stored
							// under it in the current item's map, and each closing item tag turns
							// that map into one SeltetraItem.
							while (event != XmlPullParser.END_DOCUMENT) {
								switch (event) {
									case XmlPullParser.START_TAG:
										tag = parser.getName();
										if ("item".equals(tag)) {
											map=new HashMap<String,String>();
										}
										break;
									case XmlPullParser.TEXT:
										if ("item".equals(tag) || "ads".equals(tag)) break;
										map.put(tag, parser.getText());
										break;
									case XmlPullParser.END_TAG:
										tag = parser.getName();
										if(tag.matches("^item$")){
											plen++;
											page.add(new SeltetraItem(map));
										}
								}
							event = parser.next();
						}
					} catch (Throwable e) {
					}
					// A short page ends paging. For example, 7 items sets complete and drops the
					// MORE row, while exactly 10 keeps it, and a later fetch that returns fewer
					// items removes it.
					final boolean last = plen < PAGE_SIZE;
					if (last) {
						complete = true;
					}
					dlg.dismiss();
					// The list is changed, and the adapter told of it, on the thread that created
					// the Handler. New items go just before the last row, which is the MORE row
					// while more pages remain.
					handler.post(new Runnable() {
						@Override
						public void run() {
							list.addAll(list.size() - 1, page);
							if (last) {
								list.remove(list.size() - 1);
							}
							notifyDataSetChanged();
						}
					});
				}
			}, true, dlg);
		}
	}.start();
}
}

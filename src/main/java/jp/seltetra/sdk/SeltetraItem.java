/*
 * Holds one offer entry as flat string fields and converts it between forms: XML from the server,
 * and a Bundle for passing it between screens and back. readXml turns a stream into a single
 * string and hands it to readXmlWithXmlPullParser, which appends one item to the caller's list for
 * each closed item element. A MESSAGE entry without a url is filled in later by prepareForView,
 * which fetches one message on a background thread and then asks the adapter, on the calling
 * thread, to redraw. getBundle and the Bundle constructor use the same keys, so a round trip keeps
 * every field and the type.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.widget.BaseAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeltetraItem {
	/**
	 * Sent as the ver parameter in the message request that prepareForView makes.
	 */
	protected static String ver = "1.1";

	/**
	 * prepareForView loads only MESSAGE items; the no-argument, node and map constructors all give
	 * NORMAL.
	 */
	public enum ItemType {
		NORMAL, MESSAGE, MORE
	}

	SeltetraItem(ItemType type) {
		this.type = type;
	}
	SeltetraItem() {
		this(ItemType.NORMAL);
	}
	/**
	 * Reads the same keys as the map constructor from the map built by Seltetra.mapFromItemNode; a
	 * key absent there leaves its field null.
	 */
	SeltetraItem(Node item) {
		this();
		Map<String, String> map = Seltetra.mapFromItemNode(item);
		title = map.get("title");
		point = map.get("point");
		unit = map.get("unit");
		bannerUrl = map.get("banner");
		cond = map.get("condition");
		desc = map.get("description");
		url = map.get("url");
		cid = map.get("cid");
		issue = map.get("issue");
		pcurl = map.get("pcurl");
		dlPrice = map.get("dlprice");
		actions = map.get("actions");
	}
	/**
	 * Takes the tag-name map built by readXmlWithXmlPullParser, so the keys are XML element names
	 * such as banner and condition, not field names; a missing element gives a null field.
	 */
	SeltetraItem(HashMap<String, String> map) {
		this();
		title = map.get("title");
		point = map.get("point");
		unit = map.get("unit");
		bannerUrl = map.get("banner");
		cond = map.get("condition");
		desc = map.get("description");
		url = map.get("url");
		cid = map.get("cid");
		issue = map.get("issue");
		pcurl = map.get("pcurl");
		dlPrice = map.get("dlprice");
		actions = map.get("actions");
	}
	/**
	 * Inverse of getBundle, so these keys must stay in step with it. ItemType.valueOf throws if
	 * the type key is missing or is not one of the enum names, so the bundle has to come from
	 * getBundle.
	 */
	SeltetraItem(Bundle bundle) {
		this(ItemType.valueOf(bundle.getString("type")));
		title = bundle.getString("title");
		point = bundle.getString("point");
		unit = bundle.getString("unit");
		bannerUrl = bundle.getString("bannerUrl");
		cond = bundle.getString("cond");
		desc = bundle.getString("desc");
		url = bundle.getString("url");
		cid = bundle.getString("cid");
		issue = bundle.getString("issue");
		pcurl = bundle.getString("pcurl");
		dlPrice = bundle.getString("dlprice");
		actions = bundle.getString("actions");
	}

	public ItemType type;

	public String title;
	public String point;
	public String unit;
	public String bannerUrl;
	public String cond;
	public String desc;
	public String url;
	public String cid;
	public String issue;
	public String pcurl;
	public String dlPrice;
	public String actions;

	/**
	 * The first line is read before the loop and dropped, so only later lines reach the parser.
	 * Each remaining line loses its leading whitespace and is appended with no newline, e.g. '
	 * <title>A</title>' becomes '<title>A</title>'. A read error ends the loop, and whatever was
	 * gathered is still parsed.
	 */
	public static void  readXml(InputStream is, List< SeltetraItem > items)
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String str = "";
		try {
			String buff = br.readLine();
			while((buff = br.readLine()) != null){
				buff = buff.replaceAll("^([\\s]+)", "");
				str += buff;
			}
		} catch (Throwable t) {
		}
		readXmlWithXmlPullParser(str, items);
	}
	
	/**
	 * Text is stored under the name of the most recent start or end tag. So for
	 * <item><title>A</title><point>10</point></item> the map gets title=A and point=10, and the
	 * closing item tag adds one SeltetraItem built from it. A fresh map at each item start keeps
	 * one item's fields out of the next. Any parse error is swallowed, and items added before it
	 * stay in the list.
	 */
	public static void readXmlWithXmlPullParser(String xml, List< SeltetraItem > items)
	{
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
		} catch (XmlPullParserException e1) {
		}
		/* 読み込む途中の子要素のタグ名の一時保存 */
		String tag = "";
		try {
			parser.getEventType();
			tag = "";
			/* 要素の種類の数字を読み込む */
			HashMap<String, String> map = new HashMap<String,String>();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if( "item".equals(tag) ) {
						map = new HashMap<String,String>();
					}
					break;
				case XmlPullParser.TEXT:
					// Text directly under item or ads is not a field value, so it is skipped.
					if( !"item".equals(tag) && !"ads".equals(tag) ) {
						map.put(tag, parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// Only an exact item closing tag completes an entry; other closing tags just
					// update tag.
					if (tag.matches("^item$")) {
						/* 1つのitemの要素を取得 */
						items.add(new SeltetraItem(map));
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			Log.d("seltetra_debug", "currentsize : " + items.size());
		} catch (Exception e) {
		}
	}

	/**
	 * Keys mirror the Bundle constructor; type is stored by its enum name so valueOf can restore
	 * it.
	 */
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("type", type.name());
		bundle.putString("title", title);
		bundle.putString("point", point);
		bundle.putString("unit", unit);
		bundle.putString("bannerUrl", bannerUrl);
		bundle.putString("cond", cond);
		bundle.putString("desc", desc);
		bundle.putString("url", url);
		bundle.putString("cid", cid);
		bundle.putString("issue", issue);
		bundle.putString("pcurl", pcurl);
		bundle.putString("dlprice", dlPrice);
		bundle.putString("actions", actions);
		return bundle;
	}

	/**
	 * Acts only on a MESSAGE item whose url is still null; any other item returns at once. The
	 * placeholder title shows until the fetch finishes. The Handler is created on the calling
	 * thread, so this must be called on a thread with a Looper, normally the UI thread, and the
	 * adapter refresh is posted back there. If the response has no link, url stays null and a
	 * later call fetches again.
	 */
	public void prepareForView(final Context context, final BaseAdapter adapter) {
		if (type == ItemType.MESSAGE && url == null) {
			title = "読み込み中...";
			final Handler handler = new Handler();
			new Thread() {
				@Override
				public void run() {
					String dev_key = Seltetra.encryptByApiKey(Seltetra.appId+"_"+Seltetra.globalIp);
					String _id = Seltetra.encryptByApiKey(Seltetra.getAndroidId(context));
					String uid = Seltetra.getId();
					// Asks for a single message: limit 1 on page 1.
					String[][] params = new String[][] {
							{ "account", Seltetra.account },
							{ "space", Seltetra.spaceId },
							{ "device", Build.DEVICE },
							{ "uid", uid },
							{ "limit", "1" },
							{ "page", "1" },
							{ "dev_key", dev_key },
							{ "id", _id },
							{ "ver", ver },
					};
					Seltetra.fetchURL("http://api.sdk-vendor.example/sdk/sp/messages.xml",
							params, new Seltetra.URLFetcher() {
								@Override
								public void onReceive(InputStream res) {
									BufferedReader br = new BufferedReader(new InputStreamReader(res));
									String str = "";
									try {
										String buff = br.readLine();
										while((buff = br.readLine()) != null){
											// Leading whitespace is removed only when a tag
											// follows it on the line; a line that starts with text
											// keeps its indentation.
											buff = buff.replaceAll("^([\\s]+)?<", "<");
											str += buff;
										}
									} catch (Throwable t) {
									}
									XmlPullParser parser = Xml.newPullParser();
									try {
										parser.setInput(new StringReader(str));
									} catch (XmlPullParserException e1) {
									}
									/* 読み込む途中の子要素のタグ名の一時保存 */
									String tag = "";
									// Set at the first closing item tag; the check after the
									// switch then leaves the loop, so only the first item's fields
									// are kept.
									boolean isItem = false;
									HashMap<String, String> map = new HashMap<String,String>();
									try {
										parser.getEventType();
										tag = "";
										/* 要素の種類の数字を読み込む */
										int eventType = parser.getEventType();
										while (eventType != XmlPullParser.END_DOCUMENT) {
											switch (eventType) {
											case XmlPullParser.START_TAG:
												tag = parser.getName();
												if( "item".equals(tag) ) {
													map = new HashMap<String,String>();
												}
												break;
											case XmlPullParser.TEXT:
												if( !"item".equals(tag) && !"ads".equals(tag) ) {
													map.put(tag, parser.getText());
												}
												break;
											case XmlPullParser.END_TAG:
												tag = parser.getName();
												if( "item".equals(tag) ) {
													isItem = true;
												}
											}
											if( isItem ) break;
											eventType = parser.next();
										}
									} catch (Exception e) {
									}
									// The fields are written on the worker thread, with the link
									// element becoming url, and the redraw is then posted to the
									// Handler's thread.
									SeltetraItem.this.title = map.get("title");
									SeltetraItem.this.url = map.get("link");
									handler.post(new Runnable() {
										public void run() {
											adapter.notifyDataSetChanged();
										}
									});
								}
							}
					);
				}
			}.start();
		}
	}
}

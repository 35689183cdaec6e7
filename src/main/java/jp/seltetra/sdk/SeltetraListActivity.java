/*
 * Shows the campaign list for the current tab. Each tab button stores its tab in
 * Seltetra.currentTab and rebuilds the adapter. onResume rebuilds only if currentTab changed since
 * the last build, so a tab chosen elsewhere takes effect. Row taps open an item's detail screen,
 * open a MESSAGE row's URL, or load the next page, each only when the network check passes.
 */
package jp.seltetra.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public class SeltetraListActivity extends SeltetraTabBaseActivity {
	
	protected int lastTab;
	protected ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starting at -1 makes the first onResume build the list, unless currentTab is itself -1.
		lastTab = -1;

		for (final Button button : buttons) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each button's tag must be an Integer, or this cast throws.
					Integer tab = (Integer)v.getTag();
					Seltetra.currentTab = tab;
					updateButtons();
					setupAdapter();
					lastTab = tab;
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (lastTab != Seltetra.currentTab) {
			updateButtons();
			setupAdapter();
			lastTab = Seltetra.currentTab;
		}
	}
	
	@Override
	protected void onFinish() {
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void buildMainRow(LinearLayout parent) {
		listView = new ListView(this);
		listView.setCacheColorHint(0);
		parent.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
												   LinearLayout.LayoutParams.FILL_PARENT,
												   1));
	}
	
	private static void showDialog(final SeltetraListActivity activity, String title, String msg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// OK only sets the activity result.
				activity.setResult(RESULT_OK);
			}
		});
		ad.create();
		ad.show();
	}
	
	protected void setupAdapter() {
		// Each call creates a new adapter, which shows its own progress dialog and fetches page 1
		// again.
		final SeltetraItemsAdapter adapter = new SeltetraItemsAdapter(this, getCurrentType());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SeltetraItem item = (SeltetraItem)parent.getItemAtPosition(position);
				boolean status = Seltetra.checkNetwork(Seltetra.gContext);
				if (item.type == SeltetraItem.ItemType.NORMAL) {
					if(status){
						Intent intent = new Intent(SeltetraListActivity.this, SeltetraItemActivity.class);
						intent.putExtra("item", item.getBundle());
						startActivity(intent);
					}
				} else if (item.type == SeltetraItem.ItemType.MESSAGE) {
					if(status){
						Seltetra.openUrl(SeltetraListActivity.this, item.url);
					}
				} else if (item.type == SeltetraItem.ItemType.MORE) {
					if(status){
						adapter.fetchItems();
					}
				}
				// A tap on any row type while offline shows the same alert instead of the row's
				// action.
				if(!status){
					showDialog(SeltetraListActivity.this
							, "ネットワークに\n接続できませんでした"
							, "再度、時間をあけてから\nお試しください。");
				}
			}
		});
	}
}

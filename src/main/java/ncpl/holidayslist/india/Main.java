package ncpl.holidayslist.india;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Tab container hosting five activities, with the dashboard as the first tab.
 */
public class Main extends ActivityGroup {
	private TabHost mTabHost;
	Resources res; 
	private TabHost.TabSpec setContent;
	
	/* Send the application to the background on back press */
	@Override
	public void onBackPressed() {
		// Back moves the whole task to the background instead of finishing, so the tab activities
		// stay alive.
		moveTaskToBack(true);
	}
	
	private void setupTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Plain setup only. Tabs whose content is an Intent also need setup with the
		// LocalActivityManager, which setupTab0 and setupTab provide.
		mTabHost.setup();		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		setupTabHost();		

		TextView textview0 = new TextView(this);
		TextView textview1 = new TextView(this);
		TextView textview2 = new TextView(this);
		TextView textview3 = new TextView(this);
		TextView textview4 = new TextView(this);

	    mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

		// Order matters: setupTab0 and setupTab call setup with the activity manager, and
		// setupTab1 to setupTab3 do not, so those must run after.
		setupTab0(textview0, "", getResources().getDrawable(R.drawable.homesel));
		setupTab(textview1, "Public", getResources().getDrawable(R.drawable.pubsel));
		setupTab1(textview2, "Optional", getResources().getDrawable(R.drawable.optsel));
		setupTab2(textview3, "Bank", getResources().getDrawable(R.drawable.bansel));
		setupTab3(textview4, "Stock Market", getResources().getDrawable(R.drawable.marsel));
		
		// Only tab children 0 to 3 get the fixed height of 58 pixels. The fifth tab keeps the
		// height from its layout.
		for (int x = 0; x < 4; x++) {
			mTabHost.getTabWidget().getChildAt(x).getLayoutParams().height = 58;
		}
		// Opens on the dashboard tab.
		mTabHost.setCurrentTab(0);
    

	}
	
	/* Tab1 ---> public holidays */
	private void setupTab(final View view, final String tag, final Drawable d) {
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		mTabHost.setup(this.getLocalActivityManager());
		Intent ntent = new Intent(this, PublicHolidays.class);
		setContent =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(ntent) ;
		
	    mTabHost.addTab(setContent);
	}
	
	/* Tab0 ---> Dash board  - Home icon*/
	private void setupTab0(final View view, final String tag, final Drawable d) {
		View tabview = createTabView2(mTabHost.getContext(), tag, d);		
		mTabHost.setup(this.getLocalActivityManager());
		Intent ntent = new Intent(this, Dashboard.class);
		setContent =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(ntent) ;
		
	    mTabHost.addTab(setContent);
	} 

	
	/* Tab2 ---> Optional holidays */
	private void setupTab1(final View view, final String tag, final Drawable d) {
	
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		Intent ntent = new Intent(this, OptionalHolidays.class);
		TabHost.TabSpec setContent =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(ntent) ;
		
	    mTabHost.addTab(setContent);
	} 

	/* Tab3 ---> Bank holiday */
	private void setupTab2(final View view, final String tag, final Drawable d) {
		
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		Intent ntent = new Intent(this, BankHolidays.class);
		TabHost.TabSpec setContent =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(ntent) ;
		
	    mTabHost.addTab(setContent);
	} 	
	
	/* Tab4 ---> Stock market closed */
	private void setupTab3(final View view, final String tag, final Drawable d) {
		
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		Intent ntent = new Intent(this, MarketHolidays.class);
		TabHost.TabSpec setContent =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(ntent) ;
		
	    mTabHost.addTab(setContent);
	} 
	
	/* Designing the tab indicator with text and icon for Public, Optional, Bank and Stock Market tabs */
	private static View createTabView(final Context context, final String text, final Drawable d) {		
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);		
		ImageView im =(ImageView) view.findViewById(R.id.tabimg);
		tv.setText(text);
		im.setImageDrawable(d);
		
		return view;
	}
	

	/* Designing the tab icon for home option */
	private static View createTabView2(final Context context, final String text, final Drawable d) {		
		// The home indicator shows only an icon; the text argument is not used.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg2, null);
		ImageView im =(ImageView) view.findViewById(R.id.tabimg);
		im.setImageDrawable(d);
		
		return view;
	}
	
}

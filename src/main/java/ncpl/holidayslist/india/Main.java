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
	private TabHost.TabSpec tabSpec;
	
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
		// LocalActivityManager, which setupDashboardTab and setupPublicTab provide.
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

		// Order matters: setupDashboardTab and setupPublicTab call setup with the activity
		// manager, and setupOptionalTab, setupBankTab and setupMarketTab do not, so those must
		// run after.
		setupDashboardTab(textview0, "", getResources().getDrawable(R.drawable.homesel));
		setupPublicTab(textview1, "Public", getResources().getDrawable(R.drawable.pubsel));
		setupOptionalTab(textview2, "Optional", getResources().getDrawable(R.drawable.optsel));
		setupBankTab(textview3, "Bank", getResources().getDrawable(R.drawable.bansel));
		setupMarketTab(textview4, "Stock Market", getResources().getDrawable(R.drawable.marsel));
		
		// Only tab children 0 to 3 get the fixed height of 58 pixels. The fifth tab keeps the
		// height from its layout.
		for (int x = 0; x < 4; x++) {
			mTabHost.getTabWidget().getChildAt(x).getLayoutParams().height = 58;
		}
		// Opens on the dashboard tab.
		mTabHost.setCurrentTab(0);
    

	}
	
	/* Tab1 ---> public holidays */
	private void setupPublicTab(final View view, final String tag, final Drawable d) {
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		mTabHost.setup(this.getLocalActivityManager());
		Intent intent = new Intent(this, PublicHolidays.class);
		tabSpec =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent) ;
		
	    mTabHost.addTab(tabSpec);
	}
	
	/* Tab0 ---> Dash board  - Home icon*/
	private void setupDashboardTab(final View view, final String tag, final Drawable d) {
		View tabview = createHomeTabView(mTabHost.getContext(), tag, d);		
		mTabHost.setup(this.getLocalActivityManager());
		Intent intent = new Intent(this, Dashboard.class);
		tabSpec =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent) ;
		
	    mTabHost.addTab(tabSpec);
	} 

	
	/* Tab2 ---> Optional holidays */
	private void setupOptionalTab(final View view, final String tag, final Drawable d) {
	
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		Intent intent = new Intent(this, OptionalHolidays.class);
		TabHost.TabSpec tabSpec =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent) ;
		
	    mTabHost.addTab(tabSpec);
	} 

	/* Tab3 ---> Bank holiday */
	private void setupBankTab(final View view, final String tag, final Drawable d) {
		
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		Intent intent = new Intent(this, BankHolidays.class);
		TabHost.TabSpec tabSpec =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent) ;
		
	    mTabHost.addTab(tabSpec);
	} 	
	
	/* Tab4 ---> Stock market closed */
	private void setupMarketTab(final View view, final String tag, final Drawable d) {
		
		View tabview = createTabView(mTabHost.getContext(), tag, d);
		Intent intent = new Intent(this, MarketHolidays.class);
		TabHost.TabSpec tabSpec =  mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent) ;
		
	    mTabHost.addTab(tabSpec);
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
	private static View createHomeTabView(final Context context, final String text, final Drawable d) {		
		// The home indicator shows only an icon; the text argument is not used.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg2, null);
		ImageView im =(ImageView) view.findViewById(R.id.tabimg);
		im.setImageDrawable(d);
		
		return view;
	}
	
}

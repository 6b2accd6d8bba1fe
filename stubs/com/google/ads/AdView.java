// Stand-in for the ad banner, which can't be had here: a plain coloured bar with the word Ad.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 100, 160));
	}
}

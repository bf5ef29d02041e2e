package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in for the ad SDK's banner: a plain grey View of the given size, such as "320x50". */
public class DomobAdView extends View {

	private final int width;
	private final int height;

	public DomobAdView(Context context, String publisherId, String size) {
		super(context);
		String[] wh = size.split("x");
		width = Integer.parseInt(wh[0]);
		height = Integer.parseInt(wh[1]);
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}

package com.opera.max.ui.v2.timeline;

import android.content.Context;

/**
 * How a row draws its piece of the timeline line: style, colour, the colours it blends into at its
 * top and bottom (0 for none), and where its dots go.
 */
public final class SegmentProps {
	final SegmentStyle style;
	final int color;
	final int topColor;
	final int bottomColor;
	private final SegmentShape shape;

	private SegmentProps(SegmentStyle style, int color, int topColor, int bottomColor, SegmentShape shape) {
		this.style = style;
		this.color = color;
		this.topColor = topColor;
		this.bottomColor = bottomColor;
		this.shape = shape;
	}

	/**
	 * A plain line without dots, running on at both ends.
	 */
	public static SegmentProps of(SegmentStyle style, int color) {
		return new SegmentProps(style, color, color, color, SegmentShape.LINE);
	}

	/**
	 * Ends at its top with a dot, blending into the row above; runs on below.
	 */
	public static SegmentProps of(Context context, SegmentColor color, int topColor) {
		int c = TimelineStyle.getInstance(context).getColor(color);
		return new SegmentProps(SegmentStyle.SOLID, c, topColor, c, SegmentShape.DOT_TOP);
	}

	/**
	 * Dots at both ends, blending into the rows above and below.
	 */
	public static SegmentProps of(Context context, SegmentColor color, int topColor, int bottomColor) {
		int c = TimelineStyle.getInstance(context).getColor(color);
		return new SegmentProps(SegmentStyle.SOLID, c, topColor, bottomColor, SegmentShape.DOTS_TOP_BOTTOM);
	}

	/**
	 * Runs on from above and ends at its bottom with a dot, blending into the row below.
	 */
	public static SegmentProps ofBand(Context context, SegmentColor color, int bottomColor) {
		int c = TimelineStyle.getInstance(context).getColor(color);
		return new SegmentProps(SegmentStyle.SOLID, c, c, bottomColor, SegmentShape.DOT_BOTTOM);
	}

	/**
	 * One dot in the middle, blending into the rows above and below.
	 */
	public static SegmentProps ofBand(Context context, SegmentColor color, int topColor, int bottomColor) {
		int c = TimelineStyle.getInstance(context).getColor(color);
		return new SegmentProps(SegmentStyle.SOLID, c, topColor, bottomColor, SegmentShape.DOT_CENTER);
	}

	public static SegmentProps create(Context context, SegmentColor color, int topColor, int bottomColor) {
		return ofBand(context, color, topColor, bottomColor);
	}

	public final SegmentShape getShape() {
		return shape;
	}
}

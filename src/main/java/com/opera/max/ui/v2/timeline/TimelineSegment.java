/*
 * Custom view that draws a vertical line through its middle and, by the props' shape, one or two
 * dots; without props it draws nothing. Dot radius and stroke width scale with the view's width,
 * never below 2 pixels.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row's piece of the vertical timeline line, drawn as its SegmentProps say.
 */
public class TimelineSegment extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SegmentProps props;

	public TimelineSegment(Context context) {
		super(context);
	}

	public TimelineSegment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimelineSegment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setProps(SegmentProps props) {
		this.props = props;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (props == null) {
			return;
		}
		float x = getWidth() / 2f;
		float h = getHeight();
		// Example: a 24-pixel-wide view gets a radius of 6 and a stroke of 3; an 8-pixel one gets
		// 2 and 2.
		float r = Math.max(2f, getWidth() / 4f);
		paint.setStrokeWidth(Math.max(2f, getWidth() / 8f));
		// Dashes and gaps are each one radius long; the effect is cleared before the dots so
		// circles stay whole.
		paint.setPathEffect(props.style == SegmentStyle.DOTTED ? new DashPathEffect(new float[] {r, r}, 0) : null);
		float dotTop;
		float dotBottom;
		switch (props.getShape()) {
		case DOT_TOP:
			// Dots sit one diameter in from the edge; -1 in the default case marks a dotless LINE.
			dotTop = dotBottom = r * 2;
			break;
		case DOT_BOTTOM:
			dotTop = dotBottom = h - r * 2;
			break;
		case DOTS_TOP_BOTTOM:
			dotTop = r * 2;
			dotBottom = h - r * 2;
			break;
		case DOT_CENTER:
			dotTop = dotBottom = h / 2;
			break;
		default:
			dotTop = dotBottom = -1;
			break;
		}
		if (dotTop < 0) {
			line(canvas, x, 0, h, props.color);
			return;
		}
		// Above the first dot the line takes the colour of the row above, below the last one the
		// colour of the row below; 0 leaves that part empty.
		line(canvas, x, 0, dotTop, props.topColor);
		line(canvas, x, dotTop, dotBottom, props.color);
		line(canvas, x, dotBottom, h, props.bottomColor);
		paint.setPathEffect(null);
		paint.setColor(props.color);
		canvas.drawCircle(x, dotTop, r, paint);
		// A single dot is drawn once.
		if (dotBottom != dotTop) {
			canvas.drawCircle(x, dotBottom, r, paint);
		}
	}

	private void line(Canvas canvas, float x, float from, float to, int color) {
		if (color != 0 && to > from) {
			paint.setColor(color);
			canvas.drawLine(x, from, x, to, paint);
		}
	}
}

/*
 * Animates a fixed array of balls and turns a tap on one into opening its link. Balls with no
 * bitmap are neither drawn nor hit. onDraw moves each ball after painting it and ends with
 * invalidate, so the drawing repeats every frame.
 */
package vn.soldavio.utils.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.soldavio.utils.dto.Ball;

/**
 * Draws the balls drifting down the view (each comes back in at the top); a tap on a ball opens its
 * downloadUrl and then tells the close listener.
 */
public class BubleView extends View {

	public interface CloseListener {
		void close();
	}

	private final Ball[] balls;
	private CloseListener closeListener;

	public BubleView(Context context, AttributeSet attrs, Ball[] balls) {
		super(context, attrs);
		this.balls = balls;
	}

	public void setCloseListener(CloseListener listener) {
		this.closeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Ball ball : balls) {
			if (ball.bitmap == null) {
				continue;
			}
			canvas.drawBitmap(ball.bitmap, ball.x, ball.y, null);
			ball.y += ball.speed;
			// y is reset to minus the bitmap height, so the ball comes back in from just above the
			// top edge. A 100-pixel icon restarts at y = -100.
			if (ball.y > getHeight()) {
				ball.y = -ball.bitmap.getHeight();
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps the gesture coming to this view. Only ACTION_UP is
		// hit-tested, and the first ball in the array whose half-open rectangle holds the point
		// wins.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		for (Ball ball : balls) {
			if (ball.bitmap != null && event.getX() >= ball.x
					&& event.getX() < ball.x + ball.bitmap.getWidth()
					&& event.getY() >= ball.y
					&& event.getY() < ball.y + ball.bitmap.getHeight()) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ball.downloadUrl)));
				if (closeListener != null) {
					closeListener.close();
				}
				break;
			}
		}
		return true;
	}
}

/*
 * Draws the view's drawable as a centre-cropped circle, with an optional ring over its edge.
 * onDraw turns any drawable into a bitmap, scales it so its shorter side fills the circle's
 * diameter, centres it through a shader matrix and paints a filled circle; the border stroke is
 * then drawn within the same bounds. Border width and colour come from XML attributes only, so a
 * view built from code has no ring.
 */
package com.melbetor.milkorder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melbetor.milkorder.R;

/**
 * Round ImageView with an optional border (attrs border_width, border_color).
 */
public class CircleImageView extends ImageView {

	/**
	 * Ring width in px from border_width; 0 means no ring is drawn.
	 */
	private int borderWidth;
	private int borderColor = Color.BLACK;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		// Recycling returns the TypedArray to the system once its values are copied out.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth();
		int h = getHeight();
		// Nothing is drawn before layout gives a size or when no image is set.
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		// The diameter is the smaller side, so a 200x100 view gets a 100 px circle centred at
		// (100, 50).
		float size = Math.min(w, h);
		float cx = w / 2f;
		float cy = h / 2f;
		// centre crop the picture into the circle
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		Matrix matrix = new Matrix();
		// The larger ratio fills the circle: a 400x200 bitmap in a 100 px circle gets scale
		// max(0.25, 0.5) = 0.5, becomes 200x100, overflows sideways and is centred.
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		// CLAMP repeats edge pixels should the circle reach past the scaled bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		// The radius is reduced by borderWidth, so the picture stays inside the ring.
		canvas.drawCircle(cx, cy, size / 2f - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			// A stroke straddles its path, so radius minus half the width puts the ring's outer
			// edge at the circle's edge.
			canvas.drawCircle(cx, cy, size / 2f - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		// A BitmapDrawable's own bitmap is used directly, with no new bitmap drawn.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as plain colours, are drawn at the view's
		// size.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(canvas);
		return bitmap;
	}
}

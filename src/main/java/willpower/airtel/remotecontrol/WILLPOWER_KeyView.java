package willpower.airtel.remotecontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView that writes its content description over its image: the keys' images are plain
// shapes, and the word says what each key does.
public class WILLPOWER_KeyView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WILLPOWER_KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String word = getContentDescription().toString();
        int w = getWidth(), h = getHeight();
        // The size is the smaller of 80% of the height and 30% of the width. A key 200 wide and
        // 100 high gets min(80, 60) = 60.
        paint.setTextSize(Math.min(h * 0.8f, w * 0.3f));
        // a long word shrinks to fit the key
        float width = paint.measureText(word);
        // This scales the size so the word spans exactly 90% of the width. On that key, a word
        // measuring 360 goes from size 60 to 60 * 180 / 360 = 30.
        if (width > w * 0.9f) paint.setTextSize(paint.getTextSize() * w * 0.9f / width);
        // Ascent is negative, so this baseline puts the middle of the glyphs at the middle of the
        // key.
        canvas.drawText(word, w / 2f, (h - paint.ascent() - paint.descent()) / 2f, paint);
    }
}

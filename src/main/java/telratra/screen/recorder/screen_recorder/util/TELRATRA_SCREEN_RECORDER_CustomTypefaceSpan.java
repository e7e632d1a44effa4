/*
 * Span that sets a given Typeface on the paint both when text is measured and when it is drawn, so
 * widths match the glyphs shown; the family name passed to the parent plays no part in either
 * override.
 */
package telratra.screen.recorder.screen_recorder.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TELRATRA_SCREEN_RECORDER_CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public TELRATRA_SCREEN_RECORDER_CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
